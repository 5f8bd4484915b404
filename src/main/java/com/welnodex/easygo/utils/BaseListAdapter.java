/*
 * A BaseAdapter base for lists: rows live in one ArrayList that updateData fills, and getCount,
 * getItem and getItemId read it by position. Subclasses build rows in getView, using inflate to
 * reuse a recycled view and goodView for the shared goods row.
 */
package com.welnodex.easygo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnodex.easygo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over an ArrayList; updateData(list, true) replaces the rows, false appends them.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void updateData(List<T> list, boolean refresh) {
        // With refresh false the rows are appended: 10 shown plus 5 given gives 15. A null list
        // then only triggers a redraw.
        if (refresh) {
            data.clear();
        }
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so the same row gets a new id when rows before it change.
        return position;
    }

    protected View inflate(int layout, View convertView, ViewGroup parent) {
        // A recycled convertView comes back as is, so a subclass must reset every field it sets.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(layout, parent, false);
    }

    /**
     * Binds the goods row: Glide loads cover into the image, and the price text gets a euro
     * prefix, so 9.90 shows as € 9.90.
     */
    protected View goodView(View convertView, ViewGroup parent, String cover, String name, String price) {
        View view = inflate(R.layout.item_good, convertView, parent);
        Glide.with(context).load(cover).into((ImageView) view.findViewById(R.id.good_iv));
        ((TextView) view.findViewById(R.id.good_name_tv)).setText(name);
        ((TextView) view.findViewById(R.id.good_price_tv)).setText("€ " + price);
        return view;
    }
}
