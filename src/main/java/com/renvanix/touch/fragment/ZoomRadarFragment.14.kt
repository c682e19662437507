package com.renvanix.touch.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.util.dpToPx
import com.renvanix.android.util.setTextSize
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.TyphoonInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.TyphoonUtil
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonButton
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

class ZoomRadarFragment : FragmentBase(),
        MapManager.InfoWindowFactory, SimplePayWallDialog.OnSimplePayWallDialogListener, RadarSettingView.BgValueChangeListener,
        RadarSettingView.RadarValueChangeListener, RadarSettingView.ChangeMapStyleListener, RadarSettingView.ClickCloseButtonListener,
        RadarSettingView.OnCheckedChangeRadarCommentListener, TyphoonSwitchView.OnTyphoonSwitchChangeListener,
        ZoomRadarSequenceControlView.ValueChangeListener, ZoomRadarSequenceControlView.PayWallListener,
        ZoomRadarSequenceControlView.OnPageChangeListener, RadarModeSwitchView.OnRadarModeSelectedListener,
        RadarModeSwitchView.OnRadarModeErrorListener, OnRadarShortcutSelectedListener, OnRadarShortcutAddedListener,
        OnRadarShortcutRemovedListener, OnRadarShortcutModifiedListener, RadarSearchDialog.OnSearchResultListener,
        TyphoonLayer.TyphoonClusterItemClickListener, TappableMapView.OnMapViewClickListener, ZoomRadarSequenceControlView.OnDigestCloseClickedListener, SoraMissionManager.Listener {

    lateinit var binding: FragmentZoomRadarBinding
    lateinit var mapManager: MapManager
    lateinit var state: ZoomRadarState

    private lateinit var typhoonLayer: TyphoonLayer
    private val legendBitmapList: MutableList<Bitmap> = ArrayList()

    /**
     * 指定台風番号の台風を表示し、台風の位置に視点を変更する
     */
    private fun focusOnTyphoonByNumber(typhoonInfo: TyphoonInfo, focusNumber: String): Boolean {
        val focusedTyphoon = typhoonInfo.typhoonList.firstOrNull { typhoon ->
            typhoon.number == focusNumber
        }
        // Returns false without moving the camera or changing visibilities when no typhoon has
        // that number or it has no route points.
        if (focusedTyphoon == null || focusedTyphoon.routes.isEmpty()) {
            return false
        }

        // 指定した台風の最後の位置に画面を移動する
        val route = focusedTyphoon.routes.last()
        // Centers on the last route point at zoom 4.
        mapManager.moveCameraTo(LatLng(route.latitude, route.longitude), 4F)

        // 指定した台風と初期表示の台風をonにする
        typhoonInfo.typhoonList.forEach { typhoon ->
            state.typhoonVisibilities[typhoon] = (typhoon == focusedTyphoon) || typhoon.isDefaultChecked
        }
        // Forecast takes precedence over models; with neither selected the switches are built for
        // MAX.
        val buttonType = when {
            binding.typhoonButtonForecast.isButtonSelected -> TyphoonButton.ButtonType.FORECAST
            binding.typhoonButtonModels.isButtonSelected -> TyphoonButton.ButtonType.MODEL
            else -> TyphoonButton.ButtonType.MAX
        }
        // Markers are left out when mapType is 4.
        binding.typhoonSwitchArea.createSwitchView(
                switchStatusMap = state.typhoonVisibilities,
                isAddMarker = mapManager.mapType != 4,
                buttonType = buttonType
        )
        return true
    }

    /**
     * 台風のスイッチ ON/OFF 時に処理する
     */
    override fun onTyphoonSwitchChange(typhoon: TyphoonInfo.Typhoon, isChecked: Boolean) {
        Logger.v("ZoomRadarFragment", "Typhoon: %s, isChecked: %s", typhoon.name, isChecked)
        state.typhoonVisibilities[typhoon] = isChecked
        Analytics.logTapTyphoonSwitch(typhoon.name, isChecked)

        val isForecast = binding.typhoonButtonForecast.isButtonSelected
        val isModel = binding.typhoonButtonModels.isButtonSelected
        val isMax = binding.typhoonButtonMax.isButtonSelected
        // Visibility is stored even if no mode button is selected, in which case nothing is
        // redrawn.
        when {
            isForecast -> showTyphoonForecast(removePins = true)
            isModel -> showTyphoonModels(removePins = true)
            isMax -> showTyphoonMax()
        }
    }

    /**
     * 台風のモード ☓ モデルのときの表示処理
     */
    private fun showTyphoonModels(removePins: Boolean) {
        Logger.v("ZoomRadarFragment", "showTyphoonModels() removePins = %s", removePins)
        // Without typhoon info the map and legend are left untouched.
        val typhoonInfo = state.typhoonInfo ?: return

        // Everything is cleared first so overlays of typhoons now switched off do not remain.
        typhoonLayer.clearMap()

        binding.typhoonSwitchArea.createSwitchView(
                switchStatusMap = state.typhoonVisibilities,
                isAddMarker = mapManager.mapType != 4,
                buttonType = TyphoonButton.ButtonType.MODEL
        )

        // 衛星雲画像を表示
        if (binding.satelliteSwitch.isChecked) {
            Logger.d("ZoomRadarFragment", "衛星雲画像を表示")
            // The satellite tile is only ever shown here, never hidden; a missing tile is ignored.
            mapManager.getTile("satellite")?.isVisible = true
        }

        // 台風モデル表示
        typhoonLayer.renderModels(requireContext(), typhoonInfo, mapManager, state.typhoonVisibilities)

        // Cleared up front so the legend is empty when no typhoon has models.
        binding.typhoonLegendContainer.removeAllViews()
        val resources = resources
        val circleSize = dpToPx(resources, 10)
        val textSize = dpToPx(resources, 13)

        // モデルの凡例を追加
        typhoonInfo.typhoonList.forEach { typhoon ->
            val modelInfoList = typhoon.modelsInfo?.models
            if (modelInfoList.isNullOrEmpty()) {
                return@forEach
            }

            // The legend shows a single model list: a typhoon whose list is no longer than what is
            // already shown is skipped, otherwise the container is rebuilt. With lists of 3, 5 and
            // 4 models, the legend ends with the 5; the first list wins a tie.
            if (binding.typhoonLegendContainer.childCount >= modelInfoList.size) {
                return@forEach
            }

            binding.typhoonLegendContainer.removeAllViews()
            modelInfoList.forEach { model ->
                val bitmap = TyphoonUtil.createCircleBitmap(
                        requireContext(),
                        circleSize,
                        Color.parseColor(model.color)
                )
                val label = TextView(requireContext()).apply {
                    // An empty title falls back to the blank string resource.
                    text = model.title.ifEmpty {
                        getString(R.string.blank)
                    }
                    // textSize is already converted to pixels, so the PX unit keeps it from being
                    // scaled twice.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    setTextColor(Color.WHITE)
                    setCompoundDrawablesWithIntrinsicBounds(
                            BitmapDrawable(
                                    resources,
                                    bitmap
                            ), null, null, null
                    )
                    // Padding is in raw pixels, not dp.
                    setPadding(10, 3, 10, 3)
                }
                binding.typhoonLegendContainer.addView(label)
                // Keeps a reference to each legend bitmap in legendBitmapList.
                legendBitmapList.add(bitmap)
            }
        }
    }

    /**
     * 台風のモード ☓ 風予測のときの表示処理
     */
    private fun showTyphoonForecast(removePins: Boolean) {
        Logger.v("ZoomRadarFragment", "showTyphoonForecast() removePins = %s", removePins)
        val typhoonInfo = state.typhoonInfo ?: return

        typhoonLayer.clearMap()

        val isTerrainMapType = mapManager.mapType == 4

        binding.typhoonSwitchArea.createSwitchView(
                switchStatusMap = state.typhoonVisibilities,
                isAddMarker = !isTerrainMapType,
                buttonType = TyphoonButton.ButtonType.FORECAST
        )
        // The storm switch is read once per redraw, so later changes need another redraw.
        val isStormSwitchCheck = binding.stormSwitch.isChecked

        // 台風風予測表示
        typhoonLayer.renderForecast(requireContext(), typhoonInfo, mapManager, isStormSwitchCheck, state.typhoonVisibilities, isTerrainMapType)

        setTyphoonModeUiVisible(true)
        if (binding.satelliteSwitch.isChecked) {
            // 衛星画像は台風モードでも表示する
            mapManager.getTile("satellite")?.isVisible = true
        }
    }
}
