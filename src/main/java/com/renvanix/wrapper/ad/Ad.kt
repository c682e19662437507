package com.renvanix.wrapper.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import android.webkit.WebView
import io.reactivex.Single

/**
 * 広告を出すクラス
 */
object Ad {
    const val TAG = "WNT:Ad"

    const val SIZE_BANNER = 0
    const val SIZE_LARGE_BANNER = 1

    /**
     * Every public entry point forwards to this one instance, which lives for the whole process.
     */
    private val delegate = AdDelegateImpl()

    @Suppress("PropertyName")
    internal var IS_TEST: Boolean = false

    /**
     * When true, each entry point below except destroyView returns null or does nothing before
     * reaching the delegate, so callbacks are never invoked. isAdEnabled and the enum helpers ignore it.
     */
    private var isSatMode: Boolean = false

    /**
     * サット広告禁止モード向けの対応
     *
     * @param disable true:サット向け false:サット非向け
     */
    @JvmStatic
    fun setSatMode(disable: Boolean) {
        // Takes effect on the next call only. Views created earlier stay alive, and while this is
        // on, resumeView and pauseView skip them; destroyView still destroys them.
        isSatMode = disable
    }

    /**
     * テストモードの設定
     *
     * @param isTest true:テスト false:本番
     */
    @JvmStatic
    fun setTest(isTest: Boolean) {
        IS_TEST = isTest
    }

    enum class BannerAdType(val cardId: String, val isVisibleWithoutScroll: Boolean) {
        PINPOINT_ATF("adx_banner_1", true),

        PINPOINT_BTF("adx_banner_2", false),
        PINPOINT_BTM("adx_banner_3", false),

        MENU("menu_adx_banner", true),

        KOKO_SEARCH("kokoad_adx_banner", true),
        AI_RADAR("airadar_adx_banner", true);

        companion object {
            @JvmStatic
            fun of(cardId: String): BannerAdType? {
                // Returns null for an unknown cardId; each cardId is distinct, so at most one
                // entry matches.
                return entries.find { it.cardId == cardId }
            }
        }
    }

    /**
     * 広告のサイズ
     *
     * @property sizeCode サイズを示す識別子
     * @property order 並び順
     */
    enum class AdSizeType(val sizeCode: String, val order: Int) {
        /** 小さめバナー */
        BANNER_320_50("banner_320_50", 3),

        /** 320*100 */
        BANNER_320_100("banner_320_100", 4),

        /** 映像広告向けで広めのサイズ */
        BANNER_320_180("banner_320_180", 5),

        /** 大きめのバナー */
        BANNER_300_250("banner_300_250", 6),

        /** 正方形バナー */
        BANNER_300_300("banner_300_300", 7),

        /**
         * 画面幅に応じた可変サイズ (320*100)
         *
         * バナー領域の種類：適応型バナー
         *
         * サイズ：320 × 100
         */
        ADAPTIVE_BANNER_320_100("adaptive_banner_320_100", 2),

        /**
         * 画面幅に応じた可変サイズ (300*250)
         *
         * バナー領域の種類：適応型バナー
         *
         * サイズ：300 × 250
         */
        ADAPTIVE_BANNER_300_250("adaptive_banner_300_250", 1);

        companion object {
            @JvmStatic
            fun of(sizeCode: String?): AdSizeType? {
                // A null sizeCode returns null, because no entry has a null code.
                return entries.find { it.sizeCode == sizeCode }
            }

            @JvmField
            val bannerAndMovieAdSizes = arrayOf(
                ADAPTIVE_BANNER_320_100,
                BANNER_320_50,
                BANNER_320_100,
                BANNER_320_180
            )

            /**
             * Same as bannerAndMovieAdSizes without BANNER_320_180.
             */
            @JvmField
            val bannerAdSizes = arrayOf(
                ADAPTIVE_BANNER_320_100,
                BANNER_320_50,
                BANNER_320_100,
            )
        }
    }

    /** RemoteConfigのTam設定用 */
    enum class TamPattern(val remoteConfigGroup: String, val includeTam: Boolean) {
        /** 広告にTAMを利用する(A)*/
        INCLUDE_TAM("A", true),

        /** 広告にTAMを利用しない(B) */
        EXCLUDE_TAM("B", false);

        companion object {
            @JvmStatic
            fun of(remoteConfigGroup: String): TamPattern {
                // Any unknown group, including an empty one, falls back to INCLUDE_TAM, so TAM is
                // on by default.
                return entries.find { it.remoteConfigGroup == remoteConfigGroup } ?: INCLUDE_TAM
            }

            @JvmStatic
            fun of(isIncludeTam: Boolean): TamPattern {
                // The two entries cover true and false, so first() always finds a match.
                return entries.first { it.includeTam == isIncludeTam }
            }
        }
    }

    /** RemoteConfigのPOB設定用 */
    enum class POBAdPattern(val remoteConfigGroup: String, val includePOBAd: Boolean) {
        /** 広告でPOBを利用する */
        INCLUDE_POB_AD("A", true),

        /** 広告でPOBを利用しない */
        EXCLUDE_POB_AD("B", false);

        companion object {
            @JvmStatic
            fun of(remoteConfigGroup: String): POBAdPattern {
                // An unknown group falls back to INCLUDE_POB_AD, so POB is on by default.
                return entries.find { it.remoteConfigGroup == remoteConfigGroup } ?: INCLUDE_POB_AD
            }

            @JvmStatic
            fun of(isIncludeTam: Boolean): POBAdPattern {
                // The flag is compared with includePOBAd.
                return entries.first { it.includePOBAd == isIncludeTam }
            }
        }
    }

    /** RemoteConfigのピンポイントのTamとPob関連の設定*/
    enum class PinpointAdIncludePattern(
        val remoteConfigGroup: String,
        val includeTam: Boolean,
        val includePOBAd: Boolean
    ) {
        /**
         * A to D cover all four combinations of includeTam and includePOBAd.
         */
        A("A", true, true),

        B("B", true, false),

        C("C", false, true),

        D("D", false, false);

        companion object {
            @JvmStatic
            fun of(remoteConfigGroup: String): PinpointAdIncludePattern {
                // Unlike TamPattern and POBAdPattern, an unknown group falls back to D, which
                // turns both TAM and POB off.
                return entries.find { it.remoteConfigGroup == remoteConfigGroup } ?: D
            }
        }

    }

    enum class State {
        /** 読み込み完了 */
        LOADED,

        /** 読み込み失敗 */
        FAILED,

        /** 広告が開かれた */
        OPENED,

        /** インプレッションが取れた */
        IMPRESSION,

        /** 広告収益が発生した */
        PAID
    }

    /**
     * ネットワークタイプ
     */
    enum class NetworkAdType(val typeString: String) {
        //AdX
        ADX("AdX"),

        //POB
        POBAD("POBAd")
    }

    enum class RewardState {
        /**
         * リワード取得
         */
        EARNED,

        /**
         * リワード取得失敗
         */
        FAILED,

        /**
         * 広告クリック
         */
        CLICKED,

        /**
         * リワード広告閉じた
         */
        DISMISS,

        /**
         * インプレッション
         */
        IMPRESSION,

        /**
         * リワード広告表示
         */
        SHOWED
    }

    /**
     * 広告が有効かどうかを返す
     */
    @JvmStatic
    fun isAdEnabled(): Boolean {
        // Not gated by sat mode; the delegate alone decides.
        return delegate.isAdEnabled()
    }

    /**
     * AdXの広告viewを作成します。
     *
     * @param appVersionString アプリのバージョン
     * @param adType 広告タイプ
     * @param adSizeTypes 広告サイズ
     * @param tamResponse TAMレスポンス任意
     * @param keyValue 未指定の場合はnullではなくemptyMapを設定すること
     * @param screenWidth 画面幅
     * @param type [TamPattern] TAMの利用有無
     * @param ppId PinpointのId
     * @param targetingPattern ターゲティングのパターン
     * @param callback 広告の状態が変更されたときに呼ばれる
     */
    @Suppress("unused")
    @JvmStatic
    fun createAdX(
        context: Context,
        appVersionString: String,
        adType: BannerAdType,
        adSizeTypes: Array<AdSizeType>,
        tamResponse: TamResponse?,
        keyValue: Map<String, String>,
        screenWidth: Int,
        type: TamPattern,
        ppId: String?,
        targetingPattern: String?,
        isPreload: Boolean,
        callback: ((adView: View, adState: State, adError: NetworkAdError?, adPaidResponse: AdPaidResponse?) -> Unit)?
    ): View? {
        //サット禁止向け
        if (isSatMode) return null

        // The delegate always returns a View, so null from this method means sat mode.
        return delegate.createAdX(
            context,
            appVersionString,
            adType,
            adSizeTypes,
            tamResponse,
            keyValue,
            screenWidth,
            type,
            ppId,
            targetingPattern,
            isPreload,
            callback
        )
    }

    /**
     * POB広告viewを作成します。
     *
     * @param context Context
     * @param appVersionString 例) 5.1.0
     * @param adType [BannerAdType]
     * @param adSizeTypes 広告サイズ
     * @param tamResponse [TamResponse] TAMのUrl情報（不要な場合はnullを渡す）
     * @param keyValue 広告リクエスト時に渡すパラメータ（不要な場合はマップを空にする）
     * @param screenWidth 画面幅
     * @param type [TamPattern] TAMの利用有無
     * @param ppId Pinpoint の広告IDを指定（Pinpoint以外の広告の場合はnullを渡す）
     * @param imuid imuid
     * @param targetingPattern ターゲティングのパターン
     * @param callback 広告の状態が変更されたときに呼ばれる
     */
    fun createPOBAd(
        context: Context,
        appVersionString: String,
        adType: BannerAdType,
        adSizeTypes: Array<AdSizeType>,
        tamResponse: TamResponse?,
        keyValue: Map<String, String>,
        screenWidth: Int,
        type: TamPattern,
        ppId: String?,
        imuid: String?,
        targetingPattern: String?,
        callback: ((adView: View, adState: State, adError: NetworkAdError?, adPaidResponse: AdPaidResponse?) -> Unit)?
    ): View? {
        //サット禁止向け
        if (isSatMode) return null
        // As with createAdX, null here only comes from sat mode.
        return delegate.createPOBAd(
            context,
            appVersionString,
            adType,
            adSizeTypes,
            tamResponse,
            keyValue,
            screenWidth,
            type,
            ppId,
            imuid,
            targetingPattern,
            callback
        )
    }

    /**
     * リワード広告のロードをする
     *
     * @param context
     * @param callback ロードの状態とレスポンス、エラーを返す
     */
    fun requestRewardAd(
        context: Context,
        callback: (adState: State, rewardResponse: RewardResponse?, adError: NetworkAdError?) -> Unit
    ) {
        //サット禁止向け
        if (isSatMode) return

        // In sat mode the callback is never called, so callers must not wait on it to proceed.
        delegate.requestRewardAd(context, callback)
    }

    /**
     * リワード広告を表示する
     *
     * @param response
     * @param activity
     * @param callback リワード広告の状態とエラーを返す
     */
    fun showRewardAd(
        response: RewardResponse,
        activity: Activity,
        callback: (adState: RewardState, adError: NetworkAdError?) -> Unit
    ) {
        //サット禁止向け
        if (isSatMode) return

        delegate.showRewardAd(response, activity, callback)
    }

    /**
     * 広告SDKの初期化
     *
     * @param application
     * @param callback 初期化が完了したら呼ばれる
     */
    @JvmStatic
    fun initAd(application: Application, callback: (() -> Unit)?) {
        //サット禁止向け
        if (isSatMode) return

        // In sat mode the SDK is not initialised and the completion callback never fires.
        delegate.initAd(application, callback)
    }

    /**
     * TAMをリクエストする
     * @return Single<TamResponse> Rxjavaで受け取れるレスポンス（サット禁止向けの場合はnull）
     * @param refreshInterval TAMの再取得間隔
     */
    @JvmStatic
    fun requestTam(
        adType: BannerAdType,
        refreshInterval: Int = -1,
        callback: () -> Unit
    ): Single<TamResponse>? {
        //サット禁止向け
        if (isSatMode) return null

        // refreshInterval is passed unchanged; -1 is the value used when the caller omits it.
        return delegate.requestTam(adType, refreshInterval, callback)
    }

    /**
     * AdXとPOBのView系 ViewのResume
     *
     * @param view 対象の広告View
     */
    @JvmStatic
    fun resumeView(view: View?) {
        //サット禁止向け
        if (isSatMode) return

        // A null view is passed through; the delegate handles it.
        delegate.resumeView(view)
    }

    /**
     * AdXとPOBのView系 ViewのPause
     *
     * @param view 対象の広告View
     */
    @JvmStatic
    fun pauseView(view: View?) {
        //サット禁止向け
        if (isSatMode) return

        delegate.pauseView(view)
    }

    /**
     * AdXとPOBのView系 ViewのDestroy
     *
     * @param view 対象の広告View
     */
    @JvmStatic
    fun destroyView(view: View?) {
        //サット禁止向け
        if (isSatMode && view == null) return

        // Views created before sat mode was turned on are still destroyed through this call.
        delegate.destroyView(view)
    }

    /**
     * WebViewを登録する
     *
     * @param webView 登録するWebView
     */
    @JvmStatic
    fun registerWebView(webView: WebView) {
        //サット禁止向け
        if (isSatMode) return

        delegate.registerWebView(webView)
    }

    /**
     * AdXのUnitIdを取得する
     *
     * @param adType 任意のAdType
     */
    @JvmStatic
    fun getAdXUnitId(adType: BannerAdType): String? {
        //サット禁止向け
        if (isSatMode) return null

        return delegate.getAdXUnitId(adType)
    }

    /**
     * AppOpen広告をリクエストして、出せるようになっていたら出す
     *
     * @param callback AppOpenAdManager.AppOpenAdStateとレスポンス、エラーを返す
     */
    @JvmStatic
    fun loadAndShowAppOpenAd(
        activity: Activity,
        callback: ((
            state: AppOpenAdManager.AppOpenAdState,
            appOpenAdResponse: AppOpenAdResponse?,
            adError: NetworkAdError?
        ) -> Unit)?
    ) {
        //サット禁止向け
        if (isSatMode) return

        // In sat mode nothing is requested and the callback is not called.
        delegate.loadAndShowAppOpenAd(activity, callback)
    }

    /**
     * AppOpen広告を出す
     */
    @JvmStatic
    fun showAppOpenAd(
        activity: Activity,
        appOpenAdResponse: AppOpenAdResponse,
        callback: ((
            state: AppOpenAdManager.AppOpenAdState,
            appOpenAdResponse: AppOpenAdResponse?,
            adError: NetworkAdError?
        ) -> Unit)?
    ) {
        //サット禁止向け
        if (isSatMode) return

        delegate.showAppOpenAd(activity, appOpenAdResponse, callback)
    }

    @JvmStatic
    fun requestTam(
        adType: BannerAdType,
        callback: () -> Unit
    ): Single<TamResponse>? {
        // @JvmStatic without @JvmOverloads gives Java no overload for the default argument, so
        // this supplies the -1 default explicitly.
        return requestTam(adType, -1, callback)
    }
}
