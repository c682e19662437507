package com.renvanix.touch.fragment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View

import com.renvanix.android.util.Bundles
import com.renvanix.android.util.Uris
import com.renvanix.touch.R
import com.renvanix.touch.api.TabMenuApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.CommonBrowserBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.Channel
import com.renvanix.touch.model.ch.MergedChannel
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.pattern.MyWeatherLockable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.pattern.WebContent
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.track.Trackers
import com.renvanix.touch.util.showCloseDialog
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Logger

/**
 * Hosts a browser view whose content is picked by the mode code stored in the arguments. The
 * companion factories and Params write that bundle, and every getter reads it again on each call,
 * so the arguments must come from one of those factories. The mode decides the title, the URI, the
 * channel and whether a My Weather item can be built.
 */
class BrowserFragment : FragmentBase(
    R.string.renvanix,
    0,
    FragmentBase.LayoutType.DEFAULT,
    FragmentBase.SoftInputType.ADJUST_RESIZE
), WebContent, Refreshable, MyWeatherRegisterable, MyWeatherLockable {

    /**
     * Created together with binding in onCreateContentView; onStart, onRefresh, onBackPressed and
     * the billing callbacks touch it, so they must not run before the content view exists or the
     * lateinit access throws.
     */
    private lateinit var behaviour: BrowserBehaviour

    private lateinit var binding: CommonBrowserBinding

    /**
     * Filled only in WEB_CH_CODE mode once the tab menu response contains the code; until then
     * getOriginalUri, getChannel and createMyWeatherItem return null for that mode, and once set
     * it stops onStart from fetching again.
     */
    private var webChFromCode: WebCh? = null

    /**
     * first throws NoSuchElementException when no Mode entry has the stored code, so arguments
     * that skip ARG_MODE or carry an unknown code fail here on first use.
     */
    private fun getMode(): Mode {
        val value = Bundles.requireInt(arguments, ARG_MODE, 0)
        return Mode.entries.first { it.code == value }
    }

    private fun getAppCh(): AppCh {
        val arguments = requireArguments()
        val id = Bundles.requireString(arguments, ARG_APP_CH)
        // The non-null assertion throws when the stored id no longer maps to an AppCh.
        return AppCh.fromId(id)!!
    }

    private fun getWebCh(): WebCh {
        val arguments = requireArguments()
        return Bundles.requireParcelable(arguments, ARG_WEB_CH, WebCh::class)
    }

    private fun getMergedCh(): MergedChannel {
        val arguments = requireArguments()
        return Bundles.requireParcelable(arguments, ARG_MERGED, MergedChannel::class)
    }

    private fun getWebChCode(): String {
        val arguments = requireArguments()
        return Bundles.requireString(arguments, ARG_WEB_CH_CODE)
    }

    /**
     * Null unless Params.withFrom or setFrom put a value; the value is only passed on to analytics
     * and tracking.
     */
    private fun getOpenFrom(): String? {
        return Bundles.optString(requireArguments(), ARG_OPEN_FROM)
    }


    /** 常時マイ天気を許可するModeか判定 */
    private fun isAlwaysMyWeatherAvailable(): Boolean {
        // Only APP_CH, and MERGED wrapping an AppCh, can turn My Weather on from the start; for
        // example a MergedChannel whose original is a WebCh yields false here.
        return when (getMode()) {
            Mode.APP_CH -> getAppCh().isMyWeatherRegisterable
            Mode.WEB_CH -> false
            Mode.MERGED -> {
                when (val original = getMergedCh().original) {
                    is AppCh -> original.isMyWeatherRegisterable
                    is WebCh -> false
                    else -> throw IllegalStateException("起こりえません")
                }
            }
            Mode.WEB_CH_CODE -> false
            Mode.URL -> false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets only the starting state; the meta WebCh listener registered in onCreateContentView
        // can turn it on later.
        if (isAlwaysMyWeatherAvailable()) {
            setUseMyWeather(true)
        } else {
            // 常時マイ天気を許可しない場合も、metaタグのWebChによって後から切り替わる
            setUseMyWeather(false)
        }
    }

    override fun getLayoutType(): FragmentBase.LayoutType {
        // Comparing with false means a missing key (channel and code factories never write it)
        // keeps the bottom navigation, and only an explicit false from Params.withBottomNav(false)
        // hides it.
        return if (Bundles.optBoolean(arguments, ARG_SHOW_BOTTOM_NAV) != false) {
            FragmentBase.LayoutType.DEFAULT
        } else {
            FragmentBase.LayoutType.NO_BOTTOM_NAV
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // When the view is created again, the existing binding and behaviour are reused and their
        // root is returned, so setup and listener registration happen once per fragment instance.
        if (!this::binding.isInitialized) {
            binding = CommonBrowserBinding.inflate(inflater, container, false)
            behaviour = BrowserBehaviour(this, binding.browser)
            when (getMode()) {
                Mode.APP_CH -> {
                    behaviour.setupWithAppCh(getAppCh())
                }
                Mode.URL -> {
                    // Only URL mode reads this flag; channel modes instead configure the behaviour
                    // from the AppCh or leave it as is.
                    behaviour.addWniQueryParams =
                        Bundles.requireBoolean(requireArguments(), ARG_ADD_WNI_PARAMS, true)
                }
                else -> Unit
            }
            // A page-provided WebCh enables My Weather even in modes that forbid it; e.g. in
            // WEB_CH mode, false || webCh != null becomes true when the page declares one and
            // false again when it reports null.
            behaviour.setMetaWebChChangedListener { webCh ->
                setUseMyWeather(isAlwaysMyWeatherAvailable() || webCh != null)
            }
            behaviour.setOnLoadFinishedListener(this::onLoadFinished)

            if (getMode() == Mode.URL) {
                val title = Bundles.optString(requireArguments(), ARG_TITLE_FOR_URI)
                // An empty title counts as unset, so Params.withTitle("") still follows the page's
                // own title.
                if (title.isNullOrEmpty()) {
                    // タイトル未指定の場合はページのタイトルを表示する
                    setTitle(getString(R.string.renvanix))
                    // The placeholder from the previous line stays until the page reports its
                    // title, which then replaces it on each change.
                    behaviour.setOnTitleChangedListener { _, title -> setTitle(title) }
                } else {
                    setDefaultTitle()
                }
            } else {
                setDefaultTitle()
            }
        }
        return binding.root
    }

    private fun setDefaultTitle() {
        // The URL branch uses requireString, which is safe only because it is reached after a
        // non-empty ARG_TITLE_FOR_URI was found.
        val title = when (getMode()) {
            Mode.APP_CH -> getAppCh().getTitle(requireContext())
            Mode.WEB_CH -> getWebCh().getTitle(requireContext())
            Mode.WEB_CH_CODE -> getString(R.string.renvanix)
            Mode.MERGED -> getMergedCh().overrideTitle
            Mode.URL -> Bundles.requireString(requireArguments(), ARG_TITLE_FOR_URI)
        }
        setTitle(title)
    }

    companion object {

        private const val TAG = "BrowserFragment"

        /**
         * Every key shares one prefix, and each mode reads only its own key, so a bundle carries a
         * single channel payload next to the mode.
         */
        private const val ARG_MODE = "web_content:mode"
        private const val ARG_APP_CH = "web_content:app_ch"
        private const val ARG_WEB_CH = "web_content:web_ch"
        private const val ARG_MERGED = "web_content:merged"
        private const val ARG_WEB_CH_CODE = "web_content:web_ch_code"
        private const val ARG_URI = "web_content:uri"
        private const val ARG_TITLE_FOR_URI = "web_content:title_for_uri"
        private const val ARG_OPEN_FROM = "web_content:from"
        private const val ARG_SHOW_BOTTOM_NAV = "web_content:show_bottom_nav"
        private const val ARG_ADD_WNI_PARAMS = "web_content:add_wni_params"

        /** チャンネルによってAppCh/WebChのどちらを使用する場合でも利用できる */
        @JvmStatic
        fun newInstance(channel: Channel): BrowserFragment {
            // The message lambda only builds the text; require then throws
            // IllegalArgumentException for channels that are not web content.
            require(channel.isWebContent) { "Webコンテンツを表示するチャンネルではありません: $channel" }
            // Each subtype maps to its own mode and payload key: AppCh stores only its id, while
            // WebCh and MergedChannel are stored as Parcelables.
            if (channel is AppCh) {
                return BrowserFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_MODE, Mode.APP_CH.code)
                        putString(ARG_APP_CH, channel.id)
                    }
                }
            } else if (channel is WebCh) {
                return BrowserFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_MODE, Mode.WEB_CH.code)
                        putParcelable(ARG_WEB_CH, channel)
                    }
                }
            } else if (channel is MergedChannel) {
                return BrowserFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_MODE, Mode.MERGED.code)
                        putParcelable(ARG_MERGED, channel)
                    }
                }
            } else {
                throw IllegalArgumentException("指定されたチャンネルを開くことができません: $channel")
            }
        }

        /** チャンネルコード指定でWebContentを開く場合はこちら（APIからWebChを取得するのでAppChは使えない） */
        fun newInstance(webChCode: String): BrowserFragment {
            // No bottom navigation key is written, so this mode keeps the default layout; the
            // WebCh itself is fetched later in onStart.
            return BrowserFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MODE, Mode.WEB_CH_CODE.code)
                    putString(ARG_WEB_CH_CODE, webChCode)
                }
            }
        }

        /** URL指定でWebContentを開く場合はこちら */
        @JvmStatic
        fun withUri(uri: Uri): Params {
            // Returns a builder; the caller must call newInstance on it to get the fragment.
            return Params(uri)
        }

        /**
         * AppChからMyWeatherItemを生成する場合はこちら
         */
        @JvmStatic
        fun createMyWeatherItem(context: Context, appCh: AppCh): MyWeather.Item? {
            // The lambda's return null leaves createMyWeatherItem right away, so this check logs
            // and returns null instead of throwing IllegalArgumentException.
            require(appCh.isWebContent) {
                Logger.e(TAG, "このAppChはWebContentFragmentで開けません")
                return null
            }
            // Same early return: an AppCh that is not registerable yields null, which
            // createMyWeatherItem() passes on when the page gives no meta WebCh.
            require(appCh.isMyWeatherRegisterable) {
                Logger.w(TAG, "このAppChはmetaタグが指定されない限りマイ天気登録はできません")
                return null
            }

            val title = appCh.getTitle(context)
            val arguments = createArgumentsFromChannel(appCh)
            return MyWeather.Item.from(appCh, title, arguments)
        }

        /**
         * WebChからMyWeatherItemを生成する場合はこちら
         */
        @JvmStatic
        fun createMyWeatherItem(context: Context, webCh: WebCh): MyWeather.Item {
            // Unlike the AppCh variant this one never returns null and does no registerability
            // check.
            val arguments = createArgumentsFromChannel(webCh)
            return MyWeather.Item.from(webCh, arguments)
        }

        @JvmStatic
        private fun createMyWeatherItem(context: Context, mergedChannel: MergedChannel): MyWeather.Item {
            // Items are built from the wrapped original, not from the MergedChannel; only an AppCh
            // original takes the merged overrideTitle, and a WebCh original keeps its own title
            // handling.
            return when (val original = mergedChannel.original) {
                is AppCh -> {
                    val title = mergedChannel.overrideTitle
                    val arguments = createArgumentsFromChannel(original)
                    MyWeather.Item.from(original, title, arguments)
                }
                is WebCh -> {
                    val arguments = createArgumentsFromChannel(original)
                    MyWeather.Item.from(original, arguments)
                }
                else -> throw IllegalArgumentException("")
            }
        }

        /** AppCh/WebChのどちらを使用する場合でも利用できる */
        private fun createArgumentsFromChannel(channel: Channel): Bundle {
            // Produces the same mode and key layout as newInstance(channel) for each subtype; a
            // WebCh is accepted without an isWebContent check.
            return if (channel is AppCh) {
                if (!channel.isWebContent) {
                    throw IllegalArgumentException("このAppChはWebコンテンツを表示するチャンネルではありません: $channel")
                }
                Bundle().apply {
                    putInt(ARG_MODE, Mode.APP_CH.code)
                    putString(ARG_APP_CH, channel.id)
                }
            } else if (channel is WebCh) {
                Bundle().apply {
                    putInt(ARG_MODE, Mode.WEB_CH.code)
                    putParcelable(ARG_WEB_CH, channel)
                }
            } else if (channel is MergedChannel) {
                if (!channel.isWebContent) {
                    throw IllegalArgumentException("このMergedChannelはWebコンテンツを表示するチャンネルではありません: $channel")
                }
                Bundle().apply {
                    putInt(ARG_MODE, Mode.MERGED.code)
                    putParcelable(ARG_MERGED, channel)
                }
            } else {
                throw IllegalArgumentException("指定されたチャンネルは使用できません: $channel")
            }
        }

        @JvmStatic
        fun getAppCh(fragment: BrowserFragment): AppCh? {
            // Unlike the instance getters this one tolerates bad input: a missing bundle, a
            // missing or unknown mode code, a non-APP_CH mode or an unknown id each give null
            // instead of an exception.
            val mode = Bundles.optInt(fragment.arguments, ARG_MODE)?.let { value ->
                Mode.entries.find { it.code == value }
            }

            return if (mode == Mode.APP_CH) {
                val id = Bundles.optString(fragment.arguments, ARG_APP_CH)
                id?.let { AppCh.fromId(it) }
            } else {
                null
            }
        }

        @JvmStatic
        fun setFrom(fragment: BrowserFragment, from: String) {
            // Builds a new bundle with Bundles.copied, adds the origin, and assigns it back as the
            // arguments instead of changing the current bundle in place.
            val arguments = fragment.arguments.let(Bundles::copied)
            arguments.putString(ARG_OPEN_FROM, from)
            fragment.arguments = arguments
        }
    }

    override fun onStart() {
        super.onStart()
        // In code mode the WebCh is fetched only while webChFromCode is null, so a fragment that
        // already loaded it does not query again on later starts.
        if (getMode() == Mode.WEB_CH_CODE) {
            if (webChFromCode == null) {
                // The content stays masked until a WebCh is found; both failure paths leave the
                // mask and close the screen through the dialog instead.
                showContentMask()
                action().onApi(TabMenuApi::class).tabMenu.subscribe { response, error ->
                    if (error != null) {
                        Logger.e(TAG, error)
                        showCloseDialog(R.string.message_no_channel) { _, _ ->
                            dismiss()
                        }
                        return@subscribe
                    }
                    val webCh = response.getWebCh(getWebChCode())
                    if (webCh == null) {
                        // WebChが存在しない場合もエラーダイアログを表示して画面を閉じる
                        Logger.e(TAG, "WebChが見つかりません: %s", getWebChCode())
                        showCloseDialog(R.string.message_no_channel) { _, _ ->
                            dismiss()
                        }
                        return@subscribe
                    }
                    webChFromCode = webCh
                    setTitle(webCh.getTitle(requireContext()))
                    val uri = webCh.url
                    // The fetched page is loaded directly with load instead of autoStart, which
                    // the other modes use.
                    behaviour.load(uri)
                    hideContentMask()
                }
            }
        } else {
            val uri = requireOriginalUri()
            // A URI claimed by a navigator handler is treated as one this screen must not show: it
            // is logged, handed to the handler and the fragment closes; this check runs on every
            // start.
            val handler = binding.browser.navigator.findHandler(this, uri)
            if (handler != null) {
                // ℹ️ 表示すべきでないURLのロード
                Logger.e(
                    TAG, "表示できないURI: %s", uri,
                    IllegalArgumentException("BrowserFragmentに表示できないURIが渡されました")
                )

                // ℹ️ DestinationHandlerによるURIの遷移
                handler.proceed()

                dismiss() // ℹ️ BrowserFragmentから新しく開いた場所に遷移する場合、必ず自身の画面を閉じる
            } else {
                // ℹ️ WebViewへのURLのロード
                behaviour.autoStart(uri)
            }
        }
    }

    override fun onRefresh() {
        behaviour.reload()
    }

    override fun onBackPressed(): Boolean {
        // The behaviour gets the first chance to consume back; only when it returns false does the
        // base class handle it.
        return behaviour.onBackPressed() || super.onBackPressed()
    }

    override fun getOriginalUri(): Uri? {
        return when (getMode()) {
            Mode.APP_CH -> getAppCh().url
            Mode.WEB_CH -> getWebCh().url
            Mode.WEB_CH_CODE -> webChFromCode?.url
            Mode.MERGED -> getMergedCh().url
            Mode.URL -> {
                val uri = Bundles.requireString(requireArguments(), ARG_URI)
                // The non-null assertion throws when the stored string cannot be turned into a
                // Uri.
                Uris.fromString(uri)!!
            }
        }
    }

    override fun getCurrentUri(): Uri? {
        return binding.browser.uri
    }

    override fun createMyWeatherItem(): MyWeather.Item? {
        // The order matters: nothing while loading, then a WebCh from the page meta data beats the
        // mode's own channel, then the mode decides; URL mode without a meta WebCh gives null.
        return if (behaviour.isLoading) {
            // 読み込み中は生成しない
            null
        } else {
            behaviour.metaWebCh?.let { webCh ->
                createMyWeatherItem(requireContext(), webCh)
            } ?: run {
                when (getMode()) {
                    Mode.APP_CH -> createMyWeatherItem(requireContext(), getAppCh())
                    Mode.WEB_CH -> createMyWeatherItem(requireContext(), getWebCh())
                    Mode.WEB_CH_CODE -> webChFromCode?.let { webCh ->
                        createMyWeatherItem(requireContext(), webCh)
                    }
                    Mode.MERGED -> createMyWeatherItem(requireContext(), getMergedCh())
                    Mode.URL -> null
                }
            }
        }
    }

    override fun getChannel(): Channel? {
        // WEB_CH_CODE yields null until the tab menu lookup succeeds, and URL mode has no channel
        // at all.
        return when (getMode()) {
            Mode.APP_CH -> getAppCh()
            Mode.WEB_CH -> getWebCh()
            Mode.WEB_CH_CODE -> webChFromCode
            Mode.MERGED -> getMergedCh()
            Mode.URL -> null
        }
    }

    override fun onSwipeLockChanged(locked: Boolean) {
        // do nothing
    }

    private fun onLoadFinished(uri: Uri) {
        // Analytics logging depends on stored privacy policy consent; the tracking call below runs
        // whatever the consent.
        if (preferences().get(PreferenceKey.AGREE_TO_PRIVACY_POLICY, false)) {
            Analytics.logUrlShown(uri, getTitle(), getOpenFrom())
        }

        // The tracked title prefers the page title and falls back to the fragment title when the
        // page title is null or empty.
        track("browse_web", com.renvanix.touch.track.model.Params("url", Trackers.toShortUri(uri)).put("title", binding.browser.title.orEmpty().ifEmpty {
            getTitle()
        }).put("from", getOpenFrom()))
    }

    // 課金完了時のコールバック
    override fun finishBilling(akey: String, url: String?, changeCh: Boolean, landUrl: String?, menu: String?) {
        Logger.d(this, "finishBilling : akey=$akey, url=$url, changeCh=$changeCh, landUrl=$landUrl, menu=$menu")

        // Nothing happens unless changeCh is true; then the literal menu "web" reloads this
        // browser with url, and that check wins even though AppCh.fromId(menu) is evaluated first.
        if (changeCh) {
            // chの新規チャンネルに切り替えるので画面遷移
            val appCh = AppCh.fromId(menu)
            val isWebCh = menu == "web"
    
            if (isWebCh) {
                // WebChを読み込んで表示
                val uri = Uri.parse(url)
                behaviour.load(uri)
            } else if (appCh != null) {
                // AppChの画面に遷移して自身を閉じる
                val fragment = appCh.createFragment(requireContext(), null)
                showFragment(fragment)
                dismiss()
            }
        }
    }

    override fun finishBillingResume(result: Boolean, akey: String?) {
        Logger.d(this, "finishBillingResume : result=$result, akey=$akey")
        // Only a successful result closes the screen; false just logs.
        if (result) {
            // 購入処理成功時は画面を閉じる
            dismiss()
        }
    }

    /**
     * Chained builder for URL mode: each with* call changes this instance and returns it, and by
     * default the bottom navigation is shown and the query parameter flag is true.
     */
    class Params(private val uri: Uri) {
        private var fixedTitle: String? = null
        private var from: String? = null
        private var showBottomNav: Boolean = true
        private var wniDefaultParams: Boolean = true

        fun withTitle(value: String): Params {
            fixedTitle = value
            return this
        }

        fun withFrom(value: String): Params {
            from = value
            return this
        }

        fun withBottomNav(showBottomNav: Boolean): Params {
            this.showBottomNav = showBottomNav
            return this
        }

        fun withWniDefaultParams(value: Boolean): Params {
            wniDefaultParams = value
            return this
        }

        fun newInstance(): BrowserFragment {
            val uri = uri
            val title = fixedTitle
            return BrowserFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_MODE, Mode.URL.code)
                    putString(ARG_URI, uri.toString())
                    // The title key is written only when withTitle was called, so a missing key
                    // makes the fragment follow the page title.
                    if (title != null) {
                        putString(ARG_TITLE_FOR_URI, title)
                    }
                    // Written every time, so the explicit value decides the layout in
                    // getLayoutType instead of the missing-key default.
                    putBoolean(ARG_SHOW_BOTTOM_NAV, showBottomNav)
                    if (from != null) {
                        putString(ARG_OPEN_FROM, from)
                    }
                    // ℹ️ WNIのクエリパラメータを付与するかどうか
                    putBoolean(ARG_ADD_WNI_PARAMS, wniDefaultParams)
                }
            }
        }
    }
}
