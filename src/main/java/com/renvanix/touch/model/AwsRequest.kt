package com.renvanix.touch.model

import com.google.gson.Gson
import com.renvanix.android.io.MediaTypes
import com.renvanix.util.Logger
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Gson serializes the runtime class of this, so fields declared in a subclass are written into the
 * request body.
 */
open class AwsRequest {

    /**
     * このオブジェクトの JSON 表現を [RequestBody] に変換する。
     *
     * @param gson [RequestBody] を生成する基となるオブジェクトの JSON 表現を生成するために使う Gson オブジェクト
     * @return リクエスト用の [RequestBody]
     */
    fun createRequestBody(gson: Gson): RequestBody {
        val json = gson.toJson(this)
        Logger.d(this, "createRequestBody | $json")
        return json.toRequestBody(MediaTypes.JSON)
    }
}
