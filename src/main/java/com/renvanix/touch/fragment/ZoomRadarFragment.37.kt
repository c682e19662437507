package com.renvanix.touch.fragment

import android.graphics.Color
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.outlined
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

/**
 * 拡大レーダー画面のフラグメントです。
 */
class ZoomRadarFragment : FragmentBase(),
    MapManager.InfoWindowFactory,
    SimplePayWallDialog.OnSimplePayWallDialogListener,
    RadarSettingView.BgValueChangeListener,
    RadarSettingView.RadarValueChangeListener, RadarSettingView.ChangeMapStyleListener,
    RadarSettingView.ClickCloseButtonListener,
    RadarSettingView.OnCheckedChangeRadarCommentListener,

    // 台風アイコンの表示/非表示が切り替わった時に呼ばれるリスナ
    TyphoonSwitchView.OnTyphoonSwitchChangeListener,

    // シークバー変更時に呼ばれるリスナ
    ZoomRadarSequenceControlView.ValueChangeListener,

    // 課金リスナ
    ZoomRadarSequenceControlView.PayWallListener,

    ZoomRadarSequenceControlView.OnPageChangeListener,

    // モード変更通知リスナ
    RadarModeSwitchView.OnRadarModeSelectedListener,
    RadarModeSwitchView.OnRadarModeErrorListener,

    // レーダー設定通知リスナ
    OnRadarShortcutSelectedListener,
    OnRadarShortcutAddedListener,
    OnRadarShortcutRemovedListener,
    OnRadarShortcutModifiedListener,

    // レーダー検索リスナ
    RadarSearchDialog.OnSearchResultListener,

    // 台風クリック時に呼ばれるリスナー
    TyphoonLayer.TyphoonClusterItemClickListener,

    // タイルマップのタップ通知リスナ
    TappableMapView.OnMapViewClickListener,

    // ダイジェストを閉じた時のリスナ
    ZoomRadarSequenceControlView.OnDigestCloseClickedListener,

    SoraMissionManager.Listener {
    /**
     * レーダー画面全体を包括する [View]
     */
    internal lateinit var binding: FragmentZoomRadarBinding

    /**
     * 拡大レーダー用 [MapView] マネージャ
     */
    internal lateinit var mapManager: MapManager

    /**
     * 台風切り替えの[TyphoonLayer]
     */
    private lateinit var typhoonLayer: TyphoonLayer

    /**
     * フラグメントで保持する状態
     */
    internal lateinit var state: ZoomRadarState


    private fun applyMapState() {
        val beforeMapType = mapManager.mapType
        // State type 100 is never copied into the manager: it sets type 1 instead. The extra check
        // reapplies it on every call, because the manager's type then differs from the state
        // value.
        if (beforeMapType != state.mapType || state.mapType == 100) {

            if (state.mapType == 100) {
                mapManager.mapType = 1
            } else {
                Logger.d("ZoomRadarFragment", "applyMapState(): マップスタイル変更: %d", state.mapType)
                mapManager.mapType = state.mapType

                // Label colours are redone only after a real type change. Type 100 skips this.
                if (state.currentModeCode == "typhoon") {
                    applyTyphoonMapState(true)
                }
            }
        }

        updateCustomMapStyle()

        // The setting is inverted into a 0–1 tile value. With seekBarEchoMax 100 and
        // echoTransparency 30, (100 - 30) / 100 = 0.7, so a higher setting gives a lower value.
        val echoTransparency = (binding.settingView.seekBarEchoMax - state.echoTransparency) / 100.0f
        // The manager and typhoon polygons are updated only when the value changes, so in typhoon
        // mode the polygons follow the tile transparency.
        if (mapManager.tileTransparency != echoTransparency) {
            Logger.d("ZoomRadarFragment", "applyMapState(): タイル透明度変更: %f", echoTransparency)
            mapManager.tileTransparency = echoTransparency
            if (state.currentModeCode == "typhoon") {
                Logger.d("ZoomRadarFragment", "applyMapState(): ポリゴン透明度変更: %f", echoTransparency)
                typhoonLayer.applyProbPolygonAlpha(echoTransparency)
            }
        }

        if (mapManager.darkness != state.backgroundTransparency) {
            Logger.d("ZoomRadarFragment", "applyMapState(): 背景色透明度変更: %d", state.backgroundTransparency)
            mapManager.darkness = state.backgroundTransparency
        }
        // Settings are saved on every call, even when nothing changed.
        preferences().set(PreferenceKey.ZOOMRADAR_SETTINGS, state.setting)
    }

    private fun applyTyphoonMapState(includeTyphoon: Boolean) {
        val textSize = resources.getDimensionPixelSize(R.dimen.typhoon_date_text_outline).toFloat()

        // On map type 4 the labels are white with a black outline. On any other type they are
        // black with a white outline.
        if (state.mapType == 4) {
            binding.stormSwitchText.setTextColor(Color.WHITE)
            binding.stormSwitchText.text = binding.stormSwitchText.text?.toString()?.outlined(Color.BLACK, textSize)

            binding.probSwitchText.setTextColor(Color.WHITE)
            binding.probSwitchText.text = binding.probSwitchText.text?.toString()?.outlined(Color.BLACK, textSize)

            binding.satelliteSwitchText.setTextColor(Color.WHITE)
            binding.satelliteSwitchText.text = binding.satelliteSwitchText.text?.toString()?.outlined(Color.BLACK, textSize)
            binding.typhoonSwitchArea.setTyphoonTextColor(false)
        } else {
            binding.stormSwitchText.setTextColor(Color.BLACK)
            binding.stormSwitchText.text = binding.stormSwitchText.text?.toString()?.outlined(Color.WHITE, textSize)

            binding.probSwitchText.setTextColor(Color.BLACK)
            binding.probSwitchText.text = binding.probSwitchText.text?.toString()?.outlined(Color.WHITE, textSize)

            binding.satelliteSwitchText.setTextColor(Color.BLACK)
            binding.satelliteSwitchText.text = binding.satelliteSwitchText.text?.toString()?.outlined(Color.WHITE, textSize)

            binding.typhoonSwitchArea.setTyphoonTextColor(true)
        }

        // When false, only the label colours change and the selected typhoon view is left as it
        // is.
        if (includeTyphoon) {

            if (binding.typhoonButtonForecast.isButtonSelected) {
                showTyphoonForecast(true)
            } else if (binding.typhoonButtonModels.isButtonSelected) {
                showTyphoonModels(true)
                binding.stormSwitchArea.setVisible(false)
                binding.probSwitchArea.setVisible(false)
                binding.typhoonLegendContainer.setVisible(true)
                binding.typhoonLegendMax.setVisible(false)

                // 背景が明るすぎる場合は暗くする
                if (state.backgroundTransparency < 60 && state.mapType != 100) {
                    mapManager.darkness = 60
                }
            } else if (binding.typhoonButtonMax.isButtonSelected) {
                showTyphoonMax()
                binding.stormSwitchArea.setVisible(false)
                binding.probSwitchArea.setVisible(true)
                binding.typhoonLegendContainer.setVisible(false)
                binding.typhoonLegendMax.setVisible(true)
            }

            // The detail view is hidden whichever typhoon button is selected, even when none is.
            binding.typhoonDetailView.setVisible(false)
        }
    }


    private fun applyPremium() {
        val isPremium = preferences().get(PreferenceKey.IS_PREMIUM, false)

        // Slider premium state is applied on every call, before the change check.
        applySliderPremium()

        // 課金状態
        if (state.isPremium != isPremium) {
            Logger.i("ZoomRadarFragment", "課金状態: %s", isPremium)
            state.isPremium = isPremium
            if (state.isPremium) {
                onDestroyAdView()
            }
        }
    }
}
