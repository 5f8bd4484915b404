/*
 * Shows the user's cart as a one-column list of shops, loaded from the server when the screen is
 * created and again each time it resumes. getCartList signs an empty parameter map through
 * UserInfoManger.getSignRetrofit and queues the request. A successful callback refills
 * cartShopList in place and updates the ShopDetailActivity badge. It then refreshes the existing
 * adapter, or builds the RecyclerView if no adapter exists yet. Tapping a row opens
 * NewCartDetailActivity with the row's layout position as the "position" extra.
 */
package com.welnodex.easygo.cart.new_cart;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.cart.adapter.NewCartAdapter;
import com.welnodex.easygo.cart.api.ICartClient;
import com.welnodex.easygo.cart.bean.cartShop.CartShop;
import com.welnodex.easygo.cart.bean.cartShop.ListCartShop;
import com.welnodex.easygo.shop.ShopDetailActivity;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.utils.info.UserInfoManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCartShopActivity extends BaseActivity {

    private static final String TAG = "NewCartActivity";

    /**
     * Stays null until the first successful response with a non-null list, and that null check
     * decides between building the list and refreshing it.
     */
    private NewCartAdapter adapter;

    @BindView(R.id.recycler_new_cart)
    RecyclerView recyclerView;
    /**
     * The adapter keeps this same list instance, so responses clear and refill it instead of
     * replacing it; assigning a new list would leave the adapter showing stale rows.
     */
    private List<ListCartShop> cartShopList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_cart_activity_home);
        ButterKnife.bind(this);
        getCartList();

    }

    private void buildRecycler() {


        recyclerView.setHasFixedSize(true);
        adapter = new NewCartAdapter(this, cartShopList);
        // A grid with a span count of 1 lays rows out like a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked child's layout position is the index sent on; tapping the third row
                // sends 2.
                int position = recyclerView.getChildLayoutPosition(v);
                Intent intent = new Intent(NewCartShopActivity.this, NewCartDetailActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void getCartList() {
        ICartClient iCartClient = ServiceGenerator.createService(ICartClient.class);
        HashMap<String, String> objectObjectHashMap = new HashMap<String, String>();
        // Only the first three entries of the returned array are used, in order, as the three
        // arguments of getCartShopList.
        String[] retrofit = UserInfoManger.getSignRetrofit(objectObjectHashMap);
        iCartClient.getCartShopList(retrofit[0], retrofit[1], retrofit[2]).enqueue(new Callback<CartShop>() {
            @Override
            public void onResponse(Call<CartShop> call, Response<CartShop> response) {
                if (response.isSuccessful()) {

                    // Only this exact status string is handled as success; "fail" shows the server
                    // message and any other status shows a generic message.
                    if (response.body().getStatus().equals("SUCCESSS")) {

                        // A null list leaves both the previous rows and the badge as they were.
                        if (response.body().getData().getList() != null) {
                            cartShopList.clear();
                            cartShopList.addAll(response.body().getData().getList());
                            // The badge gets the number of shops only when it exists and the list
                            // has entries; an empty list, or a missing badge, calls toggle
                            // instead.
                            if (ShopDetailActivity.badge1 != null && cartShopList.size() > 0) {
                                ShopDetailActivity.setCount(cartShopList.size());
                            } else {
                                ShopDetailActivity.toggle();

                            }
                            // The first successful load creates the adapter and layout, and later
                            // loads only notify it that the shared list changed.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                buildRecycler();
                            }

                        }


                    } else if (response.body().getStatus().equals("fail")) {
                        Toast.makeText(NewCartShopActivity.this, response.body().getMsg(),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewCartShopActivity.this, "Ocurrio un problema",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<CartShop> call, Throwable t) {
                // A failed call is only logged, so the list keeps whatever it showed before.
                Log.e(TAG, "onFailure: ",t );
            }
        });

    }

    /**
     * onResume also runs right after onCreate, so a fresh start sends two requests; on returning
     * from another screen the cart is reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCartList();

    }
}
