/*
 * Repeats part of the app-side camera API against a separate business host, where the caller's
 * akey goes in an Apiauthorization header rather than in a query parameter or body field. Each
 * call returns a Single with one response or an error.
 */
package com.renvanix.touch.feature.soracam.api

import com.renvanix.touch.feature.soracam.model.SoracamDeviceIdResponse
import com.renvanix.touch.feature.soracam.model.SoracamTokenResponse
import com.renvanix.touch.feature.soracam.model.SoracamUpdateDeviceInfoRequest
import com.renvanix.touch.model.SimpleResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface SoracamForBizApi {
    @GET("https://biz-api.example/apl/soracam/binding_status")
    fun getDeviceIdFromTokenForBiz(@Header("Apiauthorization")akey: String): Single<SoracamDeviceIdResponse>

    /**
     * Unlike SoracamApi.getToken, no body is sent, so the header is the only input.
     */
    @Headers("Content-Type: application/json; charset=utf8")
    @POST("https://biz-api.example/apl/soracam/binding_token")
    fun getTokenForBiz(@Header("Apiauthorization")akey: String): Single<SoracamTokenResponse>
    @Headers("Content-Type: application/json; charset=utf8")
    @POST("https://biz-api.example/apl/soracam/device_info")
    fun setSoracamDeviceInfoForBiz(@Header("Apiauthorization")akey: String, @Body body: SoracamUpdateDeviceInfoRequest): Single<SimpleResult>
}
