/*
 * Fetches the latest tsunami data as one fixed JSON document through a parameterless GET returning
 * a Single.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.TsunamiData;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface TsunamiApi {

    /**
     * 津波情報を取得する
     */
    @GET("https://www.skycast.example/app/tsunami/zoommap/json/latest_v3.json")
    Single<TsunamiData> getTsunamiData();
}
