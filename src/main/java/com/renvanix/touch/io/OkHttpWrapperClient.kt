/*
 * Adapts AWS SDK HTTP requests onto an OkHttp client. execute converts the SDK request to an
 * OkHttp request, runs it through Firebase Performance's instrumented execute, and converts the
 * reply back. Each running call sits in callMap from before execution until it ends, so shutdown
 * can cancel the calls still in progress. Every access to the map synchronizes on the map itself,
 * keeping shutdown and concurrent execute calls consistent.
 */
package com.renvanix.touch.io

import com.amazonaws.http.HttpClient
import com.amazonaws.http.HttpRequest
import com.amazonaws.http.HttpResponse
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.android.io.MediaTypes

import java.io.ByteArrayOutputStream

import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * OkHttp のインスタンスをラップし　AWS SDK で用いる [HttpClient] として機能させるためのクラスです。
 *
 * @property okHttpClient リクエストの実行に利用される [OkHttpClient] のインスタンス
 */
internal class OkHttpWrapperClient(private val okHttpClient: OkHttpClient): HttpClient {

    /**
     * Calls still running, keyed by the hashCode of the HttpRequest that started them.
     */
    private val callMap = mutableMapOf<Int, okhttp3.Call>()

    override fun shutdown() = synchronized(callMap) {
        callMap.forEach { (_, call) -> call.cancel() }
        callMap.clear()
    }

    /**
     * A null request yields null without creating any call.
     */
    override fun execute(request: HttpRequest?): HttpResponse? = request?.let {
        val call = okHttpClient.newCall(it.toRequest())
        synchronized(callMap) { callMap[it.hashCode()] = call }

        val response = try {
            FirebasePerfOkHttpClient.execute(call).toHttpResponse()
        } finally {
            // Removal is in finally, so a failed or cancelled call still leaves the map.
            synchronized(callMap) { callMap.remove(it.hashCode()) }
        }

        response
    }

    private fun HttpRequest.toRequest(): Request {
        // Both spellings of the content type header are tried, and a missing or unparsable value
        // falls back to octet-stream.
        val mediaType = (this.headers["Content-Type"] ?: this.headers["content-type"])?.toMediaTypeOrNull()
            ?: MediaTypes.OCTET_STREAM

        val body = this.content?.let {
            // The whole input stream is read into memory in 1024-byte chunks, and a request
            // without content gets a null body.
            val content = ByteArrayOutputStream().use { stream ->
                this.content.copyTo(stream, 1024)
                stream.toByteArray()
            }
            content.toRequestBody(mediaType, 0, content.size)
        }

        return Request.Builder()
            .url(this.uri.toURL())
            .method(this.method, body)
            .headers(this.headers.toHeaders())
            .build()
    }

    private fun Response.toHttpResponse(): HttpResponse {
        val builder = HttpResponse.Builder()
            .statusCode(this.code)
            .statusText(this.message)
            .content(this.body?.byteStream())

        // OkHttp's headers[name] returns only the last value of a repeated header, so only that
        // value reaches the SDK response.
        this.headers.names().forEach { name ->
            builder.header(name, this.headers[name])
        }

        return builder.build()
    }

}
