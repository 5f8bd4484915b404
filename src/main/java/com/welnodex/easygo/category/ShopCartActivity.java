/*
 * Fetches the user's whole cart from the server and lists only the items of the shop whose id
 * arrives in the launching intent. onCreate binds the views, makes the transparent frame close the
 * screen when tapped, reads the shop id and starts the request. The response refills cartsAll with
 * every shop's items and cartShopList with the matching shop's items, loads that shop's logo, then
 * builds the adapter the first time or refreshes it afterwards. The adapter calls back through
 * onUpdateUI, which repeats the whole request.
 */
package com.welnodex.easygo.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.adapter.ICartDetailAdapter;
import com.welnodex.easygo.cart.adapter.NewCartDetailAdapter;
import com.welnodex.easygo.cart.api.ICartClient;
import com.welnodex.easygo.cart.bean.cartShop.Cart;
import com.welnodex.easygo.cart.bean.cartShop.CartShop;
import com.welnodex.easygo.cart.bean.cartShop.ListCartShop;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.utils.info.UserInfoManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the cart items of a single shop.
 * */
public class ShopCartActivity extends BaseActivity implements ICartDetailAdapter {

    private static final String TAG = "ShopCartActivity";
    /**
     * Intent extra key for the shop id; its value is compared with each shop's getShopId in the
     * response.
     */
    public static final String SHOP_CART_ID = "SHOP_CART_ID";
    @BindView(R.id.recycler_shop_cart)
    RecyclerView recycler;
    @BindView(R.id.iv_logo)
    ImageView logo;
    @BindView(R.id.fl_shop_cart)
    FrameLayout flTransparent;
    private NewCartDetailAdapter adapter;
    /**
     * Items of the matching shop; the adapter is built on this list, so it is refilled in place
     * rather than replaced.
     */
    private List<Cart> cartShopList = new ArrayList<>();
    /**
     * Items of every shop in the last response; handed to the adapter through updateAll only when
     * the adapter is first built.
     */
    private List<Cart> cartsAll = new ArrayList<>();
    private String shopId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_cart);
        // Binding follows setContentView so the annotated views exist before initViews uses
        // flTransparent.
        ButterKnife.bind(this);
        initViews();
        getIntentData();
    }

    private void initViews() {
        flTransparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getIntentData() {
        Intent i = getIntent();
        // Without an intent no request is made and the list stays empty.
        if (i != null) {
            // If the extra is missing, shopId is null and no shop in the response can match it.
            shopId = i.getStringExtra(SHOP_CART_ID);
            getCartList();
        }
    }

    private void buildRecycler() {
        // Called only after cartShopList already holds items, so the adapter starts with data.
        adapter = new NewCartDetailAdapter(this, this, cartShopList);
        adapter.updateAll(cartsAll);
        // One span with the default vertical orientation gives a single-column list.
        recycler.setLayoutManager(new GridLayoutManager(this, 1));
        recycler.setAdapter(adapter);
    }

    /**
     * make a request to server to obtain CartShop list
     */
    private void getCartList() {
        Call<CartShop> call;
        ICartClient client = ServiceGenerator.createService(ICartClient.class);
        // Signs an empty parameter map; the first three entries of the returned array are passed
        // to the request in order.
        String params[] = UserInfoManger.getSignRetrofit(new HashMap<>());
        call = client.getCartShopList(params[0],params[1],params[2]);
        // On Android, Retrofit runs enqueue callbacks on the main thread, so the views can be
        // updated inside them.
        call.enqueue(new Callback<CartShop>() {
            @Override
            public void onResponse(Call<CartShop> call, Response<CartShop> response) {
                // An unsuccessful HTTP response, or a null list, leaves the screen as it is.
                if (response.isSuccessful()) {
                    // Only this exact status string is treated as success; the other statuses go
                    // to the branches below.
                    if (response.body().getStatus().equals("SUCCESSS")) {
                        if (response.body().getData().getList() != null) {
                            String logoUrl = "";
                            // Cleared once per response, so a reload replaces cartsAll instead of
                            // appending to it.
                            cartsAll.clear();
                            for (ListCartShop shop : response.body().getData().getList()) {
                                cartsAll.addAll(shop.getCarts());
                                // On a match, the shop's items replace cartShopList and its logo
                                // becomes logoUrl; if the id appeared twice, the last match would
                                // win.
                                if (shop.getShopId().equals(shopId)) {
                                    cartShopList.clear();
                                    cartShopList.addAll(shop.getCarts());
                                    logoUrl = shop.getLogo();
                                }
                            }
                            // Nothing is shown until the matching shop has items; the first time
                            // the adapter is built, and later reloads only notify it.
                            if (!cartShopList.isEmpty()) {
                                Glide.with(ShopCartActivity.this)
                                        .load(logoUrl)
                                        .apply(RequestOptions.placeholderOf(R.mipmap.ic_placeholder))
                                        .into(logo);
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                else
                                    buildRecycler();
                            }
                        }
                    } else if (response.body().getStatus().equals("fail")) {
                        // A "fail" status shows the server's own message, and any other status
                        // shows a fixed text.
                        Toast.makeText(ShopCartActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ShopCartActivity.this, "Ocurrio un problema", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<CartShop> call, Throwable t) {
                // Network errors are only logged, so the screen keeps its current contents.
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }

    /**
     * Reloads the cart list.
     */
    @Override
    public void onUpdateUI() {
        // Repeats the full request, so both cartShopList and cartsAll are rebuilt from the
        // server's answer.
        getCartList();
    }
}
