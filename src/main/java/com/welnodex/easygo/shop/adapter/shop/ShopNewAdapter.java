/*
 * Lists shops, each with a logo, name, sales total, an enter link and a horizontal strip of goods.
 * Both the enter link and a goods tap open ShopDetailActivity with the shop id, shop name and
 * classLevel; classLevel falls back to "1" when it is empty. The "index" extra is 0 for the enter
 * link and 1 for a goods tap. A new goods adapter is built on each bind, and the strip is hidden
 * when it has no items.
 */
package com.welnodex.easygo.shop.adapter.shop;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnodex.easygo.R;
import com.welnodex.easygo.shop.ShopDetailActivity;
import com.welnodex.easygo.shop.adapter.ShopGoodItemAdapter;
import com.welnodex.easygo.shop.bean.list.ListShops;
import com.welnodex.easygo.utils.view.HorizontalListView;

import java.util.List;

public class ShopNewAdapter extends RecyclerView.Adapter<ShopNewAdapter.ShopViewHolder> {
    private Context context;
    private List<ListShops> myList;

    public ShopNewAdapter(Context context, List<ListShops> myList) {
        this.context = context;
        this.myList = myList;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_list,
                parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, final int position) {
        // The logo is decoded at 200 by 200 and bypasses Glide's memory cache, so every bind
        // reloads it.
        Glide.with(context)
                .asDrawable()
                .load(myList.get(position).getLogo())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_placeholder).override(200, 200).skipMemoryCache(true))
                .into(holder.image);
        holder.shopName.setText(myList.get(position).getShopName());
        holder.shopSale.setText(myList.get(position).getSaleTotal());
        // The click handler keeps this bind's position and reads the shop fields again when the
        // click happens.
        holder.enterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shopId = myList.get(position).getShopId();
                // TextUtils.isEmpty treats null and "" alike, so a shop without an id ignores the
                // tap.
                if (!TextUtils.isEmpty(shopId)) {
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("SHOP_ID", shopId);
                    intent.putExtra("name", myList.get(position).getShopName());
                    intent.putExtra("index", 0);
                    // Example: a null or "" classLevel is sent as "1", and "3" is sent unchanged.
                    intent.putExtra("classLevel", TextUtils.isEmpty(myList.get(position).getClassLevel()) ? "1" : myList.get(position).getClassLevel());
                    context.startActivity(intent);
                }
            }
        });

        // Declared final so that the anonymous item listener below can call getItem on this
        // adapter.
        final ShopGoodItemAdapter shopGoodItemAdapter = new ShopGoodItemAdapter(context);
        holder.shopsLv.setAdapter(shopGoodItemAdapter);
        shopGoodItemAdapter.updateData(myList.get(position).getGoods(), true);
        // The check comes after updateData, so it reflects the goods just loaded; with no goods
        // the strip collapses.
        holder.shopsLv.setVisibility(shopGoodItemAdapter.isEmpty() ? View.GONE : View.VISIBLE);
        holder.shopsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only taps on non-null items navigate, and the shop id is sent here without the
                // emptiness check used by the enter link.
                if (shopGoodItemAdapter.getItem(i) != null) {
                    String shopId = myList.get(position).getShopId();
                    Intent intent = new Intent(context, ShopDetailActivity.class);
                    intent.putExtra("SHOP_ID", shopId);
                    intent.putExtra("name", myList.get(position).getShopName());
                    intent.putExtra("classLevel", TextUtils.isEmpty(myList.get(position).getClassLevel()) ? "1" : myList.get(position).getClassLevel());
                    // Index 1 here versus 0 on the enter link tells the detail screen which entry
                    // point was used.
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class ShopViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView shopName, shopSale, enterShop;
        private HorizontalListView shopsLv;

        public ShopViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.shop_iv);
            shopName = itemView.findViewById(R.id.shop_name_tv);
            shopSale = itemView.findViewById(R.id.shop_sale_tv);
            enterShop = itemView.findViewById(R.id.enter_shop_tv);
            shopsLv = itemView.findViewById(R.id.shops_lv);
        }
    }
}
