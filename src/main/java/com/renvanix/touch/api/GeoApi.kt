/*
 * Declares one Retrofit call that turns a latitude and longitude into a list of districts.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.District
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface GeoApi {
    @GET("/smart/ll2city.fcgi?cc=JP&format=JSON")
    fun getDistrictList(@Query("lat") latitude: Double, @Query("lon") longitude: Double): Single<List<District>>
}
