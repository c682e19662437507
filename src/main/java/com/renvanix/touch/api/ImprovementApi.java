/*
 * Retrofit interface with one GET call: queryList sends key, version, name, mail and message as
 * query parameters beside the fixed category and type.
 */
package com.renvanix.touch.api;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ImprovementApi {
    @GET("/smart/locale/ja/contact/sendmsg.cgi?category=iken&type=smartweb")
    Single<String> queryList(
        @Query("akey") String apiKey,
        @Query("ver") String version,
        @Query("name") String name,
        @Query("mail") String mail,
        @Query("msg") String message
    );
}
