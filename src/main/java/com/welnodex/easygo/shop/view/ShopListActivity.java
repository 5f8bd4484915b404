/*
 * onCreate wires two RecyclerViews to adapters over the activity's own lists, then loads the
 * categories. A successful load fills the category list and at once fetches the shops of its first
 * entry. updateUi fetches the shops for one category id. It is also the IShopCategoryAdapter
 * callback, because the activity passes itself to ShopCategoryAdapter. Both lists are refilled in
 * place, so the adapters, which hold these same list objects, see the new data after
 * notifyDataSetChanged.
 */
package com.welnodex.easygo.shop.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.welnodex.easygo.BaseActivity;
import com.welnodex.easygo.R;
import com.welnodex.easygo.shop.adapter.shop.IShopCategoryAdapter;
import com.welnodex.easygo.shop.adapter.shop.ShopCategoryAdapter;
import com.welnodex.easygo.shop.adapter.shop.ShopNewAdapter;
import com.welnodex.easygo.shop.api.IShopList;
import com.welnodex.easygo.shop.bean.category.CategoryDatum;
import com.welnodex.easygo.shop.bean.category.CategoryShop;
import com.welnodex.easygo.shop.bean.list.ListShops;
import com.welnodex.easygo.shop.bean.list.ShopList;
import com.welnodex.easygo.social.api.ServiceGenerator;
import com.welnodex.easygo.utils.info.UserInfoManger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商家列表：左边商家分类，右边该分类下的商家
 */
public class ShopListActivity extends BaseActivity implements IShopCategoryAdapter {

    /**
     * The same instance is handed to ShopCategoryAdapter, so it is cleared and refilled, never
     * replaced.
     */
    private final List<CategoryDatum> categoryList = new ArrayList<>();
    private final List<ListShops> shopList = new ArrayList<>();
    private ShopCategoryAdapter categoryAdapter;
    private ShopNewAdapter shopAdapter;
    /**
     * Created in onCreate before getCategory runs, and every request from this screen goes through
     * it.
     */
    private IShopList service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);
        RecyclerView categoryRv = (RecyclerView) findViewById(R.id.category_rv);
        RecyclerView shopRv = (RecyclerView) findViewById(R.id.shop_rv);
        categoryRv.setLayoutManager(new LinearLayoutManager(this));
        shopRv.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new ShopCategoryAdapter(this, this, categoryList);
        shopAdapter = new ShopNewAdapter(this, shopList);
        categoryRv.setAdapter(categoryAdapter);
        shopRv.setAdapter(shopAdapter);
        service = ServiceGenerator.createService(IShopList.class);
        getCategory();
    }

    private void getCategory() {
        Call<CategoryShop> call;
        // A logged-in user gets the signed request. getSignRetrofit returns three strings that are
        // passed by position to getCategorySign, so their order must match that method's
        // parameters.
        if (UserInfoManger.isLogin()) {
            String[] sign = UserInfoManger.getSignRetrofit(new HashMap<String, String>());
            call = service.getCategorySign(sign[0], sign[1], sign[2]);
        } else {
            call = service.getCategory();
        }
        call.enqueue(new Callback<CategoryShop>() {
            @Override
            public void onResponse(Call<CategoryShop> call, Response<CategoryShop> response) {
                // Responses outside the 2xx range fall through silently; only onFailure logs
                // anything.
                if (response.isSuccessful()) {
                    // Success is decided by the status text, not the inherited code. Any other
                    // status shows the server's msg.
                    if (response.body().getStatus().equals("SUCCESSS")) {
                        categoryList.clear();
                        categoryList.addAll(response.body().getData());
                        categoryAdapter.notifyDataSetChanged();
                        // With no categories, the shop list keeps whatever it showed before.
                        if (!categoryList.isEmpty()) {
                            // Retrofit on Android delivers callbacks on the main thread, so
                            // updateUi may touch the adapters directly.
                            updateUi(categoryList.get(0).getCategoryId());
                        }
                    } else {
                        tip(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<CategoryShop> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }

    @Override
    public void updateUi(String categoryId) {
        // Each call starts an independent request, and nothing cancels an earlier one.
        service.getShopList(categoryId).enqueue(new Callback<ShopList>() {
            @Override
            public void onResponse(Call<ShopList> call, Response<ShopList> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("SUCCESSS")) {
                        shopList.clear();
                        // getData() and its list must both be non-null here, or the callback
                        // throws.
                        shopList.addAll(response.body().getData().getList());
                        shopAdapter.notifyDataSetChanged();
                    } else {
                        tip(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<ShopList> call, Throwable t) {
                Log.e(TAG, "onFailure: ", t);
            }
        });
    }
}
