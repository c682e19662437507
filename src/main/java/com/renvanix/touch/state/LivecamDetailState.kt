/*
 * Runs the live camera detail screen for a host Fragment: it loads one camera's detail from
 * LiveCameraAPI, shows its map and nearby observation data, downloads every photo of the selected
 * time range and steps through them on a timer. onCreateContentView must run first, because the
 * binding it sets is read by nearly every other method. Data loading starts only once the map is
 * ready. startLoadLiveCameraData stores the detail, and changeMode then resets the views and picks
 * a photo list. startLoadPhotos issues one request per photo, and accept stores each decoded
 * bitmap in DownloadHandler, whose list position matches the control view's progress. The host
 * forwards onResume, onConfigurationChanged and onDestroyView, and listens through the
 * fun-interface setters.
 */
package com.renvanix.touch.state

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleAction
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.ClickableTextCreator
import com.renvanix.android.util.getThemedColor
import com.renvanix.android.util.getUri
import com.renvanix.android.util.isVisible
import com.renvanix.io.WebResponse
import com.renvanix.model.AspectRatio
import com.renvanix.touch.R
import com.renvanix.touch.api.LiveCameraAPI
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.base.FragmentCaller
import com.renvanix.touch.databinding.FragmentLivecamDetailBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.fragment.RestoreFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.livecamera.LiveCameraDetail
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.radar.LiveCameraControlView
import com.renvanix.touch.view.radar.LiveCameraControlView.Mode
import com.renvanix.util.Logger
import com.renvanix.util.Timers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import okhttp3.Request
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Timer
import java.util.concurrent.TimeUnit

/**
 * Drives the detail views for an owner that supplies the Fragment, lifecycle, global and caller
 * roles at once. It is also the swipe-refresh listener, the control view listener and the consumer
 * for every photo download response.
 */
class LivecamDetailState private constructor(
    private val owner: Fragment,
    private val lifecycleContext: LifecycleContext,
    private val globalContext: GlobalContext,
    private val fragmentCaller: FragmentCaller
) : SwipeRefreshLayout.OnRefreshListener,
    LiveCameraControlView.Listener,
    BiConsumer<WebResponse?, Throwable?> {

    /**
     * Each base type fills all four constructor roles, so callers pass one object.
     */
    constructor(owner: FragmentBase) : this(owner, owner, owner, owner)
    constructor(owner: DialogFragmentBase) : this(owner, owner, owner, owner)

    companion object {
        // Writes the camera id that the constructor later reads through the Bundle.cameraId
        // extension.
        fun putCameraId(bundle: Bundle, cameraId: String) {
            bundle.putString(KEY_POINT_NUMBER, cameraId)
        }

        fun putFrom(bundle: Bundle, from: From) {
            bundle.putSerializable(KEY_FROM, from)
        }

        // Read during construction, so the owner's arguments must already hold this key.
        val Bundle.cameraId: String
            get() = Bundles.requireString(this, KEY_POINT_NUMBER)

        // Optional: null when the key is absent, which the from property then passes on unless the
        // owner is in My Weather.
        val Bundle.from: From?
            get() = Bundles.optSerializable(this, KEY_FROM, From::class)

        private const val KEY_POINT_NUMBER = "point_number"
        private const val KEY_FROM = "from_v2"
        private const val TAG = "LivecamDetailState"
        // Start delay for the timer that is recreated after the last frame, so the loop pauses on
        // the final photo before starting over.
        private const val TIMER_DELAY_MS = 1000L

        // Picked in startLoadLiveCameraData by detail.isSoracam: 16:9 for soracam cameras and 4:3
        // for the others.
        private val SORACAM_ASPECT_RATIO = AspectRatio(16, 9)
        private val LIVECAM_ASPECT_RATIO = AspectRatio(4, 3)
    }

    /**
     * Source screen of this detail view, stored by putFrom. Each value carries a billing tag and
     * an event tag.
     */
    enum class From(val billingTag: String, val eventTag: String) {
        PINPOINT("livecam_24h_pinpoint", "pinpoint"),
        ZOOM_RADAR("livecam_24h_hiresradar", "airadar"),
        MY_WEATHER("livecam_24h_my", "my"),
        LINK("livecam_24h_link", "scheme")
    }

    fun interface OnDetailLoadedListener {
        fun onLivecamDetailLoaded(livecamDetail: LiveCameraDetail)
    }

    fun interface OnModeChangedListener {
        fun onModeChanged(mode: LiveCameraControlView.Mode, byUser: Boolean)
    }

    fun interface OnFullScreenChangedListener {
        fun onFullScreenChanged(fullScreen: Boolean)
    }

    fun interface OnAnimationChangedListener {
        fun onAnimationChanged(playing: Boolean, byUser: Boolean)
    }

    /**
     * byUser is true when the user dragged the control or the overlay seek bar, and false for
     * timer-driven steps.
     */
    fun interface OnSeekListener {
        fun onSeek(progress: Int, byUser: Boolean)
    }

    fun interface OnPaywallVisibilityChangedListener {
        fun onPaywallVisilibityChanged(visible: Boolean)
    }

    fun interface OnSubscribeClickListener {
        fun onSubscribeClick()
    }

    /**
     * One entry per requested photo, appended in photo-list order, so an entry's index equals the
     * control view progress that shows it.
     */
    private class DownloadHandler : ArrayList<DownloadHandler.Data>() {
        class Data constructor(
            val imageUrl: String,
            val time: ZonedDateTime,
            var disposable: Disposable?,
            var bitmap: Bitmap?
        )

        /**
         * Looks the entry up by URL and recycles its old bitmap before storing the new one. An
         * unknown URL is ignored, so a response for an already cleared list changes nothing.
         */
        fun setBitmap(imageUrl: String, bitmap: Bitmap?) {
            firstOrNull { it.imageUrl == imageUrl }?.let {
                it.bitmap?.takeIf { bitmap -> !bitmap.isRecycled }?.recycle()
                it.bitmap = bitmap
            }
        }

        /**
         * Recycles every bitmap that is still live before dropping the entries. Pending requests
         * are not disposed here; onDestroyView and onRefresh dispose them before calling reset.
         */
        override fun clear() {
            val toClearList = filter { it.bitmap?.run{ !isRecycled } ?: false }
            toClearList.forEach { it.bitmap?.recycle() }

            super.clear()
        }
    }

    /**
     * Main-thread handler. Timer ticks arrive off the UI thread and are posted here.
     */
    private val handler = Handler(Looper.getMainLooper())
    val cameraId: String = owner.requireArguments().cameraId
    /**
     * Evaluated on every read. An owner that reports isInMyWeather overrides the argument with
     * MY_WEATHER.
     */
    val from: From? get() =
        if (owner is MyWeatherRegisterable && owner.isInMyWeather) From.MY_WEATHER else fromArgument
    private val fromArgument = owner.requireArguments().from
    /**
     * Lazy because it needs a Context, which is only reachable while the owner is attached.
     */
    private val dateTimeFormatter: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern(requireContext().getString(R.string.format_date_time_localized))
    }

    /**
     * Set by either onCreateContentView overload; reset checks isInitialized because it can be
     * reached before any view exists.
     */
    private lateinit var binding: FragmentLivecamDetailBinding

    /**
     * Cleared by the first finished download, which starts playback once; after that, playback
     * starts automatically only in paywall mode.
     */
    private var autoAnimationOnce = true
    private var currentMode = Mode.RANGE_10MINUTES
    /**
     * A non-null timer means the animation is playing. timerCount is the index of the next frame
     * to show.
     */
    private var timer: Timer? = null
    private var timerCount = 0
    private val downloadHandler = DownloadHandler()

    var liveCameraDetail: LiveCameraDetail? = null
        private set
    /**
     * The setter touches the binding, so it may only be assigned after onCreateContentView.
     */
    var isFullScreenButtonEnabled = false
        set(value) {
            if (field != value) {
                field = value
                binding.fullscreenSwitch.isVisible = value
            }
        }
    private var onSubscribeClickListener: OnSubscribeClickListener? = null
    private var onDetailLoadedListener: OnDetailLoadedListener? = null
    private var onModeChangedListener: OnModeChangedListener? = null
    private var onFullScreenChangedListener: OnFullScreenChangedListener? = null
    private var onAnimationChangedListener: OnAnimationChangedListener? = null
    private var onSeekListener: OnSeekListener? = null
    private var onPaywallVisibilityChangedListener: OnPaywallVisibilityChangedListener? = null

    var isFullScreen = false
        private set
    /**
     * Records which full-screen path was taken, so exitFullScreen can undo the rotation rather
     * than the plain resize.
     */
    private var isFakeFullScreen = false
    /**
     * Set briefly around control-view calls made for the overlay controls, so the callbacks that
     * follow report byUser as true.
     */
    private var forceByUser = false

    fun setOnSubscribeClickListener(l: OnSubscribeClickListener) {
        onSubscribeClickListener = l
    }
    fun setOnDetailLoadedListener(l: OnDetailLoadedListener?) {
        onDetailLoadedListener = l
    }
    fun setOnModeChangedListener(l: OnModeChangedListener?) {
        onModeChangedListener = l
    }
    fun setOnFullScreenChangedListener(l: OnFullScreenChangedListener) {
        onFullScreenChangedListener = l
    }
    fun setOnAnimationChangedListener(l: OnAnimationChangedListener?) {
        onAnimationChangedListener = l
    }
    fun setOnSeekListener(l: OnSeekListener?) {
        onSeekListener = l
    }
    fun setOnPaywallVisibilityChangedListener(l: OnPaywallVisibilityChangedListener?) {
        onPaywallVisibilityChangedListener = l
    }

    /**
     * Uses a binding the host has already inflated; the other overload inflates one itself.
     */
    fun onCreateContentView(b: FragmentLivecamDetailBinding, savedInstanceState: Bundle?): View {
        binding = b
        return onCreateContentView(savedInstanceState)
    }
    fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLivecamDetailBinding.inflate(inflater, container, false)
        return onCreateContentView(savedInstanceState)
    }
    /**
     * Shared view setup. Swipe refresh stays off until the map callback, so a refresh cannot start
     * a load before the map exists.
     */
    private fun onCreateContentView(savedInstanceState: Bundle?): View {
        // スワイプ更新
        isSwipeRefreshEnabled = false
        binding.swipeRefresh.setOnRefreshListener(this)

        // 地図のセットアップ
        lifecycle.addObserver(binding.detailView.root)
        // Loading is deferred to this callback; on a device where the map never becomes ready, no
        // data is requested.
        binding.detailView.root.prepareMapView(savedInstanceState) {
            // 地図の準備ができたらスワイプ更新も有効にする
            isSwipeRefreshEnabled = true
            startLoadLiveCameraData()
        }

        // タブのセットアップ
        binding.controlView.setListener(this)
        // Starts the tabs on currentMode, which is RANGE_10MINUTES unless a mode was chosen
        // earlier.
        binding.controlView.prepare(currentMode)
        binding.paywall.buttonOk.setOnClickListener { onSubscribeClickListener?.onSubscribeClick() }

        // ポイントカード購入/復元
        ClickableTextCreator(
            requireContext(),
            R.string.live_camera_purchase_text3,
            R.color.live_camera_direct_purchase_button_text
        ).also {
            // 利用規約
            it.addClickableText(R.string.terms_of_use) {
                Logger.d(TAG, "利用規約")
                BrowserDialog.withUri(getUri(R.string.url_terms_of_use))
                    .withTitle(getString(R.string.terms_of_use))
                    .show(owner)
            }

            // プライバシーポリシー
            it.addClickableText(R.string.privacy_policy) {
                Logger.d(TAG, "プライバシーポリシー")
                BrowserDialog.withUri(getUri(R.string.url_privacy_policy))
                    .withTitle(getString(R.string.privacy_policy))
                    .show(owner)
            }

            // 復元
            it.addClickableText(R.string.here2) {
                Logger.d(TAG, "こちら（ログイン）")
                // Opens the restore screen through the caller role rather than a dialog.
                fragmentCaller.showFragment(RestoreFragment.newInstance(), null)
            }
        }.applyClickableText(binding.paywall.textNotice)

        // フルスクリーン
        binding.fullscreenSwitch.setOnCheckedChangeListener(this::onFullScreenSwitchClicked)

        // コントロールバーのセットアップ
        binding.animationSwitchOverlay.setOnCheckedChangeListener { _, isChecked ->
            if (binding.controlOverlay.isVisible) {
                // Only acts while the full-screen overlay is visible. onPlayAnimation and
                // onStopAnimation also set this switch, and their timer checks make a repeated
                // request in the same state do nothing.
                forceByUser = true
                if (isChecked) {
                    binding.controlView.playAnimation()
                }
                else {
                    binding.controlView.stopAnimation()
                }
                forceByUser = false
            }
        }
        binding.seekBarOverlay.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags are forwarded; progress set from timerAction is not passed back to
                // the control view.
                if (fromUser) {
                    forceByUser = true
                    binding.controlView.progress = progress
                    forceByUser = false
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) { }
            override fun onStopTrackingTouch(seekBar: SeekBar?) { }
        })

        return binding.root
    }

    /**
     * Portrait leaves full screen and landscape enters the real, unrotated full screen; any other
     * orientation value changes nothing.
     */
    fun onConfigurationChanged(newConfig: Configuration) {
        val orientation = newConfig.orientation
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> exitFullScreen()
            Configuration.ORIENTATION_LANDSCAPE -> enterFullScreen(fake = false)
        }
    }

    /**
     * Returns at once when already in full screen, which stops the re-entry caused by setting
     * fullscreenSwitch below. Layout changes happen only when Devices returns a screen size.
     */
    private fun enterFullScreen(fake: Boolean) {
        if (!isFullScreen) {
            isFullScreen = true
            val size = Devices.getScreenSize(requireContext())
            if (size != null) {
                // スワイプ更新を無効化
                binding.swipeRefresh.isEnabled = false
                binding.swipeRefresh.setBackgroundColor(getThemedColor(R.color.black))

                // サイズの調整
                if (fake) {
                    // サイズの調整
                    binding.rotationFrame.layoutParams?.takeIf { it is ViewGroup.MarginLayoutParams }?.run {
                        // Swaps the root's measured sides for the frame. For a 1080x1920 root, the
                        // frame becomes 1920 wide and 1080 high, is rotated 90° about its top-left
                        // corner, and is shifted 1080 px right so it lands back on screen.
                        width = binding.root.measuredHeight
                        height = binding.root.measuredWidth
                    }
                    binding.rotationFrame.apply {
                        pivotX = 0.0F
                        pivotY = 0.0F
                        rotation = 90.0F
                        translationX = binding.root.measuredWidth.toFloat()
                    }
                    isFakeFullScreen = true
                }
                else {
                    binding.liveCameraImageFrame.layoutParams?.run {
                        // Fits the image to the shorter screen side; -2 is WRAP_CONTENT. For a
                        // 2400x1080 landscape size, the width wraps and the height is 1080.
                        if (size.x < size.y) {
                            width = size.x
                            height = -2
                        }
                        else {
                            width = -2
                            height = size.y
                        }
                    }
                }

                // コントロールバーの表示切替
                binding.controlOverlay.isVisible = true

                // フルスクリーンでは不要なUIを非表示
                binding.controlView.isVisible = false
                binding.detailView.root.isVisible = false
                binding.soracamText.isVisible = false

                // カメラ画像を再描画
                binding.fullscreenSwitch.isChecked = true
                binding.liveCameraImageFrame.invalidate()

                // Listener
                onFullScreenChangedListener?.onFullScreenChanged(true)
            }
        }
    }

    /**
     * Mirrors enterFullScreen. The flag is cleared first, so unchecking the switch below re-enters
     * here and does nothing.
     */
    fun exitFullScreen() {
        // With no detail loaded the soracam text stays hidden.
        val detail = liveCameraDetail
        if (isFullScreen) {
            isFullScreen = false

            // スワイプ更新を有効化
            binding.swipeRefresh.isEnabled = true
            binding.swipeRefresh.setBackgroundColor(getThemedColor(R.color.app_base_background_dark))

            // サイズの調整
            binding.rotationFrame.rotation = 0f
            if (isFakeFullScreen) {
                // サイズの調整
                binding.rotationFrame.apply {
                    rotation = 0.0F
                    translationX = 0.0F
                }
                binding.rotationFrame.layoutParams?.run {
                    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, restoring the portrait layout for
                    // the rotated frame.
                    width = -1
                    height = -2
                }
                isFakeFullScreen = false
            }
            else {
                binding.liveCameraImageFrame.layoutParams?.run {
                    width = -1
                    height = -2
                }
            }

            // コントロールバーの表示切替
            binding.controlOverlay.isVisible = false

            // フルスクリーン以外のUIを表示
            binding.controlView.isVisible = true
            binding.detailView.root.isVisible = true
            // Visible only when a detail has loaded and it is a soracam camera.
            binding.soracamText.isVisible = detail?.isSoracam == true

            // カメラ画像を再描画
            binding.fullscreenSwitch.isChecked = false
            binding.liveCameraImageFrame.invalidate()

            // Listener
            onFullScreenChangedListener?.onFullScreenChanged(false)
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //  Lifecycles
    ////////////////////////////////////////////////////////////////////////////
    fun onResume() {
        // 有料会員に変更されたら全期間表示に切り替える
        if (binding.paywall.root.isVisible && preferences().get(PreferenceKey.IS_PREMIUM, false)) {
            // Reached when the paywall is showing but the stored premium flag is now true. The
            // 24-hour tab then resolves to the full range, reported as not by the user.
            changeMode(Mode.RANGE_24HOURS, false)
        }
    }

    fun onDestroyView() {
        // Detaches the detail view from the owner's lifecycle, which was observed since
        // onCreateContentView.
        lifecycle.removeObserver(binding.detailView.root)

        // Cancels downloads still in flight so their responses no longer reach accept, then resets
        // the views and recycles the bitmaps.
        downloadHandler.forEach {
            it.disposable?.takeIf { disposable -> !disposable.isDisposed }?.let { disposable ->
                disposable.dispose()
                it.disposable = null
            }
        }

        reset(true)
    }

    ////////////////////////////////////////////////////////////////////////////
    //  Listeners
    ////////////////////////////////////////////////////////////////////////////
    override fun onRefresh() {
        // Pull to refresh does the same teardown as onDestroyView, then fetches the detail again,
        // which restarts the photo downloads through changeMode.
        downloadHandler.forEach {
            it.disposable?.takeIf { disposable -> !disposable.isDisposed }?.let { disposable ->
                disposable.dispose()
                it.disposable = null
            }
        }

        reset(true)
        startLoadLiveCameraData()
    }

    /**
     * Called by the control view. A user drag stops playback so the chosen frame stays on screen.
     */
    override fun onProgressChanged(progress: Int, fromUser: Boolean) {
        if (fromUser) {
            Logger.d(TAG, "onProgressChanged() fromUser = true %d", progress)
            binding.controlView.stopAnimation()
        }
        else {
            Logger.d(TAG, "onProgressChanged() fromUser = false %d", progress)
        }

        showPhoto(progress)

        // forceByUser turns an overlay seek bar drag, which reaches here with fromUser false, into
        // a user action for the listener.
        onSeekListener?.onSeek(progress, fromUser or forceByUser)
    }

    /**
     * A tab tap counts as a user change; changeMode may still swap 24 hours for the paywall
     * variant.
     */
    override fun onTabChanged(mode: Mode) {
        changeMode(mode, true)
    }

    /**
     * Ignored while a timer exists. Playback resumes from the current progress, and the first tick
     * runs with no delay.
     */
    override fun onPlayAnimation(byUser: Boolean) {
        if (timer == null) {
            timerCount = binding.controlView.progress
            timer = Timers.repeat(
                { runOnUiThread { timerAction() } },
                0L,
                currentMode.animationSpanMillis
            )

            binding.animationSwitchOverlay.isChecked = true
            onAnimationChangedListener?.onAnimationChanged(true, byUser or forceByUser)
        }
    }

    /**
     * Ignored when no timer is running. The field is cleared before cancel so a tick already
     * posted finds it null in timerAction and does nothing.
     */
    override fun onStopAnimation(byUser: Boolean) {
        timer?.let {
            timer = null
            it.cancel()

            binding.animationSwitchOverlay.isChecked = false
            onAnimationChangedListener?.onAnimationChanged(false, byUser or forceByUser)
        }
    }

    private fun onFullScreenSwitchClicked(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            enterFullScreen(fake = true)
        }
        else {
            exitFullScreen()
        }
    }

    private fun requireContext(): Context = owner.requireContext()
    private fun getString(@StringRes resId: Int) = requireContext().getString(resId)
    private fun getThemedColor(@ColorRes resId: Int) = requireContext().getThemedColor(resId)
    private fun getUri(@StringRes resId: Int): Uri = requireContext().getUri(resId)
    /**
     * Returns Handler.post's result, false when the runnable could not be queued.
     */
    private fun runOnUiThread(runnable: Runnable): Boolean = handler.post(runnable)
    private fun preferences(): Preferences = globalContext.preferences()
    private fun action(): LifecycleAction = lifecycleContext.action()
    private val lifecycle: Lifecycle get() = owner.lifecycle

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //  ライブカメラ 詳細データ取得
    //
    //  ライブカメラの詳細情報を取得する。
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun reset(clearObservation: Boolean) {
        // Clears the image, both progress controls and the downloads. With clearObservation true,
        // the detail view also returns to its loading state with no observation data.
        if (::binding.isInitialized)
        {
            binding.liveCameraImage.setImageBitmap(null)
            binding.controlView.reset()
            binding.seekBarOverlay.max = 0
            binding.seekBarOverlay.progress = 0
            binding.textThumbnailDateOverlay.setText(R.string.blank)
            timerCount = 0
            downloadHandler.clear()
            if (clearObservation) {
                binding.detailView.root.setLoading(true)
                binding.detailView.root.setObservationData(null)
            }
        }
    }

    /** 24時間 or 10分の切り替え */
    private fun changeMode(mode: Mode, byUser: Boolean) {     // `byUser`: ユーザーによる切り替えの場合はtrue
        // Without the stored premium flag, 24 hours becomes RANGE_24HOURS_PAY_WALL. Both 24-hour
        // modes use the same photoList24hours.
        val actualMode = when (mode) {
            Mode.RANGE_24HOURS -> {
                if (preferences().get(PreferenceKey.IS_PREMIUM, false)) mode else Mode.RANGE_24HOURS_PAY_WALL
            }
            else -> mode
        }

        currentMode = actualMode

        Logger.d(TAG, "changeMode() %s", actualMode)

        reset(false)

        // With no valid detail, only currentMode and the reset apply: no paywall change, no
        // downloads and no onModeChanged call.
        liveCameraDetail?.takeIf { it.isValid }?.let {
            val base = it.baseUrl
            val photoList = when (actualMode) {
                Mode.RANGE_24HOURS -> it.photoList24hours
                Mode.RANGE_24HOURS_PAY_WALL -> it.photoList24hours
                Mode.RANGE_10MINUTES -> it.photoList10minutes
            }

            // 課金壁の切り替え
            changePayWallState(actualMode)

            // Both controls start on the last entry. For 144 photos, max and progress become 143;
            // an empty list gives -1.
            val lastIndex = photoList.size - 1
            binding.controlView.apply {
                setMaxProgress(lastIndex)
                progress = lastIndex
            }

            binding.seekBarOverlay.apply {
                max = lastIndex
                progress = lastIndex
            }

            // 画像ダウンロード
            startLoadPhotos(base, photoList)

            onModeChangedListener?.onModeChanged(actualMode, byUser)
        }
    }

    /**
     * Runs on the main thread via runOnUiThread. It shows frame timerCount and then advances it.
     * For 3 photos it shows 0, 1 and 2; the count then reaches 3, wraps to 0, and a new timer
     * starts after TIMER_DELAY_MS.
     */
    private fun timerAction() {
        if (timer != null) {
            Logger.d(TAG, "timerAction() %d/%d", timerCount, binding.controlView.progress)

            binding.controlView.progress = timerCount
            binding.seekBarOverlay.progress = timerCount
            ++timerCount
            if (downloadHandler.size <= timerCount) {
                timerCount = 0
                timer?.cancel()
                timer = Timers.repeat(
                    { runOnUiThread { timerAction() } },
                    TIMER_DELAY_MS,
                    currentMode.animationSpanMillis
                )
            }
        }
    }

    /** APIから詳細データを取得する */
    private fun startLoadLiveCameraData() {
        // Locks the tap, seek and play controls until a detail arrives. On failure they stay
        // locked and the error text shows until a refresh succeeds.
        Logger.d(TAG, "getLiveCameraDetail() start")

        isSwipeRefreshing = true

        binding.textErrorMessage.isVisible = false

        binding.controlView.setTapEnabled(false)

        binding.seekBarOverlay.isEnabled = false
        binding.animationSwitchOverlay.isEnabled = false

        action()
            .onApi(LiveCameraAPI::class)
            .getLiveCameraDetail(cameraId)
            .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe(BiConsumer { detail, error ->
                if (detail == null || error != null) {
                    Logger.d(TAG, "getLiveCameraDetail() NG")
                    isSwipeRefreshing = false
                    binding.textErrorMessage.isVisible = true
                    binding.detailView.root.setLoading(false)
                    binding.detailView.root.setObservationData(null)
                } else {
                    Logger.d(TAG, "getLiveCameraDetail() OK")
                    // Stored before changeMode below, which reads liveCameraDetail to choose the
                    // photo list.
                    liveCameraDetail = detail

                    isSwipeRefreshing = false

                    binding.controlView.setTapEnabled(true)
                    binding.seekBarOverlay.isEnabled = true
                    binding.animationSwitchOverlay.isEnabled = true

                    // 地図の表示
                    binding.detailView.root.showMap(detail)

                    // 観測データ
                    startLoadObservationData(detail.location)

                    // 関連情報の表示
                    changeMode(currentMode, false)
                    binding.soracamText.visibility = if (!detail.isSoracam) View.GONE else View.VISIBLE
                    binding.liveCameraImageFrame.setAspectRatio(if (detail.isSoracam) SORACAM_ASPECT_RATIO  else LIVECAM_ASPECT_RATIO)

                    onDetailLoadedListener?.onLivecamDetailLoaded(detail)
                }
            })
    }

    /**
     * Without a location, the loading state ends with empty data and no request is made.
     */
    private fun startLoadObservationData(location: LatLng?) {
        Logger.d(TAG, "getLiveObservationData() start")

        if (location == null) {
            binding.detailView.root.setLoading(false)
            binding.detailView.root.setObservationData(null)
        }
        else {
            action()
                .onApi(LiveCameraAPI::class)
                .getLiveObservationData(location.latitude, location.longitude)
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe(BiConsumer { observationData, error ->
                    binding.detailView.root.setLoading(false)
                    if (observationData == null || error != null) {
                        Logger.d(TAG, "getLiveObservationData() NG")
                        binding.detailView.root.setObservationData(null)
                    } else {
                        Logger.d(TAG, "getLiveObservationData() OK")
                        binding.detailView.root.setObservationData(observationData)
                    }
                })
        }
    }

    /** 課金壁の表示切替 */
    private fun changePayWallState(mode: Mode) {
        if (mode == Mode.RANGE_24HOURS_PAY_WALL) {
            binding.paywall.root.isVisible = true
            binding.controlView.setShowPayWall(true)
            onPaywallVisibilityChangedListener?.onPaywallVisilibityChanged(true)
        } else {
            binding.paywall.root.isVisible = false
            binding.controlView.setShowPayWall(false)
            onPaywallVisibilityChangedListener?.onPaywallVisilibityChanged(false)
        }
    }

    /** 一括画像ダウンロード要求 */
    private fun startLoadPhotos(baseUrl: String, photoList: List<LiveCameraDetail.PhotoData>) {
        Logger.d(TAG, "startLoadPhotos() start")

        photoList.forEach {
            val imageUrl = baseUrl + it.fileName
            val disposable = action()
                .onResponse(Request.Builder().url(imageUrl).build())
                .retry(5)
                .subscribe(this)
            downloadHandler.add(DownloadHandler.Data(imageUrl, it.time, disposable, null))

            Logger.d(TAG, "Request %s", imageUrl)
        }
    }

    /** 画像ダウンロード完了 */
    override fun accept(webResponse: WebResponse?, error: Throwable?) {
        // Finds the entry by the response URL. A null disposable means the entry was already
        // handled, so the method returns. A failed or errored response stores a null bitmap, and a
        // URL with no entry stores nothing.
        val url = webResponse?.request()?.url
        val imageUrl = url.toString()

        Logger.d(TAG, "accept() start %s", imageUrl)

        downloadHandler.firstOrNull { it.imageUrl == imageUrl }?.let {
            if (it.disposable == null) {
                Logger.e(TAG, "accept() NG %s", imageUrl)
                return
            }
            it.disposable = null
        }
        val bitmap = webResponse?.body()?.takeIf { error == null }?.let {
            Bitmaps.decode(it)
        }
        downloadHandler.setBitmap(imageUrl, bitmap)

        // 画像ダウンロードが完了したからといって表示位置が一致していなければ表示しないようにする
        showPhoto(imageUrl)

        Logger.d(TAG, "accept() OK %s", imageUrl)

        // 初回、または課金壁の表示中は完了と同時にアニメーションを再生する
        if (autoAnimationOnce || currentMode == Mode.RANGE_24HOURS_PAY_WALL) {
            autoAnimationOnce = false
            binding.controlView.playAnimation()
        }
    }

    /**
     * A photo that finishes while another frame is selected is only stored. It shows when progress
     * later reaches its index.
     */
    private fun showPhoto(imageUrl: String) {
        downloadHandler.indexOfFirst { it.imageUrl == imageUrl }.also {
            // この画像が現在表示されるべきものの場合のみ更新する
            if (it == binding.controlView.progress) {
                showPhoto(it)
            }
        }
    }

    /**
     * Out-of-range indexes, including -1 from a missing URL or an empty list, do nothing. A
     * recycled bitmap is shown as no image.
     */
    private fun showPhoto(index: Int) {
        if (index >= 0 && downloadHandler.size > index) {
            val data = downloadHandler[index]
            val timeStr = data.time.format(dateTimeFormatter)
            binding.controlView.setDateTime(timeStr)
            binding.textThumbnailDateOverlay.text = timeStr

            binding.liveCameraImage.setImageBitmap(data.bitmap?.takeUnless { it.isRecycled })
        }
    }

    /**
     * Both properties proxy the SwipeRefreshLayout, so they too need the binding.
     */
    private var isSwipeRefreshing: Boolean
        get() = binding.swipeRefresh.isRefreshing
        set(value) { binding.swipeRefresh.isRefreshing = value }
    private var isSwipeRefreshEnabled: Boolean
        get() = binding.swipeRefresh.isEnabled
        set(value) { binding.swipeRefresh.isEnabled = value }
}
