/*
 * Declares the Retrofit endpoints for alarm and notification settings. These register a device's
 * position and push key with the smart-alarm service, read and write per-topic alarm configs,
 * register tokens and ask for a sample push. Each method returns an RxJava Single that emits one
 * parsed response or an error. Paths that start with a slash resolve against the base URL the
 * Retrofit instance is built with. Full URLs in annotations bypass that base, and the two @Url
 * methods take their whole address from the caller.
 */
package com.renvanix.touch.api;

import com.renvanix.model.Bool;
import com.renvanix.touch.model.AlarmConfigResult;
import com.renvanix.touch.model.AwsResult;
import com.renvanix.touch.model.AwsUpdateLocationRequest;
import com.renvanix.touch.model.AwsUpdateLocationResult;
import com.renvanix.touch.model.AwsUpdateTokenRequest;
import com.renvanix.touch.model.GogaiGetConfigResult;
import com.renvanix.touch.model.QuakeAlarmGetConfigResult;
import com.renvanix.touch.model.QuakeLocationAlarmConfigResult;
import com.renvanix.touch.model.RainAlarmConfigResult;
import com.renvanix.touch.model.UpdateConfigResult;
import com.renvanix.touch.model.UpdatePositionData;
import com.renvanix.touch.model.location.AwsSmartAlarmResult;
import com.renvanix.touch.model.settings.SoraMissionNotification;

import io.reactivex.Single;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UpdatePositionApi {
    public static final String AWS_URL = "https://api.example";

    /**
     * A null id or ver is dropped from the query rather than sent as an empty value.
     */
    @GET("/smart/alarm/update_position.fcgi")
    Single<UpdatePositionData> getSmartAlarmSetting(@Query("id") String id, @Query("ver") String ver);

    @GET("https://static.example/app/sora_mission/cnts_alm.json")
    Single<SoraMissionNotification> getSoramissionNotification();

    @GET("/smart/alarm/update_position.fcgi?prot=fcm")
    Single<UpdatePositionData> sendSmartAlarmSetting(@Query("id") String id, @Query("key") String key, @Query("sw") Bool sw, @Query("ver") String ver);

    /**
     * This uses a different script and prot value from the other smart-alarm calls. The three int
     * parameters are always sent, since primitives cannot be null.
     */
    @GET("/smart/alarm/setup_recommend.cgi?prot=gcm")
    Single<UpdatePositionData> setRecommendSmartAlarmSetting(@Query("id") String id, @Query("eqtw") int eqtw, @Query("rdth") int rdth, @Query("waty") int waty);

    @GET("/smart/alarm/update_position.fcgi?prot=fcm")
    Single<UpdatePositionData> setSmartAlarmSetting(@Query("id") String id, @Query("key") String key, @Query("sw") int sw, @Query("ver") String ver);

    /**
     * Every entry of params becomes a query parameter after prot=fcm. Retrofit throws on a null
     * map, a null key or a null value instead of skipping it.
     */
    @GET("/smart/alarm/update_position_5pt.fcgi?prot=fcm")
    Single<UpdatePositionData> update(@QueryMap Map<String, String> params);

    /**
     * pathAkey is URL-encoded and substituted into the path segment. The body goes out exactly as
     * the caller built it, with its own content type.
     */
    @PUT("https://api.example/lba/smart_alarm/location/{akey}")
    Single<AwsSmartAlarmResult> updateLocationToAwsSmartAlarm(@Path("akey") String pathAkey, @Body RequestBody data);

    /**
     * Like the other contents_alarm calls, this posts a raw RequestBody, so the caller owns the
     * JSON layout and media type.
     */
    @POST("https://api.example/contents_alarm/user/set_config_rain")
    Single<AwsResult> updateConfigRainToAws(@Body RequestBody data);

    @POST("https://api.example/contents_alarm/user/set_config_loc_quake")
    Single<UpdateConfigResult> updateConfigQuakeLocationToAws(@Body RequestBody body);

    @POST("https://api.example/contents_alarm/user/set_config_qt")
    Single<UpdateConfigResult> updateConfigQuakeTsunamiToAws(@Body RequestBody body);

    @POST("https://api.example/contents_alarm/user/set_config_gogai")
    Single<UpdateConfigResult> updateConfigGogai(@Body RequestBody data);

    @POST("https://api.example/contents_alarm/user/get_config_qt")
    Single<QuakeAlarmGetConfigResult> getConfigQuakeTsunami(@Body RequestBody data);

    @POST("https://api.example/contents_alarm/user/get_config_loc_quake")
    Single<QuakeLocationAlarmConfigResult> getConfigQuakeLocation(@Body RequestBody data);

    @POST("https://api.example/contents_alarm/user/get_config_rain")
    Single<RainAlarmConfigResult> getConfigRain(@Body RequestBody data);

    @POST("https://api.example/contents_alarm/user/get_config_gogai")
    Single<GogaiGetConfigResult> getConfigGogai(@Body RequestBody body);

    @POST("https://api.example/contents_alarm/send/sample")
    Single<AwsResult> requestSamplePush(@Body RequestBody data);

    /**
     * This call takes a typed request object, so the Retrofit converter serializes the body, and
     * it targets a different host from the contents_alarm calls.
     */
    @POST("https://location.example/location/update")
    Single<AwsUpdateLocationResult> updateLocationToAws(@Body AwsUpdateLocationRequest data);

    @POST("https://api.example/contents_alarm/user/regist_token")
    Single<AwsUpdateLocationResult> updateTokenToAws(@Body AwsUpdateTokenRequest data);

    /**
     * There is no fixed URL, so regId is used as the request address and must be a valid full or
     * relative URL on each call.
     */
    @POST
    Single<AlarmConfigResult> getConfigSoraMission(@Url String regId, @Body RequestBody data);

    @POST
    Single<AwsUpdateLocationResult> updateConfigSoraMission(@Url String regId, @Body RequestBody data);
}
