package com.renvanix.touch.model.goten

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

/**
 * 5てんレポの送信結果
 */
class ReportGotenResponse(
    @SerializedName("status") private val _status: Auth?,
    @SerializedName("point") private val _point: Int?,
    @SerializedName("map_url") private val _mapUrl: Uri?,
) : Validatable {

    /**
     * 加算されたポイント。レスポンスに無い場合は 0
     */
    val addedPoints: Int get() = _point ?: 0

    /**
     * 投稿を地図で見るページ
     */
    val mapUrl: Uri? get() = _mapUrl

    /**
     * A missing status counts as invalid, the same as a status that is not OK.
     */
    override fun isValid(): Boolean = _status?.isOK() == true

    override fun toString(): String = "ReportGotenResponse(status=$_status, point=$_point, map_url=$_mapUrl)"
}
