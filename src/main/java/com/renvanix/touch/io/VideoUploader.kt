/*
 * Uploads one video file with an HTTP PUT to the URL from videoUri and reports the outcome once,
 * through a callback posted to the Android main thread. subscribe stores the callback and starts
 * the first request. onResponse and onFailure then either finish or call retry, which waits five
 * seconds on the main thread before calling upload again. A status in the fatal list ends the
 * upload at once. Other failures are retried up to twice, so there are at most three attempts.
 */
package com.renvanix.touch.io

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.android.app.GlobalContext
import com.renvanix.model.ApiException
import com.renvanix.touch.model.report.VideoUri
import com.renvanix.touch.util.UserAgents
import com.renvanix.util.Logger

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * レポート動画のアップロード処理
 */
class VideoUploader(
    private val context: GlobalContext,
    private val videoFile: File,
    private val videoUri: VideoUri
) : Callback {

    companion object {
        /**
         * retries is incremented before being compared with this limit, so the third failed
         * attempt takes it to 3 and ends with failure.
         */
        private const val MAX_RETRY_COUNT = 2
        private const val RETRY_WAIT_SEC = 5L
        /**
         * Statuses treated as final; any status not listed, such as 404, 429 or 500, is retried.
         */
        private val FATAL_HTTP_STATUS = listOf(
            400, // 400 Bad Request
            401, // 401 Unauthorized
            403, // 403 Forbidden
            405, // 405 Method Not Allowed
            406, // 406 Not Acceptable
            407, // 407 Proxy Authentication Required
            409, // 409 Conflict
            411, // 411 Length Required
            413, // 413 Payload Too Large
            414, // 414 URI Too Long
            421, // 421 Misdirected Request
            431, // 431 Request Header Fields Too Large
            451 // 451 Unavailable For Legal Reasons
        )
    }

    /**
     * A non-null handler marks the uploader as started and receives the final result.
     */
    private var handler: ((Boolean, Throwable?) -> Unit)? = null
    private var uploadCall: Call? = null
    private var uploadDelay: Disposable? = null
    private var retries = 0
    private var lastError: Throwable? = null

    private val scheduler = AndroidSchedulers.mainThread()

    /**
     * 動画のアップロードを行う
     * @param callback 完了したときに呼ばれる(成功したか、失敗したときはエラー)
     */
    fun subscribe(callback: (Boolean, Throwable?) -> Unit) {
        if (handler != null) {
            throw UnsupportedOperationException("subscribeを2回実行することはできません")
        }

        Logger.d(this, "アップロード開始: %s", videoUri.toURL())
        handler = callback
        upload()
    }

    /**
     * 動画のアップロードを行う
     */
    private fun upload() {
        val client = context.okHttpClient()
        // The file is sent as the raw request body with no content type.
        val request = Request.Builder()
            .url(videoUri.toURL())
            .header("User-Agent", UserAgents.get("API", context.application()))
            .put(RequestBody.create(null, videoFile))
            .build()
        val call = client.newCall(request)

        Logger.v(this, "%sをアップロード中...", videoFile)
        uploadCall = call
        FirebasePerfOkHttpClient.enqueue(call, this)
    }

    /**
     * アップロードが完了したときに呼ばれる
     */
    @Throws(IOException::class)
    override fun onResponse(call: Call, response: Response) {
        uploadCall = null

        if (response.isSuccessful) {
            response.close()
            notify(true, null)
        } else {
            val error = ApiException(response.message)
            error.responseCode = response.code
            // Reading the body as a string consumes it; an error response without a body records
            // an empty text.
            error.responseText = response.body?.string() ?: ""

            lastError = error

            if (response.code in FATAL_HTTP_STATUS) {
                notify(false, lastError)
            } else {
                retry()
            }
        }
    }

    /**
     * アップロードに失敗したときに呼ばれる
     */
    override fun onFailure(call: Call, e: IOException) {
        uploadCall = null
        lastError = e

        retry()
    }

    /**
     * アップロードのリトライを実行する
     */
    private fun retry() {
        // Both callers have already cleared uploadCall, so here cancel only disposes a pending
        // delayed attempt.
        cancel()

        if (++retries > MAX_RETRY_COUNT) {
            notify(false, lastError ?: IllegalStateException("再試行回数オーバー"))
            return
        }

        // The scheduled task clears its own handle before starting the next request, so a later
        // cancel does not dispose a task that has already run.
        uploadDelay = scheduler.scheduleDirect({
            uploadDelay?.dispose()
            uploadDelay = null
            upload()
        }, RETRY_WAIT_SEC, TimeUnit.SECONDS)
    }

    /**
     * アップロードをキャンセル(処理中止)する
     */
    fun cancel() {
        // Cancelling never invokes the callback, so a subscriber that cancels gets no result from
        // this path.
        uploadDelay?.dispose()

        uploadCall?.let {
            uploadCall = null
            if (!it.isCanceled()) {
                it.cancel()
            }
        }
    }

    /**
     * 完了したことを通知する
     * @param success 成功したか
     * @param error 失敗時のエラー
     */
    private fun notify(success: Boolean, error: Throwable?) {
        scheduler.scheduleDirect {
            handler?.invoke(success, error)
        }
    }

}
