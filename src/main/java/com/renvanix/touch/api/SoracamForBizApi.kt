/*
 * Declares the business-host variants of the token, binding-status and device-info calls. Unlike
 * SoracamApi, these calls send the akey in an Apiauthorization header rather than as a query
 * parameter or body field. They reuse the same response and request models, so callers can handle
 * results from both hosts the same way.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.SimpleResult
import com.renvanix.touch.model.soracam.SoracamDeviceIdResponse
import com.renvanix.touch.model.soracam.SoracamTokenResponse
import com.renvanix.touch.model.soracam.SoracamUpdateDeviceInfoRequest

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface SoracamForBizApi {
    /**
     * Sends no body even though a JSON Content-Type is declared; the only input is the header.
     */
    @POST("https://biz.forecast-service.example/apl/soracam/binding_token")
    @Headers("Content-Type: application/json; charset=utf8")
    fun getTokenForBiz(@Header("Apiauthorization") akey: String): Single<SoracamTokenResponse>

    @GET("https://biz.forecast-service.example/apl/soracam/binding_status")
    fun getDeviceIdFromTokenForBiz(@Header("Apiauthorization") akey: String): Single<SoracamDeviceIdResponse>

    /**
     * The update body matches SoracamApi.setSoracamDeviceInfo's, but the akey goes in the header.
     */
    @POST("https://biz.forecast-service.example/apl/soracam/device_info")
    @Headers("Content-Type: application/json; charset=utf8")
    fun setSoracamDeviceInfoForBiz(@Header("Apiauthorization") akey: String, @Body body: SoracamUpdateDeviceInfoRequest): Single<SimpleResult>
}
