package com.renvanix.touch.api;

import com.renvanix.touch.model.PinpointSearchResult;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * ピンポイント設定のための地域検索に関するAPI<br>
 * 検索方法ごとに問い合わせ先のendpointを定義する。
 */
public interface PinpointSearchApi {

    /**
     * 緯度経度からの周辺の検索のAPI
     */
    @GET("/s/pinpoint/api_locname.fcgi")
    Single<PinpointSearchResult> searchByLocation(
            @Query("lat") double latAsWgs,
            @Query("lon") double lonAsWgs
    );

    /**
     * 緯度経度から周辺のピンポイント地域を列挙する
     */
    @GET("/smart/ll2city.fcgi?cc=JP&format=JSON")
    Single<List<PinpointSearchResult>> searchPinpointListByLocation(
        @Query("lat") double latAsWgs,
        @Query("lon") double lonAsWgs
    );

    /**
     * キーワードからの検索を行う
     * 指定キーワードの入力例
     * 東京
     * 東京都
     * 東京タワー
     * 東京駅
     */
    @GET("/onebox/api_search.cgi")
    Single<List<PinpointSearchResult>> searchByKeyword(
        @Query("query") String keyword
    );

    /**
     * 都道府県単位から都道府県内の地域を検索する
     */
    @GET("/smart/api_pref_city.cgi")
    Single<List<PinpointSearchResult>> searchByArea(
        @Query("pref") String prefCode
    );

    /**
     * 警報が出ている地域を検索する
     * @param prefCode 都道府県コード
     */
    @GET("https://push.skycast.example/notification/api_pref_warnarea.cgi")
    Single<List<PinpointSearchResult>> searchWarningArea(
        @Query("pref") String prefCode
    );

}
