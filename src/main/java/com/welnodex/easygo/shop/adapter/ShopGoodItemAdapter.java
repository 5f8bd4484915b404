/*
 * List adapter that draws each ShopGood by passing its cover, name and price to the inherited
 * goodView helper.
 */
package com.welnodex.easygo.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welnodex.easygo.shop.bean.list.ShopGood;
import com.welnodex.easygo.utils.BaseListAdapter;

public class ShopGoodItemAdapter extends BaseListAdapter<ShopGood> {

    public ShopGoodItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item here would throw before goodView is reached.
        ShopGood bean = getItem(position);
        return goodView(convertView, parent, bean.getCover(), bean.getSpuName(), bean.getPrice());
    }
}
