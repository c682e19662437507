package com.renvanix.touch.fragment

import android.os.Bundle
import com.renvanix.android.util.Bundles
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.model.billing.FinishBillingState
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.BannerAdView
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

class ZoomRadarFragment : FragmentBase(),
    ZoomRadarSequenceControlView.OnPageChangeListener, ZoomRadarSequenceControlView.ValueChangeListener,
    ZoomRadarSequenceControlView.PayWallListener, ZoomRadarSequenceControlView.OnDigestCloseClickedListener,
    RadarSettingView.ChangeMapStyleListener, OnRadarShortcutAddedListener, OnRadarShortcutSelectedListener,
    OnRadarShortcutRemovedListener, OnRadarShortcutModifiedListener,
    RadarModeSwitchView.OnRadarModeSelectedListener, RadarModeSwitchView.OnRadarModeErrorListener,
    RadarSettingView.ClickCloseButtonListener, RadarSettingView.RadarValueChangeListener,
    RadarSettingView.BgValueChangeListener, RadarSettingView.OnCheckedChangeRadarCommentListener,
    RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener,
    TyphoonSwitchView.OnTyphoonSwitchChangeListener,
    TappableMapView.OnMapViewClickListener, MapManager.InfoWindowFactory,
    SoraMissionManager.Listener, SimplePayWallDialog.OnSimplePayWallDialogListener {

    companion object {
        private const val RESULT_KEY_REQUEST_INTRODUCE_FRAGMENT = "request_introduce_fragment"
        private const val REFRESH_REASON = "finishBilling"
        private const val RESULT_KEY_BILLING_RESUME = "billing_resume"
        private const val RESULT_KEY_FINISH_BILLING_STATE = "billing_finish_state_code"

        @JvmStatic
        fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment =
            ZoomRadarFragment().apply {
                // Passing the values as fragment arguments lets Android restore them when the
                // fragment is recreated.
                arguments = args.toBundle()
            }
    }

    private lateinit var binding: FragmentZoomRadarBinding
    private lateinit var state: ZoomRadarState
    private lateinit var tileHttpClientProvider: TileOkHttpClientProvider
    internal lateinit var mapManager: MapManager
    private lateinit var bannerAdView: BannerAdView
    private lateinit var loaders: ZoomRadarLoaders

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state = ZoomRadarState(this, savedInstanceState)
        tileHttpClientProvider = TileOkHttpClientProvider(this)
        mapManager = MapManager(requireContext())
        mapManager.addOnCameraMoveStartedListener(this::onCameraMoveStarted)
        mapManager.addOnCameraIdleListener(this::onCameraIdle)
        mapManager.addOnMapClickListener(this::onMapClick)
        mapManager.addOnMapLongClickListener(this::onMapLongClick)
        mapManager.addOnMarkerClickListener(this::onMarkerClick)
        mapManager.setInfoWindowFactory(this)
        mapManager.addOnInfoWindowOpenListener(this::onInfoWindowOpen)
        mapManager.addOnInfoWindowCloseListener(this::onInfoWindowClose)
        mapManager.addOnInfoWindowClickListener(this::onInfoWindowClick)
        mapManager.addOnMapViewClickListener(this)
        mapManager.addOnPointOfInterestClickListener(this::onPointOfInterestClick)
        // The map listeners are registered before onCreate is forwarded to the map.
        mapManager.onCreate(savedInstanceState)
        bannerAdView = BannerAdView(context())
        loaders = ZoomRadarLoaders(action(), this)

        // ZOOM_RADAR への遷移は引数の差し替えのみ行い、遷移自体は無視する
        navigator.addUriDestinationHandlerFactory createHandler@{ _, dest ->
            val ch = AppCh.fromUrl(dest.value)
            // Returning null leaves every other destination to the remaining handlers; only
            // ZOOM_RADAR is handled here.
            if (ch != AppCh.ZOOM_RADAR) return@createHandler null
            // The fragment built here is never shown; it is only used to get the arguments this
            // destination would produce.
            val nested = ch.createFragment(requireContext(), dest.value)
            arguments?.let {
                // Arguments are swapped only when their contents differ, so opening the same
                // destination again changes nothing. If this fragment has no arguments, nothing is
                // copied.
                if (!Bundles.deepEquals(it, nested.arguments)) {
                    arguments = nested.arguments
                }
            }
            // Returning ignored means no second fragment is opened; this one stays on screen with
            // the new arguments.
            return@createHandler DestinationHandler.ignored()
        }

        // Bound to this fragment's lifecycle, so results are delivered only while it is at least
        // started. The listener is removed when the fragment is destroyed.
        parentFragmentManager.setFragmentResultListener(
            RESULT_KEY_REQUEST_INTRODUCE_FRAGMENT,
            this
        ) { requestKey, result ->
            Logger.i(this, "onFragmentResult")
            if (requestKey != RESULT_KEY_REQUEST_INTRODUCE_FRAGMENT) {
                return@setFragmentResultListener
            }
            // A missing or unknown state code gives null, which falls into the else branch and
            // does nothing.
            val state = result.getString(RESULT_KEY_FINISH_BILLING_STATE)?.let { FinishBillingState.of(it) }
            when (state) {
                FinishBillingState.FINISH -> {
                    Logger.i(this, "課金終了")
                    refresh(REFRESH_REASON)
                }
                FinishBillingState.RESUME -> {
                    Logger.i(this, "一時停止していた課金再開")
                    // The paywall is closed only when the result also carries a true resume flag;
                    // a missing flag reads as false.
                    if (result.getBoolean(RESULT_KEY_BILLING_RESUME)) {
                        binding.zoomRadarSequenceControlView.closePayWall()
                    }
                    Logger.d("ZoomRadarFragment", "resume:課金再開後の処理完了")
                }
                else -> Unit
            }
        }
    }

}
