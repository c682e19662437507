package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName

/**
 * AWS Backend API Gateway が返す結果
 */
data class AwsResult(
        @SerializedName("result")
        val result: Auth?
)
