package com.renvanix.touch.api;

import com.renvanix.touch.model.SoraMissionInfo;
import com.renvanix.touch.model.report.SubmitResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * マイページの全体のデータを取得するエンドポイント
 */
public interface MyPageApi {

    /**
     * ソラミッション エンドポイント
     */
    @GET("/smart/sora_mission/api_missions.cgi")
    Single<SoraMissionInfo> getSoraMissionInfo(
        @Query("akey") String akey,
        @Query("lat") Double latitude,
        @Query("lon") Double longitude,
        @Query("ver") String version
    );

    /**
     * 野鳥のデータが更新されたことを通知する
     */
    @GET("/smart/bird_updatedb.cgi")
    Single<SubmitResult> updateBirdRankDB(
        @Query("id") String akey
    );

}
