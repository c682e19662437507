/*
 * This fragment lets the user choose a location for pinpoint weather by keyword, GPS, map,
 * prefecture, search history or a trend ranking. Every choice ends in onFinishSelectLocation,
 * which records the history entry and opens WeatherPinpointFragment. onCreateContentView inflates
 * the view and reuses the binding when ad eligibility has not changed since the last onStop.
 * onResume rebuilds the history and trend lists on each resume. The banner area shows an ad when
 * the menu-config API, or its cached last answer, allows it, and otherwise shows a premium banner
 * whose first visible appearance is logged once through layout and scroll callbacks.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import com.renvanix.android.util.Views
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.SearchTrendApi
import com.renvanix.touch.api.TabMenuApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.base.LocationSettingMenuFragmentBase
import com.renvanix.touch.databinding.FragmentHereWeatherBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.SearchHistory
import com.renvanix.touch.model.SelectPinpointFrom
import com.renvanix.touch.model.pattern.PayWallTarget
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.LocationUtil
import com.renvanix.touch.util.MyWeathers
import com.renvanix.touch.view.PremiumBannerView
import com.renvanix.touch.view.SimpleListItemView
import com.renvanix.util.Logger
import com.renvanix.wrapper.ad.Ad

/**
 * Implements the layout and scroll listeners so it can register itself on the banner view, and the
 * dialog listener so delete confirmations come back to onDialogClick.
 */
class HereWeatherFragment: LocationSettingMenuFragmentBase(R.string.title_here, FragmentBase.LayoutType.DEFAULT),
    ViewTreeObserver.OnGlobalLayoutListener,
    ViewTreeObserver.OnScrollChangedListener,
    AlertDialogFragment.OnDialogClickListener
{
    companion object
    {
        // Read only in onResume for tracking; onStop clears the arguments, so later resumes send a
        // null value.
        const val ARG_FROM = "from"

        // Request codes that let onDialogClick tell the single-entry delete confirmation from the
        // delete-all one.
        private const val DIALOG_DELETE_HISTORY_CELL = 2222
        private const val DIALOG_DELETE_HISTORY_ALL  = 3333

        @JvmStatic
        fun newInstance(from: String?) = HereWeatherFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_FROM, from)
            }
        }

        // Shared by every action event, so each one carries the current ad pattern remote config
        // value alongside the action name.
        fun kokoActionParams(action: String, keyword: String? = null) =
            Params("action", action)
                .put("keyword", keyword)
                .put("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN))
    }

    private lateinit var binding: FragmentHereWeatherBinding

    // Recomputed on each onCreateContentView; previousShowAd is captured in onStop, and comparing
    // the two decides whether the old view can be reused.
    private var showAd: Boolean = true
    private var previousShowAd: Boolean? = null
    // Set once the premium banner is seen and never reset here, so the impression is logged at
    // most once per fragment instance.
    private var isCountedBannerDisplayed = false

    // Set to the config default before the banner loads, then replaced by the URL reported when
    // the banner is shown.
    private var premiumBannerUrl: String? = null
    private var premiumBannerView: PremiumBannerView? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // Ads are on only when the ad wrapper is enabled and the user is neither premium nor biz.
        showAd = Ad.isAdEnabled() && !preferences()[PreferenceKey.IS_PREMIUM, false] && !preferences()[PreferenceKey.IS_BIZ, false]

        // Returning from the back stack with the same eligibility keeps the existing view, and
        // only the trend list is cleared because onResume fetches it again. If the user became
        // premium meanwhile, showAd flips and the view is rebuilt without the ad.
        if (this::binding.isInitialized && previousShowAd == showAd)
        {
            removeTrend()
            return binding.root
        }

        // On a fresh binding, clearSearchHistoryList returns at once because the list has no
        // children yet.
        binding = FragmentHereWeatherBinding.inflate(inflater)

        // 検索履歴をクリア
        clearSearchHistoryList()

        // 履歴の一括削除ボタン
        action().onClick(binding.buttonDeleteSearchHistory).subscribe {
            AlertDialogFragment.Builder(this)
                .message(R.string.message_confirm_delete_search_history_all)
                .positive(R.string.do_delete)
                .negative(R.string.cancel)
                .requestCode(DIALOG_DELETE_HISTORY_ALL)
                .show()
        }

        // キーワード検索
        initSearchByKeyword(binding.locationKeyword)

        // 現在地の周辺から検索
        initSearchByLocation(binding.searchByLocation)

        // 履歴を表示
        createSearchHistory()

        // トレンドをクリア
        removeTrend()

        // バナーエリア
        binding.bannerAdView.removeAndDestroyAllViews()

        // MAPから地点を指定
        action().onClick(binding.searchByMap).subscribe {
            showFragment(HereWeatherSearchByMapFragment.newInstance())
        }
        // 都道府県から地点を指定
        action().onClick(binding.searchByCity).subscribe {
            showFragment(HereWeatherSelectByAreaFragment.newInstance())
        }

        // バナー広告の表示
        if (showAd)
        {
            val context = requireContext()

            // The cached device location is used only while location permission is granted.
            val pref1 = if (PermissionRequestType.isLocationPermissionEnabled(context))
            {
                LocationUtil.getLocationCache(this)
            }
            else
            {
                null
            }
            MyWeathers.getMyWxHomePoint(this) { home, pref ->
                val usePref2Only = pref1 != null

                // With a cached location, the home prefecture is dropped and the API gets the
                // cached coordinates. Without one, it gets the home prefecture and home
                // coordinates, and lat/lon stay null if there is no home point either.
                val pref2 = if (usePref2Only) null else pref
                // Last stored API answer; when true, the ad is drawn at once instead of waiting
                // for the network.
                val cache = preferences()[PreferenceKey.IS_KOKOKEN_AD_TARGET, false] ?: false

                if (cache)
                {
                    Logger.d(this, "ココ検索広告：前回取得したキャッシュを利用して広告表示")
                    createAdBanner(pref2)
                }

                // 広告の対象か判定
                (action().onApi(TabMenuApi::class)
                    .getMenuConfig(
                        preferences()[PreferenceKey.AKEY, null],
                        Devices.getDeviceId(context()),
                        "60403",
                        pref2,
                        pref1?.latitude ?: home?.latitude,
                        pref1?.longitude ?: home?.longitude,
                        "koko_search"
                    )
                    .subscribe { config, error ->
                        when
                        {
                            // 判定に失敗した場合は一律で広告を表示しないようにする
                            error != null ->
                            {
                                // This replaces whatever the banner area holds, including an ad
                                // already drawn from the cached flag.
                                setPremiumBannerView()
                                // Returning here skips the preference write below, so the cached
                                // flag keeps its previous value after a failed call.
                                return@subscribe
                            }
                            // 前回広告表示にしていた（=広告構成の場合）設定はしないでおく
                            !cache ->
                            {
                                if (config.isAdDisplay)
                                {
                                    Logger.d(this, "ココ検索広告：APIの結果を利用して広告表示")
                                    createAdBanner(pref2)
                                }
                                else
                                {
                                    setPremiumBannerView()
                                }
                            }
                            else ->
                            {}
                        }
                        // Stored so the next view creation can decide from cache before the API
                        // answers.
                        preferences()[PreferenceKey.IS_KOKOKEN_AD_TARGET] = config.isAdDisplay
                    }
                )
            }
        }

        return binding.root
    }

    private fun getTrend()
    {
        // Clearing first keeps repeated onResume calls from stacking duplicate rows.
        removeTrend()

        (action().onApi(SearchTrendApi::class).let {
            it.getTrend()
        }).subscribe { results, error ->
            when
            {
                error != null ->
                {
                    Logger.e(this, "検索トレンド取得失敗", error)
                }
                0 == results.size ->
                {
                    Logger.w(this, "検索トレンドなし")
                }
                else ->
                {
                    for (n in results.indices)
                    {
                        val result = results[n]
                        val view = SimpleListItemView(requireContext())
                        // The rank shown is 1-based, so results[0] is labelled with rank 1.
                        view.setLabel(getString(R.string.select_location_trend_lanking_format, n + 1, result.loc))
                        action().onClick(view).subscribe {
                            Analytics.logHereWeatherTrendClick(result.loc)
                            track("kokosearch_action", kokoActionParams("ranking", result.loc))
                            // A trend tap goes through the same selection path as every other
                            // source, so it is also added to search history.
                            onFinishSelectLocation(result)
                        }
                        binding.trend.addView(view)
                    }
                    // The area is revealed only after at least one row is added; on an error or an
                    // empty result it stays hidden from removeTrend.
                    binding.trendArea.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun removeTrend()
    {
        // Hidden as well as emptied, so no blank trend header stays visible while a fetch is
        // pending or after it fails.
        binding.trendArea.visibility = View.GONE
        binding.trend.removeAllViews()
    }

    // バナーを生成
    private fun createAdBanner(pref: String?)
    {
        // Fragmentが画面上に配置されていない時は広告を作らない
        if (!isAdded) return

        // APIから地点情報が取れなかった場合は、unknownで生成
        val profile = preferences()[PreferenceKey.MY_PROFILE, null]
        // Fallback order: the given pref if non-empty, then the profile prefecture if permission
        // is granted and a profile exists, else "unknown". Since pref2 is null whenever a location
        // cache exists, the fallback is used in that case.
        val defaultPref = if (pref.isNullOrEmpty())
        {
            if (PermissionRequestType.isLocationPermissionEnabled(requireContext()) && profile != null) profile.pref
            else "unknown"
        }
        else
        {
            pref
        }

        // The callback swaps in the premium banner when the ad reports a FAILED status.
        binding.bannerAdView.createBannerAd(
            Ad.BannerAdType.KOKO_SEARCH,
            Ad.AdSizeType.bannerAdSizes,
            null,
            defaultPref,
            null,
            null,
            null,
            false,
            null
        ) { status, size ->
            if (status.name == "FAILED") setPremiumBannerView()
        }
        // Ad tracking events are routed through this fragment's track method.
        binding.bannerAdView.setTrackingHandler { action, params -> track(action, params) }
    }

    override fun onStart()
    {
        // Registered before super.onStart so scroll-based impression checks are live while the
        // fragment is visible.
        Views.setScrollChangedListener(binding.bannerAdView, this)
        super.onStart()
    }

    override fun onResume()
    {
        super.onResume()

        // 履歴を更新
        createSearchHistory()

        // トレンド取得
        getTrend()

        track("kokosearch", Params().put("from", arguments?.getString(ARG_FROM))
            .put("ad_pattern", RemoteConfigs.get(Config.KOKOKEN_AD_PATTERN)))
    }

    override fun onStop()
    {
        Views.setScrollChangedListener(binding.bannerAdView, this)
        // Recorded here so the next onCreateContentView can tell whether ad eligibility changed
        // while the fragment was stopped.
        previousShowAd = showAd
        // Clearing the arguments means the "from" value is tracked only on the first resume after
        // creation.
        arguments?.clear()
        super.onStop()
    }

    private fun clearSearchHistoryList()
    {
        // Returns early when the list is already empty, leaving the empty text and delete button
        // visibility as they are; callers set the empty text themselves.
        if (0 == binding.searchHistory.childCount)
        {
            return
        }

        binding.searchHistory.removeAllViews()
        binding.textEmptySearchHistory.visibility = View.GONE
        binding.buttonDeleteSearchHistory.visibility = View.GONE
    }

    // The base class handles the search first, and only then is the GPS action logged.
    override fun onSearchByGps(lat: Double, lon: Double)
    {
        super.onSearchByGps(lat, lon)
        Analytics.logHereWeatherGps(this)
        track("kokosearch_action", kokoActionParams("gps"))
    }

    // The keyword typed by the user is sent with both the analytics event and the tracking event.
    override fun onSearchByKeyword(keyword: String)
    {
        super.onSearchByKeyword(keyword)
        Analytics.logHereWeatherKeyword(keyword)
        track("kokosearch_action", kokoActionParams("keyword", keyword))
    }

    // Rebuilds the list from stored history on each call. The delete-all button is made visible
    // only when entries exist; on empty history its visibility is left unchanged.
    private fun createSearchHistory()
    {
        binding.searchHistory.removeAllViews()

        val results = SearchHistory.get(this)
        if (results.isNullOrEmpty())
        {
            binding.textEmptySearchHistory.visibility = View.VISIBLE
            return
        }

        binding.textEmptySearchHistory.visibility = View.GONE
        binding.buttonDeleteSearchHistory.visibility = View.VISIBLE

        for (result in results)
        {
            val view  = SimpleListItemView(requireContext())

            view.setLabel(result.name)

            action().onClick(view).subscribe {
                onFinishSelectLocation(result)
                Analytics.logHereWeatherHistory(this)
                track("kokosearch_action", kokoActionParams("history"))
            }
            view.setOnDeleteClickListener {
                val params = Bundle().apply {
                    // The entry travels in the dialog params so onDialogClick knows which one to
                    // remove.
                    putParcelable("result", result)
                }
                AlertDialogFragment.Builder(this)
                    .message(R.string.message_confirm_delete_search_history)
                    .positive(R.string.do_delete)
                    .negative(R.string.cancel)
                    .params(params)
                    .requestCode(DIALOG_DELETE_HISTORY_CELL)
                    .show()
            }
            binding.searchHistory.addView(view)
        }
    }


    // =============================================================================================
    // overrides LocationSettingMenuFragmentBase
    // =============================================================================================
    override fun showConfirmationDialog(): Boolean
    {
        return false
    }

    override fun selectPinpointFrom(): SelectPinpointFrom
    {
        return SelectPinpointFrom.HERE_WEATHER
    }

    override fun onFinishSelectLocation(pinpointSearchResult: PinpointSearchResult?)
    {
        // Null results are ignored; otherwise the entry is saved to history before the pinpoint
        // screen opens.
        pinpointSearchResult ?: return

        SearchHistory.add(this, pinpointSearchResult)

        showFragment(
            WeatherPinpointFragment.newInstance(
                pinpointSearchResult.location.latitude,
                pinpointSearchResult.location.longitude,
                pinpointSearchResult.name
            )
        )
    }

    private fun setPremiumBannerView()
    {
        val isPremium = preferences()[PreferenceKey.IS_PREMIUM, false]
        val isBiz     = preferences()[PreferenceKey.IS_BIZ, false]
        // Premium and biz users never get the upsell banner.
        if (isPremium || isBiz) return
        // A new view is created on each call and replaces the banner area's current child.
        premiumBannerView = PremiumBannerView(this)
        premiumBannerView?.also {
            binding.bannerAdView.replaceChildView(it)
            it.setOnPremiumBannerShownListener { view, url ->
                if (url != null)
                {
                    premiumBannerUrl = url
                    // Impression listeners are registered only when the banner reports a URL. The
                    // default URL is set just before load so taps and impressions have a value
                    // even before this callback.
                    Views.setGlobalLayoutListener(binding.bannerAdView, this)
                    Views.setScrollChangedListener(binding.bannerAdView, this)
                }
                track("premium_menu_view", Params("location", "kokosearch").put("image_url", url ?: "default"))
            }
            it.setOnClickListener {
                premiumBannerUrl?.let { url -> Analytics.logHereWeatherPremiumButton(url) }
                track("premium_menu_tapped", Params("location", "kokosearch").put("image_url", premiumBannerUrl ?: "default"))
                showFragment(IntroduceFragment.newInstance(PayWallTarget.HERE_WEATHER))
            }
            premiumBannerUrl = Config.MENU_PREMIUM_BUTTON_GROUP.defaultValue
            it.load(RemoteConfigs.get(Config.MENU_PREMIUM_BUTTON_GROUP))
        }
    }

    override fun onGlobalLayout()
    {
        // Layout passes before the fragment is resumed are ignored; scroll callbacks are not
        // filtered this way.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        {
            return
        }
        measureImpression()
    }

    override fun onScrollChanged()
    {
        measureImpression()
    }

    private fun measureImpression()
    {
        if (isCountedBannerDisplayed)
        {
            return
        }
        premiumBannerView?.let {
            // Any visible height above zero counts as displayed, for example a banner with only 1
            // px on screen.
            if (0 < Views.getVisibleHeight(it))
            {
                isCountedBannerDisplayed = true
                val url = premiumBannerUrl.orEmpty()
                Analytics.logHereWeatherPremiumButtonDisplayed(url)
            }
        }
    }

    override fun onDialogClick(requestCode: Int, eventType: AlertDialogFragment.EventType, params: Bundle?)
    {
        super.onDialogClick(requestCode, eventType, params)

        // Cancel and any other button do nothing beyond the base handling.
        if (eventType != AlertDialogFragment.EventType.POSITIVE)
        {
            return
        }

        when (requestCode)
        {
            DIALOG_DELETE_HISTORY_ALL ->
            {
                // The UI is cleared first, and the empty text is shown explicitly because
                // clearSearchHistoryList only hides it.
                clearSearchHistoryList()
                binding.textEmptySearchHistory.visibility = View.VISIBLE
                SearchHistory.removeAll(this)
                Analytics.logHereWeatherDeleteAll(this)
                track("kokosearch_action", kokoActionParams("delete_all"))
            }
            DIALOG_DELETE_HISTORY_CELL ->
            {
                if (params != null)
                {
                    try
                    {
                        // Reads back the entry stored by createSearchHistory. The list is rebuilt
                        // and logged only when SearchHistory.remove reports success.
                        val result = params.get("result") as PinpointSearchResult?

                        if (result != null && SearchHistory.remove(this, result))
                        {
                            clearSearchHistoryList()
                            createSearchHistory()
                            Analytics.logHereWeatherDeleteCell(this)
                            track("kokosearch_action", kokoActionParams("delete_cell"))
                        }
                    }
                    catch (e: NullPointerException)
                    {
                        Logger.e("履歴削除失敗", e)
                    }
                }
            }
        }
    }
}
