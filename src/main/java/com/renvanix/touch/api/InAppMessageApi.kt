/*
 * Declares one internal Retrofit call that fetches event trigger data for a device id as an RxJava
 * Single.
 */
package com.renvanix.touch.api

import com.renvanix.touch.overlay.inapp.model.EventTriggerResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

internal interface InAppMessageApi {
    /**
     * イベントトリガー情報一覧を取得する
     */
    @GET("https://inappmsg.example/inam/get")
    fun getEventTriggers(
        @Query("device_id") deviceId: String
    ): Single<EventTriggerResponse>
}
