package com.renvanix.touch.io

import com.renvanix.android.util.Locations
import com.renvanix.touch.model.radar.PointFloodRisk
import com.renvanix.touch.model.radar.RiverPlotList
import com.renvanix.touch.model.radar.RiverPlotPoint
import com.renvanix.touch.model.radar.RiverPlotType
import com.renvanix.util.Strings
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 河川の観測所・カメラの一覧 (CSV) 用Converter
 */
class RiverPlotListConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation?>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Returning null lets Retrofit try the next factory for every other type.
        if (type != RiverPlotList::class.java) {
            return null
        }
        return RiverPlotListConverter.INSTANCE
    }

    /**
     * 1行が ID,名前,緯度,経度,種別,カメラID[,緯度オフセット,経度オフセット] のCSVを変換します
     */
    internal class RiverPlotListConverter : Converter<ResponseBody, RiverPlotList> {
        override fun convert(value: ResponseBody): RiverPlotList {
            return parse(value.string())
        }

        companion object {
            val INSTANCE = RiverPlotListConverter()

            /**
             * 読めない行 (見出し、列数が足りない行、座標が不正な行、種別が不明な行) は読み飛ばします
             */
            fun parse(csv: String): RiverPlotList {
                val list = RiverPlotList()
                csv.lines().forEach { line ->
                    val array = line.split(",").map { it.trim() }
                    if (array.size < 6) return@forEach

                    val id = array[0]
                    val name = array[1]
                    // 座標が読めない場合は-999.0 (無効値)
                    val latitude = Strings.toDouble(array[2], -999.0)
                    val longitude = Strings.toDouble(array[3], -999.0)
                    val type = RiverPlotType.fromCode(Strings.toInt(array[4], RiverPlotType.UNKNOWN.code))
                    if (id.isEmpty() || name.isEmpty() || !Locations.isValid(latitude, longitude) || type == RiverPlotType.UNKNOWN) {
                        return@forEach
                    }

                    list.add(
                        RiverPlotPoint(
                            id,
                            name,
                            latitude,
                            longitude,
                            type,
                            array[5].ifEmpty { null },
                            PointFloodRisk.NONE,
                            Strings.toDouble(array.getOrNull(6), 0.0),
                            Strings.toDouble(array.getOrNull(7), 0.0)
                        )
                    )
                }
                return list
            }
        }
    }
}
