/*
 * Gives Retrofit a converter that turns a CSV response body into a list of river observatories. It
 * is offered only when the requested type is a List parameterized with RiverObservatory. For every
 * other type it returns null, so Retrofit moves on to the next factory.
 */
package com.renvanix.touch.io

import com.renvanix.touch.model.RiverObservatory
import com.renvanix.util.Strings
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 河川観測所の補助情報 (CSV) 用Converter
 */
class RiverObservatoryListConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation?>, retrofit: Retrofit): Converter<ResponseBody, *>?  {
        // A raw List with no type argument is not a ParameterizedType, so it is declined here.
        if (type !is ParameterizedType) {
            return null
        }

        if (type.rawType is Class<*> && List::class.java.isAssignableFrom(type.rawType as Class<*>)) {
            // Lists of any other element type are declined, for example List<String>.
            if (type.actualTypeArguments[0] != RiverObservatory::class.java) {
                return null
            }

            // A single shared converter is used because the converter keeps no state.
            return RiverObservatoryListConverter.INSTANCE
        }

        return null
    }

    /**
     * 河川観測所の補助情報 (CSV) 用Converter
     */
    private class RiverObservatoryListConverter : Converter<ResponseBody, List<RiverObservatory>> {
        /**
         * 変換
         * @param value 変換対象
         */
        override fun convert(value: ResponseBody): List<RiverObservatory> {
            // Splits on a plain comma with no quote handling. A name that contains a comma gives
            // five columns, so that row is dropped. For example, "A1,Name,35.6,139.7" becomes id
            // A1, name Name, lat 35.6 and lon 139.7. Coordinates that cannot be read become
            // -999.0, which is out of range, so the final isValid filter removes those rows.
            return value.string().lines().map {
                it.split(",")
            }.filter { array ->
                // ID,名前,緯度,経度 の4列の行のみ対象
                array.size == 4
            }.map { array ->
                RiverObservatory(
                    _id = array[0],
                    // 座標が読めない場合は-999.0 (無効値)
                    _lat = Strings.toDouble(array[2], -999.0),
                    _lon = Strings.toDouble(array[3], -999.0),
                    _name = array[1],
                    _rank = null
                )
            }.filter { o ->
                o.isValid()
            }
        }

        companion object {
            val INSTANCE = RiverObservatoryListConverter()
        }
    }
}
