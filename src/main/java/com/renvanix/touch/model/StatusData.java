/*
 * Holds the auth result, session key and reason code of an API call. FAILED is the fallback with
 * Auth.NG, no key and reason -9999. isValid accepts a status only when auth is OK and the key is
 * non-empty.
 */
package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.util.Strings;

/**
 * APIの処理ステータスを表すトランスファーオブジェクトです。
 */
public class StatusData implements Validatable {

    public static final StatusData FAILED = new StatusData(Auth.NG, null, -9999);

    /** 現在の処理ステータス */
    @SerializedName("auth")
    @Deprecated
    public Auth auth;

    /** API実行に必要なセッションキー */
    @SerializedName("akey")
    @Deprecated
    public String akey;

    /** エラーステータス */
    @SerializedName("reason")
    @Deprecated
    public int reason;

    @Deprecated
    public StatusData() {
        // Copies FAILED's values, so an object filled after this constructor keeps NG, null and
        // -9999 for any field the input leaves out.
        this(FAILED.getAuth(), FAILED.getAkey(), FAILED.getReason());
    }

    public StatusData(final Auth auth, final String akey, final int reason) {
        this.auth = auth;
        this.akey = akey;
        this.reason = reason;
    }

    /**
     * 現在の処理ステータスを返します。
     *
     * @return 現在の処理ステータス
     */
    public Auth getAuth() {
        // Falls back to NG when auth is null.
        return auth != null ? auth : Auth.NG;
    }

    /**
     * API実行に必要なセッションキー
     *
     * @return セッションキー
     */
    public String getAkey() {
        return akey;
    }

    /**
     * エラーステータス
     *
     * @return エラーステータス
     */
    public int getReason() {
        return reason;
    }

    /**
     * @return 処理ステータスがOKかつ {@link #getAkey()} が空ではないなら true
     */
    @Override
    public boolean isValid() {
        return auth != null && auth.isOK() && !Strings.isEmpty(akey);
    }
}
