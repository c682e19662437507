/*
 * Carries a new push token for this device to the backend, together with the stored akey, the
 * profile wuid and the device id. The primary constructor reads those from preferences and the
 * context. The secondary constructor runs it and then sets the token. isValid tells whether all
 * the required parts are present.
 */
package com.renvanix.touch.model

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.util.Devices

/**
 * プッシュトークンを更新するための AWS Backend API Gateway リクエスト
 */
@JsonSerializable
class AwsUpdateTokenRequest constructor(context: Context, globalContext: GlobalContext) : Validatable {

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

    /** プッシュトークン */
    @SerializedName("token")
    var token: String? = null

    /**
     * コンストラクタ
     *
     * @param context       [Context]
     */
    init {
        apiKey = "YOUR_API_KEY"
        akey = globalContext.preferences().get(PreferenceKey.AKEY, null)
        // wuid stays null when no MY_PROFILE is stored, and that alone makes isValid false.
        wuid = globalContext.preferences().get(PreferenceKey.MY_PROFILE, null)?.wuid
        protocol = "fcm"
        androidId = Devices.getDeviceId(context)
    }

    /**
     * コンストラクタ
     *
     * @param context       [Context]
     * @param token         プッシュトークン
     */
    constructor(context: Context, globalContext: GlobalContext, token: String?) : this(context, globalContext) {
        // token may be null here, in which case the request is still built but isValid returns
        // false.
        this.token = token
    }

    override fun isValid(): Boolean {
        // akey, wuid and token must all be non-null, while androidId is not checked.
        return akey != null && wuid != null && token != null
    }
}
