/*
 * Serves registered URLs from raw resources bundled in the app, each holding a full HTTP response.
 * If OkHttp's Cache already stores the URL, the request goes out with max-age=0 so the stored copy
 * is revalidated. Otherwise the resource is parsed into a Response, and its Last-Modified and ETag
 * become If-Modified-Since and If-None-Match. A 304 returns the embedded response, while any other
 * status returns the network response. register fills the map that intercept reads, so a URL
 * counts only for requests made after it is registered.
 */
package com.renvanix.android.io;

import android.content.Context;
import android.util.TypedValue;

import com.renvanix.util.Args;
import com.renvanix.util.Closeables;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.StatusLine;

import okio.Buffer;

/**
 * アプリに埋め込まれたレスポンスをキャッシュとして利用する {@link Interceptor} 実装です。<br>
 * {@link #register(String, int)} でURLとres/*.cacheのrawリソースを紐づけます。
 * <ul>
 * <li>OkHttpの{@link Cache}に該当URLがある場合は条件付きリクエストを強制して通信します。</li>
 * <li>ない場合は埋め込みレスポンスの{@code Last-Modified}/{@code ETag}で条件付きリクエストを行い、
 * 304が返った場合は埋め込みレスポンスを返します。</li>
 * </ul>
 */
public final class EmbeddedCacheInterceptor implements Interceptor {
	/**
	 * 条件付きリクエストを強制するためのキャッシュ制御
	 */
	private static final CacheControl FORCE_CONDITIONAL_REQUEST = CacheControl.parse(Headers.of(
			"Cache-Control",
			"max-age=" + TimeUnit.SECONDS.convert(0, TimeUnit.DAYS)
	));

	/**
	 * Holds the application context, so the interceptor is not tied to the lifetime of the context
	 * passed to the constructor.
	 */
	private final Context context;
	/**
	 * Used only to list the URLs it holds, never to read entries.
	 */
	private final Cache cache;

	/** URLと埋め込みレスポンスのリソースIDの対応 */
	private final Map<String, Integer> resourceMap = new HashMap<>();

	/**
	 * @param context コンテキスト
	 * @param cache   キャッシュの存在確認に使用する{@link Cache}
	 */
	public EmbeddedCacheInterceptor(Context context, Cache cache) {
		this.context = context.getApplicationContext();
		this.cache = cache;
	}

	/**
	 * 登録済みのURLであれば埋め込みレスポンスまたはキャッシュを利用してレスポンスを返します。
	 *
	 * @param chain インターセプターの連鎖
	 *
	 * @return Response
	 *
	 * @throws IOException 入出力エラーが発生した場合
	 */
	@Override
	public Response intercept(Chain chain) throws IOException {
		final Request request = chain.request();

		final String requestUrl = request.url().toString();
		// Matching uses the exact full URL string. A URL that differs only in its query or a
		// trailing slash goes through unchanged.
		if (!this.resourceMap.containsKey(requestUrl)) {
			return chain.proceed(request);
		}

		// isCached scans every URL in the cache, so the cost grows with the number of cache
		// entries.
		if (isCached(requestUrl)) {
			Logger.i(this, "intercept() url = %s, response = cached", request.url());
			return chain.proceed(request.newBuilder().cacheControl(FORCE_CONDITIONAL_REQUEST).build());
		}

		// From here the embedded body buffer is open, and each path that does not return it has to
		// close it.
		final Response embeddedResponse = getEmbeddedResponse(request);
		Request.Builder requestBuilder = chain.request()
				.newBuilder()
				.addHeader("If-Modified-Since", Args.throwIfNull(embeddedResponse.header("Last-Modified")));
		String etag = embeddedResponse.header("ETag");
		// If-None-Match is added only when the resource carries a non-empty ETag. Without one, the
		// date alone drives the 304.
		if (!Strings.isEmpty(etag)) {
			requestBuilder.addHeader("If-None-Match", etag);
		}
		Response response;
		try {
			response = chain.proceed(requestBuilder.build());
		} catch (Throwable e) {
			Closeables.close(embeddedResponse.body());
			throw e;
		}
		if (response == null) {
			Closeables.close(embeddedResponse.body());
		}
		// For example, a server whose copy has not changed since the resource's Last-Modified
		// answers 304. The embedded headers and body are then returned, with handshake and timing
		// taken from the real exchange, and the empty network body is closed.
		if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
			Logger.i(this, "intercept() url = %s, response = embedded", request.url());
			Response cachedResponse = embeddedResponse.newBuilder()
					.handshake(response.handshake())
					.sentRequestAtMillis(response.sentRequestAtMillis())
					.receivedResponseAtMillis(response.receivedResponseAtMillis())
					.build();
			Closeables.close(response.body());
			return cachedResponse;
		} else {
			Logger.i(this, "intercept() url = %s, response = network", request.url());
		}
		return response;
	}

	/*
	 * Private
	 */

	/**
	 * OkHttpの{@link Cache}に指定URLのエントリが存在するか確認する
	 *
	 * @param url リクエストURL
	 *
	 * @return 存在する場合だけtrue
	 *
	 * @throws IOException 入出力エラーが発生した場合
	 */
	private boolean isCached(final String url) throws IOException {
		Iterator<String> it = this.cache.urls();
		while (it.hasNext()) {
			final String nextUrl = it.next();
			if (nextUrl.equals(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * {@link #resourceMap}に登録されたリソースから埋め込みレスポンスを構築する。<br>
	 * リソースはステータス行、ヘッダ、空行、ボディの順で記述されている必要があります。
	 *
	 * @param request リクエスト
	 *
	 * @return Response
	 *
	 * @throws IOException 読み込みに失敗した場合、または必要なヘッダがない場合
	 */
	private Response getEmbeddedResponse(final Request request) throws IOException {
		final String requestUrl = request.url().toString();
		final Integer resId = this.resourceMap.get(requestUrl);
		if (resId == null) {
			throw new IOException("指定されたリソースを読み取れません");
		}
		Logger.v(this, "getEmbeddedResponse() request = %s", requestUrl);
		Buffer buffer = getBuffer(resId);

		final StatusLine statusLine;
		try {
			// The first line must be a status line such as "HTTP/1.1 200 OK". A resource with no
			// line break at all fails here with an IOException.
			statusLine = StatusLine.Companion.parse(buffer.readUtf8LineStrict());
		} catch (IOException e) {
			Closeables.close(buffer);
			throw new IOException("ステータス行の読み込み中にエラーが発生しました", e);
		}

		Response.Builder responseBuilder = new Response.Builder()
				.protocol(statusLine.protocol)
				.code(statusLine.code)
				.message(statusLine.message)
				.request(request);

		final Headers headers;
		try {
			headers = readHeaders(buffer);
		} catch (IOException e) {
			Closeables.close(buffer);
			throw new IOException("ヘッダの読み込み中にエラーが発生しました", e);
		}
		// The Last-Modified date is required, and it is used as both the sent and the received
		// time of the embedded response.
		Date date = headers.getDate("Last-Modified");
		if (date == null) {
			Closeables.close(buffer);
			throw new IOException("指定されたInputStreamにLast-Modifiedヘッダが読み取れなかったためResponseを作成できません");
		}

		responseBuilder.headers(headers)
				.sentRequestAtMillis(date.getTime())
				.receivedResponseAtMillis(date.getTime());

		// A length below zero is rejected, including the -1L fallback passed to Strings.toLong.
		final long contentLength = Strings.toLong(headers.get("Content-Length"), -1L);
		if (contentLength < 0) {
			Closeables.close(buffer);
			throw new IOException("指定されたInputStreamにContent-Lengthヘッダが読み取れなかったためResponseを作成できません");
		}
		final String contentType = headers.get("Content-Type");
		if (contentType == null) {
			Closeables.close(buffer);
			throw new IOException("指定されたInputStreamからContent-Typeヘッダが読み取れなかったためResponseを作成できません");
		}

		// The body is whatever remains in the buffer after the blank line, and the Content-Length
		// header is reported as its length.
		ResponseBody responseBody = ResponseBody.create(
				MediaType.parse(contentType),
				contentLength,
				buffer
		);
		responseBuilder.body(responseBody);
		return responseBuilder.build();
	}

	/**
	 * 指定された {@code resId} のrawリソースを読み込んだBufferを取得する。<br>
	 * 読み取りに失敗した場合はバッファをcloseしてIOExceptionを投げます。
	 *
	 * @param resId resID
	 *
	 * @return Buffer
	 *
	 * @throws IOException 読み取りに失敗した場合
	 */
	private Buffer getBuffer(final int resId) throws IOException {
		// The whole resource is read into memory. The stream is always closed, and the buffer is
		// closed only when reading fails.
		Buffer buffer = new Buffer();
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().openRawResource(resId);
			buffer.readFrom(inputStream);
		} catch (IOException e) {
			Logger.e(this, e);
			Closeables.close(buffer);
			throw e;
		} finally {
			Closeables.close(inputStream);
		}
		return buffer;
	}

	private Headers readHeaders(final Buffer buffer) throws IOException {
		final Headers.Builder builder = new Headers.Builder();
		for (; ; ) {
			// A line like "Name: value" becomes one header. If the input ends before a blank line,
			// readUtf8LineStrict throws an EOFException, which is reported as a header error.
			String line = buffer.readUtf8LineStrict();
			if (line.length() == 0) {
				// 空行まで読み取ったらやめる
				break;
			}
			builder.add(line);
		}
		return builder.build();
	}

	/*
	 * Public
	 */

	/**
	 * 指定URLに埋め込みレスポンスとして {@code resId} を紐づけて登録する。<br>
	 * <p>
	 * @param url   URL
	 * @param resId リソースID
	 */
	public EmbeddedCacheInterceptor register(final String url, int resId) {
		TypedValue value = new TypedValue();
		// resolveRefs=true resolves the resource to its file path inside the package.
		context.getResources().getValue(resId, value, true);
		final String path = value.string.toString();
		// Only paths that start with res/ and end with .cache are accepted. Registering the same
		// URL again replaces its resource ID.
		if (path.startsWith("res/") && path.endsWith(".cache")) {
			this.resourceMap.put(url, resId);
		} else {
			throw new IllegalArgumentException("使用可能なリソースはres/*.cacheファイルのみです: " + path);
		}

		return this;
	}
}
