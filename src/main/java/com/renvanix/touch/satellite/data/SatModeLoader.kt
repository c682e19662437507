/*
 * Fetches a URL with OkHttp, passes the body to the given SatModeParser and delivers the parsed
 * result on the activity's main thread. Each load call creates a Task that acts as both the
 * Runnable reposted through the Handler and the OkHttp Callback. An HTTP error, a missing body, a
 * parse exception or a network failure reposts the Task after RETRY_DELAY_MS, with no retry limit.
 * The Task, returned as a Disposable, cancels the in-flight call and stops later retries and
 * delivery. load resets isLoaded, and delivery sets it.
 */
package com.renvanix.touch.satellite.data

import android.net.Uri
import android.os.Handler
import com.renvanix.touch.satellite.SatModeActivity
import com.renvanix.touch.util.UserAgents
import com.renvanix.util.Logger
import io.reactivex.disposables.Disposable
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * サテモのコンテンツ取得
 */
internal class SatModeLoader<T>(activity: SatModeActivity, private val parser: SatModeParser<T>) {

    companion object {
        private const val TAG = "SatModeLoader"
        /**
         * The delay between attempts stays fixed at one second.
         */
        private const val RETRY_DELAY_MS: Long = 1000
    }

    private val userAgent = UserAgents.get("API", activity)

    private val handler = Handler(activity.mainLooper)

    private val okHttpClient = activity.okHttpClient()

    var isLoaded = false
        private set

    fun load(url: Uri, callback: (T) -> Unit): Disposable {
        isLoaded = false

        return Task(url, callback).also { task -> task.run() }
    }

    private inner class Task(
        private val url: Uri,
        private val callback: (T) -> Unit
    ) : Runnable, Disposable, Callback {

        private var call: Call? = null

        var disposed = false

        override fun dispose() {
            call?.cancel()
            call = null

            disposed = true
        }

        override fun isDisposed(): Boolean = disposed

        override fun run() {
            // A retry posted before dispose can still reach the Handler, and this check turns it
            // into a no-op.
            if (disposed) return

            call = okHttpClient.newCall(
                Request.Builder()
                    .get()
                    .addHeader("User-Agent", userAgent)
                    .url(url.toString())
                    .build()
            ).also { call -> call.enqueue(this) }
        }

        override fun onResponse(call: Call, response: Response) {
            this.call = null

            // Drops the response when the task was disposed while the request was in flight.
            if (disposed) return

            if (response.isSuccessful.not()) {
                response.close()
                retry()
                return
            }

            val body = response.body
            if (body == null) {
                retry()
                return
            }

            val content = try {
                // use closes the body whether parsing returns or throws.
                body.use { parser.parse(it) }
            } catch (e: Exception) {
                Logger.e(TAG, "データの解析に失敗しました: %s", url, e)
                retry(e)
                return
            }

            // Parsing runs on OkHttp's callback thread. The result is posted to the main looper,
            // and disposal is checked again there because dispose may be called in between.
            handler.post {
                if (disposed) return@post
                // Set only once the content is delivered, so a load disposed before delivery
                // counts as not loaded and is started again.
                isLoaded = true
                // Marking the task disposed makes any later run or retry of it do nothing.
                disposed = true
                callback(content)
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            this.call = null

            retry(e)
        }

        private fun retry(e: Exception? = null) {
            if (disposed) return

            Logger.w(TAG, "読み込み失敗したのでリトライ: %s", url, e)
            handler.postDelayed(this, RETRY_DELAY_MS)
        }
    }
}
