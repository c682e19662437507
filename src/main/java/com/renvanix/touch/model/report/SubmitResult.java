/*
 * Holds the result of a submit request, either filled in by Gson or built locally by newResult.
 * getStatus never returns null: it substitutes StatusData.FAILED when no status was set.
 */
package com.renvanix.touch.model.report;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.model.Auth;
import com.renvanix.touch.model.StatusData;

/**
 * 送信リクエストの、処理結果を表します。
 */
public class SubmitResult {

    @SerializedName("status")
    private StatusData status;

    /**
     * サーバからの処理結果を表す StatusData のインスタンスを取得します。
     */
    public StatusData getStatus() {
        // Gson leaves the field null when the response has no "status" key, so callers get FAILED
        // instead of null.
        if (status != null) {
            return status;
        } else {
            return StatusData.FAILED;
        }
    }

    /**
     * 一定の内容で SubmitResult オブジェクトを作成します。
     *
     * @param auth
     *          認証の可否を示す Auth オブジェクト。
     *
     * @return
     *          新しい SubmitResult オブジェクト。
     */
    public static SubmitResult newResult(final Auth auth) {
        final StatusData status = new StatusData();
        status.auth = auth;

        final SubmitResult result = new SubmitResult();
        result.status = status;

        return result;
    }

}
