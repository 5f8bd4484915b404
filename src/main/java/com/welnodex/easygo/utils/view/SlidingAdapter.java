/*
 * Binds a list of Cart entries to rows inflated from item_slide_cart, where a content layer can
 * slide aside to show a delete menu underneath. Each bind loads the cover with Glide behind a
 * placeholder, fills in name, quantity and price, and puts the content layer back at translationX
 * 0. A tap on the delete menu passes the row's current adapter position to the listener given to
 * setOnDeleteClickListener. That listener is called without a null check, so it has to be set
 * before rows can be tapped.
 */
package com.welnodex.easygo.utils.view;

import android.content.Context;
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
import com.welnodex.easygo.cart.bean.cartShop.Cart;

import java.util.List;

/**
 * Cart rows for SlideRecyclerView: the 删除 menu lies under each row's content.
 */
public class SlidingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<Cart> data;
    private OnDeleteClickLister onDeleteClickLister;

    public interface OnDeleteClickLister {
        void onDeleteClick(View view, int position);
    }

    public SlidingAdapter(Context context, List<Cart> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        onDeleteClickLister = listener;
    }

    /**
     * Returns the same list object the constructor received, so changes made through it change
     * what the adapter shows once it is notified.
     */
    public List<Cart> getDataAll() {
        return data;
    }

    public Cart getData(int position) {
        return data.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty anonymous subclass; views are found by id on
        // every bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_slide_cart, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        Cart cart = data.get(position);
        // Holders are recycled, so without this a row that was slid open before could come back
        // still showing its delete menu.
        view.findViewById(R.id.slide_content_ll).setTranslationX(0);
        Glide.with(context).load(cart.getCover()).apply(RequestOptions.placeholderOf(R.mipmap.ic_placeholder))
                .into((ImageView) view.findViewById(R.id.slide_cover_iv));
        ((TextView) view.findViewById(R.id.slide_name_tv)).setText(cart.getSpuName());
        ((TextView) view.findViewById(R.id.slide_num_tv)).setText("数量：" + cart.getNum());
        ((TextView) view.findViewById(R.id.slide_price_tv)).setText("€ " + cart.getPrice());
        view.findViewById(R.id.slide_delete_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than capturing the bind-time position,
                // which would be stale after rows above it are removed.
                onDeleteClickLister.onDeleteClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
