package com.renvanix.touch.api;

import com.renvanix.touch.model.CouponCodeData;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

/**
 * クーポンコードを確認するためのAPI
 */
public interface CouponCodeApi {

    /**
     * 渡されたクーポンコードを確認する。
     */
    @Headers("Cache-Control: max-age=0")
    @GET("/s/login/coupon.cgi")
    Single<CouponCodeData> checkCouponCode(
            @QueryMap Map<String, String> params
    );
}
