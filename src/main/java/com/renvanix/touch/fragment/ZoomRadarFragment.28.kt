package com.renvanix.touch.fragment

import com.google.android.gms.maps.model.Marker
import com.google.maps.android.SphericalUtil
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.LivecamLayer
import com.renvanix.touch.fragment.radar.RadarRiverLayer
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.ThunderLayer
import com.renvanix.touch.fragment.radar.TileLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.io.preference.PreferenceKey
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
import kotlin.math.abs

class ZoomRadarFragment : FragmentBase(),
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

	//==================
	// enum
	//==================
	/**
	 * BottomSheetに表示する内容
	 */
	enum class BottomSheetContent {
		/** レポート選択BottomSheetを表示 */
		REPORT_SELECTION,

		/** 予報士コメントBottomSheetを表示 */
		FORECASTER_COMMENT
	}

	//==================
	// クラス変数
	//==================

	/** ビューバインディング */
	lateinit var binding: FragmentZoomRadarBinding
	/** 画面の状態 */
	lateinit var state: ZoomRadarState

	/*
	 * マップ関連
	 */
	lateinit var mapManager: MapManager

	/** レイヤー(タイル) */
	private lateinit var tileLayer: TileLayer

	/** レイヤー(雷表示) */
	private lateinit var thunderLayer: ThunderLayer

	/** レイヤー(ライブカメラ) */
	private lateinit var livecamLayer: LivecamLayer

	/** レイヤー(河川) */
	private lateinit var radarRiverLayer: RadarRiverLayer

	/** レイヤー(台風) */
	private lateinit var typhoonLayer: TyphoonLayer

	/** レイヤー(レポート選択) */
	lateinit var reportSelectionLayer: ReportSelectionLayer

	/** レイヤー(レポートモード) */
	lateinit var reportModeLayer: ReportModeLayer

	/*
	 * その他
	 */
	/** レーダーダイジェスト再生中フラグ */
	var isDigestRunning = false

	/** ダイジェストの対象マーカー */
	private var digestTargetMarker: Marker? = null

	/** Mapの準備が完了しているかを示すFlag */
	private var isReady = false

	//==================
	// カメラ移動
	//==================

	/*
	 * カメラ移動後に呼ばれる
	 */
	private fun onCameraIdle(moved: Boolean, moveReason: Int) {
		// Layers and state may not be set up before the map is ready, so every camera event until
		// then is ignored.
		if (!isReady()) return

		// レーダーダイジェスト再生中はガイドの描画のみ行う
		if (isDigestRunning) {
			// Falls back to the map center when no digest marker is set.
			val pos = digestTargetMarker?.position ?: mapManager.currentCenter

			mapManager.drawCustomGuide(pos)
			return
		}

		// カメラ移動後のマップの再描画
		Logger.v("ZoomRadarFragment", "onCameraIdle() moved = %s, reason = %d", moved, moveReason)
		when (state.currentModeType) {
			OverlayInfo.ModeType.TILE -> {
				if (state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION) {
					val cur = mapManager.currentCenter
					// SphericalUtil returns metres, so this redraws only after the center moves
					// over 500 m or the zoom changes by over 0.5 from the last saved camera. For
					// example, a 300 m pan with a 0.3 zoom change keeps the current selection.
					val distance = SphericalUtil.computeDistanceBetween(cur, state.location)
					if (distance > 500 || abs(mapManager.currentZoom - state.zoom) > 0.5f) {
						// 一定以上移動・ズームした場合のみ再描画
						reportSelectionLayer.onCameraIdle(mapManager.requireGoogleMap())
					}
				} else {
					tileLayer.onCameraIdle(mapManager.requireGoogleMap())
				}
			}
			OverlayInfo.ModeType.WIND, OverlayInfo.ModeType.UNKNOWN -> {
				// 再描画の必要なし
			}
			OverlayInfo.ModeType.THUNDER -> {
				thunderLayer.onCameraIdle(mapManager.requireGoogleMap())
			}
			OverlayInfo.ModeType.LIVE_CAMERA -> {
				livecamLayer.onCameraIdle(mapManager.requireGoogleMap())
			}
			OverlayInfo.ModeType.REPORT -> {
				// リポートモードフィルターが未設定の場合はリポートをレンダリングしない
				if (state.reportModeFilter == null) {
					Logger.d("ZoomRadarFragment", "onCameraIdle(): リポートモードフィルター未設定のため、updateReportPlot()をスキップ")
					// Returning here also skips the zooming reset, the location and settings save,
					// and the center guide below.
					return
				}

				val cur = mapManager.currentCenter
				val distance = SphericalUtil.computeDistanceBetween(cur, state.location)
				// Same 500 m / 0.5 zoom rule as the report selection, so small pans reuse the
				// plotted reports instead of fetching again.
				if (distance > 500 || abs(mapManager.currentZoom - state.zoom) > 0.5f) {
					// 一定以上移動・ズームした場合のみ再取得
					updateReportPlot()
				}
				// The layer is redrawn on every idle, even when no new fetch was started above.
				reportModeLayer.onCameraIdle(mapManager.requireGoogleMap())
			}
			OverlayInfo.ModeType.RIVER -> {
				radarRiverLayer.onCameraIdle(mapManager.requireGoogleMap())
			}
			OverlayInfo.ModeType.TYPHOON -> {
				typhoonLayer.onCameraIdle(mapManager.requireGoogleMap())
				if (binding.typhoonButtonModels.isButtonSelected) {
					// 台風モデルボタンが選択されている場合
					state.typhoonInfo?.apply {
						// Skipped when no typhoon info is held.
						typhoonLayer.renderModelMarker(requireContext(), this, mapManager, state.typhoonVisibilities)
					}
				}
			}
		}
		// Reached by every mode, including WIND and UNKNOWN, but not by the digest or
		// missing-filter returns.
		state.zooming = false

		// カメラが移動している場合のみ
		if (moved) {
			// カメラ位置が変更されたらショートカット位置を自動追従
			if (state.isNewShortcutMode) {
				Logger.d("ZoomRadarFragment", "レーダーショートカット: 現在地 %s", mapManager.currentCenter)
				startReverseGeoCoding()
			}

			// MapModeTypeに依らず場合わけせずに実行
			state.location = mapManager.currentCenter
			state.zoom = mapManager.currentZoom
			// MapViewの状態の保存
			preferences().set(PreferenceKey.ZOOMRADAR_SETTINGS, state.setting)
		}

		// 中心ガイドの表示
		if (state.isShowCenterGuide) {
			mapManager.drawCenterGuide = true
			// Cleared so the center guide is shown once per request, not on every idle.
			state.isShowCenterGuide = false
		}
	}

}
