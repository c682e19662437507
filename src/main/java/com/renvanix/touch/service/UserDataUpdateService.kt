/*
 * Refreshes the locally stored account data for a user and reports one outcome through a listener.
 * The flow starts either from a known akey or from a suid that DeviceId2AkeyApi turns into an
 * akey. It then fetches and saves the billing profile, then fetches and saves the member profile,
 * creating a blank profile at most once when the server reports that none exists. After the
 * profile succeeds it also starts the smart alarm and rain alarm syncs. The stored listener and
 * the isCheckingBlankProfile flag are shared across these asynchronous steps, and each new update
 * call replaces the listener.
 */
package com.renvanix.touch.service

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location

import com.renvanix.android.rx.Rx
import com.renvanix.touch.api.AcctProfApi
import com.renvanix.touch.api.DeviceId2AkeyApi
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.base.ServiceBase
import com.renvanix.touch.io.preference.PreferenceKey.AKEY
import com.renvanix.touch.io.preference.PreferenceKey.AWS_ACCT_PROF
import com.renvanix.touch.io.preference.PreferenceKey.BIZ_LOGIN_ID
import com.renvanix.touch.io.preference.PreferenceKey.CUSTOMER_ID
import com.renvanix.touch.io.preference.PreferenceKey.IS_BIZ
import com.renvanix.touch.io.preference.PreferenceKey.IS_PREMIUM
import com.renvanix.touch.io.preference.PreferenceKey.IS_PRO_BIZ
import com.renvanix.touch.io.preference.PreferenceKey.MISSION
import com.renvanix.touch.io.preference.PreferenceKey.MY_PROFILE
import com.renvanix.touch.io.preference.PreferenceKey.ONE_MORE_SCREEN
import com.renvanix.touch.io.preference.PreferenceKey.PURCHASE_TOKEN
import com.renvanix.touch.io.preference.PreferenceKey.RAIN_ALARM
import com.renvanix.touch.io.preference.PreferenceKey.REG_ID
import com.renvanix.touch.io.preference.PreferenceKey.RID
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.AwsUpdateTokenRequest
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.DeviceId2AkeyData
import com.renvanix.touch.model.user.MemberType
import com.renvanix.touch.model.user.ProfSubmitData
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.LocationUtil
import com.renvanix.touch.util.SmartAlarmUtil
import com.renvanix.touch.widget.CalendarWidget
import com.renvanix.util.Logger

import io.reactivex.Single

import java.util.concurrent.TimeUnit

class UserDataUpdateService : ServiceBase() {

    companion object {
        /**
         * Reason code sent when DeviceId2AkeyApi answers but its checkValidation() returns false,
         * as opposed to null, which gives reason 4.
         */
        const val DOCOMO_RESTORE_NG = 5
    }

    /**
     * Result is true only together with reason 11. Every other reason code comes with false and
     * names the step that stopped the flow.
     */
    fun interface OnUpdateUserListener {
        fun onFinishUpdateUserData(result: Boolean, reason: Int)
    }

    /**
     * Set at the start of each update call and never cleared, so a later notification still
     * reaches the most recent listener. Until the first call it is null and results are dropped.
     */
    private var onUpdateUserListener: OnUpdateUserListener? = null
    /**
     * Becomes true once a blank profile has been submitted, so a second "no profile" answer ends
     * with reason 12 instead of submitting again. Every notification resets it.
     */
    private var isCheckingBlankProfile = false


    /**
     * UserData更新開始（パラメータあり）
     */
    fun updateUserData(akey: String, customerId: String?, listener: OnUpdateUserListener) {
        onUpdateUserListener = listener

        // The previous akey is read only for the log line.
        val prevAkey = preferences().get(AKEY, null)
        Logger.i(this, "[akey] %s -> %s", prevAkey, akey)
        // AKEY and CUSTOMER_ID are written before any request, because saveAcctProf and
        // checkSmartAlarmStatus later read them back from preferences. customerId is stored as
        // given, which is null on the suid path.
        preferences().set(AKEY, akey)
        preferences().set(CUSTOMER_ID, customerId)

        // 課金情報を取得
        action().onApi(AcctProfApi::class.java)
            .getAcctProf(akey, customerId, null)
            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe { response, error ->
                when {
                    // A request error gives reason 2, while a missing or invalid body gives reason
                    // 1.
                    error != null -> notifyFinishUpdateUserData(false, 2)
                    response == null -> notifyFinishUpdateUserData(false, 1)
                    !response.isValid() -> notifyFinishUpdateUserData(false, 1)
                    else -> {
                        // The billing data is saved before the profile check starts, so its
                        // preferences are already updated when the member profile is fetched.
                        saveAcctProf(response)
                        // 続いて会員プロファイルを確認する
                        checkMyProfile(akey)
                    }
                }
            }

        // RegID登録をする
        action().onApi(AcctProfApi::class.java)
            .setRegId(akey, preferences().get(REG_ID, ""), Devices.getDeviceId(this))
            .subscribe { _, error ->
                if (error != null)
                    // RegID registration runs alongside the billing request above and is not
                    // awaited. Its outcome never reaches the listener and is only logged.
                    Logger.e(this, "RegID登録失敗", error)
                else
                    Logger.i(this, "RegID登録成功")
            }
    }

    /**
     * UserData更新開始（suidすでにある）
     */
    fun updateUserDataBySuid(suid: String, listener: OnUpdateUserListener) {
        // The listener is stored here so that failures in the akey lookup are reported. On success
        // the same listener is handed on to updateUserData.
        onUpdateUserListener = listener

        action().onApi(DeviceId2AkeyApi::class.java)
            .getAkey(DeviceId2AkeyData.createSendParams(this, suid))
            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe { response, error ->
                when {
                    // Reason codes on this path are 6 for a request error, 3 for a missing body, 4
                    // when validation yields null, and DOCOMO_RESTORE_NG when it yields false.
                    error != null -> notifyFinishUpdateUserData(false, 6)   // 通信エラー
                    response == null -> {
                        Logger.e(this, "DeviceId2AkeyApi 失敗")
                        notifyFinishUpdateUserData(false, 3)
                    }
                    else -> {
                        when (response.checkValidation()) {
                            null -> {
                                Logger.e(this, "DeviceId2AkeyApi パラメータ異常")
                                notifyFinishUpdateUserData(false, 4)    // パラメータ異常
                            }
                            true -> {
                                Logger.i(this, " -> OK akey [%s]", response.akey)
                                // customerId is null here because the lookup response supplies
                                // only an akey.
                                updateUserData(response.akey, null, listener)
                            }
                            else -> {
                                Logger.e(this, " -> NG akey [none]")
                                notifyFinishUpdateUserData(false, DOCOMO_RESTORE_NG)
                            }
                        }
                    }
                }
            }
    }

    /**
     * 会員データ（マイページ）の確認
     */
    private fun checkMyProfile(akey: String) {
        // 必ず会員プロファイルを取得する
        getMyProfileSingle(akey, LocationUtil.getLocationCache(context()))
            .retryWhen(Rx.retryWithDelay(5, 3, TimeUnit.SECONDS))
            .subscribe { response, error ->
                when {
                    // Reason codes on the profile path are 14 for a request error, 10 for a
                    // missing body, 12 for the loop guard and 13 for an invalid profile that does
                    // not ask for creation.
                    error != null -> {
                        Logger.e(this, "ProfileApi" + error.message)
                        notifyFinishUpdateUserData(false, 14)    // 通信エラー
                    }
                    response == null -> {
                        notifyFinishUpdateUserData(false, 10)
                    }
                    else -> {
                        when (response.checkValidation()) {
                            true -> {
                                // The profile is saved first, so the side effects that follow see
                                // the new RID and MY_PROFILE.
                                saveMyProfile(response)

                                // This starts its own asynchronous requests, and their result does
                                // not affect the listener.
                                checkSmartAlarmStatus()

                                // 雨雲レーダー通知状況を送信
                                preferences().get(RAIN_ALARM, null)?.apply {
                                    // The upload happens only when a rain alarm setting is stored.
                                    // Its result is only logged.
                                    FixedLocationAlarmSetting.upload(this@UserDataUpdateService, this) {response, error ->
                                        if(response == null || error != null || !Auth.isOK(response.result)){
                                            Logger.i(this@UserDataUpdateService,"雨雲の通知設定の反映【失敗】" + response)
                                        }else{
                                            Logger.i(this@UserDataUpdateService,"雨雲の通知設定の反映【成功】" + response)
                                        }
                                    }
                                }

                                // Success is reported immediately, without waiting for the smart
                                // alarm or rain alarm requests to finish.
                                notifyFinishUpdateUserData(true, 11)
                            }
                            else -> {
                                // When validation fails and the response asks for a profile, the
                                // flow sends a blank profile and rechecks.
                                if (response.shouldCreateProfile()) {
                                    Logger.i(this, "プロフィールが無いので作成する")
                                    // If the flag is already set, the server still reports no
                                    // profile right after one was created, so the flow stops
                                    // rather than looping.
                                    if (isCheckingBlankProfile) {
                                        // 無限ループ防止処理
                                        notifyFinishUpdateUserData(false, 12)
                                    } else {
                                        // 顧客プロフィール登録
                                        sendBlankProfile(akey)
                                    }
                                } else {
                                    Logger.e(this, "ProfileApi パラメータ異常")
                                    notifyFinishUpdateUserData(false, 13)
                                }
                            }
                        }
                    }
                }
            }
        }

    /**
     * Without a cached location, only the akey and the fixed string go to the server. With a
     * location, latitude, longitude and the carrier are added to the same request.
     */
    private fun getMyProfileSingle(akey: String, location: Location?): Single<WxMyProfileData> {
        return when (location) {
            null -> action().onApi(ProfileApi::class.java)
                        .getWxMyProfile(akey, "6.4.3")
            else -> action().onApi(ProfileApi::class.java)
                        .getWxMyProfile(akey, location.latitude, location.longitude, Devices.getCarrier(this).toString(), "6.4.3")
        }
    }

    /**
     * 顧客プロフィール登録
     */
    private fun sendBlankProfile(akey: String) {
        // Submits a blank profile for the akey. On success it rechecks the profile. On failure it
        // ends with reason 9 for a request error, 7 for a missing body or 8 for an invalid
        // response.
        Logger.i(this, "ProfSubmitApi 開始 : akeyに紐づくプロフィールを発行します")
        action().onApi(ProfileApi::class.java)
            .submitProfile(ProfSubmitData.createBlankParams(this, akey))
            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe { response, error ->
                when {
                    error != null -> {
                        Logger.e(this, error)
                        notifyFinishUpdateUserData(false,9)
                    }
                    response == null -> {
                        Logger.e(this, "ProfSubmitApi 失敗")
                        notifyFinishUpdateUserData(false,7)
                    }
                    response.isValid -> {
                        Logger.i(this, "プロフィール登録成功 akey[%s]", response.akey)
                        // The flag is set before the recheck, so that checkMyProfile can detect a
                        // repeated "no profile" answer.
                        isCheckingBlankProfile = true
                        checkMyProfile(akey)
                    }
                    else -> {
                        Logger.e(this, "プロフィール登録失敗")
                        notifyFinishUpdateUserData(false, 8)
                    }
                }
            }
    }

    // リクエスト終了
    private fun notifyFinishUpdateUserData(result: Boolean, reason: Int) {
        Logger.d(this, "StackOver:$reason")
        // The callback runs before the flag is reset.
        onUpdateUserListener?.onFinishUpdateUserData(result, reason)
        // Resetting here lets the next update run create a blank profile again.
        isCheckingBlankProfile = false
    }

    /**
     * 保存処理
     */
    private fun saveAcctProf(acctProfData: AwsAcctProfData) {
        Logger.i(this, "課金情報を更新します")

        // プレミアム会員か否かの更新
        val lastIsPremium = preferences().get(IS_PREMIUM, false)
        // The purchase token is removed only when isPremium is exactly false.
        val isPremium = acctProfData.isPremium
        Logger.i(this, "[isPremium] %s -> %s", lastIsPremium, isPremium)
        preferences().set(IS_PREMIUM, isPremium)
        if (lastIsPremium != isPremium) {
            // The calendar widgets are refreshed only when the premium state actually changes.
            updateCalendarWidget(application())
        }
        if (isPremium == false) {
            // プレミアムユーザーじゃなくなったらレシートをクリアする
            preferences().remove(PURCHASE_TOKEN)
        }

        // プロビジネスユーザーじゃなくなったら対象プロダクトをクリアする
        if (acctProfData.isProUser.not() && acctProfData.memberType == MemberType.BIZ) {
            // A BIZ member who is not a pro user loses the stored ONE_MORE_SCREEN value.
            preferences().remove(ONE_MORE_SCREEN)
        }

        // ユーザーデータの変更がないか確認し、ログを出力する
        val lastOne = preferences().get(AWS_ACCT_PROF, null)
        // The BIZ flags and the OneMoreScreen fetch happen only when a previous AWS_ACCT_PROF is
        // stored. A first save only logs the full data.
        if (lastOne != null) {
            Logger.i(this, lastOne.createChangeLog(acctProfData))

            if (acctProfData.memberType == MemberType.BIZ) {
                // ビジネスユーザーの場合はビジネスであることとログインIDを保存する
                preferences().set(IS_PRO_BIZ, acctProfData.isProUser)
                preferences().set(IS_BIZ, true)
                preferences().set(BIZ_LOGIN_ID, acctProfData.mailAddress)

                // OneMoreScreenの設定を取得して保存する
                action().onApi(ProfileApi::class.java)
                    .getOneMoreScreen(preferences().get(AKEY, null), preferences().get(CUSTOMER_ID, null))
                    .subscribe { oneMoreScreenResponse, t1 ->
                        if ( oneMoreScreenResponse == null) {
                            // A null response stores null for ONE_MORE_SCREEN. This request is not
                            // part of the listener flow, so it may finish after the result has
                            // been reported.
                            Logger.e(this, "getOneMoreScreen失敗", t1)
                            preferences().set(ONE_MORE_SCREEN, null)
                        } else {
                            preferences().set(ONE_MORE_SCREEN, oneMoreScreenResponse.oneMoreScreen)
                        }
                    }
            }

        } else {
            // With no earlier data there is nothing to compare against, so the full data is
            // logged.
            Logger.i(this, acctProfData.createLog())
        }

        // 顧客情報を更新して保存
        preferences().set(AWS_ACCT_PROF, acctProfData)
    }

    /**
     * Logs the RID change and either a diff against the stored profile or the whole profile, then
     * overwrites both preferences. MISSION mirrors the profile's notice flag.
     */
    private fun saveMyProfile(myProfileData: WxMyProfileData) {
        Logger.i(this, "ユーザーデータを更新します")
        Logger.i(this, "[rid] %s -> %s", preferences().get(RID, null), myProfileData.reporterId)
        preferences().set(RID, myProfileData.reporterId)

        preferences().get(MY_PROFILE, null)?.also {
            Logger.i(this, "[プロフィール差分] %s", it.dump(myProfileData))
        } ?: Logger.i(this, "[プロフィール] %s", myProfileData)

        preferences().set(MY_PROFILE, myProfileData)
        preferences().set(MISSION, myProfileData.receiveSoramissionNotice)
    }

    /**
     * Sends one refresh broadcast per CalendarWidget instance. The same Intent is reused, and its
     * widget id extra is overwritten on each iteration.
     */
    private fun updateCalendarWidget(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(context, CalendarWidget::class.java))
        val intent = Intent(context, CalendarWidget::class.java)
        ids?.forEach { id ->
            intent.action = "com.renvanix.touch.action.REFRESH_WIDGET"
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            context.sendBroadcast(intent)
        }
    }

    //スマートアラームステータスの確認と反映
    private fun checkSmartAlarmStatus() {
        // The stored akey is used, and it was set at the start of updateUserData. Without one, no
        // alarm requests are made.
        val akey = preferences().get(AKEY, null)
        if (akey.isNullOrEmpty()) {
            // akey が null または空の場合何もしない
            return
        }

        // スマアラステータスを取得
        val smartAlarmRequest = retrofit().create(UpdatePositionApi::class.java)
            .getSmartAlarmSetting(akey, "60403")
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))

        // クラウド通知のステータスを取得
        val regId = preferences().get(REG_ID, null)
        // The smart alarm request and the token update request are each retried on their own. zip
        // below waits for both.
        val contentAlarmRequest = retrofit().create(UpdatePositionApi::class.java)
            .updateTokenToAws(AwsUpdateTokenRequest(this, this, regId))
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))

        // zipにしてまとめてもらう！
        Single.zip(smartAlarmRequest, contentAlarmRequest) { smartAlarmSetting, contentAlarmSetting ->
                Pair(smartAlarmSetting, contentAlarmSetting)
            }.subscribe { pair, error ->
                when  {
                    // If either request fails, zip reports that error and neither status is
                    // applied.
                    error != null -> Logger.e(this, error)

                    else -> {
                        // Both statuses are applied before startOrStop, so that startOrStop acts
                        // on the new settings.
                        SmartAlarmUtil.applySmartAlarmStatus(this, pair.first!!)
                        SmartAlarmUtil.applyContentAlarmStatus(this, pair.second!!)

                        SmartAlarmUtil.startOrStop(this, this, false)
                    }
                }
            }

    }

}
