/*
 * Shows one card per shop in a cart list, binding each ListCartShop's logo, shop name, minimum-buy
 * text and total amount. Every inflated row sends its clicks to the adapter, which forwards them
 * to a single listener the owner registers. The list is stored without copying, so changes the
 * caller makes to it appear once the adapter is notified.
 */
package com.welnodex.easygo.cart.adapter;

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
import com.welnodex.easygo.cart.bean.cartShop.ListCartShop;

import java.util.List;

/**
 * NewCart列表的Adapter
 */
public class NewCartAdapter extends RecyclerView.Adapter<NewCartAdapter.NewCartViewHolder> implements View.OnClickListener {

    /**
     * Stored as passed; item count and bound rows are read from it on every call.
     */
    private List<ListCartShop> myList;
    private Context context;
    /**
     * Outer click target; while null, row clicks are ignored.
     */
    private View.OnClickListener listener;


    public NewCartAdapter(Context context, List<ListCartShop> myList) {
        this.context = context;
        this.myList = myList;
    }

    @NonNull
    @Override
    public NewCartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_new_cart, parent, false);
        NewCartAdapter.NewCartViewHolder holder = new NewCartAdapter.NewCartViewHolder(view);
        // Registered once per created row; the real listener is read at click time, so
        // setOnClickListener works whether it is called before or after rows exist.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NewCartViewHolder holder, int position) {

        // Placeholder is shown while the logo loads.
        Glide.with(context)
                .load(myList.get(position).getLogo())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_placeholder))
                .into(holder.logo);
        holder.name.setText(myList.get(position).getShopName());
        holder.minBuy.setText(myList.get(position).getMinBuyMomeny());

        // String.valueOf accepts the amount whatever its type; a total of 12.5 displays as
        // "12.5€".
        String total = String.valueOf(myList.get(position).getTotalAmount());
        holder.total.setText(total + "€");
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Views are looked up once per holder, so binding does not repeat findViewById on every
     * scroll.
     */
    public class NewCartViewHolder extends RecyclerView.ViewHolder {

        private ImageView logo;
        private TextView name;
        private TextView minBuy;
        private TextView total;

        public NewCartViewHolder(@NonNull View view) {
            super(view);

            logo = view.findViewById(R.id.iv_logo);
            name = view.findViewById(R.id.tv_shop_name);
            minBuy = view.findViewById(R.id.tv_min_buy);
            total = view.findViewById(R.id.tv_total_amount);

        }
    }
}
