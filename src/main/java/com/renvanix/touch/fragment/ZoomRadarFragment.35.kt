package com.renvanix.touch.fragment

import com.renvanix.android.util.getUri
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.billing.GoogleBillingItem
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.service.AnalyticsService
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.ZoomRadarUtil
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.DirectPurchaseButton
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

// This file is an excerpt of a larger class: the fragment that shows the zoom radar screen.
// This part handles paywall events, direct purchase actions and billing results.
// Members used here and declared elsewhere in the class:
//   private fun isWindMode(): Boolean
//   private fun refresh(reason: String)
//   fun Params.withShortcutCount(): Params
//   private fun Params.withShowMovie(modeCode: String): Params
//   private fun setButtonVisible(value: Boolean)
//   private fun applyReportButtonVisibility(value: Boolean) (with a default argument)
class ZoomRadarFragment()
    : FragmentBase()
    , MapManager.InfoWindowFactory
    , SimplePayWallDialog.OnSimplePayWallDialogListener
    , RadarSettingView.BgValueChangeListener
    , RadarSettingView.RadarValueChangeListener
    , RadarSettingView.ChangeMapStyleListener
    , RadarSettingView.ClickCloseButtonListener
    , RadarSettingView.OnCheckedChangeRadarCommentListener
    , TyphoonSwitchView.OnTyphoonSwitchChangeListener
    , ZoomRadarSequenceControlView.ValueChangeListener
    , ZoomRadarSequenceControlView.PayWallListener
    , ZoomRadarSequenceControlView.OnPageChangeListener
    , RadarModeSwitchView.OnRadarModeSelectedListener
    , RadarModeSwitchView.OnRadarModeErrorListener
    , OnRadarShortcutSelectedListener
    , OnRadarShortcutAddedListener
    , OnRadarShortcutRemovedListener
    , OnRadarShortcutModifiedListener
    , RadarSearchDialog.OnSearchResultListener
    , TyphoonLayer.TyphoonClusterItemClickListener
    , TappableMapView.OnMapViewClickListener
    , ZoomRadarSequenceControlView.OnDigestCloseClickedListener
    , SoraMissionManager.Listener
{
    lateinit var binding: FragmentZoomRadarBinding
    lateinit var state: ZoomRadarState

    // Runs when the paywall ends, directly or through the close button, and puts the screen back
    // into its normal state.
    override fun onFinishPayWall() {
        Logger.v("ZoomRadarFragment", "onFinishPayWall()")
        setButtonVisible(true)
        applyReportButtonVisibility()
        Analytics.logZoomRadarPayWallClose(this)

        // Wind mode has its own slider, so the paywall is closed on whichever view the current
        // mode shows.
        if(isWindMode()){
            binding.zoomRadarWindSliderView.closePayWall()
        } else {
            binding.zoomRadarSequenceControlView.closePayWall()
        }

        // When every item in the series is premium, the slider stays where it is; otherwise it
        // goes back to the last index the user viewed.
        if(isWindMode()){
            if (ZoomRadarUtil.isAllPremiumContent(state.windTimeSeries?.timeSeries)) {
            } else {
                binding.zoomRadarWindSliderView.moveToLastViewedSliderIndex()
            }
        } else {
            if (ZoomRadarUtil.isAllPremiumContent(state.currentTileData)) {
            } else {
                binding.zoomRadarSequenceControlView.moveToLastViewedSliderIndex()
            }
        }
    }

    override fun onPaywallShown() {
        Logger.v("ZoomRadarFragment", "onPaywallShown()")

        // The ad button event is only logged and tracked when the reward button is on screen.
        if (state.isShowRewardButton) {
            Analytics.logRewardAd("btn_show", state.currentMode)
            track("airadar_action", withShortcutCount(Params("action", "ad_btn_show")
                .put("type", state.currentMode?.code)))
        }
    }

    override fun onPaywallHidden() {
        Logger.v("ZoomRadarFragment", "onPaywallHidden()")
    }

    override fun onReachIntoPremiumRange() {
        Logger.v("ZoomRadarFragment", "onReachIntoPremiumRange()")

        // With no current mode, nothing is tracked or logged.
        val mode = state.currentMode ?: return
        track("airadar_action", Params().apply {
            put("action", "slide_premium_range")
            put("type", mode.code)
            withShortcutCount()
        }, true)
        Analytics.logSlidePremiumRange(mode)
    }

    override fun onClickDirectPurchase(action: DirectPurchaseButton.DirectPurchaseButtonAction) {
        Logger.v("ZoomRadarFragment", "onClickDirectPurchase() action = %s", action)

        when (action) {
            DirectPurchaseButton.DirectPurchaseButtonAction.TERMS_OF_USE ->
                BrowserDialog.withUri(getUri(R.string.url_terms_of_use))
                    .withTitle(getString(R.string.terms_of_use))
                    .show(this)
            DirectPurchaseButton.DirectPurchaseButtonAction.PRIVACY_POLICY ->
                BrowserDialog.withUri(getUri(R.string.url_privacy_policy))
                    .withTitle(getString(R.string.privacy_policy))
                    .show(this)
            DirectPurchaseButton.DirectPurchaseButtonAction.DIRECT_PURCHASE -> {
                // A suspended subscription gets the resume dialog instead of a new purchase; the
                // return skips the tap logging and the purchase as well.
                if (isSubscriptionSuspended()) {
                    showResumeSubscriptionDialog()
                    return
                }

                Analytics.logZoomRadarPayWallTap(this, state.currentMode)
                track("airadar_action", Params().apply {
                    put("action", "tap_dialog")
                    put("type", state.currentModeCode)
                    put("dialog", "direct")
                    withShortcutCount()
                    withShowMovie(state.currentModeCode)
                }, true)
                buy(GoogleBillingItem.MONTHLY)
                // Both plans share this tag, for example mode code "abc" gives
                // "hiresradar_abc_direct"; the billing item argument tells the plans apart.
                val params = String.format("hiresradar_%s_direct", state.currentModeCode)
                sendBillingLogBefore(params, AnalyticsService.BillingPathType.DIRECT, GoogleBillingItem.MONTHLY)
            }
            DirectPurchaseButton.DirectPurchaseButtonAction.DIRECT_PURCHASE_PRO -> {
                // Same suspension rule as the standard plan.
                if (isSubscriptionSuspended()) {
                    showResumeSubscriptionDialog()
                    return
                }

                // The extra true argument marks this tap as the pro plan.
                Analytics.logZoomRadarPayWallTap(this, state.currentMode, true)
                track("airadar_action", Params().apply {
                    put("action", "tap_dialog_pro")
                    put("type", state.currentModeCode)
                    put("dialog", "direct")
                    withShortcutCount()
                    withShowMovie(state.currentModeCode)
                }, true)
                buy(GoogleBillingItem.PRO_MONTHLY)
                val params = String.format("hiresradar_%s_direct", state.currentModeCode) 
                sendBillingLogBefore(params, AnalyticsService.BillingPathType.DIRECT, GoogleBillingItem.PRO_MONTHLY)
            }
            DirectPurchaseButton.DirectPurchaseButtonAction.RESTORE ->
                showFragment(RestoreFragment.newInstance(), null)
            DirectPurchaseButton.DirectPurchaseButtonAction.BUTTON_CLOSE -> {
                Analytics.logTapZoomRadarPaywallDialogClose(state.currentMode)
                // Goes through onFinishPayWall so the buttons come back and the close is logged,
                // as with any other paywall end.
                onFinishPayWall()
                binding.zoomRadarSequenceControlView.closePayWall()
            }
        }
    }

    override fun finishBilling(akey: String?, url: String?, changeCh: Boolean, landUrl: String?, menu: String?) {
        Logger.v("ZoomRadarFragment", "finishBilling() akey = %s", akey)

        // Every finished billing triggers a refresh tagged "finishBilling", whatever the arguments
        // are.
        refresh("finishBilling")
    }

    override fun finishBillingResume(result: Boolean, akey: String?) {
        // The paywall is closed only when the resume succeeded; on failure it stays open.
        if (result) {
            binding.zoomRadarSequenceControlView.closePayWall()
        }

        Logger.d("ZoomRadarFragment", "resume:課金再開後の処理完了")
    }
}
