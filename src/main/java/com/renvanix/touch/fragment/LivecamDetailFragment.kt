/*
 * Shows one live camera by handing view creation, configuration changes, resume, view teardown and
 * refresh to a LivecamDetailState that is created in onCreate and then used by every other member.
 * In onCreate it registers listeners on that state. They set the title from the loaded detail,
 * turn user-initiated tab, seek, play/stop and full-screen events into analytics calls, turn
 * rotation on or off with paywall visibility, and start a monthly purchase. When a purchase
 * finishes, the premium preference is set and the state is moved to the 24-hour tab. It can also
 * build My Weather entries that point back to this screen by camera ID.
 */
package com.renvanix.touch.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.billing.GoogleBillingItem
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.service.AnalyticsService
import com.renvanix.touch.state.LivecamDetailState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.radar.LiveCameraControlView

/**
 * ライブカメラの詳細を表示する Fragment
 */
class LivecamDetailFragment : FragmentBase(
    R.string.livecamera,
    0,
    LayoutType.DEFAULT
), Refreshable, MyWeatherRegisterable {

    /**
     * This is lateinit and is assigned in onCreate, so reading it in any earlier callback throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var state: LivecamDetailState

    init {
        // Rotation is allowed by default, and the paywall listener below turns it off only while
        // the paywall is visible.
        isSupportRotation = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state = LivecamDetailState(this)

        // カメラ名が空の場合は既定のタイトルを表示する
        state.setOnDetailLoadedListener {
            // A null or empty camera name falls back to the same livecamera string that is passed
            // to the superclass constructor.
            val name = if (it.name.isNullOrEmpty()) getString(R.string.livecamera) else it.name
            title = name
        }

        // タブ選択が変更された場合
        state.setOnModeChangedListener { mode, isUser ->
            if (isUser) {
                // There is no else branch, so this expression must cover every Mode; both 24-hour
                // variants, with or without the paywall, log the same "select_24hr" value.
                val value = when (mode) {
                    LiveCameraControlView.Mode.RANGE_10MINUTES -> "select_10min" // 10分間隔
                    LiveCameraControlView.Mode.RANGE_24HOURS, LiveCameraControlView.Mode.RANGE_24HOURS_PAY_WALL -> "select_24hr" // 毎時
                }
                analyzeAction(value)
            }
        }

        // シークバーが変更された場合
        state.setOnSeekListener { _, isUser ->
            if (isUser) {
                analyzeAction("seek")
            }
        }

        // アニメーションの開始／停止が変更された場合
        state.setOnAnimationChangedListener { isStart, isUser ->
            if (isUser) {
                if (isStart) {
                    analyzeAction("start")
                } else {
                    analyzeAction("stop")
                }
            }
        }

        // The flag is the inverse of paywall visibility: a visible paywall locks rotation, and
        // hiding it unlocks rotation again.
        state.setOnPaywallVisibilityChangedListener { isVisible: Boolean ->
            val isSupport = !isVisible
            isSupportRotation = isSupport
        }

        state.setOnSubscribeClickListener {
            // The billing log is sent only when the screen knows where it was opened from, but the
            // purchase below starts either way.
            state.from?.let {
                sendBillingLogBefore(
                    it.billingTag,
                    AnalyticsService.BillingPathType.DIRECT,
                    GoogleBillingItem.MONTHLY
                )
            }
            buy(GoogleBillingItem.MONTHLY)
        }

        // Only entering full screen is logged; leaving it sends nothing.
        state.setOnFullScreenChangedListener { isFullScreen: Boolean ->
            if (isFullScreen) analyzeAction("fullscreen")
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return state.onCreateContentView(inflater, container, savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        state.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        state.onResume()
        Analytics.logLivecamDetailShown(state, isInMyWeather)

        // If from is null, the "from" key is given a null value, and the camera ID is sent as
        // "point_number" just as in analyzeAction.
        val params = myWxParams()
            .put("from", state.from?.eventTag)
            .put("point_number", state.cameraId)

        track("livecamera_camera", true, params)
    }

    override fun onDestroyView() {
        // The state is torn down before the superclass releases the view.
        state.onDestroyView()
        super.onDestroyView()
    }

    override fun onRefresh() {
        state.onRefresh()
    }

    /**
     * All arguments are ignored, so any completed purchase upgrades the user in the same way.
     */
    override fun finishBilling(akey: String, url: String?, changeCh: Boolean, landUrl: String?, menu: String?) {
        changeToPremiumUser()
    }

    override fun finishBillingResume(result: Boolean, akey: String?) {
        if (result) {
            changeToPremiumUser()
        }
    }

    /**
     * Each action goes to two sinks: the Analytics log and a "livecam_action" track event that
     * carries the camera ID and the action value.
     */
    private fun analyzeAction(value: String) {
        Analytics.logLiveCamDetailAction(state.cameraId, value)

        val params = Params()
            .put("point_number", state.cameraId)
            .put("action", value)

        track("livecam_action", params)
    }

    private fun changeToPremiumUser() {
        preferences().set(PreferenceKey.IS_PREMIUM, true)
        // The state switches to the plain 24-hour mode, not the paywall variant, so the newly
        // unlocked range is shown at once.
        state.onTabChanged(LiveCameraControlView.Mode.RANGE_24HOURS)
    }

    override fun createMyWeatherItem(): MyWeather.Item? {
        // This returns null until the detail has loaded, and also when the camera has no name.
        val detail = state.liveCameraDetail ?: return null
        val label = detail.name ?: return null // カメラ名がない場合は登録しない
        val id = state.cameraId

        // Only the camera ID is packed here; the companion builder also stores From.MY_WEATHER.
        val bundle = Bundle().apply {
            LivecamDetailState.putCameraId(this, id)
        }

        return MyWeather.Item.from(AppCh.LIVECAM_DETAIL, label, bundle)
    }

    companion object {

        @JvmStatic
        fun createMyWeatherItem(name: String, cameraId: String): MyWeather.Item {
            val bundle = Bundle().apply {
                LivecamDetailState.putCameraId(this, cameraId)
                LivecamDetailState.putFrom(this, LivecamDetailState.From.MY_WEATHER)
            }

            return MyWeather.Item.from(AppCh.LIVECAM_DETAIL, name, bundle)
        }

        @JvmStatic
        fun newInstance(cameraId: String, from: LivecamDetailState.From): LivecamDetailFragment {
            val fragment = LivecamDetailFragment()
            // The same LivecamDetailState helpers used for My Weather items write the camera ID
            // and origin into the fragment arguments.
            val bundle = Bundle().apply {
                LivecamDetailState.putCameraId(this, cameraId)
                LivecamDetailState.putFrom(this, from)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
