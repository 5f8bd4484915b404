/*
 * Retrofit interface for the cart list: a form-encoded POST of sign, time and token whose reply is
 * parsed into CartShop.
 */
package com.welnodex.easygo.cart.api;

import com.welnodex.easygo.cart.bean.cartShop.CartShop;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICartClient {

    @FormUrlEncoded
    @POST("/api/cart/list")
    Call<CartShop> getCartShopList(@Field("sign") String sign,
                                   @Field("time") String time,
                                   @Field("token") String token);
}
