/*
 * Runs forward geocoding (place name to addresses) and reverse geocoding (coordinates to
 * addresses) asynchronously. On API 33 and above it uses the Geocoder listener API; below that it
 * runs the blocking call on a worker thread. Both paths store a result list or an error in a
 * CancellableRunnable task and post that task to a main-looper Handler, whose run() hands (list,
 * null) or (null, error) to the callback unless the task was cancelled. The task is returned to
 * the caller as the cancel handle. The Handler and the Geocoder are created lazily once and shared
 * by every request.
 */
package com.renvanix.android.io

import android.annotation.SuppressLint
import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Handler
import android.os.RemoteException
import androidx.annotation.RequiresApi
import com.renvanix.model.CancellableRunnable
import java.util.Locale
import java.util.function.BiConsumer

/**
 * [Geocoder] のラッパ オブジェクト
 *
 * Android T (33) 以上では [Geocoder] の非同期 API を、それ未満では別スレッドを使って、前方／後方ジオコードを非同期処理するラッパクラス。
 */
class GeocoderCompat @JvmOverloads constructor(
        private val context: Context,
        private val locale: Locale = Locale.getDefault()) {
    /**
     * Bound to the context's main looper, so callbacks from both the listener path and the
     * worker-thread path run on the main thread.
     */
    private val handler: Handler by lazy { Handler(context.mainLooper) }

    /**
     * Built on first request with the constructor locale, then reused by every later call on this
     * instance.
     */
    private val geocoder: Geocoder by lazy { Geocoder(context, locale) }

    /**
     * 位置情報から住所を取得する
     *
     * @param latitude  緯度
     * @param longitude 経度
     * @param maxResults    受け取る住所数（通常は 1）
     * @param callback  取得結果を受け取るコールバック
     * @return  非同期処理をキャンセルするためのインスタンス
     */
    @JvmOverloads
    fun getFromLocationAsync(
            latitude: Double,
            longitude: Double,
            maxResults: Int = 1,
            callback: BiConsumer<List<Address>?, Throwable?>
    ): CancellableRunnable {
        // The task is both the Geocoder listener and the returned cancel handle, so cancelling it
        // makes later listener calls and run() return without touching the callback.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val task = GeocodeTaskApi37(handler, callback)
            geocoder.getFromLocation(latitude, longitude, maxResults, task)
            task
        } else {
            // The worker thread does the blocking lookup and posts this task when done, while this
            // method returns at once.
            val task = GeocodeTaskLegacy(callback)
            @Suppress("DEPRECATION")
            GetFromLocationThread(handler, geocoder, latitude, longitude, maxResults, task).start()
            task
        }
    }

    /**
     * 文字列から住所を取得する
     *
     * @param locationName  住所
     * @param maxResults    受け取る住所数（通常は 1）
     * @param callback  取得結果を受け取るコールバック
     * @return  非同期処理をキャンセルするためのインスタンス
     */
    @JvmOverloads
    fun getFromLocationNameAsync(
            locationName: String,
            maxResults: Int = 1,
            callback: BiConsumer<List<Address>?, Throwable?>
    ): CancellableRunnable {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val task = GeocodeTaskApi37(handler, callback)
            geocoder.getFromLocationName(locationName, maxResults, task)
            task
        } else {
            val task = GeocodeTaskLegacy(callback)
            @Suppress("DEPRECATION")
            GetFromLocationNameThread(handler, geocoder, locationName, maxResults, task).start()
            task
        }
    }

    /**
     * Android T (API LEVEL 33) 以上用のジオコード実装
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private class GeocodeTaskApi37(
            private val handler: Handler,
            private val callback: BiConsumer<List<Address>?, Throwable?>
    ) : CancellableRunnable(), Geocoder.GeocodeListener {
        /**
         * Written by onGeocode or onError, then read in run() after the handler post.
         */
        private var result: List<Address>? = null
        private var error: Throwable? = null

        /**
         * Runs on the handler's thread; the check also covers a cancel that lands after the post
         * but before execution.
         */
        override fun run() {
            if (isCancelled) return
            val result = result
            // Guards against run() being invoked before either listener method stored an outcome.
            if (result == null && error == null) throw IllegalStateException("結果もエラーもない")
            callback.accept(result, error)
        }

        /**
         * filterNotNull copies the entries into a new list without null elements, so the callback
         * gets a plain List.
         */
        override fun onGeocode(addresses: MutableList<Address>) {
            if (isCancelled) return
            result = addresses.filterNotNull()
            handler.post(this)
        }

        override fun onError(errorMessage: String?) {
            if (isCancelled) return
            // Wraps the message so the callback always receives a Throwable; a null message
            // becomes "Unknown error".
            error = RemoteException(errorMessage ?: "Unknown error")
            handler.post(this)
        }
    }

    /**
     * 古い Android に対応する、 [Thread] 版ジオコード実装
     */
    private class GeocodeTaskLegacy(
            private val callback: BiConsumer<List<Address>?, Throwable?>
    ) : CancellableRunnable() {
        /**
         * Set by the worker thread while it runs, and cleared by it afterwards; cancel() reads it
         * to interrupt a lookup that is still blocking.
         */
        var thread: Thread? = null
        var result: List<Address>? = null
        var error: Throwable? = null

        /**
         * super.cancel() goes first so isCancelled is already true; a task posted later then
         * returns early in run().
         */
        override fun cancel() {
            super.cancel()
            val thread = thread
            // Interrupts only a live thread that is not already interrupted, then drops the
            // reference.
            if (thread != null && thread.isAlive && !thread.isInterrupted) {
                thread.interrupt()
            }
            this.thread = null
        }

        /**
         * Same delivery rule as the listener path: skip if cancelled, otherwise pass exactly the
         * stored result or error.
         */
        override fun run() {
            if (isCancelled) return
            val result = result
            if (result == null && error == null) throw IllegalStateException("結果もエラーもない")
            callback.accept(result, error)
        }
    }

    /**
     * 位置情報アクセスを別スレッドで行うための内部クラス
     */
    @SuppressLint("UseKtx")
    @Suppress("DEPRECATION")
    private inner class GetFromLocationThread(
        private val handler: Handler,
        private val geocoder: Geocoder,
        private val latitude: Double,
        private val longitude: Double,
        private val maxResults: Int,
        private val task: GeocodeTaskLegacy
    ) : Thread() {
        /**
         * Executes on the worker thread and registers itself on the task so cancel() can interrupt
         * it.
         */
        override fun run() {
            task.thread = this
            try {
                // The list may be null. It is then delivered as an empty result, as an empty
                // list is.
                val list = geocoder.getFromLocation(latitude, longitude, maxResults)
                task.result = list?.filterNotNull() ?: emptyList()
            } catch (e: Exception) {
                // Any Exception from the lookup, such as an IOException, becomes the error; result
                // stays null, so the callback gets (null, e).
                task.error = e
            }
            // Posted on both success and failure, so run() always finds a result or an error.
            handler.post(task)
            // Cleared after posting so a later cancel() does not interrupt a thread that has
            // already finished its work.
            task.thread = null
        }
    }

    /**
     * 位置情報アクセスを別スレッドで行うための内部クラス
     */
    @SuppressLint("UseKtx")
    @Suppress("DEPRECATION")
    private inner class GetFromLocationNameThread(
        private val handler: Handler,
        private val geocoder: Geocoder,
        private val locationName: String,
        private val maxResults: Int,
        private val task: GeocodeTaskLegacy
    ) : Thread() {
        override fun run() {
            task.thread = this
            try {
                // Blocking name lookup on this worker thread, with the same store-then-post
                // sequence as the coordinate lookup.
                val list = geocoder.getFromLocationName(locationName, maxResults)
                // A null list becomes an empty list, and null entries are dropped.
                task.result = list?.filterNotNull() ?: emptyList()
            } catch (e: Exception) {
                task.error = e
            }
            handler.post(task)
            task.thread = null
        }
    }
}
