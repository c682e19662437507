/*
 * Stores the FCM registration token together with the device ID current at save time, and later
 * drops the token if that ID no longer matches. saveToken writes both preferences so that
 * removeRegIdIfAndroidIdIsInvalid has an ID to compare against. Before any save the stored ID is
 * null, which differs from any non-null current ID, so REG_ID is cleared.
 */
package com.renvanix.touch.util

import android.content.Context
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.util.Logger
import kotlin.jvm.JvmStatic

/**
 * FCMトークンを管理するためのユーティリティクラス
 */
public class FcmTokenUtil {
    public companion object {
        /**
         * FCMトークンとデバイスIDを保存します
         */
        @JvmStatic
        public fun <T> saveToken(context: T, token: String) where T : Context, T: GlobalContext {
            val deviceId = Devices.getDeviceId(context)
            context.preferences().set(PreferenceKey.DEVICE_ID, deviceId)
            context.preferences().set(PreferenceKey.REG_ID, token)

            Logger.i(this, "setToken()  DeviceID=%s / regID=%s", deviceId, token)
        }

        /**
         * 保存済みのデバイスIDが現在のものと異なる場合、REG_IDを消去します
         */
        @JvmStatic
        public fun <T> removeRegIdIfAndroidIdIsInvalid(context: T) where T : Context, T: GlobalContext {
            val androidId = context.preferences().get<String?>(PreferenceKey.DEVICE_ID, null)

            if (androidId != Devices.getDeviceId(context)) {
                Logger.d(this, "AndroidIDが不一致のためREG_IDを消去します")
                context.preferences().remove(PreferenceKey.REG_ID)
            } else {
                Logger.d(this, "REG_IDを消去しません")
            }
        }
    }
}
