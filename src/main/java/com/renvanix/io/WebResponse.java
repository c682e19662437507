/*
 * Takes a snapshot of an OkHttp Response. The constructor copies the request, status, handshake,
 * headers and timing, reads the whole body into memory and closes it, so the result stays usable
 * after the underlying response is released. The accessors then answer from these copies. Only
 * cacheControl computes something later: it parses the stored headers on first use and keeps the
 * result.
 */
package com.renvanix.io;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Challenge;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

/** Webレスポンスを表すクラスです。 */
public class WebResponse {

    /** 下位のリクエスト */
    private final Request mRequest;

    /** プロトコル */
    private final Protocol mProtocol;

    /** HTTPステータスコード */
    private final int mCode;

    /** HTTPステータスメッセージ */
    private final String mMessage;

    /** ハンドシェイク */
    private final Handshake mHandshake;

    /** ヘッダ */
    private final Headers mHeaders;

    /** クライアントからリクエストが送信された日時のミリ秒値 */
    private final long mSentRequestAtMillis;

    /** サーバーからレスポンスが受信された日時のミリ秒値 */
    private final long mReceivedResponseAtMillis;

    /** キャッシュレスポンスかどうか */
    private final boolean mCachedResponse;

    /** HTTPレスポンスボディのバイト値 */
    private final byte[] mBody;

    /**
     * インスタンスを構築します。
     *
     * @param response 下位のレスポンスを表す {@link Response} インスタンスを指定します。
     * @throws IOException 入出力例外が発生した場合
     */
    public WebResponse(Response response) throws IOException {
        mRequest = response.request();
        mProtocol = response.protocol();
        mCode = response.code();
        mMessage = response.message();
        mHandshake = response.handshake();
        mHeaders = response.headers();
        mSentRequestAtMillis = response.sentRequestAtMillis();
        mReceivedResponseAtMillis = response.receivedResponseAtMillis();
        // A response with no network response was served from cache, which this flag records.
        mCachedResponse = response.networkResponse() == null;

        // レスポンスの本文が NULL の場合もある
        byte[] bytes;
        ResponseBody body = response.body();
        if(body == null) {
            mBody = new byte[0];
        }
        else {
            // The body is closed in finally so it is released even if reading throws; that
            // IOException still leaves the constructor.
            try {
                bytes = body.bytes();
            }
            finally {
                body.close();
            }
            // mBody is non-null on every path, so body() never returns null.
            mBody = (bytes != null) ? bytes : new byte[0];
        }
    }

    /** リクエストを取得します。 */
    public Request request() {
        return mRequest;
    }

    /** プロトコルを取得します。 */
    public Protocol protocol() {
        return mProtocol;
    }

    /** HTTPステータスコードを取得します。 */
    public int code() {
        return mCode;
    }

    /** HTTPステータスコードから、処理が成功したか否かを取得します。 */
    public boolean isSuccessful() {
        int code = mCode;
        // Only 2xx counts as success: 204 gives true, 304 gives false.
        return code >= 200 && code < 300;
    }

    /** HTTPステータスメッセージを取得します。 */
    public String message() {
        return mMessage;
    }

    /** ハンドシェイクを取得します。 */
    public Handshake handshake() {
        return mHandshake;
    }

    /** ヘッダの値をコレクションで取得します。 */
    public List<String> headers(String name) {
        // Returns every value of a repeated header in order, or an empty list when the header is
        // absent.
        return mHeaders.values(name);
    }

    /** ヘッダの値を取得します。 */
    public String header(String name) {
        return header(name, null);
    }

    /** ヘッダの値を取得します。ヘッダが無い場合は、既定値を返します。 */
    public String header(String name, String defaultValue) {
        String value;
        // A missing header gives null here, which is replaced by defaultValue.
        value = mHeaders.get(name);
        return (value != null) ? value : defaultValue;
    }

    /** ヘッダ情報を取得します。 */
    public Headers headers() {
        return mHeaders;
    }

    /** HTTPレスポンスボディのバイト値を取得します。 */
    public byte[] body() {
        // The stored array itself is returned, so changes a caller makes to it are seen by later
        // callers.
        return mBody;
    }

    /** リダイレクト用HTTPステータスコードかどうかを取得します。 */
    public boolean isRedirect() {
        int code = mCode;
        // Only these six codes count, so 304 and 305 give false.
        switch(code) {
        case 300: // Multiple Choices
        case 301: // Moved Permanently
        case 302: // Found
        case 303: // See Other
        case 307: // Temporary Redirect
        case 308: // Permanent Redirect
            return true;
        default:
            return false;
        }
    }

    /**
     * 認証チャレンジを取得します。
     *
     * @see HttpHeaders#parseChallenges(Headers, String)
     */
    public List<Challenge> challenges() {
        String challengeHeader;

        int code = mCode;
        // A 401 takes its challenges from WWW-Authenticate and a 407 from Proxy-Authenticate; any
        // other code has none.
        if(code == 401) {
            challengeHeader = "WWW-Authenticate";
        }
        else if(code == 407) {
            challengeHeader = "Proxy-Authenticate";
        }
        else {
            // The shared empty list cannot be modified, so callers must not add to it.
            return Collections.EMPTY_LIST;
        }

        return HttpHeaders.parseChallenges(headers(), challengeHeader);
    }

    /** Cache-Controlを取得します。 */
    public CacheControl cacheControl() {
        CacheControl result;
        // The field is volatile, so a stored result is visible to other threads; two threads
        // racing here may both parse, and either result is kept since both come from the same
        // headers.
        result = this.cacheControl;
        if(result == null) {
            result = CacheControl.parse(mHeaders);
            this.cacheControl = result;
        }
        return result;
    }

    /** クライアントからリクエストが送信された日時のミリ秒値を取得します。 */
    public long sentRequestAtMillis() {
        return mSentRequestAtMillis;
    }

    /** サーバーからレスポンスが受信された日時のミリ秒値を取得します。 */
    public long receivedResponseAtMillis() {
        return mReceivedResponseAtMillis;
    }

    /** キャッシュレスポンスかどうかを取得します。 */
    public boolean isCachedResponse() {
        return mCachedResponse;
    }

    /**
     * Filled by the first cacheControl call and null until then.
     */
    private volatile CacheControl cacheControl;

}
