/*
 * Retrofit endpoints for the moment feed: paged listing with or without signing, liking, unliking
 * and creating a post with pictures. Signed calls carry sign, time and token as form fields, but
 * the order of those parameters differs between methods. Callers must therefore check each
 * method's order when passing values by position.
 */
package com.welnodex.easygo.social.api.service;

import com.welnodex.easygo.social.bean.SocialBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ISocialClient {

    /**
     * page and pageLimit are sent as strings, for example "1" and "10" for a first page of ten.
     */
    @FormUrlEncoded
    @POST("/api/moment/list")
    Call<SocialBean> getSocialInfo(@Field("page") String page,
                                   @Field("pageLimit") String pageLimit,
                                   @Field("sign") String sign,
                                   @Field("time") String time,
                                   @Field("token") String token);

    /**
     * Same path as getSocialInfo, without the sign, time and token fields.
     */
    @FormUrlEncoded
    @POST("/api/moment/list")
    Call<SocialBean> getSocialInfoUnsign(@Field("page") String page,
                                         @Field("pageLimit") String pageLimit);

    /**
     * Here token comes before time, unlike getSocialInfo.
     */
    @FormUrlEncoded
    @POST("/api/moment/love")
    Call<SocialBean> setLove(@Field("momentId") String momentId,
                             @Field("sign") String sign,
                             @Field("token") String token,
                             @Field("time") String time);

    /**
     * Takes the same fields in the same order as setLove, at a different path.
     */
    @FormUrlEncoded
    @POST("/api/moment/cancelLove")
    Call<SocialBean> cancelLove(@Field("momentId") String momentId,
                                @Field("sign") String sign,
                                @Field("token") String token,
                                @Field("time") String time);

    /**
     * A null element of pics is left out.
     */
    @Multipart
    @POST("/api/moment/create")
    Call<SocialBean> createPost(@Part("content") RequestBody content,
                                @Part MultipartBody.Part[] pics);
}
