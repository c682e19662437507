/*
 * Connects a TabLayout and a ViewPager2 to the my-weather pages and tracks which page is selected.
 * The top-level functions define the page layout: the optional OMS page at 0, the current-location
 * pinpoint page next, then the MyWeather items. They also derive the item IDs and fragment tags
 * that AdapterImpl and MyWeatherDiff share. MyWeatherMediator works between attach and detach.
 * attach builds the adapter and its observers from preferences, update reapplies changed
 * preferences to the live adapter, and detach removes the registrations. A select made before the
 * first page finishes selecting is held back and replayed, and each finished selection refreshes
 * the rotation-support flag and notifies listeners.
 */
package com.renvanix.touch.view.my

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.MainActivity
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.user.MemberType
import com.renvanix.util.Logger

import java.math.BigDecimal
import kotlin.math.abs

/**
 * Log tag used by AdapterImpl and MyWeatherDiff; the class keeps its own private TAG with the same
 * text.
 */
internal const val TAG = "MyWeatherMediator"

/**
 * OMS・自機位置ピンポイント天気・マイ天気のページ数を取得する
 */
internal fun getTotalPageCount(myWeather: MyWeather, omsKey: String): Int = 1 + myWeather.size + if (omsKey.isNotEmpty()) 1 else 0

/**
 * 自機位置ピンポイント天気のページインデックスを取得する
 */
internal fun getCurrentPinpointIndex(myWeather: MyWeather, omsKey: String): Int = if (omsKey.isNotEmpty()) INDEX_CURRENT_PINPOINT_WITH_OMS else INDEX_CURRENT_PINPOINT_WITHOUT_OMS

/**
 * OMSのインデックスを取得する（OMS未設定時は -1）
 */
internal fun getOneMoreScreenIndex(myWeather: MyWeather, omsKey: String): Int {
    // The OMS page exists only for a non-empty key, and it is then always first.
    return if (omsKey.isNotEmpty()) {
        0
    } else {
        -1
    }
}

/**
 * トップページのインデックスを取得する
 */
internal fun getTopPageIndex(myWeather: MyWeather, omsKey: String, topPageType: TopPageType): Int = when (topPageType) {
    // These three types all open on the pinpoint page: position 0 without an OMS key and 1 with
    // one.
    TopPageType.SKY_PIECE,
    TopPageType.CURRENT_LOCATION,
    TopPageType.LAST_SHOWN
        -> getCurrentPinpointIndex(myWeather, omsKey)
    TopPageType.MY_WEATHER
        -> myWeather.indexOfFirst { it.isTopPage }.let {
            // With no item marked as top page, this falls back to the pinpoint page. Otherwise the
            // item index is shifted past the fixed pages, so with an OMS key item 0 is position 2.
            if (it == -1) getCurrentPinpointIndex(myWeather, omsKey)
            else it + getCurrentPinpointIndex(myWeather, omsKey) + 1
        }
    // Position 0 is the OMS page when a key is set and the pinpoint page when none is.
    TopPageType.ONE_MORE_SCREEN
        -> 0
}

/**
 * ポジションをマイ天気インデックスに変換する
 */
internal fun positionToMyWeatherIndex(myWeather: MyWeather, omsKey: String, position: Int): Int {
    // Subtracts the fixed-page count, so fixed pages come out negative. Without an OMS key,
    // position 0 gives -1 and position 1 gives 0; with a key, position 0 gives -2.
    return position - (getCurrentPinpointIndex(myWeather, omsKey) + 1)
}

/**
 * ポジションをFragment-Tagに変換する
 */
internal fun positionToTag(myWeather: MyWeather, omsKey: String, position: Int): String {
    return itemIdToTag(positionToItemId(myWeather, omsKey, position))
}

/**
 * ポジションをアイテムIDに変換する
 */
internal fun positionToItemId(myWeather: MyWeather, omsKey: String, position: Int): Long {
    // The fixed pages get the constant IDs -1 and -2. An item's ID folds the character codes of
    // its toId string as acc * 31 + code, with Long overflow wrapping; for the text "ab" this is
    // 97 * 31 + 98 = 3105. An item keeps its ID for as long as its toId text stays the same.
    return when (val index = positionToMyWeatherIndex(myWeather, omsKey, position)) {
        INDEX_CURRENT_PINPOINT -> ITEM_ID_CURRENT_PINPOINT
        INDEX_ONE_MORE_SCREEN -> ITEM_ID_ONE_MORE_SCREEN
        else -> toId(myWeather[index]).map { it.code.toLong() }.reduce { acc, code -> acc * 31 + code }
    }
}

/**
 * アイテムID→Fragment-Tag
 */
internal fun itemIdToTag(itemId: Long): String {
    // Uses the same "f" plus item ID form that FragmentStateAdapter gives the fragments it adds,
    // so the pager's page fragments can be found by this tag.
    return "f$itemId"
}

/**
 * 比較用IDの変換
 */
internal fun toId(item: MyWeather.Item): String = buildString {
    // Channel id and override title, with null treated as empty, always come first, separated by
    // ":".
    append(item.channel.id).append(":").append(item.channel.overrideTitle ?: "")
    when (item.channel.original) {
        // A pinpoint channel appends its location as plain decimal text with trailing zeros
        // stripped, so 35.10 and 35.1 both give 35.1, and 139.0 gives 139. Without a location it
        // appends the getAmedasCode result, or "?" when that is null.
        AppCh.PINPOINT -> {
            append(":")
            WeatherPinpointFragment.getLocation(item)?.let {
                append(BigDecimal(it.latitude.toString()).stripTrailingZeros().toPlainString())
                append(",")
                append(BigDecimal(it.longitude.toString()).stripTrailingZeros().toPlainString())
            } ?: run {
                append(WeatherPinpointFragment.getAmedasCode(item) ?: "?")
            }
        }
        is WebCh -> {
            // A web channel adds its URL, so two web channels that differ only in URL are
            // different items. Other channel kinds compare by id and title alone.
            append(":")
            append((item.channel.original as WebCh).url.toString())
        }
    }
}

/**
 * 0 OMS未設定時の自機位置ピンポイント天気
 */
private const val INDEX_CURRENT_PINPOINT_WITHOUT_OMS = 0

/**
 * 1 OMS設定時の自機位置ピンポイント天気
 */
private const val INDEX_CURRENT_PINPOINT_WITH_OMS = 1

/**
 * -2 マイ天気インデックス上のOMS
 */
internal const val INDEX_ONE_MORE_SCREEN = -2

/**
 * -1 マイ天気インデックス上の自機位置ピンポイント天気
 */
internal const val INDEX_CURRENT_PINPOINT = -1

/**
 * -2 OMSを示すアイテムID
 */
internal const val ITEM_ID_ONE_MORE_SCREEN = -2L

/**
 * -1 自機位置ピンポイント天気を示すアイテムID
 */
internal const val ITEM_ID_CURRENT_PINPOINT = -1L

/**
 * 状態チェックの遅延時間（ミリ秒）
 */
private const val RESUME_CHECK_DELAY_MS: Long = 500L

/**
 * The pages are child fragments of the given fragment, managed through its child FragmentManager
 * and lifecycle.
 */
class MyWeatherMediator(
    fragment: FragmentBase,
    private val tabLayout: TabLayout,
    private val viewPager: ViewPager2,
) {

    companion object {

        /**
         * Public copies of the internal INDEX_CURRENT_PINPOINT and INDEX_ONE_MORE_SCREEN values,
         * for use outside this module.
         */
        const val ITEM_INDEX_CURRENT_PINPOINT = -1
        const val ITEM_INDEX_ONE_MORE_SCREEN = -2

        private const val TAG = "MyWeatherMediator"

        /**
         * An empty result means there is no OMS page. A key needs a stored account profile and a
         * non-empty AKEY. A pro user gets the AKEY alone, and a BIZ member gets AKEY, or
         * AKEY/customerId when a non-empty customer ID is stored. Any other member gets an empty
         * key.
         */
        private fun getOmsKey(preferences: Preferences): String =
            with(StringBuilder()) {
                preferences.get(PreferenceKey.AWS_ACCT_PROF, null)?.let { awsAcctProfData ->
                    preferences.get(PreferenceKey.AKEY, null)?.takeIf { it.isNotEmpty() }?.let { akey ->
                        if (awsAcctProfData.isProUser) {
                            append(akey)
                        } else if (awsAcctProfData.memberType == MemberType.BIZ) {
                            append(akey)
                            preferences.get(PreferenceKey.CUSTOMER_ID, null)?.takeIf { it.isNotEmpty() }?.let { customerId ->
                                append("/")
                                append(customerId)
                            }
                        }
                    }
                }
                toString()
            }
    }

    /**
     * The shown code calls this with bySwipe false for the initial selection and for select().
     */
    interface OnPageSelectionStartListener {
        fun onPageSelectionStart(bySwipe: Boolean)
    }

    interface OnPageSelectionFinishedListener {
        fun onPageSelectionFinished(position: Int, changed: Boolean)
    }

    interface OnSupportRotationChangedListener {
        fun onSupportRotationChanged(supportRotation: Boolean)
    }

    // 依存するリソース（他のオブジェクト）
    private val mainActivity = fragment.activity as MainActivity
    /**
     * Main-thread handler for the delayed lifecycle fix and for selection callbacks that must run
     * after the current callback returns.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The fragment must implement LifecycleContext and be hosted by MainActivity; otherwise these
     * casts throw.
     */
    private val lifecycleContext = fragment as LifecycleContext
    private val preferences = fragment.preferences()
    private val fragmentManager = fragment.childFragmentManager
    private val lifecycle = fragment.lifecycle

    // 初期化状態を判定する状態値
    var isAttached = false
        /**
         * The first detach after an attach sets isReattach, and it is never cleared, so every
         * later attach counts as a reattach.
         */
        private set(value) {
            if (!isReattach && isAttached && !value) {
                isReattach = true // 一度アタッチしたあとにデタッチしたらリアタッチフラグを立てる
            }
            field = value
        }
    private var isReattach = false // アタッチ・デタッチしてから再度アタッチされたか
    /**
     * Reset to false on each attach and set by the first onPageSelectionFinishedInternal. Until
     * then, select() parks its request in afterFirstPageSelectTask.
     */
    private var isFirstPageSelectionFinished = false
    private var afterFirstPageSelectTask: Runnable? = null

    // 表示内容に関わる情報
    private var omsKey = getOmsKey(preferences)
    /**
     * The data the current page layout is computed from; tag lookups such as indexOf and
     * selectedPageFragment depend on it.
     */
    var myWeather = MyWeather.getInstance(preferences)
        private set
    private var topPageType = preferences.get(PreferenceKey.TOP_PAGE, TopPageType.CURRENT_LOCATION)
    /**
     * A requested page not yet applied to the UI; while it is set, selectedPageIndex reports it.
     */
    private var preferredPageIndex: Int? = null

    // 画面回転サポート可否（onPageSelectionFinished() のタイミングで子フラグメントから取得）
    private var isSupportRotation  = false
    /**
     * The page fragment whose rotation-support changes are currently forwarded through
     * supportRotationChangedBridge.
     */
    private var selectedFragmentBase: FragmentBase? = null
    private val supportRotationChangedBridge = FragmentBase.SupportRotationChangedListener { fragment ->
        setSupportRotation(fragment.isSupportRotation)
    }

    // 外部リスナ
    private val onPageSelectionStartListeners = mutableSetOf<OnPageSelectionStartListener>()
    /**
     * mutableSetOf keeps insertion order and ignores a listener that is registered twice.
     */
    private val onPageSelectionFinishedListeners = mutableSetOf<OnPageSelectionFinishedListener>()
    private val onSupportRotationChangedListeners = mutableSetOf<OnSupportRotationChangedListener>()

    /**
     * The adapter, observer and the two listeners are set in attach and cleared in detach.
     */
    private var adapter: AdapterImpl? = null
    private var adapterDataObserver: AdapterDataObserverImpl? = null
    private var onTabSelectedListener: OnTabSelectedListenerImpl? = null // NOTE: TabLayoutMediatorは未使用
    private var onPageChangeCallback: OnPageChangeCallbackImpl? = null
    /**
     * The ViewPager2LifecycleFix posted for the most recently started page. A newer start, or
     * detach, cancels it through its canceled flag.
     */
    private var fixture: ViewPager2LifecycleFix? = null

    /**
     * These are recomputed on every read from the current omsKey and myWeather.
     */
    private val totalPageCount get() = getTotalPageCount(myWeather, omsKey)
    val currentPinpointIndex get() = getCurrentPinpointIndex(myWeather, omsKey)
    /**
     * Null until the pinpoint page's fragment exists in the child FragmentManager.
     */
    private val currentPinpointFragment get() = fragmentManager.findFragmentByTag(positionToTag(myWeather, omsKey, currentPinpointIndex)) as? WeatherPinpointFragment
    val oneMoreScreenIndex get() = getOneMoreScreenIndex(myWeather, omsKey)
    val topPageIndex get() = getTopPageIndex(myWeather, omsKey, topPageType)

    /*
     * 選択中ページのフラグメントを取得します。
     *
     * @return 選択中ページのフラグメント
     */
    val selectedPageFragment: Fragment?
        get() = if (isAttached && selectedPageIndex >= 0) {
            // Null while detached or while nothing is selected, that is, while selectedPageIndex
            // is -1.
            fragmentManager.findFragmentByTag(positionToTag(myWeather, omsKey, selectedPageIndex))
        } else {
            null
        }

    /*
     * 生成済みのページフラグメントをすべて取得します。
     *
     * @return 生成済みのページフラグメント
     */
    val createdPageFragments: Map<Int, Fragment>
        get() = if (isAttached) {
            // Only positions whose fragment currently exists in the child FragmentManager are
            // included, keyed by position.
            buildMap {
                for (index in 0 until totalPageCount) {
                    val fragment = fragmentManager.findFragmentByTag(positionToTag(myWeather, omsKey, index))
                    if (fragment != null) {
                        put(index, fragment)
                    }
                }
            }
        } else {
            emptyMap()
        }

    /*
     * マイ天気へアタッチします。
     *
     * @param savedInstanceState 保存時インスタンスステート
     */
    fun attach(savedInstanceState: Bundle?) {
        Logger.v(TAG, "attach()")

        // A second attach without a detach in between is logged and ignored.
        if (isAttached) {
            Logger.e(TAG, IllegalStateException("既にアタッチ済みなのに再度アタッチしようとしました"))
            return
        }
        isAttached = true
        // Runs queued child-fragment transactions before the tag lookups that follow.
        fragmentManager.executePendingTransactions()

        val newOmsKey = getOmsKey(preferences)
        val newMyWeather = MyWeather.getInstance(preferences)
        val newTopPageType = preferences.get(PreferenceKey.TOP_PAGE, TopPageType.CURRENT_LOCATION)

        val oldOmsKey = omsKey
        val oldMyWeather = myWeather
        val oldTopPageType = topPageType

        omsKey = newOmsKey
        myWeather = newMyWeather
        topPageType = newTopPageType

        // Restoring needs a reattach with pager state saving on and a saved bundle. The adapter
        // then starts from the previous layout, so it matches the state being restored. The
        // differences to the new preferences are notified further down.
        val isRestoring = (isReattach && viewPager.isSaveEnabled && savedInstanceState != null)
        val adapter = if (isRestoring) {
            // 復元中の場合は復元時の状態（＝前回の状態）でアダプタを準備
            AdapterImpl(
                tabLayout,
                mainActivity,
                fragmentManager,
                lifecycle,
                oldMyWeather,
                oldOmsKey,
                oldTopPageType
            )
        } else {
            // 復元中でない場合は最新の値でアダプタを準備
            AdapterImpl(
                tabLayout,
                mainActivity,
                fragmentManager,
                lifecycle,
                newMyWeather,
                newOmsKey,
                newTopPageType
            )
        }

        // データ監視コンポーネントには最新の値を渡す
        val oneMoreScreenPrefs = preferences.get(PreferenceKey.ONE_MORE_SCREEN, null) // ＋1画面
        // The observer always gets the new values, even when the adapter starts from the old ones.
        val adapterDataObserver = AdapterDataObserverImpl(
            tabLayout,
            lifecycleContext,
            fragmentManager,
            newOmsKey,
            newMyWeather,
            oneMoreScreenPrefs
        ) // アダプタのデータ変更を監視するオブザーバ

        // These wrappers let the page change callback reach the private selection handlers.
        val onPageSelectionStartListener = object : OnPageSelectionStartListener {
            override fun onPageSelectionStart(bySwipe: Boolean) {
                this@MyWeatherMediator.onPageSelectionStart(bySwipe)
            }
        }
        val onPageSelectionFinishedListener = object : OnPageSelectionFinishedListener {
            override fun onPageSelectionFinished(position: Int, changed: Boolean) {
                this@MyWeatherMediator.onPageSelectionFinished(position, changed)
            }
        }
        val onPageChangeCallback = OnPageChangeCallbackImpl(
            tabLayout,
            onPageSelectionStartListener,
            onPageSelectionFinishedListener
        )

        val onTabSelectedListener = OnTabSelectedListenerImpl(viewPager) // タブのタップで項目変更を行うためのリスナ

        this.adapter = adapter
        this.adapterDataObserver = adapterDataObserver
        this.onPageChangeCallback = onPageChangeCallback
        this.onTabSelectedListener = onTabSelectedListener

        // Turns rotation support off and tells the start listeners before the pager has any page.
        onPageSelectionStart(false) // 初期選択時の onPageSelectionStart()

        // Uses the same notify sequence as update(), applied before the adapter is handed to the
        // pager.
        if (isRestoring) {
            // 復元時は旧状態で作成したアダプタに新・旧の状態値の差分を適用する
            // ＋1画面のアイテム挿入状態の差分を適用
            when {
                // Old and new keys both empty: nothing is sent. Old key empty and new key set:
                // insert at 0. Both set but different: change at 0. Old key set and new key empty:
                // remove at 0.
                oldOmsKey.isEmpty() -> { // ＋1画面なし→あり（有償化）
                    if (newOmsKey.isNotEmpty())
                        adapter.notifyItemInserted(0) // ＋1画面を挿入
                }

                newOmsKey.isNotEmpty() -> { // ＋1画面のキー変化
                    if (oldOmsKey != newOmsKey) {
                        adapter.notifyItemChanged(0)
                    }
                }

                else -> { // ＋1画面あり→なし（無償化）
                    adapter.notifyItemRemoved(0) // ＋1画面の項目をリストから除去
                }
            }

            // ＋1画面以外の変化を適用
            if (newMyWeather.lastUpdated != oldMyWeather.lastUpdated) { // 地点が更新されていたら
                // Besides notifying, MyWeatherDiff rewrites the adapter's cached IDs and switches
                // it to the new data.
                MyWeatherDiff(oldOmsKey, oldMyWeather, newOmsKey, newMyWeather).apply(adapter) // 差分をアダプタに通知
            }
        }

        // 現在地フラグメントのタイトル変化をアダプタに通知するためのリスナ
        currentPinpointFragment?.registerTitleChangedListener(adapter)

        isFirstPageSelectionFinished = false // 最初のページ選択完了まで select() を待たせる
        // From here the pager reads the adapter's cached count and IDs.
        viewPager.adapter = adapter

        // トップページを選択しておく
        if (!isReattach) { // 初回アタッチの場合
            // Only the first attach jumps to the top page, without animation; a reattach does not
            // move the pager here.
            val topPageIndex = getTopPageIndex(newMyWeather, newOmsKey, newTopPageType)
            Logger.d(TAG, "トップページを選択します: topPageIndex = %d", topPageIndex)
            // Kept as preferredPageIndex, so selectedPageIndex reports the top page until the
            // first selection finishes.
            preferredPageIndex = topPageIndex
            viewPager.setCurrentItem(topPageIndex, false)
        }

        viewPager.registerOnPageChangeCallback(onPageChangeCallback)

        // Called once directly, so the observer handles the initial data before it is registered
        // for later notifications.
        adapterDataObserver.onChanged()

        // アダプタのデータ変化を監視
        adapter.registerAdapterDataObserver(adapterDataObserver)

        // タイミング調整用のコンポーネント群
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The callback is registered non-recursively, so only direct child fragments reach it,
            // and fragments without a page tag are skipped. Until the first page resumes, each
            // page start cancels the previous fix and posts a new ViewPager2LifecycleFix, which
            // runs after 500 ms.
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                val position = indexOf(f)
                if (position == -1) {
                    return // 未登録なので何もしない
                }

                Logger.v(TAG, "Fragmentが START しました: position = %d, tag = %s", position, f.tag)

                fixture?.canceled = true
                fixture = ViewPager2LifecycleFix(lifecycle, fragmentManager, f).also {
                    handler.postDelayed(it, RESUME_CHECK_DELAY_MS)
                }
            }

            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                val position = indexOf(f)
                if (position == -1) {
                    return // 未登録なので何もしない
                }

                // Unregistering here also ends the onFragmentStarted handling above, because both
                // belong to this one callback object.
                fragmentManager.unregisterFragmentLifecycleCallbacks(this) // 初回のみ

                Logger.v(TAG, "最初のページがリジュームしました: position = %d, tag = %s", position, f.tag)

                // TabLayout の表示をリジュームしたページに合わせる
                tabLayout.setScrollPosition(position, 0.0f, true)
                tabLayout.addOnTabSelectedListener(onTabSelectedListener) // 初回のタブ表示をした後で設定

                // 最初の選択アイテムで onPageChangeCallback の状態を初期化しておく
                onPageChangeCallback.selected = position
                onPageChangeCallback.raiseEvent = true

                // 初回の表示完了を通知
                handler.post { this@MyWeatherMediator.onPageSelectionFinished(position, true) }
            }
        }, false)

        Logger.d(TAG, "MyWeatherMediatorをアタッチしました")
    }

    /*
     * マイ天気の内容を更新します。
     */
    fun update() {
        // Does nothing while detached, or before attach has built the adapter and the observer.
        if (!isAttached) {
            return
        }

        val adapter = adapter ?: return
        val adapterDataObserver = adapterDataObserver ?: return

        // TODO: 処理のシーケンスが attach() メソッドでも冗長になるので共通化する
        val newOmsKey = getOmsKey(preferences)
        val newMyWeather = MyWeather.getInstance(preferences)
        val oldOmsKey = omsKey
        val oldMyWeather = myWeather

        // Only the observer's MyWeather is refreshed here, and topPageType is not reread.
        adapterDataObserver.myWeather = newMyWeather
        omsKey = newOmsKey
        myWeather = newMyWeather

        // Same OMS-page rules as in attach, but applied to the adapter the pager is already
        // showing.
        when {
            oldOmsKey.isEmpty() -> { // ＋1画面なし→あり（有償化）
                if (newOmsKey.isNotEmpty())
                    adapter.notifyItemInserted(0) // ＋1画面を挿入
            }

            newOmsKey.isNotEmpty() -> { // ＋1画面のキー変化
                if (oldOmsKey != newOmsKey) {
                    adapter.notifyItemChanged(0)
                }
            }

            else -> { // ＋1画面あり→なし（無償化）
                adapter.notifyItemRemoved(0) // ＋1画面の項目をリストから除去
            }
        }

        // ＋1画面以外の変化を適用
        if (newMyWeather.lastUpdated != oldMyWeather.lastUpdated) { // 地点が更新されていたら
            MyWeatherDiff(oldOmsKey, oldMyWeather, newOmsKey, newMyWeather).apply(adapter) // 差分をアダプタに通知
        }
    }

    /*
     * マイ天気からデタッチします。
     */
    fun detach() {
        Logger.v(TAG, "detach()")

        // A detach without a prior attach is logged and ignored.
        if (!isAttached) {
            Logger.e(TAG, IllegalStateException("アタッチされていないのにデタッチしようとしました"))
            return
        }

        // Rotation support is turned off first, so listeners hear about it before the page
        // references are dropped.
        setSupportRotation(false) // 画面回転サポートを解除
        fixture?.canceled = true
        fixture = null

        // 現在地フラグメントからリスナを解除
        currentPinpointFragment?.unregisterTitleChangedListener(adapter!!)

        // 選択ページフラグメントに関する参照を解除
        selectedFragmentBase?.unregisterSupportRotationChangedListener(supportRotationChangedBridge)
        selectedFragmentBase = null

        onTabSelectedListener?.let {
            tabLayout.removeOnTabSelectedListener(it)
        }
        onTabSelectedListener = null

        // All tabs are removed together with the tab and page listeners.
        tabLayout.removeAllTabs()
        onPageChangeCallback?.let {
            viewPager.unregisterOnPageChangeCallback(it)
        }
        onPageChangeCallback = null

        adapterDataObserver?.let {
            adapter?.unregisterAdapterDataObserver(it)
        }
        adapterDataObserver = null

        // After the adapter is dropped, the flush runs any fragment transactions the pager has
        // queued.
        viewPager.adapter = null
        adapter = null
        fragmentManager.executePendingTransactions()

        // Any pending selection is discarded. Clearing isAttached sets isReattach through the
        // setter.
        preferredPageIndex = null
        isAttached = false

        Logger.d(TAG, "MyWeatherMediatorをデタッチしました")
    }

    /*
     * 選択ページを変更します。
     */
    fun select(index: Int): Boolean {
        // Indexes outside 0 until totalPageCount are logged and rejected.
        if (index < 0 || totalPageCount <= index) {
            Logger.e(TAG, IllegalArgumentException("指定されたインデックス番号が不正です index = $index"))
            return false
        }

        // Selecting the page already selected, or already pending, returns false.
        if (selectedPageIndex == index) {
            return false
        }

        // Before the first selection finishes, only the latest request is kept. It runs right
        // after that finish.
        if (!isFirstPageSelectionFinished) {
            // 最初の選択終了まで選択処理を待つ
            afterFirstPageSelectTask = Runnable { select(index) }
            return true // 外部からは選択処理を受け付けたことになる
        }

        // 開始と終了を呼び出して選択変更を完了する
        if (isAttached) {
            // Start and finish are reported only while attached. When detached, the setter only
            // stores the index as preferredPageIndex.
            onPageSelectionStart(false)
        }
        selectedPageIndex = index
        if (isAttached) {
            onPageSelectionFinished(index, true)
        }

        return true
    }

    /**
     * A pending preferredPageIndex wins. Otherwise this is the pager's current item once the
     * adapter exists and the first selection has finished, and -1 before that. The setter logs and
     * ignores out-of-range values, and applies valid ones at once while attached.
     */
    var selectedPageIndex: Int
        get() = preferredPageIndex ?: if (adapter != null && isFirstPageSelectionFinished) viewPager.currentItem else -1
        set(value) {
            if (value < 0 || totalPageCount <= value) {
                Logger.w(TAG, IllegalArgumentException("選択位置の指定が不正です: selectedPageIndex = $value"))
                return
            }

            preferredPageIndex = value
            applySelectedPageIndex()
        }

    /**
     * Moves tabs and pager to preferredPageIndex. The value stays pending while detached, so it
     * can still be reported and applied later.
     */
    private fun applySelectedPageIndex() {
        if (!isAttached) {
            return
        }

        // 選択優先フラグが立っている場合は UI に即時反映させる
        preferredPageIndex?.let {
            preferredPageIndex = null // 一度反映したらリセットする

            val index = it
            // With the preference cleared, selectedPageIndex now reads the pager's current item,
            // or -1 before the first selection finishes.
            if (index == this.selectedPageIndex) {
                return
            }

            onPageChangeCallback?.let { callback ->
                // 表示更新の直前にページ変更イベントを抑制する
                callback.raiseEvent = false

                // スワイプ遷移か即時遷移かを状態から判定
                val selectedPageIndex = this.selectedPageIndex
                // Smooth scrolling is used only for a neighbouring page: going from 2 to 3
                // scrolls, while going from 0 to 3 jumps.
                val smoothScroll = abs(selectedPageIndex - index) == 1

                // タブ・ページ双方に遷移ユーザーアクションを反映
                if (tabLayout.selectedTabPosition != index) {
                    tabLayout.selectTab(tabLayout.getTabAt(index), true)
                }
                if (viewPager.getCurrentItem() != index) {
                    viewPager.setCurrentItem(index, smoothScroll)
                }

                // イベントの抑制を解除する
                callback.raiseEvent = true
            }
        }
    }

    fun registerOnPageSelectionStartListener(listener: OnPageSelectionStartListener) {
        onPageSelectionStartListeners.add(listener)
    }

    fun unregisterOnPageSelectionStartListener(listener: OnPageSelectionStartListener) {
        onPageSelectionStartListeners.remove(listener)
    }

    private fun onPageSelectionStart(bySwipe: Boolean) {
        Logger.v(TAG, "onPageSelectionStart() bySwipe = %s", bySwipe)

        // Removes the previous page's rotation subscription and reports rotation off before the
        // listeners hear of the new selection.
        selectedFragmentBase?.unregisterSupportRotationChangedListener(supportRotationChangedBridge)
        selectedFragmentBase = null
        setSupportRotation(false)

        onPageSelectionStartListeners.forEach { listener ->
            listener.onPageSelectionStart(bySwipe)
        }
    }

    fun registerOnPageSelectionFinishedListener(listener: OnPageSelectionFinishedListener) {
        onPageSelectionFinishedListeners.add(listener)
    }

    fun unregisterOnPageSelectionFinishedListener(listener: OnPageSelectionFinishedListener) {
        onPageSelectionFinishedListeners.remove(listener)
    }

    private fun onPageSelectionFinished(position: Int, changed: Boolean) {
        if (changed) {
            // If the target page has no fragment yet, a one-shot callback waits until that
            // position's fragment is created. It then posts the rest, so that part runs after the
            // creation callback returns.
            val fragment = fragmentManager.findFragmentByTag(positionToTag(myWeather, omsKey, position))
            if (fragment == null) {
                // まだフラグメントが存在しない場合はフラグメントが登録されるのを待つ
                fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentCreated(fm: FragmentManager, fragment: Fragment, savedInstanceState: Bundle?) {
                        if (indexOf(fragment) != position) {
                            return // 別のフラグメントが生成したので何もしない
                        }
                        fragmentManager.unregisterFragmentLifecycleCallbacks(this)
                        handler.post { onPageSelectionFinishedInternal(position, changed) }
                    }
                }, false)
                return
            }
        }
        onPageSelectionFinishedInternal(position, changed)
    }

    private fun onPageSelectionFinishedInternal(position: Int, changed: Boolean) {
        Logger.v(TAG, "onPageSelectionFinished() position = %d, changed = %s", position, changed)

        // Null while detached or when the page fragment is not a FragmentBase; rotation support
        // then stays off.
        selectedFragmentBase = (if (isAttached) fragmentManager.findFragmentByTag(positionToTag(myWeather, omsKey, position)) else null) as? FragmentBase
        selectedFragmentBase?.let { fragment ->
            setSupportRotation(fragment.isSupportRotation)
            fragment.registerSupportRotationChangedListener(supportRotationChangedBridge)
        }

        onPageSelectionFinishedListeners.forEach { listener ->
            listener.onPageSelectionFinished(position, changed)
        }

        // The first finish releases a parked select(). The task runs with the flag already set, so
        // it selects normally.
        if (!isFirstPageSelectionFinished) {
            isFirstPageSelectionFinished = true
            afterFirstPageSelectTask?.run()
            afterFirstPageSelectTask = null
        }

        // 選択優先のページに到達済みならリセット、そうでなければ UI に反映させる
        preferredPageIndex?.takeIf { it == position }?.let {
            preferredPageIndex = null // 一度反映したらリセットする
            return
        }

        // Reached when no preferred page is pending, in which case nothing moves, or when the
        // pending page differs from the one just selected, which is then applied.
        applySelectedPageIndex()
    }

    private fun setSupportRotation(value: Boolean) {
        // Listeners hear only real changes, so setting the same value twice notifies once.
        if (isSupportRotation != value) {
            isSupportRotation = value
            onSupportRotationChangedListeners.forEach { listener ->
                listener.onSupportRotationChanged(value)
            }
        }
    }

    fun registerOnSupportRotationChangedListener(listener: OnSupportRotationChangedListener) {
        onSupportRotationChangedListeners.add(listener)
    }

    fun unregisterOnSupportRotationChangedListener(listener: OnSupportRotationChangedListener) {
        onSupportRotationChangedListeners.remove(listener)
    }

    /**
     * Scans the positions of the current layout for a matching tag. A fragment without a tag, or
     * one whose item is no longer in myWeather, gives -1.
     */
    fun indexOf(fragment: Fragment): Int {
        val tag = fragment.tag ?: return -1
        for (position in 0 until totalPageCount) {
            if (tag == positionToTag(myWeather, omsKey, position)) {
                return position
            }
        }
        return -1
    }

    operator fun contains(fragment: Fragment): Boolean = indexOf(fragment) != -1
}
