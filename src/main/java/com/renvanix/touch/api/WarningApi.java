/*
 * Fetches one static JSON warning file per area, with areaCode substituted as the file name in the
 * path.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.WarningPinpointData;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WarningApi {
    @GET("https://static.example/app/warning_v2/{area}.json")
    Single<WarningPinpointData> getPinpointData(@Path("area") String areaCode);
}
