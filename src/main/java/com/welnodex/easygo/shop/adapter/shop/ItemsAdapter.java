/*
 * Shows third-level categories as a grid of cards, each with a name and a cover image. Tapping a
 * cover opens SecondCategoryActivity and passes four extras: the parent's name, a content flag, a
 * list that starts with an "all" entry followed by every sibling, and the index of the tapped card
 * in that list. The list is rebuilt by getListSon on each tap, so it always matches the current
 * contents of level3List.
 */
package com.welnodex.easygo.shop.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnodex.easygo.R;
import com.welnodex.easygo.category.SecondCategoryActivity;
import com.welnodex.easygo.shop.bean.SortListBean;
import com.welnodex.easygo.shop.bean.category_list.CategoryListSon;

import java.util.ArrayList;
import java.util.List;

public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemsViewHolder> {
    private static final String CATEGORY_CONTENT = "CATEGORY_CONTENT";
    private Context context;
    private List<CategoryListSon> level3List;
    /**
     * categoryId is the parent category's id and becomes the id of the leading "all" entry;
     * nameCategoryL2 is sent as CATEGORY_NAME.
     */
    private String categoryId, nameCategoryL2;

    public ItemsAdapter(Context context, List<CategoryListSon> level3List, String name, String categoryId) {
        this.context = context;
        this.level3List = level3List;
        this.nameCategoryL2 = name;
        this.categoryId = categoryId;
    }

    @NonNull
    @Override
    public ItemsAdapter.ItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_level3,
                parent, false);
        return new ItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemsAdapter.ItemsViewHolder holder, final int position) {
        holder.name.setText(level3List.get(position).getCategoryName());
        // The placeholder shows while the cover loads and stays in place if there is no cover.
        Glide.with(context)
                .load(level3List.get(position).getCategoryCover())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_placeholder))
                .into(holder.logo);
        // The listener is set again on every bind and keeps the position from this bind, so it
        // only stays correct while the list is unchanged.
        holder.logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SecondCategoryActivity.class);
                intent.putExtra("CATEGORY_NAME", nameCategoryL2);
                intent.putExtra(CATEGORY_CONTENT, true);
                // The ArrayList extra requires DataBean to be Parcelable.
                intent.putParcelableArrayListExtra("CATEGORY_LIST", getListSon());
                // index 0 is the "all" entry added by getListSon()
                intent.putExtra("CATEGORY_INDEX", position + 1);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return level3List.size();
    }

    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView logo;

        public ItemsViewHolder(@NonNull View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.iv_logo_level3);
            name = itemView.findViewById(R.id.tv_name_level3);
        }
    }

    /**
     * Converts level3List into sort entries and puts a synthetic "all" entry, with an empty cover
     * and the parent id, at index 0. Example: with three children A, B and C the result is [all,
     * A, B, C], and tapping B (position 1) sends CATEGORY_INDEX 2, which points at B. A null
     * level3List gives an empty list.
     */
    private ArrayList<SortListBean.DataBean> getListSon() {
        ArrayList<SortListBean.DataBean> list = new ArrayList<>();
        if (level3List != null) {
            SortListBean.DataBean firstNode = new SortListBean.DataBean();
            firstNode.setSortCover("");
            firstNode.setSortId(categoryId);
            firstNode.setSortName("全部");
            list.add(firstNode);
            for (CategoryListSon item : level3List) {
                SortListBean.DataBean node = new SortListBean.DataBean();
                node.setSortCover(item.getCategoryCover());
                node.setSortId(item.getCategoryId());
                node.setSortName(item.getCategoryName());
                list.add(node);
            }
        }
        return list;
    }
}
