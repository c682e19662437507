package com.renvanix.touch.fragment

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.ReportModeLayer
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.TileLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.BottomSheetReportModeQuestion.DisplayMode
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

class ZoomRadarFragment : FragmentBase(), MapManager.InfoWindowFactory,
	SimplePayWallDialog.OnSimplePayWallDialogListener, RadarSettingView.BgValueChangeListener, RadarSettingView.RadarValueChangeListener,
	RadarSettingView.ChangeMapStyleListener,
	RadarSettingView.ClickCloseButtonListener, RadarSettingView.OnCheckedChangeRadarCommentListener, TyphoonSwitchView.OnTyphoonSwitchChangeListener, ZoomRadarSequenceControlView.ValueChangeListener,
	ZoomRadarSequenceControlView.PayWallListener, ZoomRadarSequenceControlView.OnPageChangeListener, RadarModeSwitchView.OnRadarModeSelectedListener,
	RadarModeSwitchView.OnRadarModeErrorListener,
	OnRadarShortcutSelectedListener, OnRadarShortcutAddedListener, OnRadarShortcutRemovedListener, OnRadarShortcutModifiedListener,
	RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener,
	TappableMapView.OnMapViewClickListener, ZoomRadarSequenceControlView.OnDigestCloseClickedListener, SoraMissionManager.Listener {

	internal lateinit var state: ZoomRadarState

	private lateinit var binding: FragmentZoomRadarBinding
	private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
	private lateinit var mapManager: MapManager
	private lateinit var tileLayer: TileLayer
	private lateinit var typhoonLayer: TyphoonLayer
	private lateinit var reportSelectionLayer: ReportSelectionLayer
	private lateinit var reportModeLayer: ReportModeLayer

	private lateinit var soraMissionManager: SoraMissionManager
	private var isSoraMissionClosed = false

	// ボトムシートのコンテンツ種別
	enum class BottomSheetContent {
		REPORT_SELECTION, // 投稿選択
		FORECASTER_COMMENT, // 公式コメント
	}

	/**
	 * ボトムシートを閉じる
	 */
	private fun closeBottomSheet() {
		Logger.v("ZoomRadarFragment", "closeBottomSheet()")

		// Content-specific cleanup runs before the isBottomSheetShown check, so it also happens
		// when the sheet is already flagged closed.
		val bottomSheetContent = state.bottomSheetContent
		when (bottomSheetContent) {
			// Passes false so that hiding the sheet is left to the steps below.
			BottomSheetContent.REPORT_SELECTION -> exitReportSelectionMode(closeBottomSheet = false)
			BottomSheetContent.FORECASTER_COMMENT -> state.bottomSheetContent = null
			else -> {}
		}

		if (state.isBottomSheetShown) {
			Logger.d("ZoomRadarFragment", "ボトムシートを閉じます")

			// The flag is cleared first, before any layout or map changes.
			state.isBottomSheetShown = false

			setButtonVisible(true)

			// The report button sits above the question sheet in report mode. It keeps a fixed
			// bottom margin for ame and ameyuki and is hidden in every other mode.
			if (state.currentModeType == OverlayInfo.ModeType.REPORT) {
				binding.fabReport.setLayoutAbove(binding.bottomSheetReportModeQuestion)
			} else if (state.currentModeCode == "ame" || state.currentModeCode == "ameyuki") {
				val marginBottom = resources.getDimensionPixelSize(R.dimen.zoomradar_report_button_margin_absolute)
				binding.fabReport.setMarginBottom(marginBottom)
			} else {
				binding.fabReport.setVisible(false)
			}

			binding.reportModeLegendView.visibility = View.GONE

			updateCustomMapStyle()

			reportSelectionLayer.clearMap()

			reportModeLayer.destroyReportPhotoView()

			// ボトムシートを閉じたときに、モードに応じて地図のズームレベル上限を切り替える
			when (state.currentModeDisplayRule) {
				RadarDisplayRule.AME -> {
					binding.zoomRadarSequenceControlView.setVisible(true)
					mapManager.maxZoom = tileLayer.maxZoomLevel
				}

				RadarDisplayRule.TYPHOON -> {
					binding.typhoonModeSwitchArea.setVisible(true)
					binding.typhoonSwitchArea.setVisible(true)
					setTyphoonModeUiVisible(true)
					applyTyphoonMapState(true)
					// Alpha is the echo seek bar maximum minus echoTransparency, over 100. For
					// example, a maximum of 100 and a transparency of 30 give 0.7.
					val typhoonAlpha = (binding.settingView.seekBarEchoMax - state.echoTransparency) / 100f
					typhoonLayer.applyMapObjectAlpha(1f, typhoonAlpha) // 台風オブジェクトの不透明度を設定
					// Transparency 0 shows the satellite tile fully. Nothing happens if no
					// satellite tile is registered.
					mapManager.getTile("satellite")?.transparency = 0f // 衛星タイルは表示
					mapManager.maxZoom = typhoonLayer.zoomLimit
				}

				RadarDisplayRule.REPORT -> {
					mapManager.maxZoom = reportModeLayer.zoomLimit
				}

				else -> {}
			}

			binding.radarModeSwitchView.setVisible(true)
			mapManager.removeReportModeCircle()
			mapManager.drawCenterGuide = false

			// The state is set only when it differs, so an already hidden sheet is left untouched.
			if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_HIDDEN) {
				bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
			}
		}
	}

	/**
	 * 集計モード・ボトムシートでの戻る処理を共通化する
	 * @return 処理を行った場合は true
	 */
	private fun handleReportModeBottomSheetBackAction(isCloseButton: Boolean = false): Boolean {
		// Checks run from the innermost screen outward: the success screen, then the mission
		// screen, then the answer view. A false return means nothing was consumed and the caller
		// should go on with its own back handling.
		if (binding.bottomSheetReportModeSoramission.isSuccessScreenVisible) {
			Logger.v("ZoomRadarFragment", "ソラミッション成功画面を閉じます")
			binding.bottomSheetReportModeSoramission.hideSuccessScreen()
			// The question sheet is reset only when the result sheet is not open, so a back press
			// does not change the view under an open result sheet.
			if (!state.isBottomSheetShown) {
				binding.bottomSheetReportModeQuestion.setBottomSheetMode(DisplayMode.DEFAULT)
			}
			setReportButtonVisible(!isSoraMissionClosed)
			return true
		} else if (binding.bottomSheetReportModeSoramission.isVisible) {
			Logger.v("ZoomRadarFragment", "ソラミッション画面を閉じます")
			if (hasInputContent()) {
				// The close button discards input without asking; a back press with input asks
				// first.
				if (isCloseButton) {
					closeSoraMissionScreen()
				} else {
					AlertDialog.Builder(requireContext())
						.setMessage(R.string.confirm_close_soramission_title)
						.setPositiveButton(R.string.edit_report_discard_yes) { dialog, _ ->
							dialog.dismiss()
							closeSoraMissionScreen()
						}
						.setNegativeButton(R.string.edit_report_discard_no) { dialog, _ ->
							dialog.dismiss()
						}
						.show()
				}
			} else {
				closeSoraMissionScreen()
			}
			// Returns true even while the confirm dialog is open, so the back press is consumed
			// whether or not the user later discards.
			return true
		} else if (binding.bottomSheetReportModeQuestion.currentDisplayMode == DisplayMode.ANSWER) {
			Logger.v("ZoomRadarFragment", "質問画面をdefaultモードに戻します")
			binding.bottomSheetReportModeQuestion.setBottomSheetMode(DisplayMode.DEFAULT)
			setReportButtonVisible(!isSoraMissionClosed)
			return true
		}
		return false
	}

	/**
	 * ソラミッション画面に入力した投稿があるかどうか
	 */
	private fun hasInputContent(): Boolean {
		// With no params there is nothing to lose. A null or empty comment or answer counts as no
		// input.
		val params = soraMissionManager.currentParams ?: return false
		val hasComment = !params.comment.isNullOrEmpty()
		val hasAnswer = !params.answer.isNullOrEmpty()
		Logger.d("ZoomRadarFragment", "hasInputContent: comment=${hasComment}, answer=${hasAnswer}")
		return hasComment || hasAnswer
	}

	/**
	 * ソラミッション画面を閉じる処理でボタン表示を更新する
	 */
	private fun closeSoraMissionScreen() {
		binding.bottomSheetReportModeSoramission.setBottomSheetVisibility(false)
		// In the answer view of a normal question the report button is shown. In a
		// SORAMISSION-filtered answer view it is hidden. Otherwise it follows isSoraMissionClosed.
		val shouldShowFab = if (state.isBottomSheetShown) {
			// 集計結果ボトムシート表示中
			!isSoraMissionClosed
		} else if (binding.bottomSheetReportModeQuestion.currentDisplayMode == DisplayMode.ANSWER) {
			// ノーマル質問への回答画面であれば投稿ボタンを表示
			state.reportModeFilter?.type != ReportModeQuestion.Type.SORAMISSION
		} else {
			!isSoraMissionClosed
		}
		setReportButtonVisible(shouldShowFab)
	}

	private fun onReportOverlayMarkerClick(marker: Marker, report: RadarReportPlot) {
		onReportMarkerClick(marker, report, "tap")
	}

	// 集計モードアイコンクリック処理
	private fun onReportModeMarkerClick(marker: Marker, report: RadarReportPlot) {
		onReportMarkerClick(marker, report, "tap")
	}
}
