/*
 * Shows sub-categories as an image above a name: each row is inflated from item_sub_category, then
 * the cover is loaded through Glide and the name set as text.
 */
package com.welnodex.easygo.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnodex.easygo.R;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.utils.BaseListAdapter;

import java.util.ArrayList;

public class SubCategoryAdapter extends BaseListAdapter<SortListBean.DataBean> {

    public SubCategoryAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the inherited data list itself rather than a copy, so a caller that changes it
     * changes what this adapter will show.
     */
    public ArrayList<SortListBean.DataBean> getDataList() {
        return data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflate(R.layout.item_sub_category, convertView, parent);
        SortListBean.DataBean bean = getItem(position);
        // Glide is tied to the adapter's context, so the load runs asynchronously and follows that
        // context's lifecycle.
        Glide.with(context).load(bean.getSortCover()).into((ImageView) view.findViewById(R.id.sub_category_iv));
        ((TextView) view.findViewById(R.id.sub_category_tv)).setText(bean.getSortName());
        return view;
    }
}
