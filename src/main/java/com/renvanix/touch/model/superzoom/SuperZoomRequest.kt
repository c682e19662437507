/*
 * Builds the super-zoom request body that Gson serializes under the field names given by
 * @SerializedName.
 */
package com.renvanix.touch.model.superzoom

import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable
import com.renvanix.model.LatLon

/**
 * スーパーズームのリクエストを表すクラス
 *
 */
@JsonSerializable
class SuperZoomRequest private constructor(
        @SerializedName("akey") val akey: String,
        @SerializedName("lat") val lat: Double,
        @SerializedName("lon") val lon: Double,
        @SerializedName("source") val source: String?,
        @SerializedName("data") val data: List<SuperZoomRequestData>) {

    companion object {

        /**
         * SuperZoomRequestのインスタンスを生成する
         *
         * @param akey akey
         * @param latLon 座標
         * @param source source
         * @param hour "wx"モードの値
         * @return [SuperZoomRequest]
         */
        fun create(akey: String, latLon: LatLon, source: String?, hour: Int): SuperZoomRequest {
            // The private constructor makes this the only way in; it flattens LatLon into lat and
            // lon and always sends one data entry with mode "wx" and the hour as a decimal string,
            // so hour 6 becomes value "6".
            return SuperZoomRequest(akey, latLon.latitude, latLon.longitude, source, listOf(SuperZoomRequestData("wx", hour.toString())))
        }
    }


    /**
     * スーパーズームのデータクラス
     *
     */
    @JsonSerializable
    class SuperZoomRequestData(@SerializedName("mode") val mode: String,
                               @SerializedName("value") val value: String)
}
