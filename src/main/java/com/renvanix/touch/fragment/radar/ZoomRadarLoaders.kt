/*
 * Runs each network or geocoding request as an RxJava Single, most of them wrapped in
 * retryWithDelay. Each Single goes to load, which subscribes, keeps the pending Disposable in the
 * shared disposables list until the Single finishes, and warns about successes slower than
 * SLOW_API_REPORT_LIMIT. Loaders that need two results start both requests through Single.zip and
 * report once both succeed. getRiverAndPlot is the exception: it runs two independent zipped pairs
 * and joins their outcomes itself. cancel disposes whatever is still pending in that list.
 */
package com.renvanix.touch.fragment.radar

import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleAction
import com.renvanix.android.rx.retryWithDelay
import com.renvanix.backport.Optional
import com.renvanix.model.PerformanceException
import com.renvanix.touch.api.TyphoonApi
import com.renvanix.touch.api.ZoomRadarApi
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.ThunderInfo
import com.renvanix.touch.model.TileInfo
import com.renvanix.touch.model.TyphoonInfo
import com.renvanix.touch.model.radar.LivecamInfo
import com.renvanix.touch.model.radar.PointFloodInfo
import com.renvanix.touch.model.radar.RadarGraphGuerrilla
import com.renvanix.touch.model.radar.RadarGraphPollen
import com.renvanix.touch.model.radar.RadarGraphPrecipitation
import com.renvanix.touch.model.radar.RadarGraphSnowDepth
import com.renvanix.touch.model.radar.RadarGraphTeiden
import com.renvanix.touch.model.radar.RadarGraphWind
import com.renvanix.touch.model.radar.RadarGraphWindTimeSeries
import com.renvanix.touch.model.radar.RadarPlotInfo
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.ReportModeInfo
import com.renvanix.touch.model.radar.ReportModeSoraMissionInfo
import com.renvanix.touch.model.radar.RiverFloodInfo
import com.renvanix.touch.model.radar.RiverPlotList
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.util.Logger
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.util.Locale
import org.json.JSONObject

/**
 * Milliseconds, compared in load with the time from subscribing to success: a request that
 * succeeds after 12000 ms is logged, while one at exactly 10000 ms is not.
 */
private const val SLOW_API_REPORT_LIMIT = 10000L

private const val TAG = "ZoomRadarLoaders"

/**
 * ズームレーダー画面で使うデータの読み込みをまとめて行います。
 *
 * 結果はメインスレッドのコールバックで返します。失敗した通信は数回まで再試行してからエラーを返し、
 * 時間がかかりすぎた通信は [PerformanceException] としてログに残します。
 */
class ZoomRadarLoaders(private val action: LifecycleAction, globalContext: GlobalContext) {

    /** 読み込み中の通信 */
    private val disposables = mutableListOf<Disposable>()

    /**
     * A getter, so each loader asks action.onApi for the API at the moment it builds its request
     * rather than holding one instance.
     */
    private val zoomRadarApi: ZoomRadarApi
        get() = action.onApi(ZoomRadarApi::class)

    /**
     * 読み込み中の通信をすべて取り消します。取り消した通信のコールバックは呼ばれません。
     */
    fun cancel() {
        // The list only holds subscriptions still pending, because load removes each one as it
        // finishes.
        disposables.forEach { it.dispose() }
        disposables.clear()
    }

    /** オーバーレイ（モード一覧）情報を読み込む */
    fun getOverlayInfo(onSuccess: (OverlayInfo) -> Unit, onError: (Throwable) -> Unit) {
        // The name given to load is used only in the slow-request warning text.
        load("getOverlayInfo", zoomRadarApi.overlayInfo.retryWithDelay(), onSuccess, onError)
    }

    /**
     * タイル情報と、モードにプロットがあればプロット情報を読み込む。
     * プロットのないモード、またはプロットの読み込みに失敗した場合はプロット情報を null で返す。
     */
    fun getTileAndPlot(mode: OverlayInfo.Mode, onSuccess: (TileInfo, RadarPlotInfo?) -> Unit, onError: (Throwable) -> Unit) {
        // A tile failure, after retries, fails the whole zip below and reaches onError.
        val tile = zoomRadarApi.getTileInfo(mode.url.toString()).retryWithDelay()
        val plotUrl = mode.plots
        // RxJava 2 Singles cannot emit null, so a missing plot is carried as an empty Optional and
        // turned back into null only in the success callback.
        val plot: Single<Optional<RadarPlotInfo>> = if (plotUrl == null) {
            Single.just(Optional.empty())
        } else {
            // onErrorReturn runs after retryWithDelay has given up: the plot error is logged and
            // replaced by an empty Optional, so a tile that loaded is still delivered.
            zoomRadarApi.getRadarPlotInfo(plotUrl).retryWithDelay()
                .map { Optional.of(it) }
                .onErrorReturn {
                    Logger.w(TAG, it)
                    Optional.empty()
                }
        }
        // Both requests run together and onSuccess fires once with both results; for example, a
        // good tile with a failed plot gives onSuccess(tile, null), while a failed tile gives
        // onError whatever the plot did.
        load("getTileAndPlot", Single.zip(tile, plot) { t, p -> Pair(t, p) },
            { onSuccess(it.first, it.second.orElse(null)) }, onError)
    }

    /**
     * 台風一覧と、台風モードの下に重ねる衛星画像のタイル情報を読み込む。
     */
    fun getTyphoonListAndSatelliteTile(mode: OverlayInfo.Mode?, onSuccess: (TyphoonInfo, TileInfo) -> Unit, onError: (Throwable) -> Unit) {
        val tileUrl = mode?.url
        // Without a URL no request starts, onError is called right away on the caller's thread,
        // and nothing is added to disposables.
        if (tileUrl == null) {
            onError(IllegalArgumentException("台風モードのタイルURLがありません"))
            return
        }
        val typhoon = action.onApi(TyphoonApi::class).typhoonList().retryWithDelay()
        val tile = zoomRadarApi.getTileInfo(tileUrl.toString()).retryWithDelay()
        // Either failure fails the pair, so the typhoon list is never delivered without its tile.
        load("getTyphoonListAndSatelliteTile", Single.zip(typhoon, tile) { t, p -> Pair(t, p) },
            { onSuccess(it.first, it.second) }, onError)
    }

    /** 雷情報を読み込む */
    fun getThunder(onSuccess: (ThunderInfo) -> Unit, onError: (Throwable) -> Unit) {
        load("getThunder", zoomRadarApi.thunder.retryWithDelay(), onSuccess, onError)
    }

    /**
     * 河川情報を読み込む。河川の形状と洪水危険度、観測所の一覧と水位危険度の2つを別々に読み込み、
     * 読めたものからコールバックで返す。
     *
     * @param onRiver 河川の形状(GeoJSON)と洪水危険度
     * @param onPlot 観測所の一覧と観測所ごとの水位危険度
     * @param onComplete 両方の読み込みが終わった時に、それぞれ成功したかを返す（河川, 観測所の順）
     */
    fun getRiverAndPlot(
        onRiver: (JSONObject, RiverFloodInfo) -> Unit,
        onPlot: (RiverPlotList, PointFloodInfo) -> Unit,
        onComplete: (Boolean, Boolean) -> Unit
    ) {
        // Index 0 is the river pair and index 1 the station pair. Each slot stays null until its
        // half finishes, and onComplete fires only when neither is null. Example: stations succeed
        // first, giving [null, true], then the river fails, giving [false, true] and
        // onComplete(false, true). A cancel before both finish means onComplete is never called.
        val results = arrayOfNulls<Boolean>(2)
        val complete = { index: Int, success: Boolean ->
            results[index] = success
            if (results.all { it != null }) {
                onComplete(results[0]!!, results[1]!!)
            }
        }
        val river = Single.zip(
            zoomRadarApi.designatedRiverGeoJson.retryWithDelay(),
            zoomRadarApi.riverFloodRisk.retryWithDelay()
        ) { json, risk -> Pair(json, risk) }
        load("getRiver", river, {
            onRiver(it.first, it.second)
            complete(0, true)
        }, {
            // The error is logged and folded into the false flag instead of being passed on, so a
            // failed river half still lets the station half report.
            Logger.w(TAG, it)
            complete(0, false)
        })
        // Started independently of the river pair, so one pair's failure does not stop the other.
        val plot = Single.zip(
            zoomRadarApi.plotList.retryWithDelay(),
            zoomRadarApi.observatoryFloodRisk.retryWithDelay()
        ) { list, risk -> Pair(list, risk) }
        load("getRiverPlot", plot, {
            onPlot(it.first, it.second)
            complete(1, true)
        }, {
            Logger.w(TAG, it)
            complete(1, false)
        })
    }

    /** ライブカメラの一覧を読み込む */
    fun getLivecamInfo(onSuccess: (LivecamInfo) -> Unit, onError: (Throwable) -> Unit) {
        load("getLivecamInfo", zoomRadarApi.livecamList.retryWithDelay(), onSuccess, onError)
    }

    /** 風向風速の基準時刻（時系列）を読み込む */
    fun getWindBaseTime(onSuccess: (RadarGraphWindTimeSeries) -> Unit, onError: (Throwable) -> Unit) {
        load("getWindBaseTime", zoomRadarApi.windBaseTime.retryWithDelay(), onSuccess, onError)
    }

    /** 質問に対するリポートモードの情報を読み込む */
    fun getReportModeInfo(lat: Double, lon: Double, radius: Int, question: String?,
                          onSuccess: (ReportModeInfo) -> Unit, onError: (Throwable) -> Unit) {
        load("getReportModeInfo", zoomRadarApi.getReportModeInfo(lat, lon, radius, question).retryWithDelay(), onSuccess, onError)
    }

    /** キーワードまたはプロンプトで検索したリポートモードの情報を読み込む */
    fun getReportModeInfoByKeyword(akey: String, lat: Double, lon: Double, radius: Int, prompt: String?, keyword: String?,
                                   baseTime: String?, relativeTime: String?,
                                   onSuccess: (ReportModeInfo) -> Unit, onError: (Throwable) -> Unit) {
        load("getReportModeInfoByKeyword",
            zoomRadarApi.getReportModeInfoByKeyword(akey, lat, lon, radius, prompt, keyword, baseTime, relativeTime).retryWithDelay(),
            onSuccess, onError)
    }

    /** ソラミッションの回答を読み込む */
    fun getReportModeInfoSoraMission(missionId: String?, akey: String, lat: Double, lon: Double, radius: Int,
                                     baseTime: String?, relativeTime: String?,
                                     onSuccess: (ReportModeSoraMissionInfo) -> Unit, onError: (Throwable) -> Unit) {
        load("getReportModeInfoSoraMission",
            zoomRadarApi.getReportModeInfoSoraMission(missionId, akey, lat, lon, radius, baseTime, relativeTime).retryWithDelay(),
            onSuccess, onError)
    }

    /** レーダーに重ねるリポートのプロットを読み込む */
    fun getReportPlot(lat: Double, lon: Double, radius: Int, mode: Int,
                      onSuccess: (List<RadarReportPlot>) -> Unit, onError: (Throwable) -> Unit) {
        load("getReportPlot", zoomRadarApi.getReportPlotList(lat, lon, radius, mode).retryWithDelay(), onSuccess, onError)
    }

    /** 台風モードに重ねるリポートのプロットを読み込む */
    fun getTyphoonReportPlot(lat: Double, lon: Double, radius: Int,
                             onSuccess: (List<RadarReportPlot>) -> Unit, onError: (Throwable) -> Unit) {
        load("getTyphoonReportPlot", zoomRadarApi.getTyphoonReportPlotList(lat, lon, radius).retryWithDelay(), onSuccess, onError)
    }

    /** 地点のレーダーコメントを読み込む */
    fun getZoomRadarLocationComment(lat: Double, lon: Double, tab: String,
                                    onSuccess: (ZoomRadarLocationComment) -> Unit, onError: (Throwable) -> Unit) {
        load("getZoomRadarLocationComment", zoomRadarApi.getZoomRadarLocationComment(lat, lon, tab).retryWithDelay(), onSuccess, onError)
    }

    /** 地点の台風コメントを読み込む */
    fun getZoomRadarTyphoonComment(lat: Double, lon: Double,
                                   onSuccess: (ZoomRadarLocationComment) -> Unit, onError: (Throwable) -> Unit) {
        load("getZoomRadarTyphoonComment", zoomRadarApi.getZoomRadarTyphoonComment(lat, lon).retryWithDelay(), onSuccess, onError)
    }

    /** 地点の積雪深コメントを読み込む */
    fun getZoomRadarSnowDepthComment(lat: Double, lon: Double,
                                     onSuccess: (ZoomRadarLocationComment) -> Unit, onError: (Throwable) -> Unit) {
        load("getZoomRadarSnowDepthComment", zoomRadarApi.getZoomRadarSnowDepthComment(lat, lon).retryWithDelay(), onSuccess, onError)
    }

    /** 地点の停電リスクコメントを読み込む */
    fun getZoomRadarTeidenComment(lat: Double, lon: Double,
                                  onSuccess: (ZoomRadarLocationComment) -> Unit, onError: (Throwable) -> Unit) {
        load("getZoomRadarTeidenComment", zoomRadarApi.getZoomRadarTeidenComment(lat, lon).retryWithDelay(), onSuccess, onError)
    }

    /** 地点の花粉コメントを読み込む */
    fun getZoomRadarPollenComment(lat: Double, lon: Double,
                                  onSuccess: (ZoomRadarLocationComment) -> Unit, onError: (Throwable) -> Unit) {
        load("getZoomRadarPollenComment", zoomRadarApi.getZoomRadarPollenComment(lat, lon).retryWithDelay(), onSuccess, onError)
    }

    /** 降水量グラフを読み込む */
    fun getGraphData(lat: Double, lon: Double, onSuccess: (RadarGraphPrecipitation) -> Unit, onError: (Throwable) -> Unit) {
        load("getGraphData", zoomRadarApi.getPrecData(lat, lon).retryWithDelay(), onSuccess, onError)
    }

    /** 積雪深グラフを読み込む */
    fun getSnowDepthGraphData(lat: Double, lon: Double, onSuccess: (RadarGraphSnowDepth) -> Unit, onError: (Throwable) -> Unit) {
        load("getSnowDepthGraphData", zoomRadarApi.getSnowDepthData(lat, lon).retryWithDelay(), onSuccess, onError)
    }

    /** 風グラフを読み込む */
    fun getWindGraphData(url: String, onSuccess: (RadarGraphWind) -> Unit, onError: (Throwable) -> Unit) {
        load("getWindGraphData", zoomRadarApi.getWindGraphData(url).retryWithDelay(), onSuccess, onError)
    }

    /** ゲリラ豪雨リスクグラフを読み込む */
    fun getGuerrillaRiskGraphData(lat: Double, lon: Double, onSuccess: (RadarGraphGuerrilla) -> Unit, onError: (Throwable) -> Unit) {
        load("getGuerrillaRiskGraphData", zoomRadarApi.getGuerrillaRiskData(lat, lon).retryWithDelay(), onSuccess, onError)
    }

    /** 停電リスクグラフを読み込む */
    fun getTeidenRiskGraphData(lat: Double, lon: Double, onSuccess: (RadarGraphTeiden) -> Unit, onError: (Throwable) -> Unit) {
        load("getTeidenRiskGraphData", zoomRadarApi.getTeidenData(lat, lon).retryWithDelay(), onSuccess, onError)
    }

    /** 花粉ランクグラフを読み込む */
    fun getPollenRankGraphData(lat: Double, lon: Double, onSuccess: (RadarGraphPollen) -> Unit, onError: (Throwable) -> Unit) {
        load("getPollenRankGraphData", zoomRadarApi.getPollenData(lat, lon).retryWithDelay(), onSuccess, onError)
    }

    /**
     * 逆ジオコーディングで地点名（都道府県＋市区町村）を求める。
     * 地点名が得られない場合はエラーで返す。
     */
    fun reverseGeocode(lat: Double, lon: Double, onSuccess: (String) -> Unit, onError: (Throwable) -> Unit) {
        // Not retried, unlike the API loaders. The area and the locality are joined with null
        // parts treated as empty, so an area "A" with no locality gives "A".
        val name = action.onReverseGeocode(lat, lon, Locale.JAPAN).map { address ->
            val text = (address.adminArea ?: "") + (address.locality ?: "")
            // Throwing inside map turns the empty-name case into an error of the Single, which
            // load passes to onError like a failed lookup.
            if (text.isEmpty()) throw IllegalStateException("地点名が取得できません: $lat, $lon")
            text
        }
        load("reverseGeocode", name, onSuccess, onError)
    }

    /**
     * 読み込みを開始し、[cancel] で取り消せるよう保持する。
     * [SLOW_API_REPORT_LIMIT] ミリ秒を超えて成功した読み込みは [PerformanceException] としてログに残す。
     */
    private fun <T : Any> load(name: String, single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        // Taken before subscribe, so the measured time includes any retries made inside the
        // Single.
        val start = System.currentTimeMillis()
        // Declared before subscribe so each callback can remove its own subscription from
        // disposables.
        var disposable: Disposable? = null
        disposable = single.subscribe({ result ->
            disposables.remove(disposable)
            val elapsed = System.currentTimeMillis() - start
            if (elapsed > SLOW_API_REPORT_LIMIT) {
                // Only a success is timed, and the warning is logged before onSuccess runs;
                // Locale.US keeps the number format fixed.
                Logger.w(TAG, PerformanceException(String.format(Locale.US, "%s took %d ms", name, elapsed)))
            }
            onSuccess(result)
        }, { e ->
            disposables.remove(disposable)
            // Errors are passed on at once, with no timing check or logging here.
            onError(e)
        })
        // A Single that has already finished has been removed above and must not be kept.
        if (!disposable.isDisposed) {
            disposables.add(disposable)
        }
    }
}
