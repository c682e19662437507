package com.renvanix.touch.api;

import com.renvanix.touch.model.WxChartData;

import io.reactivex.Single;

import retrofit2.http.GET;

/**
 * WxChart APIクライアント。
 */
public interface WxChartAPI {
    /**
     * Wxchart JSONを取得する。
     */
    @GET("/ip/wxchart.cgi?format=JSON")
    Single<WxChartData> getWxChartData();
}
