package com.renvanix.touch.api;

import com.renvanix.touch.model.livecamera.LiveCameraDetail;
import com.renvanix.touch.model.livecamera.LiveCameraObservationData;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * ライブカメラのAPIに関するendpoint。
 */
public interface LiveCameraAPI {

    /**
     * 指定したidに対応するライブカメラの詳細情報を取得します。<br>
     */
    @GET("https://cam.skycast.example/livecam/{cameraId}/detail.json")
    Single<LiveCameraDetail> getLiveCameraDetail(
        @Path("cameraId") String cameraId
    );

    /**
     * 周辺の実況データを取得する
     * @param lat 緯度
     * @param lon 経度
     */
    @GET("https://api.skycast.example/api/wx_obs")
    Single<LiveCameraObservationData> getLiveObservationData(
        @Query("lat") double lat,
        @Query("lon") double lon
    );

}
