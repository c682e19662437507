/*
 * Retrofit endpoint that GETs a fixed JSON path and emits the parsed video info once.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.SoliveVideoInfo;

import io.reactivex.Single;

import retrofit2.http.GET;

/**
 * ソライブAPIのインターフェース
 *
 */
public interface SoliveAPI {
    @GET("/s/live/json/youtube.json")
    Single<SoliveVideoInfo> getSoliveVideoInfo();
}
