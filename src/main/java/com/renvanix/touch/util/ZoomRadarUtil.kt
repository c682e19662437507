package com.renvanix.touch.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.touch.model.TimeSeriesModeContent
import com.renvanix.util.Logger
import java.io.IOException
import java.util.function.Supplier
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * ズームレーダーのタイル一覧やズームレベルに関するユーティリティ
 */
object ZoomRadarUtil {

    private const val TAG = "ZoomRadarUtil"

    /**
     * ピンにフォーカスするときの最小ズームレベル
     */
    private const val FOCUS_MIN_ZOOM = 10.0f

    /**
     * 衛星画像を表示するときの最大ズームレベル (これより寄っていれば引く)
     */
    private const val SATELLITE_MAX_ZOOM = 6.0f

    /**
     * 区切り位置の一覧を、タイル一覧の範囲内 (先頭と末尾を除く) にある昇順で重複のない値に絞ります。
     *
     * @return 区切り位置の一覧が無い場合は null
     */
    @JvmStatic
    fun filterDivideIndexList(tileList: List<*>?, divideIndexList: List<Int>?): List<Int>? {
        if (divideIndexList == null) return null
        val size = tileList?.size ?: 0
        return divideIndexList.filter { it in 1 until size }.distinct().sorted()
    }

    /**
     * 区切り位置で分けたタイル一覧のうち、[sequence] 番目のページを返します。
     *
     * 区切り位置が N 個あればページは 0〜N の N + 1 ページ。区切り位置が無い場合は全体が 0 ページ目です。
     *
     * @return 範囲外のページの場合は null
     */
    @JvmStatic
    fun <T> clipTileList(tileList: List<T>?, divideIndexList: List<Int>?, sequence: Int): List<T>? {
        if (tileList == null) return null
        val bounds = divideIndexList.orEmpty()
        if (sequence < 0 || bounds.size < sequence) return null
        val from = if (sequence == 0) 0 else bounds[sequence - 1]
        val to = if (sequence == bounds.size) tileList.size else bounds[sequence]
        if (from < 0 || tileList.size < to || to < from) return null
        return tileList.subList(from, to)
    }

    /**
     * 実況と予報の境目 (最後の実況のコマ) の位置を返します。
     *
     * @return 実況のコマが無い場合は null
     */
    @JvmStatic
    fun getBoundaryIndex(tileList: List<TimeSeriesModeContent>?): Int? {
        return tileList?.indexOfLast { !it.isForecast }?.takeIf { it >= 0 }
    }

    /**
     * 無料で見られる最後のコマの位置を返します。
     *
     * @return 無料のコマが無い場合は null
     */
    @JvmStatic
    fun getBoundaryIndexPremium(tileList: List<TimeSeriesModeContent>?): Int? {
        return tileList?.indexOfLast { !it.isPremium }?.takeIf { it >= 0 }
    }

    /**
     * すべてのコマがプレミアム向けかどうか。一覧が空または null の場合は false
     */
    @JvmStatic
    fun isAllPremiumContent(tileList: List<TimeSeriesModeContent>?): Boolean {
        return !tileList.isNullOrEmpty() && tileList.all { it.isPremium }
    }

    /**
     * ピンにフォーカスするときのズームレベル。現在のズームが浅ければ [FOCUS_MIN_ZOOM] まで寄ります。
     */
    @JvmStatic
    fun adjustZoomLevel(currentZoom: Float): Float = maxOf(currentZoom, FOCUS_MIN_ZOOM)

    /**
     * 衛星モードで使うズームレベル。現在のズームが深ければ [SATELLITE_MAX_ZOOM] まで引きます。
     */
    @JvmStatic
    fun adjustSatelliteZoomLevel(currentZoom: Float): Float = minOf(currentZoom, SATELLITE_MAX_ZOOM)

    /**
     * マーカーのアイコンを読み込みます。[callback] は成否にかかわらず一度だけメインスレッドで呼ばれ、失敗時は null を受け取ります。
     */
    @JvmStatic
    fun startLoadMarkerIcon(provider: Supplier<OkHttpClient>, iconUrl: Uri, callback: (Bitmap?) -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        val call = provider.get().newCall(Request.Builder().url(iconUrl.toString()).build())
        FirebasePerfOkHttpClient.enqueue(call, object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.w(TAG, "アイコンの読み込みに失敗しました: %s", iconUrl)
                handler.post { callback(null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val bitmap = response.use {
                    if (it.isSuccessful) it.body?.byteStream()?.use(BitmapFactory::decodeStream) else null
                }
                handler.post { callback(bitmap) }
            }
        })
    }
}
