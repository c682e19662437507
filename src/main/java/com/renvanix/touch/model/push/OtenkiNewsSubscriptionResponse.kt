/*
 * Wraps the server reply to subscribing or unsubscribing a push topic. Gson fills the nullable
 * backing fields, and the public getters turn a missing reason or ARN into an empty string.
 * isValid decides success from the status and the shape of the ARN.
 */
package com.renvanix.touch.model.push

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

/**
 * お天気ニュースプッシュ通知トピック登録/削除のレスポンス
 */
@JsonSerializable
class OtenkiNewsSubscriptionResponse(
        @SerializedName("status") private val status: Auth,
        @SerializedName("reason") private val _reason: String?,
        @SerializedName("subscribe_arn") private val _subscriptionArn: String?
) : Validatable {

    /**
     * 失敗時の理由
     *
     * 値がない場合は空文字が返る
     */
    val reason: String
        get() = _reason ?: ""

    /** 登録したトピックのARN */
    val subscriptionArn: String
        get() = _subscriptionArn ?: ""

    // ARNが空の場合も正常とみなす
    override fun isValid(): Boolean =
        status == Auth.OK
            && (_subscriptionArn.isNullOrEmpty() || _subscriptionArn.startsWith("arn:"))

    /**
     * Prints the null-mapped getters, so a missing reason shows as empty quotes rather than null.
     */
    override fun toString(): String =
        "OtenkiNewsSettingResponse(" +
                "status=$status, " +
                "reason='$reason', " +
                "subscriptionArn=$subscriptionArn" +
                ")"
}
