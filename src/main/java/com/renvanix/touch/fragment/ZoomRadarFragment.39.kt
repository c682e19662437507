package com.renvanix.touch.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.renvanix.android.util.setVisible
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.LivecamLayer
import com.renvanix.touch.fragment.radar.RadarRiverLayer
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ThunderLayer
import com.renvanix.touch.fragment.radar.TileLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

class ZoomRadarFragment :
    FragmentBase(),
    MapManager.InfoWindowFactory,
    SimplePayWallDialog.OnSimplePayWallDialogListener,
    RadarSettingView.BgValueChangeListener,
    RadarSettingView.RadarValueChangeListener,
    RadarSettingView.ChangeMapStyleListener,
    RadarSettingView.ClickCloseButtonListener,
    RadarSettingView.OnCheckedChangeRadarCommentListener,
    TyphoonSwitchView.OnTyphoonSwitchChangeListener,
    ZoomRadarSequenceControlView.ValueChangeListener,
    ZoomRadarSequenceControlView.PayWallListener,
    ZoomRadarSequenceControlView.OnPageChangeListener,
    RadarModeSwitchView.OnRadarModeSelectedListener,
    RadarModeSwitchView.OnRadarModeErrorListener,
    OnRadarShortcutSelectedListener,
    OnRadarShortcutAddedListener,
    OnRadarShortcutRemovedListener,
    OnRadarShortcutModifiedListener,
    RadarSearchDialog.OnSearchResultListener,
    TyphoonLayer.TyphoonClusterItemClickListener,
    TappableMapView.OnMapViewClickListener,
    ZoomRadarSequenceControlView.OnDigestCloseClickedListener,
    SoraMissionManager.Listener {

    private lateinit var binding: FragmentZoomRadarBinding
    private lateinit var state: ZoomRadarState
    private lateinit var mapManager: MapManager
    private lateinit var reportModeLayer: ReportModeLayer

    private lateinit var tileLayer: TileLayer
    private lateinit var radarRiverLayer: RadarRiverLayer
    private lateinit var livecamLayer: LivecamLayer
    private lateinit var typhoonLayer: TyphoonLayer
    private lateinit var thunderLayer: ThunderLayer

    private var isReady: Boolean = false
    /**
     * Last value applied by setTyphoonModeUiVisible, used to skip repeated calls.
     */
    private var isTyphoonModeUiVisible: Boolean = false
    private var tutorialAnimator: Animator? = null

    /**
     * Shows or hides only the layers of the current mode type; the mode switch view below follows
     * the same value for every type, including WIND and UNKNOWN, which have no layer of their own.
     */
    private fun setModeContentVisible(value: Boolean) {
        when (state.currentModeType) {
            OverlayInfo.ModeType.RIVER -> {
                Logger.i("ZoomRadarFragment", "河川モードコンテンツの表示: %s", value)
                radarRiverLayer.visibility = value
            }
            OverlayInfo.ModeType.TYPHOON -> {
                Logger.i("ZoomRadarFragment", "台風モードコンテンツの表示: %s", value)
                setTyphoonModeUiVisible(value)
                typhoonLayer.visibility = value

                // The satellite tile is only touched while its switch is on, so with the switch
                // off it keeps whatever visibility it already had.
                if (binding.satelliteSwitch.isChecked) {
                    mapManager.getTile("satellite")
                        ?.isVisible = value
                }

                // モデル選択中はレジェンドの表示を切り替えない
                if (!binding.typhoonButtonModels.isButtonSelected) {
                    binding.typhoonLegendContainer.setVisible(value)
                }

                // When shown again, the typhoon content is redrawn for the selected button:
                // forecast wins over models, and with neither selected the max view is used.
                if (value) {
                    if (binding.typhoonButtonForecast.isButtonSelected) {
                        showTyphoonForecast(false)
                    } else if (binding.typhoonButtonModels.isButtonSelected) {
                        showTyphoonModels(false)
                    } else {
                        showTyphoonMax()
                    }
                }
            }
            OverlayInfo.ModeType.TILE -> {
                Logger.i("ZoomRadarFragment", "タイルモードコンテンツの表示: %s", value)
                tileLayer.visibility = value
                mapManager.setShowAnimationTile(value)
                // In tile mode the report button follows visibility only for the "ame" and
                // "ameyuki" codes; for other codes it is left unchanged.
                if (state.currentModeCode == "ame" || state.currentModeCode == "ameyuki") {
                    setReportButtonVisible(value)
                }
            }
            OverlayInfo.ModeType.THUNDER -> {
                Logger.i("ZoomRadarFragment", "雷モードコンテンツの表示: %s", value)
                thunderLayer.visibility = value
                if (value) {
                    // Replays the current seek position so the thunder layer matches the sequence
                    // slider as soon as it appears.
                    onValueChange(state.seekIndex, false, 0f, 0f, false)
                }
            }
            OverlayInfo.ModeType.LIVE_CAMERA -> {
                Logger.i("ZoomRadarFragment", "ライブカメラモードコンテンツの表示: %s", value)
                livecamLayer.visibility = value
            }
            OverlayInfo.ModeType.WIND,
            OverlayInfo.ModeType.UNKNOWN,
                -> Unit
            OverlayInfo.ModeType.REPORT -> {
                reportModeLayer.visibility = value
                setReportButtonVisible(value)
            }
        }

        binding.radarModeSwitchView.setVisible(value)
    }

    private fun setTyphoonModeUiVisible(value: Boolean) {
        // 前回と表示が変わった時だけ変更する
        if (isTyphoonModeUiVisible == value) {
            return
        }

        Logger.i("ZoomRadarFragment", "台風モードコンテンツ表示: %s", value)
        isTyphoonModeUiVisible = value

        if (value) {
            applyTyphoonMapState(false)
            if (state.isNoTyphoon) {
                binding.typhoonNoneText.setVisible(true)
                binding.stormSwitchArea.setVisible(false)
                binding.probSwitchArea.setVisible(false)
                binding.typhoonModeSwitchArea.setVisible(false)
                binding.satelliteSwitchArea.setVisible(false)
                binding.typhoonSwitchArea.setVisible(false)
            } else {
                binding.typhoonNoneText.setVisible(false)
                binding.stormSwitchArea.setVisible(true)
                binding.typhoonModeSwitchArea.setVisible(true)
                binding.satelliteSwitchArea.setVisible(true)
                binding.typhoonSwitchArea.setVisible(true)
            }
        } else {
            // Hiding also clears the detail view and both legends; showing does not bring these
            // back here, so the legend container is restored in setModeContentVisible instead.
            binding.typhoonNoneText.setVisible(false)
            binding.stormSwitchArea.setVisible(false)
            binding.probSwitchArea.setVisible(false)
            binding.typhoonModeSwitchArea.setVisible(false)
            binding.satelliteSwitchArea.setVisible(false)
            binding.typhoonSwitchArea.setVisible(false)
            binding.typhoonDetailView.setVisible(false)
            binding.typhoonLegendContainer.setVisible(false)
            binding.typhoonLegendMax.setVisible(false)
        }
    }

    /**
     * All floating buttons are hidden while the mask is up; onContentMaskHidden brings them back
     * through the apply functions rather than forcing them visible.
     */
    override fun onContentMaskShown() {
        Logger.i("ZoomRadarFragment", "読み込み開始...")
        binding.fabPlus.setVisible(false)
        binding.fabMinus.setVisible(false)
        binding.fabSetting.setVisible(false)
        binding.fabGps.setVisible(false)
        binding.fabShortcut.setVisible(false)
        binding.typhoonOptions.setVisible(false)
        binding.fabReload.setVisible(false)
    }

    override fun onContentMaskHidden() {
        Logger.i("ZoomRadarFragment", "読み込み完了")
        applyButtonVisibility()
        applyReportButtonVisibility()

        // Arguments are applied only after the fragment is ready, so a mask hidden earlier does
        // not consume them.
        if (isReady()) {
            applyArguments()
        }
    }

    private fun showTutorial() {
        Logger.i("ZoomRadarFragment", "チュートリアル表示")
        // Cancels any running tutorial first so two animators never fight over the same alpha.
        tutorialAnimator?.cancel()
        // Resets alpha before showing so the view does not flash at its old opacity.
        binding.tutorial.alpha = 0f
        binding.tutorial.setVisible(true)

        // Timeline: 500 ms fade in, 2000 ms hold, 500 ms fade out, 3000 ms in total.
        tutorialAnimator = AnimatorSet().apply {
            playSequentially(
                ObjectAnimator.ofFloat(binding.tutorial, View.ALPHA, 0f, 1f).apply {
                    duration = 500
                },
                ObjectAnimator.ofFloat(binding.tutorial, View.ALPHA, 1f, 0f).apply {
                    duration = 500
                    startDelay = 2000
                },
                )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.tutorial.setVisible(false)
                }

                // A cancelled run hides the view as well, so a cancel partway through never leaves
                // the tutorial half visible.
                override fun onAnimationCancel(animation: Animator) {
                    binding.tutorial.setVisible(false)
                }
            })
            start()
        }
    }

}
