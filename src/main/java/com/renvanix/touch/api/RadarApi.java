/*
 * Converts latitude and longitude to a radar map point through a GET carrying fixed platform and
 * ver queries. It also fetches radar JSON for an area, which is inserted as a path segment of a
 * fixed URL.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.WniMapPointResult;
import com.renvanix.touch.model.WniMapRadar;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RadarApi {

    /**
     * 緯度経度をレーダー地図上の位置に変換する
     */
    @GET("/smart/radar-ch/llparam.cgi?platform=android&ver=4")
    Single<WniMapPointResult> toWniMapPoint(@Query("lat") double wgslat, @Query("lon") double wgslon);

    /**
     * 指定エリアのレーダーデータを取得する
     */
    @GET("https://cdn.skycast.example/smart/rad/{area}/320/index42.json")
    Single<WniMapRadar> getRadarData(@Path("area") String area);
}
