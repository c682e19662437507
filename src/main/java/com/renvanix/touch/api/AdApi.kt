/*
 * Declares one Retrofit call that fetches the ad configuration as an RxJava Single.
 */
package com.renvanix.touch.api

import com.renvanix.model.Bool
import com.renvanix.touch.model.AdConfig
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface AdApi {
    /**
     * A full URL, so the Retrofit base URL is ignored; null coordinates are dropped from the query
     * instead of being sent empty.
     */
    @GET("https://app-api.example/lba/ad/?version=60403")
    fun getAdConfig(
            @Query("akey") akey: String,
            @Query("deviceid") deviceId: String,
            @Query("pref") pref: String,
            @Query("lat") latitude: Double?,
            @Query("lon") longitude: Double?,
            @Query("is_premium") isPremium: Bool,
            @Query("fm") from: String
    ): Single<AdConfig>
}
