/*
 * Holds the reply to token registration, in which the server returns the device's endpoint ARN.
 * Getters map absent fields to empty strings, and isValid judges the outcome.
 */
package com.renvanix.touch.model.push

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

/**
 * お天気ニュースプッシュAPIトークン登録レスポンス
 */
@JsonSerializable
class OtenkiNewsTokenResponse(
        @SerializedName("status") private val status: Auth,
        @SerializedName("reason") private val _reason: String?,
        @SerializedName("endpoint_arn") private val _endpointArn: String?
) : Validatable {

    /**
     * 失敗時の理由
     *
     * 値がない場合は空文字が返る
     */
    val reason: String
        get() = _reason ?: ""

    /** プッシュ通知 - デバイス -> 登録完了後ARN(AmazonResourceName)を記録 */
    val endpointArn: String
        get() = _endpointArn ?: ""

    /**
     * Unlike the subscription reply, a null or empty ARN fails here: the ARN must be present and
     * start with "arn:", and the status must be Auth.OK.
     */
    override fun isValid(): Boolean =
        status == Auth.OK
            && _endpointArn?.startsWith("arn:") == true

    override fun toString(): String =
        "OtenkiNewsTokenResponse(" +
                "status=$status, " +
                "reason='$reason', " +
                "endpointArn='$_endpointArn'" +
                ")"
}
