/*
 * Declares a Retrofit endpoint that fetches StatusData from a fixed count path, sending the
 * caller's map as query parameters.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.StatusData;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface CountApi {

    /**
     * Tells caches not to serve or keep stored copies, so each call goes to the server.
     */
    @Headers("Cache-Control: no-cache, no-store, must-revalidate")
    @GET("/smart/count/smapho_count.fcgi")
    Single<StatusData> count(@QueryMap Map<String, String> params);
}
