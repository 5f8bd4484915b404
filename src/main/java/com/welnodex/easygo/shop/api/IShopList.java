/*
 * Declares the Retrofit POST endpoints for shop lists and shop categories; Retrofit turns each
 * method into a Call that the caller enqueues or executes. Each Sign variant sends the same form
 * fields as its plain twin plus sign, time and token.
 */
package com.welnodex.easygo.shop.api;

import com.welnodex.easygo.shop.bean.category.CategoryShop;
import com.welnodex.easygo.shop.bean.category_list.CategoryList;
import com.welnodex.easygo.shop.bean.list.ShopList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IShopList {

    @FormUrlEncoded
    @POST("/api/shop/list")
    Call<ShopList> getShopList(@Field("shop_category_id") String categoryId);

    //Category
    @POST("/api/shop/category")
    Call<CategoryShop> getCategory();

    /**
     * Both category-list methods post shopId and type; CategoryListActivity uses this unsigned one
     * when the user is not logged in.
     */
    @FormUrlEncoded
    @POST("/api/category/list")
    Call<CategoryList> getCategoryList(@Field("shopId") String categoryId,
                                       @Field("type") String type);

    //Category
    @FormUrlEncoded
    @POST("/api/shop/category")
    Call<CategoryShop> getCategorySign(@Field("sign") String sign,
                                       @Field("time") String time,
                                       @Field("token") String token);

    /**
     * Parameter order matters: the caller passes the sign, time and token from one signing result
     * in exactly this order.
     */
    @FormUrlEncoded
    @POST("/api/category/list")
    Call<CategoryList> getCategoryListSign(@Field("shopId") String categoryId,
                                           @Field("sign") String sign,
                                           @Field("time") String time,
                                           @Field("token") String token,
                                           @Field("type") String type);

}
