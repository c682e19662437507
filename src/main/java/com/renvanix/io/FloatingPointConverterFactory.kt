/*
 * Retrofit converter factory that turns Float and Double parameters into plain decimal strings
 * with no exponent and no trailing zeros. stringConverter picks one of two shared converters by
 * raw type. Each converter widens the Number, rejects non-finite values and passes the text to
 * format with 8 or 16 places.
 */
package com.renvanix.io

import java.lang.reflect.Type
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.abs

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * 浮動小数点(FloatとDouble)をStringに変換するコンバータファクトリークラス。
 */
class FloatingPointConverterFactory : Converter.Factory() {
    private companion object {
        private val LAST_ZEROS = Regex("\\.?0+$")
    }

    private val floatConverter = FloatToStringConverter()
    private val doubleConverter = DoubleToStringConverter()

    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? {
        // Primitive and boxed types both match; any other type returns null so Retrofit falls
        // through to other factories.
        return when (getRawType(type)) {
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> floatConverter
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> doubleConverter
            else -> null
        }
    }

    private inner class FloatToStringConverter : Converter<Number, String> {
        override fun convert(value: Number): String? {
            return convert(value.toFloat())
        }

        fun convert(value: Float): String? {
            // NaN and the infinities fail this test, so they convert to null.
            if (abs(value) <= Float.MAX_VALUE) {
                val source = value.toString()
                return format(source, 8)
            }
            return null
        }
    }

    private inner class DoubleToStringConverter : Converter<Number, String> {
        override fun convert(value: Number): String? {
            return convert(value.toDouble())
        }

        fun convert(value: Double): String? {
            if (abs(value) <= Double.MAX_VALUE) {
                val source = value.toString()
                return format(source, 16)
            }
            return null
        }
    }

    private fun format(source: String, scale: Int): String {
        val value = BigDecimal(source).setScale(scale, RoundingMode.HALF_EVEN).toPlainString()
        if (!value.contains('.')) {
            return value
        }
        // Rounds, then trims: 100.0 becomes 100.00000000, and the regex removes .00000000 to give
        // 100. The check for a point above keeps text such as 100 from losing its integer zeros.
        return value.replace(LAST_ZEROS, "")
    }
}
