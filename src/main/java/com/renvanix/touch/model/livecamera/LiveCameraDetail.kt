/*
 * Holds one live camera's details as read from JSON by the @SerializedName keys. Each key fills a
 * private nullable field, and public getters expose those fields. isValid is true only when
 * baseUrl and both photo lists are present. Those three getters use !!, so call isValid first or
 * they throw NullPointerException. PhotoData follows the same pattern for each photo entry.
 */
package com.renvanix.touch.model.livecamera

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Direction16
import java.time.ZonedDateTime

class LiveCameraDetail private constructor(
    /** 定周期アクセス先 URL */
    @SerializedName("baseurl")
    private val _baseUrl: String?,

    /** 施設名 */
    @SerializedName("name")
    private val _name: String?,

    /** 緯度 */
    @SerializedName("lat")
    private val _lat: Double?,

    /** 経度 */
    @SerializedName("lon")
    private val _lon: Double?,

    /** カメラの方向（16方位） */
    @SerializedName("direction")
    private val _direction: Direction16?,

    /** 無料会員向けファイル名リスト（直近10分間） */
    @SerializedName("free")
    private val _photoList10minutes: List<PhotoData>?,

    /** 有料会員向けファイル名リスト（直近24時間） */
    @SerializedName("premium")
    private val _photoList24hours: List<PhotoData>?,

    /** ソラカメなら true */
    @SerializedName("soracam_flag")
    private val _soracamFrag: Boolean?,
) : Validatable {

    /**
     * These three getters throw when their field is absent, and isValid checks exactly these
     * three.
     */
    val baseUrl: String get() = _baseUrl!!
    val photoList10minutes: List<PhotoData> get() = _photoList10minutes!!
    val photoList24hours: List<PhotoData> get() = _photoList24hours!!

    val name: String? get() = _name
    /**
     * Non-null only when both coordinates exist. For example, lat 35.6 with lon null gives null.
     * Because both fields are checked first, the !! calls cannot fail.
     */
    val location: LatLng?
        get() = _lat
            ?.takeIf { _lon != null }
            ?.let { LatLng(_lat!!, _lon!!) }

    val direction: Direction16? get() = _direction

    // super:
    override fun isValid() = _baseUrl != null && _photoList10minutes != null && _photoList24hours != null

    /**
     * A missing flag counts as false.
     */
    val isSoracam get() = _soracamFrag ?: false


    /**
     * Each entry has its own isValid, which the outer class's isValid does not call.
     */
    class PhotoData(
        /** 投稿時刻 */
        @SerializedName("time")
        private val _time: ZonedDateTime?,

        /** ファイル名 */
        @SerializedName("file")
        private val _fileName: String?,
    ) : Validatable {

        /**
         * Both getters throw when their field is absent, so check isValid on the entry first.
         */
        val time: ZonedDateTime get() = _time!!
        val fileName: String get() = _fileName!!

        // super:
        override fun isValid() = _time != null && _fileName != null
    }


}
