/*
 * Shows shop categories as a single-choice radio list and works the same way as the top-level
 * category list, but over CategoryDatum. lastSelectedPosition starts at 0, so the first row is
 * checked at first. A tap records the row, sends its category id through the callback, and redraws
 * every row.
 */
package com.welnodex.easygo.shop.adapter.shop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.welnodex.easygo.R;
import com.welnodex.easygo.shop.bean.category.CategoryDatum;

import java.util.List;

public class ShopCategoryAdapter extends RecyclerView.Adapter<ShopCategoryAdapter.ShopCategoryViewHolder> {
    private Context context;
    /**
     * Only this index decides which row is checked; the RadioButtons share no group.
     */
    private int lastSelectedPosition = 0;
    private List<CategoryDatum> myList;
    private IShopCategoryAdapter callback;

    public ShopCategoryAdapter(IShopCategoryAdapter callback, Context context, List<CategoryDatum> myList) {
        this.context = context;
        this.myList = myList;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ShopCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_category,
                parent, false);
        return new ShopCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopCategoryViewHolder holder, final int position) {
        holder.itemCategory.setText(myList.get(position).getCategoryName());
        // The check is set on every bind so that recycled views do not keep a stale checked state.
        holder.itemCategory.setChecked(lastSelectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class ShopCategoryViewHolder extends RecyclerView.ViewHolder {
        RadioButton itemCategory;

        public ShopCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            itemCategory = itemView.findViewById(R.id.name_rb);
            // The listener is set once per holder, and getAdapterPosition() resolves the row when
            // the click happens.
            itemCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored index is used both to look up the category id and, after
                    // notifyDataSetChanged, to decide which row is checked.
                    lastSelectedPosition = getAdapterPosition();
                    callback.updateUi(myList.get(lastSelectedPosition).getCategoryId());
                    // A full refresh clears the previous check, since that row may belong to any
                    // other holder.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
