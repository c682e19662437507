package com.renvanix.touch.fragment

import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.Marker
import com.renvanix.android.util.drawUnderline
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.CommonReportLayer
import com.renvanix.touch.fragment.radar.ReportSelectionLayer
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.fragment.radar.ZoomRadarReportPagerDialog
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

/**
 * Zoom radar screen. It receives its callbacks from map, radar setting, sequence, mode switch,
 * shortcut, search and typhoon views by implementing their listener interfaces directly.
 */
class ZoomRadarFragment : FragmentBase(), MapManager.InfoWindowFactory,
    SimplePayWallDialog.OnSimplePayWallDialogListener,
    RadarSettingView.BgValueChangeListener, RadarSettingView.RadarValueChangeListener,
    RadarSettingView.ChangeMapStyleListener, RadarSettingView.ClickCloseButtonListener,
    RadarSettingView.OnCheckedChangeRadarCommentListener, TyphoonSwitchView.OnTyphoonSwitchChangeListener,
    ZoomRadarSequenceControlView.ValueChangeListener, ZoomRadarSequenceControlView.PayWallListener,
    ZoomRadarSequenceControlView.OnPageChangeListener, RadarModeSwitchView.OnRadarModeSelectedListener,
    RadarModeSwitchView.OnRadarModeErrorListener, OnRadarShortcutSelectedListener,
    OnRadarShortcutAddedListener, OnRadarShortcutRemovedListener, OnRadarShortcutModifiedListener,
    RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener,
    TappableMapView.OnMapViewClickListener, ZoomRadarSequenceControlView.OnDigestCloseClickedListener,
    SoraMissionManager.Listener {

    companion object {
        @JvmStatic
        fun newInstance(args: ZoomRadarArgs): ZoomRadarFragment {
            // Arguments go into the bundle rather than a constructor, so the platform can rebuild
            // the fragment with them after recreation.
            val fragment = ZoomRadarFragment()
            fragment.arguments = args.toBundle()
            return fragment
        }
    }

    /**
     * These are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentZoomRadarBinding
    lateinit var mapManager: MapManager
    private lateinit var radarPinManager: RadarPinManager
    lateinit var reportSelectionLayer: ReportSelectionLayer
    lateinit var state: ZoomRadarState

    /**
     * Tracks what the bottom sheet is showing. Only one of these is shown at a time.
     */
    enum class BottomSheetContent {
        REPORT_SELECTION,
        FORECASTER_COMMENT
    }

    /**
     * Fills the report sheet with cards for one pin. The comment card is passed as a null report.
     * Only the first selection goes to the caller; later ones are handled here.
     */
    private fun showReportOverlayList(
        centerMarker: Marker,
        pinInfo: RadarPinManager.RadarPinInfo,
        locationComment: ZoomRadarLocationComment,
        reportList: List<RadarReportPlot>,
        onFirstSelectionListener: CommonReportLayer.OnReportSelectedListener
    ) {
        // 初回の選択かどうか
        var first = true

        // コメントカードの色設定
        val pin = radarPinManager.getPin(centerMarker.position.toLatLon())
        // This is null when no pin is stored at the marker's position. The null is passed on
        // unchanged.
        val color = pin?.color

        // レポートカードを生成する
        reportSelectionLayer.createReportPhotoView(binding.reportSelectionSheetReports, pinInfo, color,
            { report, position, process ->
                if (report == null || report.markerId.isEmpty()) {
                    // A null report or an empty marker ID means the comment card. Focus goes back
                    // to the pin at the current zoom.
                    focus(centerMarker, mapManager.currentZoom, true, false)
                } else {
                    // onViewReportCardは、スワイプで選択を変更した場合に限り呼び出す
                    if (process) {
                        onViewReportCard(report, "swipe")
                    }
                    // `first` is captured per call, so every new sheet sends its first selection
                    // to the caller again.
                    if (first) {
                        // 初回は呼び出し元のリスナーに通知する
                        first = false
                        onFirstSelectionListener.onReportSelected(report, position, process)
                    } else {
                        // 2回目以降の場合はレポートを切り替える
                        val marker = mapManager.getMarker(report.markerId)
                        // The marker may no longer be on the map. In that case the selection
                        // change is ignored.
                        if (marker != null) {
                            // レイヤーにマーカーのクリックを通知する
                            reportSelectionLayer.onReportMarkerClick(marker, report, state.currentMode)
                            // 表示のフォーカスを行う
                            focus(marker, mapManager.currentZoom)
                        }
                    }
                }
            },
            { report ->
                if (report == null) {
                    //==========================================
                    // コメントカードをクリック
                    //==========================================
                    // ロギング
                    Analytics.logZoomRadarTapCommentCard(state.currentModeCode)
                    // Each tap is logged twice: once to Analytics and once as an "airadar_action"
                    // track event with the shortcut count.
                    track(
                        "airadar_action",
                        Params("action", "tap_comment_card")
                            .put("type", state.currentModeCode)
                            .withShortcutCount()
                    )

                    // アラートを表示する
                    val title = when (state.currentModeDisplayRule) {
                        // TYPHOON uses the generic heading, AME uses the location title, and other
                        // modes get an empty title.
                        RadarDisplayRule.TYPHOON -> getString(R.string.forecaster_comment)
                        RadarDisplayRule.AME -> locationComment.title
                        else -> ""
                    }
                    AlertDialogFragment.Builder(this)
                        .title(title)
                        .message(locationComment.comment)
                        .positive(R.string.close)
                        .show()
                } else if (report.type != RadarReportPlot.Type.GOTEN) {
                    //=========================================
                    // レポートカードをクリック
                    //=========================================
                    // ロギング
                    val reportModeFilter = state.reportModeFilter
                    // Both code and title stay null when no report filter is active.
                    val missionCode = reportModeFilter?.type?.analyticsCode
                    // Comparing against a non-null enum proves the filter is non-null here, so
                    // `reportModeFilter.title` compiles without `?.`.
                    val missionTitle = if (reportModeFilter?.type == ReportModeQuestion.Type.SORAMISSION) {
                        state.soraMissionDetail?.missionTitle ?: reportModeFilter.title
                    } else {
                        reportModeFilter?.title
                    }
                    Analytics.logTapCard(report.id, state.currentModeCode, missionCode, missionTitle)
                    track(
                        "airadar_action",
                        Params("action", "tap_card")
                            .put("report_id", report.id)
                            .put("type", state.currentModeCode)
                            .put("category", missionCode)
                            .put("title", missionTitle)
                            .withShortcutCount()
                    )

                    // レポートのビューアーダイアログを表示する
                    val mediaReports = reportList.filter {
                        // The viewer pages through photos and movies only. indexOf returns -1 if
                        // the tapped report is neither.
                        it.type == RadarReportPlot.Type.MOVIE || it.type == RadarReportPlot.Type.PHOTO
                    }
                    ZoomRadarReportPagerDialog.showDialog(
                        this,
                        mediaReports,
                        mediaReports.indexOf(report),
                        state.currentModeCode,
                        reportModeFilter?.type,
                        missionCode,
                        missionTitle
                    )
                }
            },
            { uri ->
                // ロギング
                Analytics.logZoomRadarTapCommentCardLink(state.currentModeCode)
                track(
                    "airadar_action",
                    Params("action", "tap_comment_card_link")
                        .put("type", state.currentModeCode)
                        .withShortcutCount()
                )

                // リンクを開く
                BrowserDialog.withUri(uri)
                    .withTitle(locationComment.title)
                    .show(this)
            }
        )
    }

    /**
     * Shows the forecaster comment card for a pin in the bottom sheet. Any report selection is
     * closed first.
     */
    private fun showForecasterComment(
        pinInfo: RadarPinManager.RadarPinInfo,
        locationComment: ZoomRadarLocationComment,
        centerMarker: Marker
    ) {
        // レポート選択中であれば、先に終了させる
        if (state.bottomSheetContent == BottomSheetContent.REPORT_SELECTION) {
            // Both contents should never be open at once. Reaching this branch is logged as a
            // warning and then recovered from.
            Logger.w("ZoomRadarFragment", "リポート選択モードから予報士コメントに切り替えます（何らかのエラー発生）")
            exitReportSelectionMode(false)
        }

        // アイコンを設定する
        // ピン種別
        when (pinInfo.pinType) {
            RadarPinManager.RadarPinType.GPS -> {
                binding.forecasterCommentIcon.setImageResource(R.drawable.icon_gps_pin)
            }
            RadarPinManager.RadarPinType.EXTERNAL,
            RadarPinManager.RadarPinType.SHORTCUT -> {
                val pin = radarPinManager.getPin(centerMarker.position.toLatLon())
                val color = pin?.color
                // Falls back to the default pin color when no pin is stored at the marker's
                // position.
                binding.forecasterCommentIcon.setImageResource(color?.resId ?: PinColor.DEFAULT.resId)
            }
            RadarPinManager.RadarPinType.SEARCH_RESULT,
            RadarPinManager.RadarPinType.MAP_TAP -> {
                // Search results and map taps share one icon and have no pin color.
                binding.forecasterCommentIcon.setImageResource(R.drawable.icon_comment_title_search)
            }
        }

        // 主体（AME：予報士コメント／TYPHOON：台風ピンポイント予想）を設定する
        when (state.currentModeDisplayRule) {
            RadarDisplayRule.AME -> {
                binding.forecasterCommentText.text = getString(R.string.forecaster_comment)
                binding.forecasterCommentText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.app_base_text_secondary)
                )
            }
            RadarDisplayRule.TYPHOON -> {
                binding.forecasterCommentText.text = getString(R.string.typhoon_pinpoint)
                binding.forecasterCommentText.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.link_text)
                )
                binding.forecasterCommentText.setOnClickListener {
                    locationComment.url?.let { uri ->
                        BrowserDialog.withUri(uri)
                            .withTitle(locationComment.title)
                            .show(this)
                    }
                }
                binding.forecasterCommentText.drawUnderline()
            }
            else -> Unit
        }

        // 場所・コメント内容を設定する
        binding.forecasterCommentLocation.text = getString(R.string.format_superzoom_locname, locationComment.areaName)
        binding.forecasterCommentTitle.text = locationComment.title
        // 150文字を超えるコメントは省略する
        binding.forecasterCommentText.text = locationComment.comment.let { comment ->
            if (comment.length > 150) comment.substring(0, 150) + "..." else comment
        }

        // アラートのタイトルを定義する
        val title = when (state.currentModeDisplayRule) {
            // Same title rule as the comment-card dialog in showReportOverlayList. Keep the two in
            // sync.
            RadarDisplayRule.TYPHOON -> getString(R.string.forecaster_comment)
            RadarDisplayRule.AME -> locationComment.title
            else -> ""
        }

        // The card shows at most 150 characters; for example, a 200-character comment shows 150
        // plus "...". Tapping it opens the full text.
        binding.forecasterCommentText.setOnClickListener {
            AlertDialogFragment.Builder(this)
                .title(title)
                .message(locationComment.comment)
                .positive(R.string.close)
                .show()
        }

        // ボトムシートを表示させる
        showBottomSheet(BottomSheetContent.FORECASTER_COMMENT)
    }

}
