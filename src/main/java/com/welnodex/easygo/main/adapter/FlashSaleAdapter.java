/*
 * Builds each flash-sale row by passing the item's cover, name and price to the inherited goodView
 * helper along with convertView and parent, so row layout and view reuse are decided in
 * BaseListAdapter.
 */
package com.welnodex.easygo.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welnodex.easygo.main.bean.FlashSaleBean;
import com.welnodex.easygo.utils.BaseListAdapter;

public class FlashSaleAdapter extends BaseListAdapter<FlashSaleBean.DataBean.GoodsBean> {

    public FlashSaleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlashSaleBean.DataBean.GoodsBean bean = getItem(position);
        return goodView(convertView, parent, bean.getCover(), bean.getSpuName(), bean.getPrice());
    }
}
