/*
 * Checks whether the FCM registration id has changed and, if so, saves it, re-sends each
 * push-dependent setting and submits the id to the account profile API, then stops the owning
 * service. checkRegId is the entry point; it leads to onGotRegId, which either finishes at once or
 * starts six asynchronous updates. Six completion flags, shared by the update callbacks, track
 * that work, and onFinish calls stopSelf only once all of them are true again.
 */
package com.renvanix.touch.service

import android.app.Service
import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.api.AcctProfApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.QuakeLocationAlarmManager
import com.renvanix.touch.model.QuakeTsunamiAlarmManager
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting
import com.renvanix.touch.model.settings.OtenkiGogaiSetting
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.FcmTokenUtil
import com.renvanix.util.Logger
import com.renvanix.util.Strings

/**
 * FcmRegIdCheckService のロジック処理です
 */
class FcmRegIdLogic<T>(private val service: Service, private val context: T) where T : Context, T : GlobalContext {
    private val preferences = context.preferences()
    private val gson = context.gson()
    private val retrofit = context.retrofit()

    /**
     * Each flag starts true and is cleared only while its update is in flight, so an onFinish call
     * on a path that started no update (null or unchanged id) stops the service immediately.
     */
    private var updateOtenkiChokanFinished = true
    private var updateOtenkiYukanFinished = true
    private var updateRainAlarmFinished = true
    private var updateQuakeTsunamiAlarmFinished = true
    private var updateOtenkiGogaiFinished = true
    private var updateQuakeLocationAlarmFinished = true

    fun checkRegId() {
        // プライバシーポリシーに同意していない場合は、処理を中断する
        if (!preferences.get(PreferenceKey.AGREE_TO_PRIVACY_POLICY, false)) {
            Logger.w(this, "プライバシーポリシーに同意していないので処理を中断します")
            return
        }

        // The token is a Task: a task already completed successfully is used at once, otherwise
        // only a later success reaches onGotRegId.
        val token = FirebaseMessaging.getInstance().token
        if (token.isComplete && token.isSuccessful) {
            onGotRegId(token.result)
        } else {
            token.addOnSuccessListener { onGotRegId(it) }
        }
    }

    private fun onGotRegId(regId: String?) {
        when {
            regId == null -> {
                Logger.e(this, "RegIdの取得に失敗しました")
                onFinish()
            }
            // A fetched id equal to the stored REG_ID is treated as no change, so no setting is
            // resent and onFinish stops the service.
            Strings.equals(preferences.get(PreferenceKey.REG_ID, null), regId) -> {
                Logger.d(this, "RegIdは変更されていません")
                onFinish()
            }
            else -> {
                onRegIdUpdated(regId)
            }
        }
    }

    /**
     * RegIdが変更された時に呼び出します
     *
     * @param newRegId 新しいRegId
     */
    private fun onRegIdUpdated(newRegId: String) {
        Logger.i(this, "RegIdが変更されました: %s", newRegId)
        FcmTokenUtil.saveToken(context, newRegId)

        // The six starters run back to back without waiting for one another; each either launches
        // an asynchronous upload with its flag cleared or, with nothing to send, reports finished
        // right away.
        startUpdateChokanSetting()
        startUpdateYukanSetting()
        startUpdateRainAlarmSetting()
        startUpdateQuakeTsunamiAlarmSetting()
        startUpdateGogaiSetting()
        startUpdateQuakeLocationAlarmSetting()

        // submitRegId reads the id from preferences rather than from newRegId, and no completion
        // flag tracks it.
        submitRegId()
    }

    private fun startUpdateChokanSetting() {
        val setting = preferences.get(PreferenceKey.OTENKI_CHOKAN, null)

        // Chokan and yukan are resubscribed even when no setting is stored, in which case null is
        // passed to resubscribe.
        updateOtenkiChokanFinished = false
        OtenkiChokanManager.from(context).resubscribe(setting) {
            if (it != null) {
                Logger.e(this, "お天気朝刊のRegId更新に失敗しました", it)
            } else {
                Logger.i(this, "お天気朝刊のRegId更新に成功しました")
            }
            // The flag is set in the callback whether the resubscribe failed or succeeded, so a
            // failure still lets the service stop.
            updateOtenkiChokanFinished = true
            onFinish()
        }
    }

    private fun startUpdateYukanSetting() {
        val setting = preferences.get(PreferenceKey.OTENKI_YUKAN, null)

        updateOtenkiYukanFinished = false
        OtenkiYukanManager.from(context).resubscribe(setting) {
            if (it != null) {
                Logger.e(this, "お天気夕刊のRegId更新に失敗しました", it)
            } else {
                Logger.i(this, "お天気夕刊のRegId更新に成功しました")
            }
            updateOtenkiYukanFinished = true
            onFinish()
        }
    }

    private fun startUpdateRainAlarmSetting() {
        val setting = preferences.get(PreferenceKey.RAIN_ALARM, null)
        val akey = preferences.get(PreferenceKey.AKEY, null)

        // The rain alarm upload needs both a stored setting and an AKEY; if either is missing, the
        // step counts as finished at once.
        if (setting != null && akey != null) {
            updateRainAlarmFinished = false
            // Success requires no throwable, a non-null result and an OK result from Auth.isOK;
            // every other outcome is only logged as a failure.
            FixedLocationAlarmSetting.upload(service, context, retrofit, gson, setting) { result, throwable ->
                if (throwable === null && result != null && Auth.isOK(result.result)) {
                    Logger.i(this, "無料雨雲アラームの設定の反映に成功しました")
                } else {
                    Logger.e(this, "無料雨雲アラームの設定の反映に失敗しました", throwable)
                }
                updateRainAlarmFinished = true
                onFinish()
            }
        } else {
            updateRainAlarmFinished = true
            onFinish()
        }
    }

    private fun startUpdateQuakeTsunamiAlarmSetting() {
        val isOn = preferences.get(PreferenceKey.QUAKE_TSUNAMI_ALARM, null)
        val akey = preferences.get(PreferenceKey.AKEY, null)

        // Same rule as the rain alarm: both the stored on/off value and the AKEY are required,
        // otherwise the step finishes immediately.
        if (isOn != null && akey != null) {
            updateQuakeTsunamiAlarmFinished = false
            QuakeTsunamiAlarmManager.upload(context, isOn) { result, error ->
                if (error === null && result != null && Auth.isOK(result.result)) {
                    Logger.i(this, "無料地震・津波アラームの設定の送信に成功しました：%s", result)
                } else {
                    Logger.e(this, "無料地震・津波アラームの設定の送信に失敗しました", error)
                }
                updateQuakeTsunamiAlarmFinished = true
                onFinish()
            }
        } else {
            updateQuakeTsunamiAlarmFinished = true
            onFinish()
        }
    }

    private fun startUpdateGogaiSetting() {
        val setting = preferences.get(PreferenceKey.OTENKI_GOGAI, null)
        val akey = preferences.get(PreferenceKey.AKEY, null)

        if (setting != null && akey != null) {
            updateOtenkiGogaiFinished = false
            // status may be null here; it reaches Auth.isOK as status?.result and is logged
            // through null-safe calls.
            OtenkiGogaiSetting.upload(context, setting) { status, error ->
                if (error === null && Auth.isOK(status?.result)) {
                    Logger.i(this, "号外設定の送信に成功しました：%s", status.toString())
                } else {
                    Logger.e(this, "号外設定の送信に失敗しました %s %s", error?.message, status?.code)
                }
                updateOtenkiGogaiFinished = true
                onFinish()
            }
        } else {
            updateOtenkiGogaiFinished = true
            onFinish()
        }
    }

    private fun startUpdateQuakeLocationAlarmSetting() {
        val isOn = preferences.get(PreferenceKey.QUAKE_LOCATION_ALARM, null)
        val akey = preferences.get(PreferenceKey.AKEY, null)

        if (isOn != null && akey != null) {
            updateQuakeLocationAlarmFinished = false
            QuakeLocationAlarmManager.upload(context, isOn) { result, error ->
                if (error === null && result != null && Auth.isOK(result.result)) {
                    Logger.i(this, "現在地追従地震アラームの設定の送信に成功しました：%s", result)
                } else {
                    Logger.e(this, "現在地追従地震アラームの設定の送信に失敗しました", error)
                }
                updateQuakeLocationAlarmFinished = true
                onFinish()
            }
        } else {
            updateQuakeLocationAlarmFinished = true
            onFinish()
        }
    }

    private fun submitRegId() {
        // Each missing value (AKEY, REG_ID, device id) returns without sending; the device id
        // comes from Devices.getDeviceId on the service.
        val akey = preferences.get(PreferenceKey.AKEY, null) ?: return
        val regId = preferences.get(PreferenceKey.REG_ID, null) ?: return
        val androidId = Devices.getDeviceId(service) ?: return
        Logger.d(this, "submitRegId() androidId=%s, regId=%s", androidId, regId)
        // The response is only logged, and a failed call is ignored.
        context.retrofit()
            .create(AcctProfApi::class.java)
            .setRegId(akey, regId, androidId)
            .subscribe { response, throwable ->
                if (response != null && throwable == null) {
                    Logger.d(this, "submitRegId() auth=%s", response.status.auth)
                }
            }
    }

    private fun onFinish() {
        // Called after every step, including skipped ones. For example, if only the gogai upload
        // is still running, five flags are true and one is false, so nothing stops until its
        // callback sets the last flag.
        if (updateOtenkiChokanFinished && updateOtenkiYukanFinished && updateRainAlarmFinished && updateQuakeTsunamiAlarmFinished && updateOtenkiGogaiFinished && updateQuakeLocationAlarmFinished) {
            service.stopSelf()
        }
    }
}
