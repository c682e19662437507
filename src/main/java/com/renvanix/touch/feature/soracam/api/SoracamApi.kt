/*
 * Declares the Retrofit calls the app uses for the camera feature: binding, status, streaming,
 * device settings and firmware. Each method returns an RxJava Single that emits one parsed
 * response or an error. Every annotation holds an absolute URL, so requests go there and not to
 * the Retrofit base URL. GET calls pass akey and, where needed, device_id as query parameters,
 * while POST calls send a request object as the JSON body.
 */
package com.renvanix.touch.feature.soracam.api

import com.renvanix.touch.feature.soracam.model.SoracamDeleteRequest
import com.renvanix.touch.feature.soracam.model.SoracamDeviceIdResponse
import com.renvanix.touch.feature.soracam.model.SoracamFirmawareUpdateRequest
import com.renvanix.touch.feature.soracam.model.SoracamGetFirmwareUpdateStatus
import com.renvanix.touch.feature.soracam.model.SoracamGetFirmwareVersionResponse
import com.renvanix.touch.feature.soracam.model.SoracamSetRotatationRequest
import com.renvanix.touch.feature.soracam.model.SoracamSetStatusRequest
import com.renvanix.touch.feature.soracam.model.SoracamStatus
import com.renvanix.touch.feature.soracam.model.SoracamStreamResponse
import com.renvanix.touch.feature.soracam.model.SoracamTokenRequest
import com.renvanix.touch.feature.soracam.model.SoracamTokenResponse
import com.renvanix.touch.feature.soracam.model.SoracamUpdateDeviceInfoRequest
import com.renvanix.touch.feature.soracam.model.SoracamUpdateProfileRequest
import com.renvanix.touch.model.SimpleResult
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Internal, so only this module can build it through Retrofit; calls that change state answer with
 * SimpleResult, and reads answer with feature-specific models.
 */
internal interface SoracamApi {
    @GET("https://app-api.example/api/soracam/binding_status")
    fun getDeviceId(@Query("akey") akey: String): Single<SoracamDeviceIdResponse>

    /**
     * The explicit Content-Type marks the serialized body as UTF-8 JSON; every POST in this
     * interface repeats the same header.
     */
    @Headers("Content-Type: application/json; charset=utf8")
    @POST("https://app-api.example/api/soracam/binding_token")
    fun getToken(@Body request: SoracamTokenRequest): Single<SoracamTokenResponse>

    @GET("https://app-api.example/api/soracam/status")
    fun getSoracamStatus(@Query("akey") akey: String): Single<SoracamStatus>

    @Headers("Content-Type: application/json; charset=utf8")
    @POST("https://app-api.example/api/soracam/update_status")
    fun setStatus(@Body request : SoracamSetStatusRequest): Single<SimpleResult>

    @Headers("Content-Type: application/json; charset=utf8")
    @POST("https://app-api.example/api/soracam/delete")
    fun deleteSoracam(@Body request: SoracamDeleteRequest): Single<SimpleResult>

    /**
     * The parameter types are non-null, so both akey and device_id are always put into the query
     * string.
     */
    @GET("https://app-api.example/api/soracam/streaming")
    fun getSoracamStream(
        @Query("akey") akey: String,
        @Query("device_id") deviceId: String
    ): Single<SoracamStreamResponse>

    @Headers("Content-Type: application/json; charset=utf8")
    @POST("https://app-api.example/api/soracam/device_info")
    fun setSoracamDeviceInfo(
        @Body body: SoracamUpdateDeviceInfoRequest
    ): Single<SimpleResult>

    @Headers("Content-Type: application/json; charset=utf8")
    @POST("https://app-api.example/api/soracam/profile")
    fun setSoracamProfile(
        @Body body: SoracamUpdateProfileRequest
    ): Single<SimpleResult>

    @GET("https://app-api.example/api/soracam/firmware_version")
    fun getFirmwareVersion(
        @Query("akey") akey: String,
        @Query("device_id") deviceId: String
    ): Single<SoracamGetFirmwareVersionResponse>

    /**
     * The firmware update dialog polls this while an update runs, and the updateStatus value in
     * the response decides whether polling stops.
     */
    @GET("https://app-api.example/api/soracam/firmware_update_status")
    fun getFirmwareUpdateStatus(
        @Query("akey") akey: String,
        @Query("device_id") deviceId: String
    ): Single<SoracamGetFirmwareUpdateStatus>

    /**
     * Only asks for the update to begin; a successful result says nothing about completion, which
     * has to be read through getFirmwareUpdateStatus.
     */
    @Headers("Content-Type: application/json; charset=utf8")
    @POST("https://app-api.example/api/soracam/update_firmware")
    fun startFirmwareUpdate(
        @Body request: SoracamFirmawareUpdateRequest
    ): Single<SimpleResult>

    /**
     * Posts to the same path as setStatus; only the request body type differs.
     */
    @Headers("Content-Type: application/json; charset=utf8")
    @POST("https://app-api.example/api/soracam/update_status")
    fun setRotation(@Body request: SoracamSetRotatationRequest): Single<SimpleResult>
}
