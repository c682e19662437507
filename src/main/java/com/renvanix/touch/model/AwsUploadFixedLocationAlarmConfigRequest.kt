/*
 * Builds the request that saves the fixed-location voice alarm setting for this device. The
 * primary constructor fills the identity fields from preferences and the context. The secondary
 * constructor runs it first, then copies the enabled flag and the point from a
 * FixedLocationAlarmSetting. isValid checks for a device id and a usable point, and
 * createRequestBody serializes the object with Gson into a JSON body.
 */
package com.renvanix.touch.model

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.MediaTypes
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 固定地点音声アラームの設定を更新するための AWS Backend API Gateway リクエスト
 */
class AwsUploadFixedLocationAlarmConfigRequest(context: Context, globalContext: GlobalContext) : Validatable {

    /** APIキー */
    @SerializedName("apikey")
    val apiKey: String?

    /** アプリからログインして取得したAKEY */
    @SerializedName("id")
    val akey: String?

    /** プロトコルがapnsの場合　UUID */
    @SerializedName("wuid")
    val wuid: String?

    /** プロトコル(GCM?APNS?) */
    @SerializedName("protocol")
    val protocol: String?

    /** ANDROID ID */
    @SerializedName("androidid")
    val androidId: String?

    /** 設定状態 */
    @SerializedName("status")
    var status: Int? = null

    /** 座標 */
    @SerializedName("point")
    var point: Point? = null

    /**
     * コンストラクタ
     *
     * @param context       [Context]
     */
    init {
        apiKey = "YOUR_API_KEY"
        akey = globalContext.preferences().get(PreferenceKey.AKEY, null)
        wuid = globalContext.preferences().get(PreferenceKey.MY_PROFILE, null)?.wuid
        protocol = "fcm"
        androidId = Devices.getDeviceId(context)
    }

    /**
     * コンストラクタ
     *
     * @param context       [Context]
     * @param setting       指定地点音声アラームの設定
     */
    constructor(context: Context, globalContext: GlobalContext, setting: FixedLocationAlarmSetting) : this(context, globalContext) {
        // The flag is sent as a number: 1 when enabled, 0 otherwise.
        status = if (setting.isEnabled) 1 else 0
        // The point is serialized as a nested JSON object under the key point.
        point = setting.point
    }

    /**
     * このオブジェクトの JSON 表現を [RequestBody] に変換する。
     *
     * @param gson [RequestBody] を生成する基となるオブジェクトの JSON 表現を生成するために使う Gson オブジェクト
     * @return 更新リクエスト用の [RequestBody]
     */
    fun createRequestBody(gson: Gson): RequestBody {
        // status and point stay null when only the primary constructor is used, and a default Gson
        // then leaves them out.
        val json = gson.toJson(this)
        Logger.d(this, "createRequestBody | $json")
        return json.toRequestBody(MediaTypes.JSON)
    }

    override fun isValid(): Boolean {
        // A point is usable if it has a name, or both a latitude and a longitude. For example, a
        // point with only a latitude and no name fails. A null point also fails, because each safe
        // call then yields null.
        return !androidId.isNullOrEmpty() && (point?.name != null || point?.latitude != null && point?.longitude != null)
    }

}
