package com.renvanix.touch.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.gms.maps.model.Marker
import com.renvanix.android.util.dpToPx
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.fragment.radar.ZoomRadarLoaders
import com.renvanix.touch.location.RadarPinManager
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.RadarDisplayRule
import com.renvanix.touch.model.radar.ZoomRadarComment
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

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
    ZoomRadarSequenceControlView.OnDigestCloseClickedListener,
    RadarModeSwitchView.OnRadarModeSelectedListener,
    RadarModeSwitchView.OnRadarModeErrorListener,
    OnRadarShortcutSelectedListener,
    OnRadarShortcutAddedListener,
    OnRadarShortcutRemovedListener,
    OnRadarShortcutModifiedListener,
    SoraMissionManager.Listener,
    RadarSearchDialog.OnSearchResultListener,
    TyphoonLayer.TyphoonClusterItemClickListener,
    TappableMapView.OnMapViewClickListener {

    lateinit var state: ZoomRadarState

    lateinit var mapManager: MapManager

    private lateinit var loaders: ZoomRadarLoaders

    /** フォーカスが当たっているマーカーを指すオブジェクト */
    private var currentFocusMarker: Marker? = null
    private var isInfoWindowShown = false
    private lateinit var infoWindow: View
    /**
     * Digest range, overwritten each time a radar comment is displayed.
     */
    private var startDigestPosition = 0
    private var endDigestPosition = 24

    /* =========================================================================
     *                              マーカー・情報ウィンドウ
     * ========================================================================= */

    /**
     * 指定されたマーカーをフォーカスし、周辺の天気の状況を表示する。
     */
    private fun Marker.focus(zoom: Float, animate: Boolean, showComment: Boolean, callback: ((ZoomRadarComment?) -> Unit)? = null) {
        val animateDuration = if (animate) 200 else 0    // カメラ移動にかける時間, or 0

        // カメラ移動
        val target = this.position
        mapManager.moveCameraTo(target, zoom, animateDuration) {
            // The focused marker is recorded only once the camera move has finished.
            currentFocusMarker = this@focus

            when (showComment) {
                true -> {
                    // The success flag is ignored. The graph loads whether or not a comment came
                    // back, and the outer callback may receive null.
                    showRadarComment { _, comment ->
                        if (state.isRadarGraphSupported) {
                            loadGraphData(this@focus.position) {
                                callback?.invoke(comment)
                            }
                        } else {
                            callback?.invoke(comment)
                        }
                    }
                    // Set as soon as the comment request is made, before the comment callback
                    // runs.
                    isInfoWindowShown = true
                }
                false -> {
                    // Without a comment, the graph loads only when the bottom sheet has no
                    // content; otherwise the callback fires at once with null.
                    if (state.isRadarGraphSupported && state.bottomSheetContent == null) {
                        loadGraphData(this@focus.position) {
                            callback?.invoke(null)
                        }
                    } else {
                        callback?.invoke(null)
                    }
                }
            }

            // センター固定ガイド表示
            mapManager.setDrawCenterGuide(true)
        }

    }

    /**
     * 指定されたマーカーが表すピンポイントの[ZoomRadarComment]を読み込み、ピンの情報ウィンドウと
     * してコメントを表示する。
     */
    private fun Marker.showRadarComment(
        callback: ((success: Boolean, comment: ZoomRadarComment?) -> Unit)? = null
    ) {
        // A marker whose tag is not RadarPinInfo has no comment to show, so it fails at once with
        // (false, null).
        val pin = this.tag as? RadarPinManager.RadarPinInfo
        if (pin == null) {
            callback?.invoke(false, null)
            return
        }

        // [ZoomRadarComment] が読み込み済みか判断し、読み込んでいない場合は取得
        val zoomRadarComment = pin.zoomRadarComment
        if (zoomRadarComment !is ZoomRadarLocationComment) {
            Logger.i("ZoomRadarFragment", "レーダーコメントを読み込みます...")

            // [ZoomRadarLocationComment] 読み込み成功時の処理
            val onSuccess: (ZoomRadarLocationComment) -> Unit = {
                if (it.isValid()) {
                    // マーカーのtag内のコメントを更新
                    setRadarPinInfo(pin.isReportEnabled, it, pin.pinType)

                    // The pin's tag now holds a ZoomRadarLocationComment, so this second call
                    // skips loading and goes straight to display. An invalid comment is never
                    // stored, so the next call loads again.
                    showRadarComment(callback)
                } else {
                    Logger.e("ZoomRadarFragment", "ピンポイントコメントのJSONが不正: %s", it)
                    callback?.invoke(false, null)
                }
            }

            // [ZoomRadarLocationComment] 読み込み失敗時の処理
            val onError: (Throwable) -> Unit = {
                Logger.e("ZoomRadarFragment", it)
                callback?.invoke(false, null)
            }

            // Modes without a comment loader go through onError, so the caller still gets (false,
            // null).
            when (state.currentModeDisplayRule) {
                // Only these two rules pass the current mode code; the other loaders take just the
                // position.
                RadarDisplayRule.AME,
                RadarDisplayRule.AMEYUKI -> {
                    loaders.getZoomRadarLocationComment(
                        this.position.latitude,
                        this.position.longitude,
                        state.currentModeCode,
                        onSuccess,
                        onError)
                }

                RadarDisplayRule.TYPHOON ->
                    loaders.getZoomRadarTyphoonComment(
                        this.position.latitude,
                        this.position.longitude,
                        onSuccess,
                        onError)

                RadarDisplayRule.SNOW_DEPTH ->
                    loaders.getZoomRadarSnowDepthComment(
                        this.position.latitude,
                        this.position.longitude,
                        onSuccess,
                        onError)

                RadarDisplayRule.TEIDEN ->
                    loaders.getZoomRadarTeidenComment(
                        this.position.latitude,
                        this.position.longitude,
                        onSuccess,
                        onError)

                RadarDisplayRule.POLLEN ->
                    loaders.getZoomRadarPollenComment(
                        this.position.latitude,
                        this.position.longitude,
                        onSuccess,
                        onError)

                else -> onError(
                    IllegalStateException("ズームレーダーコメントを取得する処理が実装されていません"))
            }
            // Display runs only from the reload path above, once the comment is in the tag;
            // returning here keeps the still-unloaded comment from being shown.
            return
        }

        Logger.i("ZoomRadarFragment", "レーダーコメントを表示します")

        // タイトル設定
        this.title = state.currentModeDisplayRule.getMarkerTitleIfValid.invoke(zoomRadarComment)

        // アロー設定
        val arrow = infoWindow.findViewById<ImageView>(R.id.arrow)
        val locationComment = (this.tag as? RadarPinManager.RadarPinInfo)?.zoomRadarComment as? ZoomRadarLocationComment
        // Shown positions are the comment's animation range shifted by 12, e.g. animationStart 3
        // and animationEnd 9 give 15 and 21. Without a location comment the range falls back to
        // 0..24, the same as the field defaults.
        val animationStart = locationComment?.animationStart?.plus(12) ?: 0
        val animationEnd = locationComment?.animationEnd?.plus(12) ?: 24
        startDigestPosition = animationStart
        endDigestPosition = animationEnd
        // Report mode swaps in the play icon and a content-sized arrow; every other case restores
        // the default arrow.
        if (state.isDigestModeSupported) {
            when (locationComment?.isReportMode()) {
                true -> {
                    arrow.setImageResource(R.drawable.icon_balloon_play)
                    val p = arrow.layoutParams
                    p?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    p?.height = ViewGroup.LayoutParams.MATCH_PARENT
                    arrow.layoutParams = p
                }
                else -> {
                    setDefaultRadarCommentArrow()
                }
            }
        } else {
            setDefaultRadarCommentArrow()
        }

        // With no title, the window opens only in report mode. Otherwise the callback reports
        // false but still hands over the loaded comment.
        if (this.title != null) {
            showInfoWindow()
            callback?.invoke(true, zoomRadarComment)
        } else {
            // タイトルがnullでもレポートモードなら情報ウィンドウを表示する
            if (zoomRadarComment.isReportMode()) {
                showInfoWindow()
                callback?.invoke(true, zoomRadarComment)
            } else {
                callback?.invoke(false, zoomRadarComment)
            }

        }
    }

    private fun Marker.setRadarPinInfo(isReportEnabled: Boolean, comment: ZoomRadarComment, pinType: RadarPinManager.RadarPinType) {
        this.tag = RadarPinManager.RadarPinInfo(isReportEnabled, comment, pinType)
        // The safe cast passes null for any comment that is not a location comment.
        this.title = state.currentModeDisplayRule.getMarkerTitleIfValid
            .invoke(comment as? ZoomRadarLocationComment)
    }

    /**
     * The info window view is one shared field, so this puts back the fixed 10×15 dp arrow after
     * report mode has resized it.
     */
    private fun setDefaultRadarCommentArrow() {
        val arrow = infoWindow.findViewById<ImageView>(R.id.arrow)
        arrow.setImageResource(R.drawable.ic_arrow_comment_gt)
        val p = arrow.layoutParams
        p?.width = resources.dpToPx(10)
        p?.height = resources.dpToPx(15)
        arrow.layoutParams = p
    }

}
