/*
 * Builds each hot-single row from a ProductBean list item by handing its cover, name and price to
 * the inherited goodView helper, the same helper the flash-sale adapter uses.
 */
package com.welnodex.easygo.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welnodex.easygo.main.bean.ProductBean;
import com.welnodex.easygo.utils.BaseListAdapter;

public class HotSingleGoodAdapter extends BaseListAdapter<ProductBean.DataBean.ListBean> {

    public HotSingleGoodAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductBean.DataBean.ListBean bean = getItem(position);
        return goodView(convertView, parent, bean.getCover(), bean.getSpuName(), bean.getPrice());
    }
}
