/*
 * Resolves an akey in two ways: from a map of device parameters, with each entry sent as a query
 * pair, or from an sgtkid value on a relative path, which answers with a plain status model.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.StatusData;
import com.renvanix.touch.model.user.DeviceId2AkeyData;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DeviceId2AkeyApi {

    /**
     * 端末の情報からakeyを取得する。
     * @param param 問い合わせパラメータ
     */
    @GET("https://api.skycast.example/lba/acct_prof/authkey")
    Single<DeviceId2AkeyData> getAkey(@QueryMap Map<String, String> param);

    /**
     * スゴ得IDからakeyを取得する。
     * @param sgtkId SUGOTOKU_ID
     */
    @GET("/smart/sgtk2rid.cgi")
    Single<StatusData> getAkeyFromSugotokuId(@Query("sgtkid") final String sgtkId);
}
