/*
 * Declares the Retrofit endpoints for the camera feature, each returning an RxJava Single that
 * emits the decoded response or an error once subscribed. Every GET sends the akey as a query
 * parameter, and the per-camera reads (stream and firmware) also send device_id. Every POST sends
 * a JSON request body and sets Content-Type explicitly. Each annotation holds an absolute URL,
 * which Retrofit uses in place of the client's base URL. The calls cover binding, device info and
 * profile updates, deletion, status and rotation changes, streaming, and firmware update and
 * status.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.SimpleResult
import com.renvanix.touch.model.soracam.SoracamDeleteRequest
import com.renvanix.touch.model.soracam.SoracamDeviceIdResponse
import com.renvanix.touch.model.soracam.SoracamFirmawareUpdateRequest
import com.renvanix.touch.model.soracam.SoracamGetFirmwareUpdateStatus
import com.renvanix.touch.model.soracam.SoracamGetFirmwareVersionResponse
import com.renvanix.touch.model.soracam.SoracamSetRotatationRequest
import com.renvanix.touch.model.soracam.SoracamSetStatusRequest
import com.renvanix.touch.model.soracam.SoracamStatus
import com.renvanix.touch.model.soracam.SoracamStreamResponse
import com.renvanix.touch.model.soracam.SoracamTokenRequest
import com.renvanix.touch.model.soracam.SoracamTokenResponse
import com.renvanix.touch.model.soracam.SoracamUpdateDeviceInfoRequest
import com.renvanix.touch.model.soracam.SoracamUpdateProfileRequest

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface SoracamApi {
    /**
     * Starts binding by posting the request model and receiving a token in the response.
     */
    @POST("https://api.forecast-service.example/api/soracam/binding_token")
    @Headers("Content-Type: application/json; charset=utf8")
    fun getToken(@Body request: SoracamTokenRequest): Single<SoracamTokenResponse>

    /**
     * Identified by akey alone, with no device_id, so the response reflects the binding state for
     * that key.
     */
    @GET("https://api.forecast-service.example/api/soracam/binding_status")
    fun getDeviceId(@Query("akey") akey: String): Single<SoracamDeviceIdResponse>

    @POST("https://api.forecast-service.example/api/soracam/device_info")
    @Headers("Content-Type: application/json; charset=utf8")
    fun setSoracamDeviceInfo(@Body body: SoracamUpdateDeviceInfoRequest): Single<SimpleResult>

    @GET("https://api.forecast-service.example/api/soracam/status")
    fun getSoracamStatus(@Query("akey") akey: String): Single<SoracamStatus>

    /**
     * SoracamStreamDialog calls this, checks isValid on the result and then picks the entry for
     * the same device id with getStream.
     */
    @GET("https://api.forecast-service.example/api/soracam/streaming")
    fun getSoracamStream(@Query("akey") akey: String, @Query("device_id") deviceId: String): Single<SoracamStreamResponse>

    @POST("https://api.forecast-service.example/api/soracam/profile")
    @Headers("Content-Type: application/json; charset=utf8")
    fun setSoracamProfile(@Body body: SoracamUpdateProfileRequest): Single<SimpleResult>

    @POST("https://api.forecast-service.example/api/soracam/delete")
    @Headers("Content-Type: application/json; charset=utf8")
    fun deleteSoracam(@Body request: SoracamDeleteRequest): Single<SimpleResult>

    /**
     * Posts to the same endpoint as setRotation; only the request body type differs, so the body
     * fields decide what the server changes.
     */
    @POST("https://api.forecast-service.example/api/soracam/update_status")
    @Headers("Content-Type: application/json; charset=utf8")
    fun setStatus(@Body request: SoracamSetStatusRequest): Single<SimpleResult>

    /**
     * Shares setStatus's endpoint, but sends a rotation request body instead of a status one.
     */
    @POST("https://api.forecast-service.example/api/soracam/update_status")
    @Headers("Content-Type: application/json; charset=utf8")
    fun setRotation(@Body request: SoracamSetRotatationRequest): Single<SimpleResult>

    /**
     * Only reports whether the request was accepted; progress has to be read separately through
     * getFirmwareUpdateStatus.
     */
    @POST("https://api.forecast-service.example/api/soracam/update_firmware")
    @Headers("Content-Type: application/json; charset=utf8")
    fun startFirmwareUpdate(@Body request: SoracamFirmawareUpdateRequest): Single<SimpleResult>

    @GET("https://api.forecast-service.example/api/soracam/firmware_version")
    fun getFirmwareVersion(@Query("akey") akey: String, @Query("device_id") deviceId: String): Single<SoracamGetFirmwareVersionResponse>

    /**
     * Takes the same akey and device_id pair as getFirmwareVersion.
     */
    @GET("https://api.forecast-service.example/api/soracam/firmware_update_status")
    fun getFirmwareUpdateStatus(@Query("akey") akey: String, @Query("device_id") deviceId: String): Single<SoracamGetFirmwareUpdateStatus>
}
