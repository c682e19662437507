/*
 * Requests weather reports around a coordinate within radius rad, limited to lim entries, and the
 * second overload adds a category filter. The relative path resolves against the Retrofit base
 * URL, and map=Y is always sent.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.WeatherReportData;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeatherReportApi {
    @GET("/smart/repo_srf_category.cgi?map=Y")
    Single<WeatherReportData> getReport(@Query("lat") double lat, @Query("lon") double lon, @Query("rad") double rad, @Query("lim") int limit);

    @GET("/smart/repo_srf_category.cgi?map=Y")
    Single<WeatherReportData> getReport(@Query("lat") double lat, @Query("lon") double lon, @Query("rad") double rad, @Query("lim") int limit, @Query("category") String polLevelG2);
}
