/*
 * Streams chat replies from a server-sent-events endpoint and keeps the conversation history, so
 * each request carries all earlier turns plus the pending user message. send stores the message
 * and calls request, which opens an event source whose events arrive in onEvent. There, text
 * chunks are appended to the current assistant message and forwarded, and a [DONE] event commits
 * the user and assistant messages to the history. A failure drops the current stream, notifies the
 * error listener and schedules another request with a growing delay until cancel is called. Shared
 * state is guarded by the instance lock, and every listener is invoked through a handler on the
 * main looper.
 */
package com.renvanix.touch.satellite.content

import android.location.Location
import android.net.Uri
import android.os.Handler
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Locations
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.CancellableRunnable
import com.renvanix.model.pattern.Validatable2
import com.renvanix.model.pattern.validate
import com.renvanix.touch.satellite.SatModeActivity
import com.renvanix.touch.util.LocationUtil
import com.renvanix.touch.util.UserAgents
import com.renvanix.touch.util.appendQueryParameterIfNotNull
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import com.renvanix.util.UUIDv7
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import kotlin.math.min

/**
 * チャット API と接続するクラスです。
 */
internal class SatelliteModeChatConnector(
    activity: SatModeActivity,
    okHttpClient: OkHttpClient,
    private val gson: Gson
) : EventSourceListener() {

    /**
     * Read on each request; lat and lon are added to the query only when the location passes
     * Locations.isValid.
     */
    var location: Location? = LocationUtil.getCurrentLocationCache(activity)
    /**
     * Added as a query parameter only when not null.
     */
    var akey: String? = null
    var onErrorListener: (() -> Unit)? = null
    var onDoneListener: (() -> Unit)? = null
    var onTextListener: ((String) -> Unit)? = null

    private interface Message {
        val text: String?
        val role: String
    }

    @JsonSerializable
    private class UserMessage(message: String) : Message {
        @SerializedName("role")
        override val role = "user"

        @SerializedName("content")
        override var text = message
    }

    @JsonSerializable
    private class AssistantMessage(eventSource: EventSource?) : Message {
        @Transient
        var eventSource = eventSource

        @SerializedName("role")
        override val role = "assistant"

        @SerializedName("content")
        override var text = ""
    }

    /**
     * A streamed chunk that has no content fails validation, so text is read only after the
     * isValid check.
     */
    private class Response(@SerializedName("content") private val _text: String?) : Validatable2 {
        val text get() = _text!!

        override val error get() = validate("content") { _text != null }
    }

    @JsonSerializable
    private class Request(@SerializedName("messages") val messages: List<Message>)

    private val handler = Handler(activity.mainLooper)
    private val userAgent = UserAgents.get("API", activity)
    private val eventSourceFactory = EventSources.createFactory(okHttpClient)

    private var contextId = UUIDv7.randomUUID().toString()
    private var cancelled = false
    /**
     * Counts failures for the pending message and sets the retry delay; it is reset by send and
     * after a completed reply.
     */
    private var retryCount = 0
    private var retryTask: CancellableRunnable? = null

    private val messageHistory = mutableListOf<Message>()
    private var currentAssistantMessage: AssistantMessage? = null

    /**
     * Stays here across retries and enters the history only together with its completed reply.
     */
    private var sendingMessage: UserMessage? = null

    /**
     * Replaces the id sent with each request and clears the history, so the next send starts with
     * no earlier turns.
     */
    @Synchronized
    fun renew() {
        Logger.i(TAG, "renew()")
        contextId = UUIDv7.randomUUID().toString()
        messageHistory.clear()
    }

    @Synchronized
    fun send(text: String) {
        Logger.i(TAG, "send() text = %s", text)
        // Clears an earlier cancel so this send can proceed.
        cancelled = false
        retryCount = 0
        sendingMessage = UserMessage(text)
        request()
    }

    @Synchronized
    fun cancel() {
        Logger.i(TAG, "cancel()")
        // Set first so that callbacks already in flight and any request reached by a scheduled
        // task return early.
        cancelled = true
        sendingMessage = null
        currentAssistantMessage?.eventSource?.cancel()
        currentAssistantMessage = null
        retryTask?.cancel()
        retryTask = null
    }

    @Synchronized
    private fun request(retry: Int = 0) {
        if (cancelled) {
            return
        }
        val nextMessage = sendingMessage ?: return
        // A copy, so the pending message does not enter the history before its reply completes.
        val messages = messageHistory.toMutableList().apply {
            add(nextMessage)
        }
        val json = gson.toJson(Request(messages))

        val url = Uri.parse(API_CHAT).buildUpon().apply {
            this.appendQueryParameterIfNotNull("akey", akey)
            appendQueryParameter("id", contextId)
            location?.takeIf { Locations.isValid(it) }?.let { location ->
                appendQueryParameter("lat", Strings.toString(location.latitude))
                appendQueryParameter("lon", Strings.toString(location.longitude))
            }
        }.build().toString().toHttpUrl()

        Logger.d(TAG, "request(): url = %s, retry = %d\n%s", url, retry, json)

        val request = okhttp3.Request.Builder()
            .get()
            .url(url)
            .addHeader("User-Agent", userAgent)
            .addHeader("Accept", "text/event-stream")
            .addHeader("Content-Type", "application/json; charset=utf-8")
            .post(json.toRequestBody())
            .build()

        // Closes any stream still running so only one assistant message is live; callbacks from
        // the replaced source then fail the identity check.
        currentAssistantMessage?.eventSource?.cancel()
        currentAssistantMessage = AssistantMessage(eventSourceFactory.newEventSource(request, this))
    }

    override fun onOpen(eventSource: EventSource, response: okhttp3.Response) {
        Logger.v(TAG, "チャットAPIに接続しました")
    }

    @Synchronized
    override fun onClosed(eventSource: EventSource) {
        // Callbacks after cancel, or from a source that is no longer current, are ignored by
        // identity comparison.
        if (cancelled || eventSource !== currentAssistantMessage?.eventSource) {
            return
        }
        Logger.v(TAG, "通信終了")
        // onDone clears currentAssistantMessage, so a close after [DONE] is ignored; a close
        // before it is treated as an error and retried.
        if (currentAssistantMessage != null) {
            onError(eventSource, IllegalStateException("チャットメッセージ未終了"))
        }
    }

    @Synchronized
    override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
        if (cancelled || eventSource !== currentAssistantMessage?.eventSource) {
            return
        }
        // An end marker with no text gathered counts as an error, not as an empty reply.
        if (data == "[DONE]") {
            val text = currentAssistantMessage?.text
            if (text.isNullOrEmpty()) {
                onError(eventSource, IllegalStateException("チャットメッセージが空です"))
                return
            }
            onDone()
            return
        }
        val response = try {
            gson.fromJson(data, Response::class.java)
        } catch (t: Exception) {
            onError(eventSource, t)
            return
        }
        if (!response.isValid()) {
            onError(eventSource, response.error)
            return
        }
        if (response.text.isEmpty()) {
            return
        }
        currentAssistantMessage?.let { message ->
            message.text += response.text
            // Only the new chunk is passed on, not the accumulated text.
            handler.post { onTextListener?.invoke(response.text) }
        }
    }

    @Synchronized
    override fun onFailure(eventSource: EventSource, t: Throwable?, response: okhttp3.Response?) {
        if (cancelled || eventSource !== currentAssistantMessage?.eventSource) {
            return
        }
        onError(eventSource, t)
    }

    /**
     * Called only from synchronized callbacks, so it runs under the instance lock; the error
     * listener fires only when a message was current, but a retry is scheduled every time.
     */
    private fun onError(eventSource: EventSource, error: Throwable?) {
        Logger.e(TAG, "チャットメッセージ受信エラー: %s", eventSource, error)
        // エラーとなった対象を破棄し、イベント通知
        currentAssistantMessage?.let { errorTarget ->
            errorTarget.eventSource?.cancel()
            errorTarget.eventSource = null
            currentAssistantMessage = null
            handler.post { onErrorListener?.invoke() }
        }
        // 繰り返し通信の要求とする
        retryCount++
        CancellableRunnable.create { request(retryCount) }.also { newTask ->
            handler.postDelayed(newTask, min(retryCount * RETRY_DELAY_FACTOR_MS, MAX_RETRY_DELAY_MS))
            // Kept so that cancel can stop the pending retry.
            retryTask = newTask
        }
    }

    private fun onDone() {
        Logger.d(TAG, "チャットメッセージが終了しました")
        currentAssistantMessage?.let { message ->
            message.eventSource = null
            currentAssistantMessage = null
            // The user and assistant messages are added as a pair, so the history stays in request
            // and reply order.
            messageHistory.add(sendingMessage!!)
            sendingMessage = null
            messageHistory.add(message)
            retryCount = 0
            handler.post { onDoneListener?.invoke() }
        }
    }

    companion object {

        private const val TAG = "SatModeChatConnector"
        private const val API_CHAT = "https://api.forecast.example/api/starlink/agent?stream=true"
        private const val RETRY_DELAY_FACTOR_MS = 1000L
        private const val MAX_RETRY_DELAY_MS = 5000L
    }
}
