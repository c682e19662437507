/*
 * Shows the user's own reporter profile: four header rows followed by a three-column grid of the
 * user's reports. A refresh comes from pull-to-refresh, the first resume, a fragment result or the
 * location-permission flow. It fetches a location, then loadApi zips the profile, banner, mission
 * info and optionally the first report page into one request. checkResult stores the profile,
 * updates the activity badge and creates or refreshes MyProfileAdapter. Scrolling pages through
 * loadMoreApi, and every loader shares the pictureStartNum, hasNext, canFetchRefresh and
 * reportList state. A level-up animation plays in a WebView when the fetched bird level is above
 * the previous one.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renvanix.android.app.Eol
import com.renvanix.android.io.preference.Preferences
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.Contexts
import com.renvanix.android.util.getUri
import com.renvanix.model.Quartet
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.api.BannerApi
import com.renvanix.touch.api.MyPageApi
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentMyProfileBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.fragment.setting.SettingsReporterProfileFragment
import com.renvanix.touch.fragment.setting.SettingsWeatherReportNotificationFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.BannerInfo
import com.renvanix.touch.model.SoraMissionInfo
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.profile.MyReportVisibility
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.FetchScrollListener
import com.renvanix.touch.view.MyProfileAdapter
import com.renvanix.util.Ids
import com.renvanix.util.Logger

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * MyProfileFragmentクラス.
 *
 * 自分のプロフィール詳細を表示するFragment.
 */
class MyProfileFragment : FragmentBase(R.string.profile, 0), MyWeatherRegisterable, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Factory and keys used by callers and by the fragment-result channel that asks this screen to
     * reload.
     */
    companion object {
        @JvmStatic
        fun createMyWeatherItem(context: Context): MyWeather.Item {
            // Builds the MyWeather entry for this screen under the AppCh.MY_PAGE channel, titled
            // with the profile string.
            return MyWeather.Item.from(AppCh.MY_PAGE, context.getString(R.string.profile), null)
        }

        /**
         * 自分のプロフィールを表示する.
         */
        @JvmStatic
        fun newInstance(menu: MyProfileMenus = MyProfileMenus.UNSPECIFIED, from: String? = null): MyProfileFragment {
            // The menu argument is read once in onResume and decides whether profile settings open
            // immediately. The from value is forwarded to the analytics and tracking calls, except
            // inside MyWeather, where "mywx" is used instead.
            val fragment = MyProfileFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_TARGET_MENU, menu)
            bundle.putString(KEY_FROM, from)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Request code that onRequestPermissionsResult matches to react to the location permission
         * dialog.
         */
        private const val PERMISSION_REQUEST_LOCATION = 1001
        /**
         * Page size of every report request. pictureStartNum advances by this amount after each
         * non-empty page, so it goes 0, then 30, then 60.
         */
        private const val RANGE = 30

        private val KEY_TARGET_MENU = Ids.create(MyProfileFragment::class, "key_target_menu")
        const val KEY_FROM = "from"
        /**
         * Another fragment posting a result under this key, with KEY_REQUEST_REFRESH set to true,
         * makes this screen mask its content and reload.
         */
        const val KEY_CALLBACK_MY_PROFILE = "key_callback_my_profile"
        const val KEY_REQUEST_REFRESH = "key_request_refresh"
    }

    /**
     * MyProfileFragment で起動する場合に指定する項目.
     */
    enum class MyProfileMenus(val target: String) {
        SETTING("setting"), UNSPECIFIED("");

        companion object {
            /**
             * Matches the target string exactly, and anything unknown falls back to UNSPECIFIED:
             * "setting" gives SETTING, while null or "other" gives UNSPECIFIED.
             */
            @JvmStatic
            fun of(target: String?): MyProfileMenus = entries.find { it.target == target } ?: UNSPECIFIED
        }
    }

    /**
     * Sent as the version parameter with every profile, report and mission request in this class.
     */
    private val version = "6.4.3"
    private lateinit var binding: FragmentMyProfileBinding

    /**
     * Paging offset shared by all report loaders. Resets to 0 on a full reload or a visibility
     * switch.
     */
    private var pictureStartNum = 0
    /**
     * Copied from each report response, and checked by the scroll listener before loading more.
     */
    private var hasNext = false
    private lateinit var profileAdapter: MyProfileAdapter
    /**
     * This same list object is handed to MyProfileAdapter and read by CustomSpanSize. Loaders
     * therefore clear it and append to it in place and never reassign it.
     */
    private val reportList: MutableList<WxReportListInfo.WxReport> = mutableListOf()
    private var location: Location? = null
    /**
     * Cleared while any loader is in flight and set again in its doFinally, so scroll paging
     * cannot start a second overlapping request.
     */
    private var canFetchRefresh = true
    /**
     * When false, loadApi takes the path that leaves the report list untouched. onRefresh always
     * sets it back to true.
     */
    private var shouldLoadReport = true
    /**
     * Set when the user is sent to system or app settings for location, so that the next resume of
     * a restarted instance triggers a refresh.
     */
    private var isLocationConfirming = false

    /**
     * Assigned only from a valid profile response. Menu handlers, paging and loadReportOnly read
     * it, so they need a completed load first.
     */
    private lateinit var myProfileData: WxMyProfileData
    private lateinit var bannerInfo: BannerInfo
    private var soraMissionInfo: SoraMissionInfo? = null
    private lateinit var akey: String
    private lateinit var carrier: String

    /**
     * Report visibility preference, defaulting to ALL when nothing is stored.
     */
    private fun getMyReportVisibility(): MyReportVisibility {
        return preferences().get(PreferenceKey.MY_REPORT_VISIBILITY2, MyReportVisibility.ALL)
    }

    private fun setMyReportVisibility(value: MyReportVisibility) {
        preferences().set(PreferenceKey.MY_REPORT_VISIBILITY2, value)
    }

    /**
     * Returns the existing root when the binding was already inflated, so a recreated view keeps
     * the same views and adapter.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (::binding.isInitialized) return binding.root
        binding = FragmentMyProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A restarted instance still holds its report list, so its next loadApi refreshes only the
        // header data.
        if (isRestartedInstance) {
            shouldLoadReport = false
        }

        // Falls back to the "undefined" string resource when no key is stored.
        akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))
        carrier = Devices.getCarrier(requireContext()).toString()
        binding.pictureRecyclerView.let {
            it.setHasFixedSize(true)
            it.addOnScrollListener(object : FetchScrollListener() {
                override fun onFetchRequest(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                    // Paging runs only once a first page exists, the server reported more, and no
                    // other load is running.
                    if (reportList.size != 0 && hasNext && canFetchRefresh) {
                        loadMoreApi()
                    }
                }
            })
            // Three columns. CustomSpanSize widens the header rows and the empty state to the full
            // width.
            it.layoutManager = GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false).apply {
                spanSizeLookup = CustomSpanSize()
            }
        }
        binding.reportButton.setOnClickListener {
            sendReport(SendReportActivity.Request("mypage"))
        }
        binding.swipeRefreshLayout.let {
            it.isEnabled = true
            it.setOnRefreshListener(this)
        }

        // The listener is bound to this fragment's lifecycle, so results posted while it is
        // stopped are delivered when it starts again.
        parentFragmentManager.setFragmentResultListener(KEY_CALLBACK_MY_PROFILE, this) { _, data ->
            if (data.getBoolean(KEY_REQUEST_REFRESH, false)) {
                showContentMask()
                onRefresh()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Logs only for a fresh instance. The first value is 2 when opened from ReportTopFragment,
        // 1 inside MyWeather and 0 otherwise, the same codes trackShowMyProfile uses.
        if (isRestartedInstance.not() && isRestoredInstance.not()) {
            Analytics.logShowMyProfile(
                when {
                    Bundles.requireString(arguments, KEY_ORIGIN_FRAGMENT, "") == "ReportTopFragment" -> 2
                    isInMyWeather -> 1
                    else -> 0
                },
                when {
                    isInMyWeather -> "mywx"
                    else -> arguments?.getString(KEY_FROM, null)
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs before the early return below, so coming back from location settings reloads even a
        // restarted instance.
        if (isRestartedInstance && isLocationConfirming) {
            isLocationConfirming = false
            onRefresh()
        }

        // The launch-menu handling below runs only on a fresh instance.
        if (isRestartedInstance) return

        when (Bundles.requireSerializable(arguments, KEY_TARGET_MENU, MyProfileMenus.UNSPECIFIED) as MyProfileMenus) {
            MyProfileMenus.SETTING -> {
                Logger.d(this, "起動指定: プロフィール設定")
                showFragment(ReportProfileSettingsFragment.newInstance(true))
                Analytics.logProfileSettingOpen()
            }
            MyProfileMenus.UNSPECIFIED -> {
                Logger.d(this, "起動指定: なし")
                showContentMask()
                onRefresh()
            }
        }
        // After the key is removed, Bundles.requireSerializable falls back to UNSPECIFIED on any
        // later pass, so the settings screen is not reopened.
        arguments = Bundles.removed(arguments, KEY_TARGET_MENU)
    }

    private fun openDialog() {
        // Dialog rows are built in entries order, so row index i maps back through
        // SettingsItems.of. An index with no match is ignored.
        AlertDialog.Builder(requireContext()).setItems(SettingsItems.createItemArray(requireContext())) { _: DialogInterface, i: Int ->
            val item = SettingsItems.of(i) ?: return@setItems
            getResultDialog(item)
        }.show()
    }

    override fun onRefresh() {
        // A user-driven refresh always reloads reports too. loadApi receives whatever location the
        // request delivers and accepts null.
        shouldLoadReport = true
        action().onLocation().subscribe { loc, _ ->
            loadApi(loc)
        }
    }

    /**
     * Each branch uses the loaded myProfileData. EDIT_PROFILE opens the settings screen only when
     * actionAvailable is true, and otherwise shows an explanatory dialog.
     */
    private fun getResultDialog(which: SettingsItems) {
        when (which) {
            SettingsItems.BLOCKING -> {
                showFragment(ReporterListFragment.newInstance(ReporterListType.BLOCK, myProfileData.reporterId))
                Analytics.logProfileBlockOpen()
            }
            SettingsItems.MUTING -> {
                showFragment(ReporterListFragment.newInstance(ReporterListType.MUTE, myProfileData.reporterId))
                Analytics.logProfileMuteOpen()
            }
            SettingsItems.EDIT_PROFILE -> {
                if (myProfileData.actionAvailable) {
                    showFragment(ReportProfileSettingsFragment.newInstance())
                    Analytics.logProfileSettingOpen()
                } else {
                    Logger.i(this, "保護ミュートorミュートユーザのため、プロフィール設定を制限します")
                    AlertDialog.Builder(requireContext())
                            .setTitle(R.string.unavailable_profile_setting_title)
                            .setMessage(R.string.unavailable_profile_setting_message)
                            .setPositiveButton(R.string.ok, null)
                            .show()
                }
            }
            SettingsItems.SETTING_NOTIFICATION -> {
                showFragment(SettingsWeatherReportNotificationFragment.newInstance("myprofile"))
                Analytics.logProfileNotificationSettingOpen()
            }
            SettingsItems.SETTING_TAKEOVER -> {
                showFragment(SettingsReporterProfileFragment.newInstance("myprofile"))
            }
            SettingsItems.DELETE_REPORTER -> {
                showFragment(DeleteReporterFragment())
                Analytics.logProfileDeletion()
                track("profile_action", Params("type", "my").put("action", "profile_deletion"))
            }
        }
    }

    override fun createMyWeatherItem(): MyWeather.Item = createMyWeatherItem(requireContext())

    override fun onRequestPermissionsResult(state: PermissionState) {
        super.onRequestPermissionsResult(state)

        when (state.requestCode) {
            PERMISSION_REQUEST_LOCATION -> {
                // If the permission is still off after the request, the positive button sends the
                // user to the app settings and sets isLocationConfirming so that onResume reloads.
                // Otherwise the screen refreshes right away.
                if (PermissionRequestType.isLocationPermissionEnabled(context()).not()) {
                    AlertDialog.Builder(context())
                            .setTitle(R.string.location_permission_disabled_title)
                            .setMessage(R.string.location_permission_disabled_message_for_soramission)
                            .setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
                                isLocationConfirming = true
                                Contexts.openAppSettings(context())
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .setCancelable(true)
                            .show()
                } else {
                    onRefresh()
                }
            }
        }
    }

    /**
     * Appends without clearing, so callers reset reportList and pictureStartNum first. The offset
     * counts server entries rather than kept ones. A page of 30 with 12 photo or movie reports
     * adds 12 under VISUAL_ONLY, yet the offset still advances by 30. A null or empty page updates
     * only hasNext.
     */
    private fun onFinishLoadReport(result: WxReportListInfo) {
        this.hasNext = result.hasNext
        val list = result.reportList
        if (!list.isNullOrEmpty()) {
            val reports = when (getMyReportVisibility()) {
                MyReportVisibility.VISUAL_ONLY -> list.filter { it.photo != null || it.movie != null }
                else -> list
            }
            reportList.addAll(reports)
            pictureStartNum += RANGE
        }
    }

    private fun loadApi(location: Location?) {
        this.location = location
        canFetchRefresh = false
        // The cached profile supplies the reporter id. Without one, as on a first launch, the
        // report request waits until the fresh profile response provides it.
        val profile = preferences().get<WxMyProfileData?>(PreferenceKey.MY_PROFILE, null)
        val reporterId = profile?.reporterId

        val profileApi = action().onApi(ProfileApi::class.java)
        val getWxProfile = profileApi.getWxMyProfile(akey, location?.latitude, location?.longitude, carrier, version)

        val bannerApi = action().onApi(BannerApi::class.java)
        val getBanner = bannerApi.getBannerInfo()

        var callReport = false
        // OFF, or ALL and VISUAL_ONLY without a cached reporter id, substitute an empty
        // WxReportListInfo so the zip below always has four sources.
        var getReport = when {
            getMyReportVisibility() == MyReportVisibility.ALL || getMyReportVisibility() == MyReportVisibility.VISUAL_ONLY -> when {
                reporterId != null -> {
                    action().onApi(WxReportApi::class.java)
                            .getReportList(reporterId, 0, RANGE, akey, carrier, version)
                }
                else -> {
                    callReport = true
                    Single.just(WxReportListInfo())
                }
            }
            else -> Single.just(WxReportListInfo())
        }

        // Mission info is fetched only with a location. Without one, the previous soraMissionInfo
        // is kept rather than overwritten by the empty placeholder.
        var locationLoaded = false
        val getSoraMission = when {
            location != null -> {
                locationLoaded = true
                action().onApi(MyPageApi::class.java).getSoraMissionInfo(akey, location.latitude, location.longitude, version)
            }
            else -> Single.just(SoraMissionInfo())
        }

        // Header-only reload: zips profile, banner and mission, and on success updates just the
        // profile part of the adapter. reportList and the paging state stay as they are.
        if (!shouldLoadReport) {
            action().watch(Single
                    .zip(getWxProfile, getBanner, getSoraMission, ::Triple)
                    .doFinally {
                        hideContentMask()
                        binding.swipeRefreshLayout.isRefreshing = false
                        canFetchRefresh = true
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe { result, error ->
                        if (error != null || result == null || result.first?.isValid != true) {
                            showMessage(R.string.message_load_error)
                            return@subscribe
                        }
                        myProfileData = result.first
                        bannerInfo = result.second
                        if (locationLoaded) {
                            soraMissionInfo = result.third
                        }
                        profileAdapter.updateProfile(myProfileData, soraMissionInfo, bannerInfo)
                        val after = this.myProfileData.birdLevel.value
                        val before = this.myProfileData.birdLevelPre.value
                        if (after > before) {
                            showLevelUpAnim()
                        }
                        trackShowMyProfile()
                    })
            return
        }

        action().watch(Single.zip(getWxProfile, getReport, getBanner, getSoraMission, ::Quartet)
                .doFinally {
                    hideContentMask()
                    binding.swipeRefreshLayout.isRefreshing = false
                    canFetchRefresh = true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Paging restarts from the first page before the response is applied.
                    pictureStartNum = 0
                    reportList.clear()
                    if (it.first.isValid) {
                        myProfileData = it.first
                        // Deferred first page: waits one second through action().delay, then
                        // requests offset 0 with the reporter id from the fresh profile, with
                        // retries through Rx.retryWithDelay. It calls checkResult again once that
                        // arrives. Meanwhile checkResult below shows the header with an empty
                        // grid.
                        if (callReport) {
                            val source = action().delay(1, TimeUnit.SECONDS, Eol.UI_INVISIBLE)
                            source.subscribe {
                                val api = action().onApi(WxReportApi::class.java)
                                    .getReportList(myProfileData.reporterId, pictureStartNum, RANGE, akey, carrier, version)
                                action().watch(api.retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            onFinishLoadReport(it)
                                            checkResult()
                                        }, {
                                            showMessage(R.string.message_load_error)
                                        }))
                            }
                        } else {
                            onFinishLoadReport(it.second)
                        }
                        bannerInfo = it.third
                        if (locationLoaded) {
                            soraMissionInfo = it.fourth
                        }
                        checkResult()
                        // The animation plays only on a real increase. A birdLevel of 5 against a
                        // birdLevelPre of 4 plays it, while equal values do not.
                        val after = this.myProfileData.birdLevel.value
                        val before = this.myProfileData.birdLevelPre.value
                        if (after > before) {
                            showLevelUpAnim()
                        }
                        trackShowMyProfile()
                    } else {
                        showMessage(R.string.message_load_error)
                    }
                }, { throwable ->
                    showMessage(R.string.message_load_error)
                })
        )
    }

    /**
     * Reloads the first report page under the current visibility, used after a visibility switch.
     * It reads myProfileData, so a profile must already be loaded. The list is cleared again on
     * success before the page is appended.
     */
    private fun loadReportOnly() {
        canFetchRefresh = false
        val source = action().onApi(WxReportApi::class.java).getReportList(myProfileData.reporterId, 0, RANGE, akey, carrier, version)
        action().watch(source
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .doFinally {
                    hideContentMask()
                    canFetchRefresh = true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    pictureStartNum = 0
                    reportList.clear()
                    onFinishLoadReport(it)
                    if (::profileAdapter.isInitialized) {
                        profileAdapter.updateAllData(myProfileData, reportList, bannerInfo, soraMissionInfo, getMyReportVisibility())
                    }
                }, {
                    showMessage(R.string.message_load_error)
                })
        )
    }

    /**
     * Adds the from parameter only when it is non-null. Inside MyWeather it is always "mywx".
     */
    private fun trackShowMyProfile() {
        val isMyWx = when {
            Bundles.requireString(arguments, KEY_ORIGIN_FRAGMENT, "") == "ReportTopFragment" -> 2
            isInMyWeather -> 1
            else -> 0
        }
        val from = when {
            isInMyWeather -> "mywx"
            else -> arguments?.getString(KEY_FROM, null)
        }
        track("profile", true, Params("is_mywx", isMyWx)
                .put("type", "my")
                .apply {
                    if (from != null) put("from", from)
                }
        )
    }

    /**
     * Shows the message in the binding's toast view.
     */
    private fun showMessage(id: Int) {
        binding.toastView.setText(id)
        binding.toastView.show()
    }

    private fun showLevelUpAnim() {
        Logger.i(this, "ソラヨミレベルアップ")
        binding.levelUpWebView.let {
            // The page can call getBeforeBird and getAfterBird through the "wni" object, and both
            // read the profile cached in preferences.
            it.addJavascriptInterface(LevelUpAnimJavaScriptInterface(preferences()), "wni")
            // Both shouldOverrideUrlLoading overloads go through closeLevelUpWebView, so the close
            // page is caught on old and new WebView callback paths.
            it.webViewClient = object : WebViewClient() {
                @Deprecated("Deprecated in Java")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return if (closeLevelUpWebView(url?.toUri())) true else super.shouldOverrideUrlLoading(view, url)
                }

                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return if (closeLevelUpWebView(request?.url)) true else super.shouldOverrideUrlLoading(view, request)
                }
            }
            it.visibility = View.VISIBLE
            it.loadUrl("file:///android_asset/page/levelup/index.html")
            setTitle(R.string.sorayomilevel_up)
        }

        // Tells the server the animation was shown, with retries. The outcome is only logged and
        // does not change the screen.
        val updateAnim = action().onApi(MyPageApi::class.java).updateBirdRankDB(akey)
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
        updateAnim.subscribe({
            if (it.status.isValid) {
                Logger.d(this, "レベルアップアニメを見たことをサーバに伝える【成功】")
            } else {
                Logger.d(this, "レベルアップアニメを見たことをサーバに伝える【失敗】")
            }
        }) { throwable ->
            Logger.e(this, throwable)
        }
    }

    /**
     * Only an exact match of the close page hides the WebView and restores the title. Any other
     * URL returns false and loads normally.
     */
    private fun closeLevelUpWebView(url: Uri?): Boolean {
        if (url?.toString() == "file:///android_asset/page/levelup/close.html") {
            binding.levelUpWebView.visibility = View.GONE
            setTitle(R.string.menu_myprofile)
            return true
        }
        return false
    }

    /**
     * Both getters return 0 when no profile is cached.
     */
    private class LevelUpAnimJavaScriptInterface(val preferences: Preferences) {
        @JavascriptInterface
        fun getBeforeBird(): Int {
            return preferences.get<WxMyProfileData?>(PreferenceKey.MY_PROFILE, null)?.birdLevelPre?.value ?: 0
        }

        @JavascriptInterface
        fun getAfterBird(): Int {
            return preferences.get<WxMyProfileData?>(PreferenceKey.MY_PROFILE, null)?.birdLevel?.value ?: 0
        }
    }

    override fun onBackPressed(): Boolean {
        // A visible level-up WebView consumes the first back press. Otherwise back handling goes
        // to the base class.
        if (binding.levelUpWebView.visibility == View.VISIBLE) {
            binding.levelUpWebView.visibility = View.GONE
            setTitle(R.string.menu_myprofile)
            return true
        }
        return super.onBackPressed()
    }

    /**
     * Requests the next page at pictureStartNum + 1, which is 31 after the first page. The adapter
     * is told the old list size as the start index, so only the appended rows are updated. An
     * empty page updates hasNext only.
     */
    private fun loadMoreApi() {
        canFetchRefresh = false
        binding.loading.show()
        val source = action().onApi(WxReportApi::class.java).getReportList(myProfileData.reporterId, pictureStartNum + 1, RANGE, akey, carrier, version)
        action().watch(source
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .doFinally {
                    binding.loading.hide()
                    canFetchRefresh = true
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    this.hasNext = it.hasNext
                    val list = it.reportList
                    if (!list.isNullOrEmpty()) {
                        val start = reportList.size
                        val report = when (getMyReportVisibility()) {
                            MyReportVisibility.VISUAL_ONLY -> list.filter { it.photo != null || it.movie != null }
                            else -> list
                        }
                        reportList.addAll(report)
                        pictureStartNum += RANGE
                        profileAdapter.updateList(reportList, start)
                    }
                }, {
                    showMessage(R.string.message_load_error)
                })
        )
    }

    /**
     * which matches each entry's position in entries, and the dialog index depends on that. Each
     * label is the id string formatted into its htmlTagId template, then parsed as compact HTML.
     * DELETE_REPORTER uses its own template.
     */
    private enum class SettingsItems(val which: Int, @StringRes val id: Int, @StringRes val htmlTagId: Int) {
        BLOCKING(0, R.string.reporter_list_title_block, R.string.my_profile_setting_dialog_item),
        MUTING(1, R.string.reporter_list_title_mute, R.string.my_profile_setting_dialog_item),
        EDIT_PROFILE(2, R.string.setting_profile, R.string.my_profile_setting_dialog_item),
        SETTING_NOTIFICATION(3, R.string.setting_notification, R.string.my_profile_setting_dialog_item),
        SETTING_TAKEOVER(4, R.string.takeover_reporter, R.string.my_profile_setting_dialog_item),
        DELETE_REPORTER(5, R.string.setting_delete_reporter, R.string.my_profile_setting_dialog_item_delete);

        companion object {
            fun of(which: Int): SettingsItems? = entries.find { it.which == which }

            fun createItemArray(context: Context): Array<Spanned> {
                return Array<Spanned>(SettingsItems.entries.size) { i ->
                    SettingsItems.entries[i].run {
                        HtmlCompat.fromHtml(context.resources.getString(htmlTagId, context.resources.getString(id)), HtmlCompat.FROM_HTML_MODE_COMPACT)
                    }
                }
            }
        }
    }

    /**
     * Stores the profile in preferences, where the next loadApi reads the reporter id and the
     * level-up page reads its values, then updates the activity badge. The cast requires the host
     * to be MainActivity.
     */
    private fun checkResult() {
        preferences().set(PreferenceKey.MY_PROFILE, myProfileData)
        (activity as MainActivity).updateBadge(myProfileData)
        val listener = object : MyProfileAdapter.OnItemClickListener {
            override fun onFollowClick(view: View) {
                showFragment(ReporterListFragment.newInstance(ReporterListType.FOLLOW, myProfileData.reporterId))
                Analytics.logProfileFollowOpen("my")
            }

            override fun onFollowerClick(view: View) {
                showFragment(ReporterListFragment.newInstance(ReporterListType.FOLLOWER, myProfileData.reporterId))
                Analytics.logProfileFollowerOpen("my")
            }

            override fun onSorabadgeClick(view: View) {
                showFragment(
                    BrowserFragment.withUri(
                        getString(R.string.url_sora_badge_mypage).toUri().buildUpon()
                            .appendQueryParameter("rid", preferences().get(PreferenceKey.RID, "undefined"))
                            .appendQueryParameter("akey", preferences().get(PreferenceKey.AKEY, "undefined"))
                            .build()
                    ).withTitle(getString(R.string.title_sorabadge)).withWniDefaultParams(false).newInstance()
                )
                Analytics.logProfileSoraBadgeOpen("my")
            }

            override fun onReportTimelineButtonClick(view: View) {
                showFragment(ProfileReportTimelineFragment.newInstance(myProfileData.reporterId, true, "myprofile"))
                Analytics.logProfileTimelineOpen("my")
            }

            override fun onReportListButtonClick(view: View) {
                showFragment(
                    ProfileReportTimelineFragment.newInstance(
                        myProfileData.reporterId,
                        true,
                        "myprofile",
                        "LIST_MINIMUM"
                    )
                )
                Analytics.logProfileListOpen("my")
            }

            override fun onReportCalendarButtonClick(view: View) {
                showFragment(ReportCalendarListFragment.newInstance(myProfileData.reporterId, true, "myprofile"))
                Analytics.logProfileCalendarOpen("my")
            }

            override fun onPictureClick(view: View, position: Int) {
                // MyProfileAdapter のヘッダ数 4行を引く
                val report = reportList[position - 4]
                showFragment(ReportDetailFragment.newInstance(report, "myprofile"))
                Analytics.logViewReport(report.reportId, report.photo.toString(), "myprofile")
                track("report_view", Params("from", "myprofile").put("report_id", report.reportId).put("report_img_url", report.photo))
            }

            override fun onProfileSettingsClick(view: View) {
                openDialog()
            }

            override fun onNotificationClick(view: View) {
                showFragment(NotificationListFragment())
                Analytics.logProfileNotificationOpen("my")
                Analytics.logShowNotificationList("profile")
                track("notification_list", Params("from", "profile"))
            }

            override fun onNoticeClick(view: View) {
                Analytics.logProfileInfoOpen()
                // Lets the navigator handle the banner URL first, and falls back to an in-app
                // browser only when no handler matches.
                val handler = navigator.findHandler(this, bannerInfo.myPageBanner.url)
                if (handler != null) {
                    handler.proceed()
                    return
                }
                showFragment(BrowserFragment.withUri(bannerInfo.myPageBanner.url).withTitle(getString(R.string.notice)).newInstance())
            }

            override fun onSoraMissionClick(view: View, soraMission: SoraMissionInfo.SoraMission, uri: Uri) {
                showFragment(BrowserFragment.withUri(uri).withTitle(soraMission.title).newInstance())
            }

            override fun onSoraMissionResultClick(view: View, soraMission: SoraMissionInfo.SoraMissionResult, uri: Uri) {
                showFragment(BrowserFragment.withUri(uri).withTitle(soraMission.title).newInstance())
            }

            override fun onTitleNowFollowReportListClick(view: View) {
                showFragment(FollowReportTimelineFragment())
                Analytics.logReportList("followed", null, null, null)
                track("report_list", Params("id", "followed"))
            }

            override fun onSwitchMyReportVisibility(visibility: MyReportVisibility) {
                // Selecting the current visibility does nothing. Otherwise paging is reset, the
                // choice is stored and the content is masked. ALL or VISUAL_ONLY refetch the first
                // page, while OFF shows an empty list at once.
                if (getMyReportVisibility() == visibility) return
                pictureStartNum = 0
                setMyReportVisibility(visibility)
                reportList.clear()
                showContentMask(0)
                when (visibility) {
                    MyReportVisibility.ALL, MyReportVisibility.VISUAL_ONLY -> loadReportOnly()
                    MyReportVisibility.OFF -> {
                        if (::profileAdapter.isInitialized) {
                            profileAdapter.updateAllData(myProfileData, emptyList(), bannerInfo, soraMissionInfo, getMyReportVisibility())
                        }
                        hideContentMask()
                    }
                }
            }

            override fun onSorayomiLevelClick(view: View) {
                showFragment(BrowserFragment.withUri(getUri(R.string.url_thanks_point)).withTitle(getString(R.string.title_thanks_point)).withWniDefaultParams(false).newInstance())
            }

            override fun onSoramissionLocationConfirmButtonClick(view: View) {
                // With location services off, the user goes to system location settings and
                // isLocationConfirming triggers a refresh on return. Otherwise the permission
                // request is answered in onRequestPermissionsResult.
                if (Contexts.isLocationEnabled(context()).not()) {
                    AlertDialog.Builder(context())
                            .setTitle(R.string.location_disabled_title)
                            .setMessage(R.string.location_disabled_message_for_soramission)
                            .setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int ->
                                isLocationConfirming = true
                                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .setCancelable(true)
                            .show()
                    return
                }
                requestLocationPermission(PERMISSION_REQUEST_LOCATION)
            }

            override fun onSoramissionReloadButtonClick(view: View) {
                onRefresh()
            }

            override fun onCampaignButtonClick(view: View) {
                // Does nothing without a campaign URI. The current thanksPoint is appended as a
                // query parameter.
                val url = myProfileData.reporterCampaignInfoUri ?: return
                Analytics.logProfileCampaignOpen()
                track("profile_action", Params().put("action", "campaign").put("type", "my"))
                BrowserDialog.withUri(
                    url.buildUpon()
                        .appendQueryParameter("thanks_point", "${myProfileData.thanksPoint}")
                        .build()
                ).withTitle(getString(R.string.campaign)).show(this@MyProfileFragment)
            }

            override fun onMyTownStoryClick(view: View) {
                // Does nothing when the profile has no story URI.
                val url = myProfileData.myTownStoryUri ?: return
                Analytics.logProfileMytownAction()
                track("profile_action", Params().put("action", "mytown").put("type", "my"))
                BrowserDialog.withUri(
                    url.buildUpon().build()
                ).withTitle(getString(R.string.my_town_story)).show(this@MyProfileFragment)
            }

            override fun onTakeoverBannerClick(view: View) {
                showFragment(SettingsReporterProfileFragment.newInstance("myprofile"))
            }
        }

        // The first call creates the adapter over the shared reportList. Later calls push all data
        // into the existing adapter.
        if (!::profileAdapter.isInitialized) {
            profileAdapter = MyProfileAdapter(this, listener, this.myProfileData, this.reportList, bannerInfo, soraMissionInfo, requireContext(), getMyReportVisibility(), location, preferences())
            binding.pictureRecyclerView.adapter = profileAdapter
        } else {
            profileAdapter.updateAllData(this.myProfileData, this.reportList, bannerInfo, soraMissionInfo, getMyReportVisibility())
        }
    }

    private inner class CustomSpanSize : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Header rows 0–3 take all three spans. With no reports, any later row, such as an
            // empty-state row, also spans the full width. Report cells take one span each, three
            // to a row.
            return if (position in 0..3) 3
            else if (position > 3 && reportList.size == 0) 3 else 1
        }
    }
}
