/*
 * Runs the start-up sync of account and profile data, then reports one result through
 * UserDataServiceListener. It first gets a location from the cache, a fresh fix or nothing, then
 * reads the stored akey: with no akey the first-launch path restores billing receipts and looks up
 * an akey by account key, by device ID or by submitting a blank profile. With an akey, it may
 * first recheck receipts on a daily interval. Every branch that finds an akey meets in
 * loadUserData, which stores the akey and starts the registration, account and profile requests.
 * Those results are written to preferences, which is the state these methods share. start must be
 * called first, because notifyFinish reports only to the listener it sets, and only once.
 */
package com.renvanix.touch.service

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import com.android.billingclient.api.Purchase
import com.renvanix.android.app.Eol
import com.renvanix.android.rx.Rx
import com.renvanix.model.ApiException
import com.renvanix.model.Bool
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.api.AcctProfApi
import com.renvanix.touch.api.DeviceId2AkeyApi
import com.renvanix.touch.api.GoogleBillingApi
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.base.ServiceBase
import com.renvanix.touch.billing.GoogleBillingManager
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.AwsUpdateLocationResult
import com.renvanix.touch.model.AwsUpdateTokenRequest
import com.renvanix.touch.model.SwitchStatus
import com.renvanix.touch.model.billing.GoogleBillingItem
import com.renvanix.touch.model.billing.GoogleBillingReceiptRequest
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.DeviceId2AkeyData
import com.renvanix.touch.model.user.LaunchMyProfileData
import com.renvanix.touch.model.user.MemberType
import com.renvanix.touch.model.user.ProfSubmitData
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.GoogleUtil
import com.renvanix.touch.util.LocationUtil
import com.renvanix.touch.util.SmartAlarmUtil
import com.renvanix.touch.widget.CalendarWidget
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class UserDataService : ServiceBase() {
    /**
     * Set by start and cleared by notifyFinish or onDestroy, so any completion arriving after the
     * first result or after destroy is dropped.
     */
    private var userDataServiceListener: UserDataServiceListener? = null

    /**
     * Holds the manager created most recently by any billing flow, because each flow overwrites
     * it; destroyGoogleBillingManager and onDestroy end the connection of this stored instance
     * only.
     */
    private var googleBillingManager: GoogleBillingManager? = null

    /**
     * Reset on each run in onLocationFinished and set once a blank profile has been submitted;
     * updateMyProfile reads it so that a second "should create profile" answer ends the run with
     * -13 instead of submitting again.
     */
    private var isCheckingBlankProfile = false
    /**
     * Null when there is no cache, no permission or a failed fix; the profile requests then use
     * their variants without coordinates.
     */
    private var location: Location? = null
    /**
     * Decided in onLocationFinished (true only when no akey is stored) and passed back unchanged
     * in every onFinish call.
     */
    private var isNewUser = false
    /**
     * One-shot guard: startResumeGoogleSubscription does its work at most once per service
     * instance, even if updateAcctProf reports a suspended subscription repeatedly.
     */
    private var tryToResumeGoogleSubscription = true

    /**
     * Read fresh from preferences on each access; it becomes true only after a non-temporary
     * updateAcctProf, meaning the server account data was accepted at least once.
     */
    private val isAkeyCheck
        get() = preferences().get(PreferenceKey.IS_AKEY_CHECKED, false)

    fun interface UserDataServiceListener {
        // result is true only from a successful updateMyProfile, which passes errorCode 0; each
        // failure path passes its own negative code.
        fun onFinish(result: Boolean, errorCode: Int, isNewUser: Boolean)
    }

    /**
     * 位置情報だけ先に取得
     */
    fun start(userDataServiceListener: UserDataServiceListener) {
        // Stored before any asynchronous work so that whichever branch ends first can reach it
        // through notifyFinish.
        this.userDataServiceListener = userDataServiceListener
        Logger.i(this, "******************** start ********************")

        // A cached location wins outright and no fresh fix is requested, so the data may be as old
        // as the cache.
        location = LocationUtil.getLocationCache(context())
        if (location != null) {
            Logger.i(this, "位置情報キャッシュを使用します lat=%f/lon=%f", location!!.latitude, location!!.longitude)
            //キャッシュがある
            onLocationFinished()

        } else {
            // 現在地取得
            val isPermitted = PermissionRequestType.isLocationPermissionEnabled(context())
            // Without permission the flow continues at once with location still null.
            if (!isPermitted) {
                Logger.i(this, "位置情報の権限がないため、位置情報なしでユーザー情報を取得します")
                // 位置情報が許可されていなければ、何もせず次へ
                onLocationFinished()
                return
            }

            Logger.i(this, "位置情報キャッシュがないため、位置情報を取得します")
            // The callback continues the flow in both outcomes; only a fix without an error is
            // kept, in memory and in the LOCATION preference, so the next start can use it as the
            // cache.
            action().onLocation(false).subscribe { location, e ->
                if (location != null && e == null) {
                    Logger.i(this, "位置情報取得成功 lat=%f/lon=%f", location.latitude, location.longitude)
                    // 取得成功
                    this.location = location
                    preferences().set(PreferenceKey.LOCATION, location)

                } else {
                    // 取得失敗
                    Logger.w(this, "位置情報取得失敗")
                }
                // 位置情報がダメでも次へ
                onLocationFinished()
            }
        }
    }

    /**
     * 端末にそもそもアカウントが登録されているか？調べる
     * あるのであれば、そのアカウントに紐づくレシートからakeyをもらう
     */
    private fun checkGoogleReceipt() {
        Logger.i(this, "初回起動: Google課金レシート取得")
        // First-launch receipt check: purchases found lead to an account-key lookup in
        // checkGoogleAccount, and any failure or empty restore falls back to
        // createUserDataByAndroidId.
        val manager = GoogleBillingManager(this)

        manager.startConnection { isSuccess ->
            if (!isSuccess) {
                destroyGoogleBillingManager()
                Logger.w(manager, "Google課金情報取得失敗")
                createUserDataByAndroidId()
                return@startConnection
            }

            // When purchases come back, the temporary billing state is written first, so the
            // premium flags reflect the receipts before the server has answered. The manager is
            // ended right after the lookup starts, without waiting for it.
            manager.restore { canBeRestored, purchaseList ->
                if (canBeRestored && purchaseList != null) {
                    Logger.i(manager, "Google課金情報あり")

                    // 仮の課金情報をセットする
                    setTempAcctProf(purchaseList)
                    checkGoogleAccount(purchaseList)

                } else {
                    Logger.i(manager, "Google課金情報なし")
                    createUserDataByAndroidId()
                }

                destroyGoogleBillingManager()
            }
        }
        // Kept in the field so onDestroy can end this connection.
        googleBillingManager = manager
    }

    /**
     * Google 課金レシートの復元
     */
    private fun startResumeGoogleSubscription() {
        if (!tryToResumeGoogleSubscription) {
            return
        }
        // Cleared before connecting, so a failed connection also uses up the single attempt.
        tryToResumeGoogleSubscription = false

        val manager = GoogleBillingManager(this)

        manager.startConnection { isSuccess ->
            if (!isSuccess) {
                Logger.w(manager, "resume:GoogleBillingManager 接続失敗")
                return@startConnection
            }

            // Sends the restored receipts with the stored akey; a valid answer reloads user data
            // with the returned akey and isAkeyCheck true. Failures are only logged and do not
            // call notifyFinish.
            manager.restore { canBeRestored, purchaseList ->
                if (canBeRestored && purchaseList != null) {
                    // 仮の課金情報をセットする
                    setTempAcctProf(purchaseList)

                    Logger.i(manager, "resume:レシートあるので送信する")
                    val akey = preferences().get(PreferenceKey.AKEY, null)!!
                    action().onApi(GoogleBillingApi::class.java)
                        .sendReceipt(GoogleBillingReceiptRequest(this, akey, purchaseList))
                        .subscribe({ response ->
                            if (response == null) {
                                Logger.e(manager, "resume:レシート送信 失敗 null")
                                return@subscribe
                            }

                            if (response.isValid) {
                                val newAkey = response.akey
                                Logger.i(manager, "resume:レシート送信 成功 akey[%s]", newAkey)
                                // This reload calls updateAcctProf again; the one-shot flag keeps
                                // a still-suspended account from starting another resume.
                                loadUserData(newAkey, true)

                            } else {
                                Logger.e(manager, "resume:レシート送信 パラメータ異常")
                            }
                        }, { e ->
                            Logger.e(manager, "resume:レシート送信 失敗", e)
                        })

                } else {
                    Logger.i(manager, "resume:レシートなし")
                }
            }
        }
        googleBillingManager = manager
    }

    /**
     * アプリ再インストール時などのユーザー復元シーンのレシート問い合わせ
     */
    private fun checkGoogleReceiptForExistingUser(listener: OnReceiptCheckListener) {
        // Used when an akey already exists. Every path (connection failure, no receipts, lookup
        // result or lookup error) calls listener.onStartUpdateUserData exactly once, with the
        // found akey or null.
        Logger.i(this, "GoogleBillingManager: 接続開始")
        val manager = GoogleBillingManager(this)

        manager.startConnection { isConnectionSuccess ->
            if (!isConnectionSuccess) {
                Logger.w(manager, "GoogleBillingManager: 接続失敗")
                destroyGoogleBillingManager()
                listener.onStartUpdateUserData(null)
                return@startConnection
            }
            Logger.i(manager, "GoogleBillingManager: 接続完了")
            Logger.i(manager, "GoogleBillingManager: レシート取得開始")
            manager.restore { canBeRestored, purchaseList ->
                preferences().set(PreferenceKey.LAST_CHECK_GOOGLE_PURCHASE, Dates.now())
                preferences().set(PreferenceKey.CAN_BE_RESTORED, canBeRestored)

                if (canBeRestored && purchaseList != null) {
                    Logger.i(manager, "GoogleBillingManager: レシート取得完了")

                    // 仮の課金情報をセットする
                    setTempAcctProf(purchaseList)
                    val accountKey = GoogleUtil.createKey(this, purchaseList)

                    Logger.i(manager, "GoogleBillingManager: ユーザー情報取得開始[%s]", accountKey)
                    // アカウント情報があるのでAkey問い合わせをする
                    action().onApi(DeviceId2AkeyApi::class.java)
                        .getAkey(DeviceId2AkeyData.createParamsByGoogleAccount(this, accountKey))
                        .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                        .subscribe({ result ->
                            val isOK = result.checkValidation()
                            // checkValidation is tri-state: true means an account was found, false
                            // means none exists and null means the response was malformed; only
                            // true yields an akey, and both other cases pass null.
                            if (isOK != null && isOK) {
                                val newAkey = result.akey
                                Logger.i(manager, "GoogleBillingManager: アカウントが存在しました akey=%s", newAkey)
                                listener.onStartUpdateUserData(newAkey)
                            } else {
                                if (isOK == null) {
                                    Logger.w(manager, "GoogleBillingManager: 不正データ")
                                }
                                if (isOK == false) {
                                    Logger.w(manager, "GoogleBillingManager: アカウントが見つかりませんでした")
                                }
                                listener.onStartUpdateUserData(null)
                            }
                        }, { error ->
                            Logger.e(manager, "GoogleBillingManager: ユーザー情報取得失敗", error)
                            listener.onStartUpdateUserData(null)
                        })

                    // Ended as soon as the lookup is started; the lookup does not use the billing
                    // connection.
                    destroyGoogleBillingManager()

                } else {
                    // Google課金アカウントなし
                    Logger.i(manager, "GoogleBillingManager: レシートなし")
                    listener.onStartUpdateUserData(null)
                    destroyGoogleBillingManager()
                }
            }
        }
        googleBillingManager = manager
    }

    /**
     * アカウントから対応するユーザーを取得する
     */
    private fun checkGoogleAccount(purchaseList: List<Purchase>) {
        // Builds the lookup key from the purchases with GoogleUtil.createKey; a found account
        // loads user data with isAkeyCheck true, and any other outcome, including errors after
        // retries, falls back to the device-ID lookup.
        val accountKey = GoogleUtil.createKey(this, purchaseList)
        Logger.i(this, "ユーザー情報取得開始[%s]", accountKey)
        action().onApi(DeviceId2AkeyApi::class.java)
            .getAkey(DeviceId2AkeyData.createParamsByGoogleAccount(this, accountKey))
            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe(
                { result ->
                    if (result == null) {
                        // サーバー接続失敗
                        createUserDataByAndroidId()
                        return@subscribe
                    }

                    val isOK = result.checkValidation()
                    if (isOK != null && isOK) {
                        val akey = result.akey
                        Logger.i(this, "アカウントが存在しました akey=", akey)
                        loadUserData(akey!!, true)

                    } else {
                        Logger.w(this, "アカウントが見つかりませんでした")
                        createUserDataByAndroidId()
                    }
                },
                { error -> createUserDataByAndroidId() }
            )
    }

    /**
     * 位置情報が取得できた後の処理
     */
    private fun onLocationFinished() {
        // Cleared at the start of each run so that a blank profile from an earlier run does not
        // block this one.
        isCheckingBlankProfile = false

        // Despite its name, this holds the stored akey; a non-empty value means the app has run
        // before.
        val isFirstLaunching = preferences().get(PreferenceKey.AKEY, null)

        // 端末に前回保持していたプロフィール情報を取得
        val awsAcctProfData = preferences().get(PreferenceKey.AWS_ACCT_PROF, null)
        Logger.i(this, "akey [%s]", if (!isFirstLaunching.isNullOrEmpty()) isFirstLaunching else "-")
        Logger.i(this, if (awsAcctProfData != null) "$awsAcctProfData" else "acctProf -")
        if (!isFirstLaunching.isNullOrEmpty()) {
            // アプリ起動が2回目以降なので以下実行
            // 通常時はこっちに来るロジック
            isNewUser = false
            if (awsAcctProfData != null) {
                // Premium users whose stored profile is flagged isGoogle are rechecked at most
                // once per INTERVAL_GOOGLE. Example: LAST_UPDATE_GOOGLE 30 hours ago gives 30 h >
                // 24 h, so the periodic check runs and loads the user data itself; at 10 hours
                // this is skipped.
                if (awsAcctProfData.isPremium) {
                    // Googleユーザーの定期チェック
                    if (awsAcctProfData.isGoogle &&
                        isExpired(PreferenceKey.LAST_UPDATE_GOOGLE, INTERVAL_GOOGLE)
                    ) {
                        startGooglePeriodicCheck()
                        return
                    }

                } else {
                    // 無料会員だった場合無駄に課金チェックしないよう時間を見て判断
                    val lastUpdate =
                        preferences().get(PreferenceKey.LAST_CHECK_GOOGLE_PURCHASE, null)
                    // Free users have their receipts rechecked when the last check is missing or
                    // older than 24 hours. Example: last check yesterday 08:00 and now 09:00 is 25
                    // hours, so the check runs; a new akey from it is loaded with isAkeyCheck
                    // true, otherwise the stored akey is loaded.
                    if (lastUpdate == null || Dates.now().isAfter(lastUpdate.plusHours(24))) {
                        Logger.i(this, ">>> Google課金チェック（無料なのにレシート来ている人判定）")
                        checkGoogleReceiptForExistingUser { akey ->
                            if (akey != null && !akey.isEmpty()) {
                                //新しいAkeyができたパターン
                                Logger.i(this@UserDataService, "新Akeyを使用する akey = %s", akey)
                                loadUserData(akey, true)
                            } else {
                                Logger.i(this@UserDataService, "取得済みのAkeyを使用する akey = %s", isFirstLaunching)
                                loadUserData(isFirstLaunching, isAkeyCheck)
                            }
                        }
                        return
                    }
                }
            }

            // Reached when no account data is stored, the user is premium without the Google
            // recheck due, or the free user's recheck is not yet due.
            loadUserData(isFirstLaunching, isAkeyCheck)

        } else {
            // アプリ起動が一発目なので以下の処理
            isNewUser = true
            // First launch: receipts, then device ID, then a blank profile, until one of them
            // yields an akey.
            checkGoogleReceipt()
        }
    }

    override fun onDestroy() {
        // Ending the connection and dropping the listener here means callbacks that arrive after
        // destroy cannot report a result.
        destroyGoogleBillingManager()
        userDataServiceListener = null
        super.onDestroy()
    }

    private fun destroyGoogleBillingManager() {
        // Does nothing when no manager has been created yet.
        googleBillingManager?.endConnection()
    }

    /**
     * Daily check for premium users. A failed connection still loads user data with the stored
     * akey, so the run is not stalled by billing.
     */
    private fun startGooglePeriodicCheck() {
        val manager = GoogleBillingManager(this)

        manager.startConnection { isSuccess ->
            if (!isSuccess) {
                Logger.e(manager, "Google定期チェック 失敗")
                destroyGoogleBillingManager()
                val akey = preferences().get(PreferenceKey.AKEY, null)!!
                loadUserData(akey, isAkeyCheck)
                return@startConnection
            }

            manager.restore { canBeRestored, purchaseList ->
                Logger.i(manager, "Google定期チェック 終了")
                // Stamped before any branching, so the next periodic check waits a full
                // INTERVAL_GOOGLE even when no purchases were found.
                preferences().set(PreferenceKey.LAST_UPDATE_GOOGLE, Dates.currentTimeMillis())

                val akey = preferences().get(PreferenceKey.AKEY, null)
                if (canBeRestored && purchaseList != null) {
                    Logger.i(manager, "Google課金情報あり")

                    // 仮の課金情報をセットする
                    setTempAcctProf(purchaseList)

                    val newPurchaseToken = purchaseList.map { it.purchaseToken }
                    val prevPurchaseToken =
                        preferences().get(PreferenceKey.PURCHASE_TOKEN, emptyList())

                    Logger.d(
                        manager,
                        "アプリで保持しているpurchaseToken: %s",
                        prevPurchaseToken
                    )
                    Logger.d(manager, "Googleから取得したpurchaseToken: %s", newPurchaseToken)

                    // 保持しているpurchaseTokenがすべて含まれていればレシートを送らない
                    val isSameToken = prevPurchaseToken.isNotEmpty() && newPurchaseToken.containsAll(
                        prevPurchaseToken
                    )
                    if (!isSameToken) {
                        Logger.i(manager, "レシート送信 開始 (待ち合わせ無し)")
                        val single = action()
                            .onApi(GoogleBillingApi::class.java)
                            .updateToken(
                                GoogleBillingReceiptRequest(
                                    this,
                                    akey!!,
                                    purchaseList
                                )
                            )

                        // Not awaited: user data loads right away. The tokens are stored only on
                        // success, so after a failed send the next periodic check sends again.
                        single.subscribe { _, e ->
                            if (e != null) {
                                Logger.e(manager, "レシート送信 失敗", e)
                                return@subscribe
                            }

                            preferences().set(
                                PreferenceKey.PURCHASE_TOKEN,
                                newPurchaseToken
                            )
                            Logger.i(manager, "レシート送信 終了")
                        }
                    }

                    destroyGoogleBillingManager()
                    loadUserData(akey!!, isAkeyCheck)

                } else {
                    Logger.i(manager, "Google課金情報なし")

                    destroyGoogleBillingManager()
                    loadUserData(akey!!, isAkeyCheck)
                }
            }
        }
        googleBillingManager = manager
    }

    /**
     * レシートの購入内容から仮の課金情報をSharedPreferenceにセットする
     */
    private fun setTempAcctProf(purchaseList: List<Purchase>) {
        // Only the first product of each purchase is mapped; product IDs that GoogleBillingItem.of
        // does not recognise give null and are ignored.
        Logger
            .i(this, "レシートを受信したので仮の課金情報をセット")
        val purchasedItems = ArrayList<GoogleBillingItem>()
        for (purchase in purchaseList) {
            val productId = purchase.products[0]
            val item = GoogleBillingItem.of(productId)
            when (item) {
                null -> Unit
                GoogleBillingItem.MONTHLY -> purchasedItems.add(GoogleBillingItem.MONTHLY)
                GoogleBillingItem.FAMILY_MONTHLY -> purchasedItems.add(GoogleBillingItem.FAMILY_MONTHLY)
                GoogleBillingItem.PRO_MONTHLY -> purchasedItems.add(GoogleBillingItem.PRO_MONTHLY)
            }
        }

        var type: AwsAcctProfData? = null
        // Branch order matters because the first match wins. Example: [MONTHLY, PRO_MONTHLY,
        // FAMILY_MONTHLY] matches the first branch, giving FAMILY_AND_GOOGLE_MONTHLY, while
        // [PRO_MONTHLY, FAMILY_MONTHLY] reaches the second branch. With no recognised items, type
        // stays null and nothing is written.
        when {
            purchasedItems.containsAll(listOf(GoogleBillingItem.MONTHLY, GoogleBillingItem.FAMILY_MONTHLY)) -> {
                Logger.i(this, "通常コース、ファミリーコース重複課金中")
                type = AwsAcctProfData.FAMILY_AND_GOOGLE_MONTHLY
            }
            purchasedItems.containsAll(listOf(GoogleBillingItem.PRO_MONTHLY, GoogleBillingItem.FAMILY_MONTHLY)) -> {
                Logger.i(this, "Proコース、ファミリーコース重複課金中")
                type = AwsAcctProfData.FAMILY_AND_GOOGLE_PRO_MONTHLY
            }
            purchasedItems.contains(GoogleBillingItem.MONTHLY) -> {
                Logger.i(this, "通常コース課金中")
                type = AwsAcctProfData.GOOGLE_MONTHLY
            }
            purchasedItems.contains(GoogleBillingItem.FAMILY_MONTHLY) -> {
                Logger.i(this, "ファミリーコース課金中")
                type = AwsAcctProfData.FAMILY_GOOGLE_MONTHLY
            }
            purchasedItems.contains(GoogleBillingItem.PRO_MONTHLY) -> {
                Logger.i(this, "Proコース課金中")
                type = AwsAcctProfData.GOOGLE_PRO_MONTHLY
            }
        }

        if (type != null) {
            // isTemp true writes the billing flags but leaves IS_AKEY_CHECKED untouched, so only
            // server data marks the akey as checked.
            updateAcctProf(type, true)
        }
    }

    /**
     * AndroidIDからakeyの復元を試みる
     */
    private fun createUserDataByAndroidId() {
        // Last-resort lookup by device ID, which ends the run with -1 for a null result, -2 for a
        // malformed result and -3 for a request error after retries. A found akey is loaded with
        // isAkeyCheck true; "not found" continues to blank-profile creation without an akey.
        val logDescription = "DeviceId2AkeyApi 開始 : AndroidIDからakey復元を試みる"
        Logger.i(this, logDescription)
        action().onApi(DeviceId2AkeyApi::class.java)
            .getAkey(DeviceId2AkeyData.createSendParams(this, null))
            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe(
                { result ->
                    if (result == null) {
                        Logger.e(this@UserDataService, "DeviceId2AkeyApi 失敗")
                        notifyFinish(false, -1)
                        return@subscribe
                    }

                    val isOK = result.checkValidation()
                    if (isOK == null) {
                        Logger.e(
                            this@UserDataService,
                            ApiException("DeviceId2AkeyApi パラメータ異常")
                        )
                        notifyFinish(false, -2)
                        return@subscribe
                    }

                    Logger.i(this@UserDataService, "DeviceId2AkeyApi 完了")
                    if (isOK) {
                        Logger.i(this@UserDataService, " -> OK akey [%s]", result.akey)

                        val akey = result.akey
                        loadUserData(akey, true)

                    } else {
                        Logger.w(this@UserDataService, " -> NG akey [none]")
                        // ブランクプロフィール送信
                        sendBlankProfile(null)
                    }
                },
                { error ->
                    Logger.e(this@UserDataService, error)
                    notifyFinish(false, -3)
                }
            )
    }

    /**
     * Akeyが指定されている場合、そのAkeyを使用してブランクプロフィール送信して再度ユーザーデータを取得します
     * Akeyが指定されていない場合、DeviceIDを使用してブランクプロフィール送信して再度ユーザーデータを取得します
     * 再取得の前に5秒待ちます
     */
    private fun sendBlankProfile(akey: String?) {
        // Refuses to create a blank profile when a stored profile already has a non-empty
        // reporterId and ends the run with -15 instead.
        val myProfile = preferences().get(PreferenceKey.MY_PROFILE, null)
        if (myProfile != null && myProfile.reporterId.isNotEmpty()) {
            Logger.i(this, "ProfSubmitApi 終了 : プロフィールが端末内に存在")
            notifyFinish(false, -15)
            return
        }

        val logDescription = if (akey.isNullOrEmpty()) {
            "ProfSubmitApi 開始 : akey未指定なのでDeviceIDでプロフィールを発行します"
        } else {
            "ProfSubmitApi 開始 : akeyに紐づくプロフィールを発行します"
        }
        Logger.i(this, logDescription)

        // Failures end the run with -7 for a null result, -8 for an invalid result or empty akey,
        // and -9 for a request error.
        action().onApi(ProfileApi::class.java)
            .submitProfile(ProfSubmitData.createBlankParams(this, akey))
            .subscribe(
                { result ->
                    if (result == null) {
                        Logger.e(this@UserDataService, ApiException("ProfSubmitApi 失敗"))
                        notifyFinish(false, -7)
                        return@subscribe
                    }

                    val newAkey = result.akey
                    if (result.isValid && newAkey != null && !newAkey.isEmpty()) {
                        Logger.i(this@UserDataService, "プロフィール登録成功 akey[%s]", newAkey)
                        // Set before the delayed reload, so if that reload again reports that a
                        // profile should be created, updateMyProfile stops with -13 instead of
                        // looping.
                        isCheckingBlankProfile = true

                        // ブランクプロフィールの場合、5秒待ち合わせ
                        // 再びレスポンスのakeyを用いてユーザーデータを取得する
                        action()
                            .delay(5, TimeUnit.SECONDS, Eol.DESTROY)
                            .subscribe { loadUserData(newAkey, true) }

                    } else {
                        Logger.e(
                            this@UserDataService,
                            ApiException("ProfSubmitApi パラメータ異常")
                        )
                        notifyFinish(false, -8)
                    }
                },
                { error ->
                    Logger.e(this@UserDataService, error)
                    notifyFinish(false, -9)
                }
            )
    }

    /**
     * アカウントとプロフィール・スマートアラーム・コンテンツアラーム情報を読み込む
     */
    private fun loadUserData(akey: String, isAkeyCheck: Boolean) {
        if (akey.isEmpty()) return
        val action = action() ?: return

        Logger.i(this, "課金・プロフィール・スマートアラーム・コンテンツアラーム 情報読み込み開始")
        val fcmToken = preferences().get(PreferenceKey.REG_ID, null)
        // isAkeyCheck true sends a null mode and false sends Bool.TRUE; the first load for a new
        // akey and every load after a non-temporary updateAcctProf pass true.
        val mode = if (isAkeyCheck) null else Bool.TRUE
        val acctProf = action
            .onApi(AcctProfApi::class.java)
            .getAcctProf(
                akey,
                preferences().get(PreferenceKey.CUSTOMER_ID, null),
                mode
            )

        Logger.i(
            this, "[akey] %s -> %s",
            preferences().get(PreferenceKey.AKEY, null), akey
        )
        // Stored before any request completes, so code that reads AKEY afterwards, such as the
        // resume flow or a blank-profile retry, sees this akey.
        preferences().set(PreferenceKey.AKEY, akey)

        // MyProfileの有無とは関係なくRegIDをとばす
        Logger.d(this, "UserDataService : FCMtoken=%s", fcmToken)

        // Registration, account and profile requests run independently with no ordering between
        // them. Since notifyFinish reports only its first call, a registration failure (-13) can
        // end the run before the profile result arrives.
        action
            .onApi(AcctProfApi::class.java)
            .setRegId(
                akey,
                fcmToken ?: "",
                Devices.getDeviceId(this)
            )
            .subscribe(
                { result ->
                    if (result == null) {
                        Logger.e(
                            this@UserDataService,
                            ApiException("RegId登録 失敗")
                        )
                        notifyFinish(false, -13)
                    } else {
                        // A valid token request is sent to the server; otherwise a local result
                        // with Auth.NG and SwitchStatus.OFF is used, so changeAutoGpsSetting
                        // always runs on the main thread with some result.
                        val single =
                            if (AwsUpdateTokenRequest(this, this, fcmToken).isValid) {
                                action
                                    .onApi(UpdatePositionApi::class.java)
                                    .updateTokenToAws(AwsUpdateTokenRequest(this, this, fcmToken))
                            } else {
                                Single.just(
                                    AwsUpdateLocationResult.newResult(
                                        Auth.NG,
                                        SwitchStatus.OFF
                                    )
                                )
                            }
                        single.observeOn(
                            AndroidSchedulers.mainThread()
                        ).subscribe(
                            { result -> changeAutoGpsSetting(result) },
                            { e -> Logger.e(this@UserDataService, e) }
                        )
                    }
                },
                { e ->
                    Logger.e(
                        this@UserDataService,
                        "RegId登録 失敗",
                        e
                    )
                    notifyFinish(false, -13)
                }
            )

        // AcctProf 課金
        action.watch(
            acctProf.subscribe { acctProfData, e ->
                if (e != null) {
                    Logger.e(
                        this@UserDataService,
                        "AcctProfApi 通信異常",
                        e
                    )
                    notifyFinish(false, -14)
                    return@subscribe
                }
                if (acctProfData == null) {
                    Logger.e(this@UserDataService, ApiException("AcctProfApi 失敗"))
                    notifyFinish(false, -10)
                    return@subscribe
                }
                if (!acctProfData.isValid) {
                    Logger.e(this@UserDataService, ApiException("AcctProfApi パラメータ異常"))
                    notifyFinish(false, -11)
                } else {
                    Logger.i(this@UserDataService, "AcctProfApi パラメータ正常")

                    updateAcctProf(acctProfData, false)
                }
            }
        )

        // myProfile
        val myProfile = preferences().get(PreferenceKey.MY_PROFILE, null)
        // A stored profile is refreshed with the lighter launch profile merged into it; without
        // one, the full profile is fetched. Both paths reach updateMyProfile, and both report
        // failures as -14.
        if (myProfile != null) {
            Logger.i(this, "アプリ内に保存されたプロフィールが存在するため、起動時用プロフィールAPIから取得")
            // 起動時用プロフィールを取得し、保存済みのプロフィールとマージする

            action.watch(
                getLaunchMyProfileSingle(akey, location)
                    .subscribe(
                        { launchMyProfileData ->
                            if (launchMyProfileData == null) {
                                Logger.e(this@UserDataService, ApiException("ProfileApi 失敗"))
                                notifyFinish(false, -14)
                                return@subscribe
                            }

                            updateMyProfile(myProfile.merge(launchMyProfileData), fcmToken)
                        },
                        { e ->
                            Logger.e(
                                this@UserDataService,
                                "ProfileApi 通信異常",
                                e
                            )
                            notifyFinish(false, -14)
                        }
                    )
            )

        } else {
            Logger.i(this, "アプリ内に保存されたマイプロフィールは存在しない")
            Logger.i(this, "ProfileApi 開始 : プロフィール取得")
            action.watch(
                getMyProfileSingle(akey, location)
                    .subscribe(
                        { data ->
                            if (data == null) {
                                Logger.e(this@UserDataService, ApiException("ProfileApi 失敗"))
                                notifyFinish(false, -14)
                                return@subscribe
                            }

                            Logger.i(this@UserDataService, "ProfileApi 完了")
                            updateMyProfile(data, fcmToken)
                        },
                        { e ->
                            Logger.e(
                                this@UserDataService,
                                "ProfileApi 通信異常",
                                e
                            )
                            notifyFinish(false, -14)
                        }
                    )
            )
        }
    }

    /**
     * Without a location the launch profile is requested by akey only; with one, latitude,
     * longitude and the carrier string are added. Both variants pass the same literal string
     * argument.
     */
    private fun getLaunchMyProfileSingle(akey: String, location: Location?): Single<LaunchMyProfileData> {
        return if (location == null) {
            action().onApi(ProfileApi::class.java)
                .getLaunchMyProfile(akey, "6.4.3")
        } else {
            action().onApi(ProfileApi::class.java)
                .getLaunchMyProfile(
                    akey,
                    location.latitude,
                    location.longitude,
                    Devices.getCarrier(this).toString(),
                    "6.4.3"
                )
        }
    }

    /**
     * Same choice as getLaunchMyProfileSingle, but it returns the full profile used when nothing
     * is stored on the device.
     */
    private fun getMyProfileSingle(akey: String, location: Location?): Single<WxMyProfileData> {
        return if (location == null) {
            action().onApi(ProfileApi::class.java)
                .getWxMyProfile(akey, "6.4.3")
        } else {
            action().onApi(ProfileApi::class.java)
                .getWxMyProfile(
                    akey,
                    location.latitude,
                    location.longitude,
                    Devices.getCarrier(this).toString(),
                    "6.4.3"
                )
        }
    }

    /**
     * Receives both temporary data built from receipts (isTemp true) and server data (false), and
     * writes them to the same preference keys.
     */
    private fun updateAcctProf(acctProfData: AwsAcctProfData, isTemp: Boolean = false) {
        // The stored akey is replaced only when the data carries a non-empty one.
        if (acctProfData.akey.isNotEmpty()) {
            Logger.i(
                this,
                "正しいakeyに更新します。\n[旧akey]: %s\n[新akey]: %s",
                preferences().get(PreferenceKey.AKEY, null),
                acctProfData.akey
            )
            preferences().set(PreferenceKey.AKEY, acctProfData.akey)
        }

        if (!isTemp) {
            preferences().set(PreferenceKey.IS_AKEY_CHECKED, true)
        }

        // 課金
        // Googleトライアル用の開始時刻を0にする処理
        if (acctProfData.isPremium &&
            preferences().contains(PreferenceKey.TRIAL_START_TIME)
        ) {
            val startDate =
                preferences().get(PreferenceKey.TRIAL_START_TIME, Dates.currentTimeMillis())
            if (startDate != 0L) {
                val now = Dates.currentTimeMillis()
                if (now - startDate > GOOGLE_TRIAL_PERIOD) {
                    preferences().set(PreferenceKey.TRIAL_START_TIME, 0L)
                }
            }
        }

        // 前回のプレミアム状態と比較する
        val wasPremium = preferences().get(PreferenceKey.IS_PREMIUM, false)
        val isPremium = acctProfData.isPremium
        Logger.i(
            this, "[isPremium] %s -> %s",
            wasPremium, isPremium
        )

        preferences().set(PreferenceKey.IS_PREMIUM, isPremium)

        if (wasPremium != isPremium) {
            // プレミアム状態が変わった場合、カレンダーウィジェットも更新
            updateCalendarWidget(application())
        }

        // Clearing the tokens for non-premium users makes the next periodic check send receipts
        // again, because an empty stored list never counts as the same.
        if (!isPremium) {
            // プレミアムじゃない場合は課金IDを削除する
            preferences().remove(PreferenceKey.PURCHASE_TOKEN)
        }

        // ProユーザーでもBIZでもない場合はONE_MORE_SCREENの設定を削除する
        if (!acctProfData.isProUser &&
            acctProfData.memberType !== MemberType.BIZ
        ) {
            preferences().remove(PreferenceKey.ONE_MORE_SCREEN)
        }
        // The BIZ flags are taken from the account data stored before this update, which is read
        // here before the new data overwrites it.
        val originalAwsAcctProfData = preferences().get(PreferenceKey.AWS_ACCT_PROF, null)
        if (originalAwsAcctProfData != null) {
            Logger.i(this, originalAwsAcctProfData.createChangeLog(acctProfData))
            if (originalAwsAcctProfData.memberType === MemberType.BIZ) {
                preferences().set(
                    PreferenceKey.IS_PRO_BIZ,
                    originalAwsAcctProfData.isProUser
                )
                preferences().set(PreferenceKey.IS_BIZ, true)
                preferences().set(
                    PreferenceKey.BIZ_LOGIN_ID,
                    originalAwsAcctProfData.mailAddress
                )
            }
        } else {
            Logger.i(this, acctProfData.createLog())
        }

        // Written after the comparisons above, so createChangeLog sees the old data against the
        // new.
        preferences().set(PreferenceKey.AWS_ACCT_PROF, acctProfData)

        // 課金周りの復元処理などの対応
        if (acctProfData.isSubscriptionSuspended) {
            Logger.i(this, "resume:アカウントの一時停止状態（Googleの支払い不備）")
            startResumeGoogleSubscription()
        } else {
            Logger.i(this, "resume:アカウントの一時停止状態でない")
        }
    }

    /**
     * MyProfileDataでプロフィールを更新する
     */
    private fun updateMyProfile(myProfileData: WxMyProfileData, token: String?) {
        // Only a checkValidation result of true counts as a valid profile; null and false fall
        // through to the branches below.
        val isProfileValid = myProfileData.checkValidation()
        if (isProfileValid != null && isProfileValid) {
            Logger.i(this, "プロフィール更新")

            Logger.i(this, "[rid] %s -> %s", preferences().get(PreferenceKey.RID, null), myProfileData.reporterId)
            preferences().set(PreferenceKey.RID, myProfileData.reporterId)

            val stored = preferences().get(PreferenceKey.MY_PROFILE, null)
            if (stored != null) {
                Logger.i(this, "[プロフィール差分] %s", stored.dump(myProfileData))
            } else {
                Logger.i(this, "[プロフィール] %s", myProfileData)
            }

            preferences().set(PreferenceKey.MY_PROFILE, myProfileData)
            preferences().set(
                PreferenceKey.MISSION,
                myProfileData.receiveSoramissionNotice
            )

            val time = preferences().get(PreferenceKey.LAST_UPLOAD_CLOUD_PROFILE, null)
            // Analytics upload is limited to once per GOOGLE_CLOUD_UPDATE_PERIOD hours. Example:
            // last upload 20 hours ago is not after the 24-hour mark, so it is skipped; an upload
            // that never happened is always sent.
            if (time == null || Dates.now().isAfter(time.plusHours(GOOGLE_CLOUD_UPDATE_PERIOD.toLong()))) {
                AnalyticsService.sendProfile(this)
            }

            val single =
                if (AwsUpdateTokenRequest(this, this, token).isValid) {
                    action()
                        .onApi(
                            UpdatePositionApi::class.java
                        )
                        .updateTokenToAws(
                            AwsUpdateTokenRequest(
                                this,
                                this,
                                token
                            )
                        )
                } else {
                    Single.just(
                        AwsUpdateLocationResult.newResult(
                            Auth.NG,
                            SwitchStatus.OFF
                        )
                    )
                }
            single.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result: AwsUpdateLocationResult -> changeAutoGpsSetting(result) },
                    { e: Throwable -> Logger.e(this@UserDataService, e) }
                )
            // Success is reported without waiting for the token update started above to complete.
            notifyFinish(true, 0)
        } else if (myProfileData.shouldCreateProfile()) {
            Logger.i(this, "プロフィールが無いので作成する")

            // A second request to create a profile in the same run ends with -13 instead of
            // submitting again.
            if (isCheckingBlankProfile) {
                //既にこの処理はやってる
                notifyFinish(false, -13)
                return
            }

            // Uses the akey that loadUserData just stored, so the blank profile is tied to this
            // account.
            sendBlankProfile(preferences().get(PreferenceKey.AKEY, null))

        } else {
            Logger.e(this, ApiException("ProfileApi パラメータ異常"))
            notifyFinish(false, -13)
        }
    }

    /**
     * 自動位置情報取得の変更処理
     */
    private fun changeAutoGpsSetting(awsUpdateLocationResult: AwsUpdateLocationResult) {
        // Applies the server result to the content alarm status first, then starts or stops the
        // smart alarm based on it.
        SmartAlarmUtil.applyContentAlarmStatus(this, awsUpdateLocationResult)
        SmartAlarmUtil.startOrStop(this, this, false)
    }

    /**
     * One broadcast is sent for each widget ID; the same Intent is reused and its ID extra is
     * overwritten on each pass. An empty ID array sends nothing.
     */
    private fun updateCalendarWidget(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        val provider = ComponentName(context, CalendarWidget::class.java)
        val widgets = manager.getAppWidgetIds(provider)
        val intent = Intent(context, CalendarWidget::class.java)
        for (widget in widgets) {
            intent.action = "com.renvanix.touch.action.REFRESH_WIDGET"
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widget)
            context.sendBroadcast(intent)
        }
    }

    private fun isExpired(key: PreferenceKey<Long>, interval: Long): Boolean {
        // A missing timestamp reads as 0, so the check counts as expired on first use.
        val lastUpdate = preferences().get(key, 0L)!!
        return Dates.currentTimeMillis() - lastUpdate > interval
    }

    /**
     * Only the first call reaches the listener, because it is cleared straight after, so codes
     * from later completions are dropped.
     */
    private fun notifyFinish(isSuccess: Boolean, logKey: Int) {
        if (this.userDataServiceListener != null) {
            this.userDataServiceListener!!.onFinish(isSuccess, logKey, isNewUser)
            this.userDataServiceListener = null
        }
    }

    fun interface OnReceiptCheckListener {
        /**
         * Receives the akey of the account found from the receipts, or null whenever none was
         * found or the check failed.
         */
        fun onStartUpdateUserData(akey: String?)
    }

    companion object {
        /**
         * One day, 86,400,000 ms, between periodic billing checks for premium users.
         */
        private val INTERVAL_GOOGLE = TimeUnit.DAYS.toMillis(1)

        @JvmField
        val GOOGLE_TRIAL_PERIOD = TimeUnit.DAYS.toMillis(31)

        /** Googleクラウドへの定期アップロード間隔(時間) */
        private const val GOOGLE_CLOUD_UPDATE_PERIOD = 24

        /** Googleレシート取得間隔(時間) */
        private const val GOOGLE_RECEIPT_CHECK = 24
    }
}
