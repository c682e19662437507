/*
 * Declares Retrofit endpoints for weather content. These cover minute-level and pinpoint forecasts
 * by coordinates or by area, simple pinpoint data, laundry and fortune details, map forecasts, and
 * audience segment lookup and upload. Each call returns an RxJava Single that emits one parsed
 * response or an error. Fixed query parameters written into the URL constants stay in place, and
 * the @Query values are appended after them.
 */
package com.renvanix.touch.api;

import android.net.Uri;

import com.renvanix.model.Bool;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.SendStatus;
import com.renvanix.touch.model.WniMapForecast;
import com.renvanix.touch.model.pinpoint.Audience;
import com.renvanix.touch.model.pinpoint.FortuneDetail;
import com.renvanix.touch.model.pinpoint.LaundryDetail;
import com.renvanix.touch.model.pinpoint.MinuteWeatherInfo;
import com.renvanix.touch.model.pinpoint.PinpointInfo;
import com.renvanix.touch.model.pinpoint.SimplePinpointInfo;
import com.renvanix.touch.model.user.CarrierType;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface WeatherApi {

    /**
     * Both getMinuteWeatherInfo overloads use this URL, keeping past=1 and appending either
     * lat/lon or areacode/pointname.
     */
    public static final String FCST5M_API = "https://api.example/lba/wxdata/api_fcst5m/?past=1";

    /**
     * Both getPinpointInfo overloads share this URL and differ only in locating by coordinates or
     * by area code, point name and map name.
     */
    public static final String PINPOINT_API = "https://forecast.example/lba/wxdata/api_wxfcst/v4/?ver=206040300";

    /**
     * The header value is fixed at compile time, and ua is passed as a query parameter.
     */
    @GET("https://sync6.im-apps.net/native/YOUR_APP_ID/segment")
    @Headers({"X-IM-API-KEY:YOUR_API_KEY"})
    Single<Audience> getAudienceData(@Query("ua") String ua);

    /**
     * url supplies the whole address, and lat, lon and akey are appended to it as query
     * parameters.
     */
    @GET
    Single<LaundryDetail> getLaundryDetail(@Url Uri url, @Query("lat") double lat, @Query("lon") double lon, @Query("akey") String akey);

    @GET(FCST5M_API)
    Single<MinuteWeatherInfo> getMinuteWeatherInfo(@Query("lat") double lat, @Query("lon") double lon);

    @GET(FCST5M_API)
    Single<MinuteWeatherInfo> getMinuteWeatherInfo(@Query("areacode") String areaCode, @Query("pointname") String pointName);

    /**
     * im_request is marked encoded, so the caller must pass it already percent-encoded. Retrofit
     * encodes the other String, Bool and CarrierType values, and it leaves null ones out of the
     * query.
     */
    @GET(PINPOINT_API)
    Single<PinpointInfo> getPinpointInfo(@Query("lat") double lat, @Query("lon") double lon, @Query("akey") String akey, @Query("wuid") String wuid, @Query("launch") Bool isLaunch, @Query("is_premium") Bool isPremiumUser, @Query("is_pro") Bool isProUser, @Query("network") CarrierType carrierType, @Query("card_list") String targetCards, @Query("ad_pattern") String adPattern, @Query("version") String version, @Query("deviceid") String deviceId, @Query(encoded = true, value = "im_request") String imRequestType);

    @GET(PINPOINT_API)
    Single<PinpointInfo> getPinpointInfo(@Query("areacode") String areaCode, @Query("pointname") String pointName, @Query("mapname") Area mapname, @Query("akey") String akey, @Query("wuid") String wuid, @Query("launch") Bool isLaunch, @Query("is_premium") Bool isPremiumUser, @Query("is_pro") Bool isProUser, @Query("network") CarrierType carrierType, @Query("card_list") String targetCards, @Query("ad_pattern") String adPattern, @Query("version") String version, @Query("deviceid") String deviceId, @Query(encoded = true, value = "im_request") String imRequestType);

    /**
     * network is a plain String here, not the CarrierType that getPinpointInfo uses.
     */
    @GET("https://api.example/lba/wxdata/api_ss1/")
    Single<SimplePinpointInfo> getSimplePinpointInfo(@Query("lat") double lat, @Query("lon") double lon, @Query("akey") String akey, @Query("wuid") String wuid, @Query("is_premium") Bool isPremiumUser, @Query("network") String network, @Query("androidid") String androidId);

    /**
     * apikey is fixed in the URL, and lat, lon and akey are appended after it.
     */
    @GET("https://api.example/lba/fortune/info?apikey=YOUR_API_KEY")
    Single<FortuneDetail> getWeatherFortune(@Query("lat") double lat, @Query("lon") double lon, @Query("akey") String akey);

    @GET("https://api.example/lba/wxdata/api_wxmap/")
    Single<WniMapForecast> getMapForecast(@Query("map") String map);

    /**
     * Posts a body the caller built and parses the reply into SendStatus.
     */
    @POST("https://audience.example/audience/update")
    Single<SendStatus> sendAudienceData(@Body RequestBody data);
}
