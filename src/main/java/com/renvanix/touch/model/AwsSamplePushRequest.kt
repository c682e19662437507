/*
 * Holds the fields of a request that asks the backend to send a sample push of the chosen kind to
 * this device. The init block fills every field once, from the constructor arguments and the
 * stored preferences. createRequestBody then turns the object into a JSON body through Gson.
 */
package com.renvanix.touch.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.MediaTypes
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * サンプルプッシュ送信するためのAWS Backend API Gatewayに対するリクエスト
 */
class AwsSamplePushRequest(context: Context, globalContext: GlobalContext, service: SamplePushType) {

    /**
     * Gson writes each constant by its SerializedName, so FREE_QUAKE goes out as loc_quake rather
     * than as its constant name.
     */
    enum class SamplePushType {
        /** 雨に関する通知 */
        @SerializedName("rain")
        RAIN,

        /** 自由地震 */
        @SerializedName("loc_quake")
        FREE_QUAKE
    }

    /** 種類 */
    @SerializedName("service")
    val service: SamplePushType?

    /** APIキー */
    @SerializedName("apikey")
    val apiKey: String?

    /** あかりめーる番号 */
    @SerializedName("id")
    val akey: String?

    /** ロケーションENのwuid */
    @SerializedName("wuid")
    val wuid: String?

    /** プロトコル(GCM?APNS?) */
    @SerializedName("protocol")
    val protocol: String?

    /** ANDROID ID */
    @SerializedName("androidid")
    val androidId: String?

    /**
     * コンストラクタ
     *
     * @param context       [Context]
     * @param service       リクエスト種別
     */
    init {
        this.service = service

        apiKey = "YOUR_API_KEY"
        akey = globalContext.preferences().get(PreferenceKey.AKEY, null)
        // wuid stays null when no MY_PROFILE is stored, because the safe call stops there.
        wuid = globalContext.preferences().get(PreferenceKey.MY_PROFILE, null)?.wuid
        protocol = "fcm"
        // The device id comes from the context argument, not from globalContext.
        androidId = Devices.getDeviceId(context)
    }

    /**
     * このオブジェクトの JSON 表現を [RequestBody] に変換する。
     *
     * @param gson [RequestBody] を生成する基となるオブジェクトの JSON 表現を生成するために使う Gson オブジェクト
     * @return リクエスト用の [RequestBody]
     */
    fun createRequestBody(gson: Gson): RequestBody {
        // A default Gson leaves null fields, such as a missing akey or wuid, out of the body.
        val json = gson.toJson(this)
        Logger.d(this, "createRequestBody | $json")
        return json.toRequestBody(MediaTypes.JSON)
    }

}
