/*
 * Declares internal Retrofit calls for sending and checking an auth code, changing or linking the
 * account id, and setting or changing its password. Each call posts one JSON request body and
 * emits the same status type, so callers read every outcome from one shape of response.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.settings.id.AuthCodeRequest
import com.renvanix.touch.model.settings.id.ChangePasswordRequest
import com.renvanix.touch.model.settings.id.ChangeRenvanixIdRequest
import com.renvanix.touch.model.settings.id.SettingIdStatusData
import com.renvanix.touch.model.settings.id.SubmitPasswordRequest
import com.renvanix.touch.model.settings.id.SubmitRenvanixIdRequest
import com.renvanix.touch.model.settings.id.ValidateCodeRequest
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * All six calls name full URLs on the same host, so the Retrofit base URL does not affect them.
 * Each call fixes the Content-Type header to JSON, while the body itself is written by whatever
 * converter the Retrofit instance was built with.
 */
internal interface RenvanixIdApi {
    /**
     * [API] 認証コード送信
     */
    @POST("https://app-api.example/lba/logininfo/send/authcode")
    @Headers("Content-Type: application/json")
    fun sendAuthCode(
        @Body body: AuthCodeRequest
    ): Single<SettingIdStatusData>

    /**
     * [API] 認証コードチェック
     */
    @POST("https://app-api.example/lba/logininfo/check/authcode")
    @Headers("Content-Type: application/json")
    fun validateCode(
        @Body body: ValidateCodeRequest
    ): Single<SettingIdStatusData>

    /**
     * ウェザーニューズIDへの変更
     */
    @POST("https://app-api.example/lba/logininfo/update/mail")
    @Headers("Content-Type: application/json")
    fun changeRenvanixId(
        @Body body: ChangeRenvanixIdRequest
    ): Single<SettingIdStatusData>

    /**
     * 連携アカウント/WNIDへの変更
     */
    @POST("https://app-api.example/lba/logininfo/update/link/account")
    @Headers("Content-Type: application/json")
    fun submitRenvanixId(
        @Body body: SubmitRenvanixIdRequest
    ): Single<SettingIdStatusData>

    /**
     * 連携アカウント/WNID のパスワード登録
     */
    @POST("https://app-api.example/lba/logininfo/update/own/repass")
    @Headers("Content-Type: application/json")
    fun submitPassword(
        @Body body: SubmitPasswordRequest
    ): Single<SettingIdStatusData>

    /**
     * ウェザーニューズIDのパスワード変更
     */
    @POST("https://app-api.example/lba/logininfo/update/pass")
    @Headers("Content-Type: application/json")
    fun changePassword(
        @Body body: ChangePasswordRequest
    ): Single<SettingIdStatusData>

}
