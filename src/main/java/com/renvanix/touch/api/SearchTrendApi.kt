/*
 * Declares one Retrofit call that reads search ranking results as an array from a static JSON
 * file.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.PinpointSearchResult
import io.reactivex.Single
import retrofit2.http.GET

interface SearchTrendApi {
    /**
     * 検索ランキングの取得
     */
    @GET("https://site.example/app/ranking/kokosearch_3hours.json")
    fun getTrend(): Single<Array<PinpointSearchResult>>
}
