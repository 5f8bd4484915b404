/*
 * Renders second-level category cards. A card whose sons list is not null shows those sons in a
 * nested three-column grid backed by ItemsAdapter. A card with a null sons list shows only its own
 * cover image. The classLevel string decides whether card titles are shown.
 */
package com.welnodex.easygo.shop.adapter.shop;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnodex.easygo.R;
import com.welnodex.easygo.shop.bean.category_list.CategoryListSon;

import java.util.List;

public class LevelSonAdapter extends RecyclerView.Adapter<LevelSonAdapter.LevelSonViewHolder> {
    private Context context;
    /**
     * A value of "2" hides every title; the constructor replaces this default, and passing null
     * would make equals throw during binding.
     */
    private String classLevel = "";
    private List<CategoryListSon> level2List;

    public LevelSonAdapter(Context context, List<CategoryListSon> level2List, String classLevel) {
        this.context = context;
        this.level2List = level2List;
        this.classLevel = classLevel;
    }

    @NonNull
    @Override
    public LevelSonAdapter.LevelSonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_level2,
                parent, false);
        return new LevelSonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LevelSonAdapter.LevelSonViewHolder holder, final int position) {
        // A null entry is skipped entirely, so a recycled holder keeps whatever it showed before.
        if (level2List.get(position) != null) {
            holder.title.setText(level2List.get(position).getCategoryName());
            // The title is hidden when the name is empty or classLevel is "2". Example: name
            // "Fruit" with level "1" is visible; the same name with level "2" is gone.
            holder.title.setVisibility(
                    !(TextUtils.isEmpty(level2List.get(position).getCategoryName())
                            || classLevel.equals("2")) ? View.VISIBLE : View.GONE);
            // An empty but non-null sons list still takes the grid branch and produces an empty
            // grid.
            if (level2List.get(position).getSons() != null) {
                // The card's name and id become CATEGORY_NAME and the "all" entry id in
                // ItemsAdapter.
                holder.buildRecycler(level2List.get(position).getSons(), level2List.get(position).getCategoryName(), level2List.get(position).getCategoryId());
                // Both branches set both visibilities because a recycled holder may come from the
                // other branch.
                holder.im_logo.setVisibility(View.GONE);
                holder.recyclerItem.setVisibility(View.VISIBLE);
            } else {
                holder.im_logo.setVisibility(View.VISIBLE);
                holder.recyclerItem.setVisibility(View.GONE);
                Glide.with(context)
                        .load(level2List.get(position).getCategoryCover())
                        .apply(RequestOptions.placeholderOf(R.mipmap.ic_placeholder))
                        .into(holder.im_logo);
            }
        }
    }

    @Override
    public int getItemCount() {
        return level2List.size();
    }

    public class LevelSonViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recyclerItem;
        private ImageView im_logo;
        /**
         * Holds the nested adapter created by the most recent bind.
         */
        private ItemsAdapter adapter;

        public LevelSonViewHolder(@NonNull View itemView) {
            super(itemView);
            im_logo = itemView.findViewById(R.id.im_logo);
            title = itemView.findViewById(R.id.tv_name_level2);
            recyclerItem = itemView.findViewById(R.id.recycler_items);
        }

        /**
         * Runs on every bind of a card with sons and replaces the nested adapter and layout
         * manager each time. The grid has three columns, and setHasFixedSize tells RecyclerView
         * that item changes will not resize the nested view.
         */
        private void buildRecycler(List<CategoryListSon> list, String title, String categoryId) {
            recyclerItem.setHasFixedSize(true);
            adapter = new ItemsAdapter(context, list, title, categoryId);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            recyclerItem.setLayoutManager(layoutManager);
            recyclerItem.setAdapter(adapter);
        }
    }
}
