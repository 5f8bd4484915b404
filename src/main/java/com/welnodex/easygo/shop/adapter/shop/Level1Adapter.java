/*
 * Shows top-level categories as a single-choice list of radio buttons. lastSelectedPosition holds
 * the checked row and starts at 0, so the first row is checked before any tap. A tap stores the
 * row, passes that row's category id to the callback, and then redraws every row so that only one
 * stays checked.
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
import com.welnodex.easygo.shop.bean.category_list.CategoryListDatum;

import java.util.List;

public class Level1Adapter extends RecyclerView.Adapter<Level1Adapter.Level1ViewHolder> {
    private Context context;
    private int lastSelectedPosition = 0;
    private List<CategoryListDatum> myList;
    private IShopCategoryAdapter callback;

    public Level1Adapter(IShopCategoryAdapter callback, Context context, List<CategoryListDatum> myList) {
        this.callback = callback;
        this.context = context;
        this.myList = myList;
    }

    @NonNull
    @Override
    public Level1ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_category,
                parent, false);
        return new Level1ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Level1ViewHolder holder, final int position) {
        holder.itemCategory.setText(myList.get(position).getCategoryName());
        // The checked state is set on every bind because recycled views would otherwise keep an
        // old check.
        holder.itemCategory.setChecked(lastSelectedPosition == position);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class Level1ViewHolder extends RecyclerView.ViewHolder {
        private RadioButton itemCategory;

        public Level1ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemCategory = itemView.findViewById(R.id.name_rb);
            // The listener is attached once per holder and reads getAdapterPosition() when
            // clicked, so it follows the row the holder currently shows rather than a captured
            // position.
            itemCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    lastSelectedPosition = getAdapterPosition();
                    callback.updateUi(myList.get(lastSelectedPosition).getCategoryId());
                    // A full refresh is needed to uncheck the row that was selected before, which
                    // has no link to this holder.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
