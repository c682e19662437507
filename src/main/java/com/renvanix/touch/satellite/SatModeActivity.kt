/*
 * Runs a screen for satellite or limited connections that shows weather, chat and an optional One
 * More Screen web tab, handles location updates and uploads location events. onCreate builds the
 * tab adapter, restores a saved One More Screen tab for paying or business members and starts a
 * fresh fetch of its settings. onResume leaves for MainActivity when the connection is no longer
 * satellite, offline or unknown, or else refreshes the location, which fans out to the adapter,
 * the open content and an immediate event upload. Location and settings loads are single-flight
 * tasks disposed in onPause, while uploads retry every five seconds until the screen is finishing
 * or destroyed.
 */
package com.renvanix.touch.satellite

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.Displays
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.ApplicationBase
import com.renvanix.touch.databinding.ActivitySatModeBinding
import com.renvanix.touch.io.net.SatelliteNetworkBlockInterceptor
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ConnectionType
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.user.MemberType
import com.renvanix.touch.model.user.OneMoreScreen
import com.renvanix.touch.satellite.content.SatModeChatContent
import com.renvanix.touch.satellite.content.SatModeContent
import com.renvanix.touch.satellite.content.SatModeContentAdapter
import com.renvanix.touch.satellite.content.SatModeWeatherContent
import com.renvanix.touch.satellite.content.SatModeWebContent
import com.renvanix.touch.satellite.data.SatModeLoader
import com.renvanix.touch.track.model.Event
import com.renvanix.touch.track.model.EventUpload
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.track.model.UserPropertyCollector
import com.renvanix.touch.track.model.put
import com.renvanix.util.Logger
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Tabs live in a ViewPager fed by adapter; a full-screen SatModeContent can be laid over them with
 * showContent and removed by back or the home button.
 */
class SatModeActivity : ActivityBase() {
    private lateinit var binding: ActivitySatModeBinding

    /**
     * Non-null while a location request is in flight, so tryUpdateLocation starts at most one at a
     * time.
     */
    private var locationAction: Disposable? = null

    /** 衛星通信に対応したコンテンツ一覧 */
    private lateinit var adapter: SatModeContentAdapter

    /** コンテンツ一覧に付随するタブ */
    private lateinit var mediator: TabLayoutMediator

    /** 現在表示中のコンテンツ */
    private var content: SatModeContent? = null

    /** このActivityにおける通信専用のOkHttpClient。通信ブロック用Interceptorを外し、タイムアウトを設定したもの */
    private var modifiedOkHttpClient: OkHttpClient? = null
    /** [modifiedOkHttpClient]の元となったOkHttpClient。変化しない限り使いまわす */
    private var originalOkHttpClient: OkHttpClient? = null

    /** 現在のOne More Screen設定情報 */
    private var oms: OneMoreScreen? = null
    /** One More ScreenのコンテンツはActivity内で一つだけ */
    private var omsContent: SatModeWebContent? = null
    /**
     * Non-null while a One More Screen settings fetch is running, so tryUpdateOms starts at most
     * one fetch at a time.
     */
    private var omsLoadTask: Disposable? = null


    //region 初期化

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySatModeBinding.inflate(layoutInflater)
        // The toolbar takes the status bar inset as top padding and the root takes the larger
        // bottom inset of the navigation bar and keyboard, so tabs and content stay clear of both.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(
                WindowInsetsCompat.Type.statusBars() or
                WindowInsetsCompat.Type.navigationBars() or
                WindowInsetsCompat.Type.ime()
            )
            binding.toolbar.updatePadding(top = systemBars.top)
            binding.root.updatePadding(bottom = systemBars.bottom)
            insets
        }
        setContentView(binding.root, true)

        setSupportActionBar(binding.toolbar)

        // Weather is added before chat, so without a One More Screen tab the order is weather then
        // chat.
        adapter = SatModeContentAdapter(this).apply {
            add(SatModeWeatherContent(this@SatModeActivity))
            add(SatModeChatContent(this@SatModeActivity))
        }

        // Both are cleared before the saved settings are read, so the tab appears only if the
        // stored profile and settings still qualify.
        oms = null
        omsContent = null
        preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.let { profile ->
            // 有料会員、ビジネス会員以外は通信したり表示したりしない
            if (profile.isProUser || profile.memberType === MemberType.BIZ) {
                // 設定情報があれば即時に表示する(タブに追加する)
                preferences().get(PreferenceKey.ONE_MORE_SCREEN, null)?.let { oms ->
                    if (oms.isValid) {
                        // A settings entry without a satellite URL adds no tab even when it is
                        // valid.
                        oms.satModeUrl?.let { url ->
                            // One More Screenの有効設定が残っていたらタブに表示する
                            this@SatModeActivity.oms = oms
                            omsContent = SatModeWebContent(this@SatModeActivity, oms.title, url, oms.monoWhiteIcon).also {
                                // Index 0 places the One More Screen tab first, ahead of weather
                                // and chat.
                                adapter.add(it, 0)
                            }
                        }
                    }
                }

                // 設定を更新する(一緒にタブも更新する)
                tryUpdateOms(preferences().get<String>(PreferenceKey.AKEY, null)!!, preferences().get(PreferenceKey.CUSTOMER_ID, null))
            }
        }

        binding.viewPager.adapter = adapter
        // Opens on the last tab, chat: index 1 of weather and chat, or index 2 once a saved One
        // More Screen tab sits at 0.
        binding.viewPager.currentItem = adapter.itemCount - 1
        mediator = TabLayoutMediator(binding.tabLayout, binding.viewPager, adapter).also {
            it.attach()
        }

        // 自社計測の再送用Handler
        retryHandler = Handler(mainLooper)
    }

    override fun onResume() {
        super.onResume()

        val app = App.fromContext(this)
        val connectionType = app?.currentConnectionType ?: ConnectionType.UNKNNOWN

        // 衛星通信モードを終了すべき場合はトップ画面に遷移する
        if (getNeedToExitSatMode(connectionType)) {
            Logger.i(TAG, "衛星モードを終了します")
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            return
        }

        // 位置情報取得の許可がある場合は表示時に更新する
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Location refreshes on each resume only when the permission is already granted;
            // without it, the request waits for an explicit requestLocationUpdate call.
            tryUpdateLocation()
        }
    }

    fun requestLocationUpdate() {
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            tryUpdateLocation()
        } else {
            requestPermissions(PermissionSet.LOCATION)
        }
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        // On refusal, both the adapter and any open content receive the error callback, as they do
        // when a fix fails.
        if (state.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            tryUpdateLocation()
        } else {
            Logger.e(TAG, "位置情報を取得する権限がありません")
            adapter.notifyLocationUpdateError()
            content?.onLocationUpdateError()
        }
    }

    private fun tryUpdateLocation() {
        // A second call while a request is pending is ignored; the pending result is delivered to
        // the same listeners.
        if (locationAction != null) return

        Logger.d(TAG, "位置情報の更新を開始します...")
        // The callback clears locationAction first, so the next resume or request can start a new
        // lookup.
        locationAction = action().onLocation(true).subscribe { location, error ->
            locationAction = null

            if (location != null) {
                Logger.i(TAG, "位置情報を更新しました: %s", location)

                // The adapter hears first, then the open content, so tabs and overlay show the
                // same location.
                adapter.notifyLocationUpdated(location)
                content?.onLocationUpdated(location)

                // 現在の位置情報計測のログを収集
                Params()
                    .put("lat", location.latitude)
                    .put("lon", location.longitude)
                    .let { params ->
                        val app2 = App.fromContext(this)
                        params.put("foreground", app2.isForeground)
                    }
                    .put("gps_incorrect", PermissionRequestType.isOnlyApproximatePermissionEnabled(this))
                    .put("from", "sat_mode")
                    .let { params -> trackSatelliteEvent("current_location", params) }
            } else {
                Logger.e(TAG, "位置情報が取得できませんでした", error)
                adapter.notifyLocationUpdateError()
                content?.onLocationUpdateError()
            }
        }
    }

    private fun tryUpdateOms(omsAkey: String, omsCustomerId: String?) {
        if (omsLoadTask != null) return

        Logger.d(TAG, "One More Screenの更新を開始します...")
        // The customer_id parameter is added only when a customer ID is stored; akey is always
        // sent.
        val uri = Uri.parse("https://api.example/lba/acct_prof/getwfb").buildUpon().apply {
            appendQueryParameter("akey", omsAkey)
            if (omsCustomerId != null) {
                appendQueryParameter("customer_id", omsCustomerId)
            }
        }.build()

        val parser = OneMoreScreenParser(gson())
        // The callback receives null or an invalid result the same way, and both remove any One
        // More Screen tab.
        omsLoadTask = SatModeLoader<OneMoreScreen?>(this, parser).load(uri) { oms ->
            omsLoadTask = null

            // A result counts only if it is valid and carries a satellite URL, the same test
            // onCreate uses for the stored settings.
            if (oms != null && oms.isValid && oms.satModeUrl != null) {
                val newUrl = oms.satModeUrl!!
                if (this@SatModeActivity.oms == null) {
                    Logger.i(TAG, "One More Screenが有効になりました: %s", oms)
                    this@SatModeActivity.oms = oms
                    this@SatModeActivity.omsContent = SatModeWebContent(this@SatModeActivity, oms.title, newUrl, oms.monoWhiteIcon).also {
                        adapter.add(it, 0)
                    }
                    // Stored settings are written only when a tab is added or replaced, and are
                    // not cleared when the result is invalid.
                    preferences().set(PreferenceKey.ONE_MORE_SCREEN, oms)
                } else if (this@SatModeActivity.oms != oms) {
                    Logger.i(TAG, "One More Screenが更新されました: %s", oms)
                    this@SatModeActivity.omsContent?.let {
                        adapter.remove(it)
                    }
                    this@SatModeActivity.oms = oms
                    this@SatModeActivity.omsContent = SatModeWebContent(this@SatModeActivity, oms.title, newUrl, oms.monoWhiteIcon).also {
                        adapter.add(it, 0)
                    }
                    preferences().set(PreferenceKey.ONE_MORE_SCREEN, oms)
                } else {
                    Logger.d(TAG, "One More Screenは変更されていません")
                }
            } else {
                Logger.w(TAG, "One More Screenは無効です")
                this@SatModeActivity.oms = null
                this@SatModeActivity.omsContent?.let {
                    adapter.remove(it)
                }
                this@SatModeActivity.omsContent = null
            }
        }
    }

    override fun onPause() {
        // Disposing in-flight tasks and nulling their fields lets onResume start them again,
        // because both try methods return early while a field is non-null.
        omsLoadTask?.dispose()
        omsLoadTask = null

        locationAction?.dispose()
        locationAction = null

        super.onPause()
    }

    override fun onDestroy() {
        content = null
        // Detaching unbinds the tabs from the pager before the activity goes away.
        mediator.detach()

        // Canceling makes onFailure return without scheduling a retry.
        currentUploadCall?.cancel() // 保留中の通信をキャンセル

        // Clears every pending retry posted by scheduleRetry.
        retryHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    //endregion 初期化


    //region コンテンツ処理

    fun showContent(content: SatModeContent) {
        // Only one overlay is shown at a time, so any previous one loses its lifecycle observer
        // and view first.
        this.content?.let {
            lifecycle.removeObserver(it)
            binding.content.removeView(it.contentView)
        }
        this.content = content
        lifecycle.addObserver(content)
        // Index 0 adds the overlay at the bottom of the child order of the content container.
        binding.content.addView(content.contentView, 0)
        binding.toolbar.setTitle(content.title)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.viewPager.visibility = View.GONE
        binding.tabLayout.visibility = View.GONE
    }

    /**
     * Returns true when the back action was used, either by the content itself or by closing the
     * overlay, and false when no overlay is shown.
     */
    private fun backToMainContent(): Boolean {
        content?.let {
            // If the content handles back on its own, for example by stepping back inside itself,
            // the overlay stays open.
            if (it.onBackPressed()) return true

            lifecycle.removeObserver(it)
            binding.viewPager.visibility = View.VISIBLE
            binding.tabLayout.visibility = View.VISIBLE
            binding.toolbar.title = title
            supportActionBar?.setDisplayHomeAsUpEnabled(false)

            binding.content.removeView(it.contentView)
            content = null
            return true
        }
        return false
    }

    //endregion コンテンツ処理

    fun confirmConnected() {
        // 接続確認のメッセージを表示する
        Snackbar.make(this, binding.root, getString(R.string.sat_mode_connected), Snackbar.LENGTH_LONG).also { s ->
            (s.view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                val marginVertical = resources.getDimensionPixelSize(R.dimen.app_base_content_vertical_padding)
                // Horizontal padding is used on the left and right and vertical padding on top and
                // bottom of the snackbar.
                val horizontalVertical = resources.getDimensionPixelSize(R.dimen.app_base_content_horizontal_padding)
                params.setMargins(horizontalVertical, marginVertical, horizontalVertical, marginVertical)
                s.view.layoutParams = params
            }
        }.show()
    }


    //region Activity側のイベントハンドリング

    @Suppress("DEPRECATION")
    override fun onBackPressedCompat() {
        // Back goes first to the overlay, then to a web tab under the pager, and only then to
        // default handling.
        if (!backToMainContent()) {
            // NOTE: Web系の場合はWebViewに通知する(戻るを処理する)
            val c = adapter.get(binding.viewPager.currentItem)
            if (c is SatModeWebContent && c.onBackPressed()) return

            super.onBackPressedCompat()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
        // The home arrow is handled here only when an overlay is open; otherwise it goes to the
        // superclass.
        android.R.id.home -> if (backToMainContent()) {
            return true
        }}
        return super.onOptionsItemSelected(item)
    }

    override fun showFragment(fragment: Fragment, tag: String?) {
        // 衛星通信の場合はFragmentコンテンツは使わないので無視する
        Logger.e(TAG, "衛星モードではshowFragmentは使用できません。showContentを使用してください")
    }

    //endregion Activity側のイベントハンドリング


    //region 自社計測

    /** 最後の要求を保持 */
    private var currentUploadCall: Call? = null

    /**
     * 衛星通信中のイベントを自社計測サーバーへ即時アップロードする。
     */
    private fun trackSatelliteEvent(eventName: String, params: Params) {
        val context = application as? ApplicationBase
        if (context == null) {
            Logger.w(TAG, "GlobalContext(ApplicationBase) が取得できないため即時アップロードを中断しました")
            return
        }

        // 動的に変化する情報を集め、引数の情報と結合した新しいイベントデータを作る
        val collector = UserPropertyCollector(context)
        // A new mutable copy lets the session ID be added alongside the caller's parameters.
        val finalParams = params.toMap().toMutableMap()

        // イベントごとにランダムなセッションIDを設定する
        finalParams.put("session_id", UUID.randomUUID().toString())

        // The user property snapshot is taken when the event is built, before the user ID check.
        val event = Event(eventName, finalParams, collector.snapshot())
        val userId = collector.getUserId()

        // ユーザーIDがなければアップロードを試行しない
        if (userId.isNullOrEmpty()) {
            Logger.w(TAG, "ユーザーIDがないため即時アップロードを中断しました")
            return
        }

        // From API 30 the activity's own display is measured; older versions use the window
        // manager's default display.
        val bounds = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Displays.getSize(display)
        } else {
            Displays.getSize(windowManager.defaultDisplay)
        }
        // Pixel size is turned into dp and truncated. Example: 1080x2400 px at density 2.75 gives
        // 392.7 and 872.7, sent as "392x872"; a zero side sends null.
        val screenSize = bounds?.let { size ->
            val metrics = resources.displayMetrics
            val dpWidth = (size.width / metrics.density).toInt()
            val dpHeight = (size.height / metrics.density).toInt()
            if (dpWidth > 0 && dpHeight > 0) "${dpWidth}x${dpHeight}" else null
        }

        // リクエストの準備
        val payload = EventUpload(userId, listOf(event), screenSize)
        val json = gson().toJson(payload)

        val requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder()
            .url(EVENT_UPLOAD_API_URL)
            .post(requestBody)
            .build()

        val finalJson = json
        Logger.d(TAG, "自社計測：アップロードデータ: $finalJson")

        // アップロード実行へ
        executeUploadWithRetry(okHttpClient(), request)
    }

    /**
     * アップロード実行と、失敗時の5秒後リトライ処理。
     */
    private fun executeUploadWithRetry(client: OkHttpClient, request: Request) {
        // Called again from retries, so it stops here once the screen is closing.
        if (isFinishing || isDestroyed) return

        Logger.d(TAG, "自社計測: アップロード試行開始")

        // 通信はActivity側でキャンセルできるように保持しておく
        val call = client.newCall(request)
        // Only the latest call is kept, so onDestroy cancels only the most recent attempt.
        this.currentUploadCall = call

        call.let { c ->
            FirebasePerfOkHttpClient.enqueue(c, object : Callback {
            // OkHttp calls back off the main thread; the retry goes through retryHandler, so later
            // attempts start on the main looper.
            override fun onFailure(call: Call, e: IOException) {
                // NOTE: キャンセルされた場合はリトライしない
                if (call.isCanceled()) return

                // 通信失敗時はリトライ
                Logger.w(TAG, "自社計測：送信失敗: %s -> 5秒後にリトライ", e.message)
                // Network failures and non-2xx responses both retry the same request after five
                // seconds, with no cap on the number of attempts.
                scheduleRetry(client, request)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response body whether or not the status succeeded.
                response.use { res ->
                    if (res.isSuccessful) {
                        Logger.i(TAG, "自社計測: アップロード成功")
                    } else {
                        // サーバーエラー時もリトライする
                        Logger.w(TAG, "自社計測 サーバーエラー: %s -> 5秒後にリトライ", res.code)
                        scheduleRetry(client, request)
                    }
                }
            }
        })
        }
    }

    /** リトライ予約用のHandler */
    lateinit var retryHandler: Handler

    /**
     * Rechecks the screen state when the delay ends, because the activity can finish during the
     * five seconds.
     */
    private fun scheduleRetry(client: OkHttpClient, request: Request) {
        // 5秒後に再送する
        retryHandler.postDelayed({
            // 画面が閉じられたかどうかをここで再チェックする
            if (!isFinishing && !isDestroyed) {
                executeUploadWithRetry(client, request)
            }
        }, 5000)
    }

    //endregion 自社計測


    //region 通信設定

    override fun okHttpClient(): OkHttpClient {
        // The modified client is rebuilt only when the base client changes; otherwise the cached
        // one is returned.
        val client = super.okHttpClient()
        if (originalOkHttpClient != client) {
            originalOkHttpClient = client
            modifiedOkHttpClient = client.newBuilder().apply {
                interceptors().removeIf { it is ApplicationBase }
                // The satellite network blocking interceptor is removed so this screen can reach
                // the network.
                networkInterceptors().removeIf { it is SatelliteNetworkBlockInterceptor }

                // Connect times out after 10 seconds, and writes and reads after 20 seconds each.
                connectTimeout(10, TimeUnit.SECONDS)
                writeTimeout(20, TimeUnit.SECONDS)
                readTimeout(20, TimeUnit.SECONDS)
            }.build()
        }
        return modifiedOkHttpClient!!
    }

    //endregion 通信設定

    companion object {
        private const val TAG = "SatModeActivity"

        /** イベント計測アップロード先API */
        const val EVENT_UPLOAD_API_URL = "https://data.example/event"

        // 衛星・オフライン・不明の場合は衛星通信モードに居続ける
        private
        /**
         * Returns true only for a type that is not SATELLITE, OFFLINE or UNKNNOWN, which is what
         * makes onResume leave this screen.
         */
        fun getNeedToExitSatMode(type: ConnectionType): Boolean =
            type != ConnectionType.SATELLITE
                    && type != ConnectionType.OFFLINE
                    && type != ConnectionType.UNKNNOWN
    }
}
