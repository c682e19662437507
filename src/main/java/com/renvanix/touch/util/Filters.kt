package com.renvanix.touch.util

import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic
import java.math.BigDecimal
import java.math.RoundingMode

public object Filters {
    /**
     * ℃での数値が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidTempC
     */
    @JvmStatic
    public fun asCelsius(value: Float?): Float? = value?.takeIf { Thresholds.isValidTempC(it) }

    /**
     * ℃での数値が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidTempC
     */
    @JvmStatic
    public fun asCelsius(value: Int?): Int? = value?.takeIf { Thresholds.isValidTempC(it) }

    /**
     * 気圧の数値が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidPressure
     */
    @JvmStatic
    public fun asPressure(value: Float?): Float? = value?.takeIf { Thresholds.isValidPressure(it) }

    /**
     * 気圧の数値が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidPressure
     */
    @JvmStatic
    public fun asPressure(value: Int?): Int? = value?.takeIf { Thresholds.isValidPressure(it) }

    /**
     * 10分間の降水量(mm)が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidPrec10min
     */
    @JvmStatic
    public fun asPrecipitation10min(value: Int?): Int? =
        value?.takeIf { Thresholds.isValidPrec10min(it) }

    /**
     * 1時間の降水量(mm)が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidPrec1Hour
     */
    @JvmStatic
    public fun asPrecipitation1Hour(value: Float?): Float? =
        value?.takeIf { Thresholds.isValidPrec1Hour(it) }

    /**
     * 積雪(cm)が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidSnowDepth
     */
    @JvmStatic
    public fun asSnowDepth(value: Float?): Float? = value?.takeIf { Thresholds.isValidSnowDepth(it) }

    /**
     * 風向が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidWindDir
     */
    @JvmStatic
    public fun asWindDirection(value: Int?): Int? = value?.takeIf { Thresholds.isValidWindDir(it) }

    /**
     * 風速が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidWindSpd
     */
    @JvmStatic
    public fun asWindSpeed(value: Int?): Int? = value?.takeIf { Thresholds.isValidWindSpd(it) }

    /**
     * 風速が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidWindSpd
     */
    @JvmStatic
    public fun asWindSpeed(value: Float?): Float? = value?.takeIf { Thresholds.isValidWindSpd(it) }

    /**
     * パーセントの数値が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidPercentage
     */
    @JvmStatic
    public fun asPercentage(value: Int?): Int? = value?.takeIf { Thresholds.isValidPercentage(it) }

    /**
     * パーセントの数値が範囲外の場合、nullに変換します
     * @param value nullが渡された場合は、nullを返却します
     * @return 有効な値の場合はそのまま返却、範囲外の場合はnull
     * @see Thresholds.isValidPercentage
     */
    @JvmStatic
    public fun asPercentage(value: Float?): Float? = value?.takeIf { Thresholds.isValidPercentage(it) }
}

// Float

public val Float?.asCelsius: Float?
    get() = Filters.asCelsius(this)

/**
 * These extension properties delegate to Filters, so a chain on a null receiver stays null.
 */
public val Float?.asPressure: Float?
    get() = Filters.asPressure(this)

public val Float?.asPrecipitation1Hour: Float?
    get() = Filters.asPrecipitation1Hour(this)

public val Float?.asSnowDepth: Float?
    get() = Filters.asSnowDepth(this)

public val Float?.asWindSpeed: Float?
    get() = Filters.asWindSpeed(this)

public val Float?.asPercentage: Float?
    get() = Filters.asPercentage(this)

/**
 * Keeps 0 to 1500 inclusive; NaN fails the range check and gives null.
 */
public fun Float?.asDailyPrecipitation(): Float? =
    this?.takeIf { it in 0f..1500f }

/**
 * Rounds to the nearest whole degree with halves going up: 2.5 gives 3, and -2.5 gives -2 because
 * -2.5 - 0.4 = -2.9 is truncated toward zero. A negative value moves away from zero only from a
 * fraction of .6, so -2.55 gives -2 and -2.6 gives -3.
 */
public fun Float?.asTemperatureInt(): Int? = this?.let {
    // toString() makes BigDecimal take the printed decimal, so 0.4f counts as exactly 0.4 rather
    // than its binary approximation.
    if (it < 0) BigDecimal(it.toString()).subtract(BigDecimal(0.4f.toString())).setScale(0, RoundingMode.DOWN).toInt()
    else BigDecimal(it.toString()).setScale(0, RoundingMode.HALF_UP).toInt()
}

// Int

public val Int?.asCelsius: Int?
    get() = Filters.asCelsius(this)

/**
 * Same delegation for Int values; no rounding is applied.
 */
public val Int?.asPressure: Int?
    get() = Filters.asPressure(this)

public val Int?.asPrecipitation10min: Int?
    get() = Filters.asPrecipitation10min(this)

public val Int?.asWindDirection: Int?
    get() = Filters.asWindDirection(this)

public val Int?.asWindSpeed: Int?
    get() = Filters.asWindSpeed(this)

public val Int?.asPercentage: Int?
    get() = Filters.asPercentage(this)

// 関数形式 (モデルのゲッターから呼ぶ)
// The JVM names of the properties above are already getAsXxx, so these get their own JVM names.

@JvmName("filterCelsiusFloat")
public fun Float?.getAsCelsius(): Float? = Filters.asCelsius(this)

@JvmName("filterPrecipitation1HourFloat")
public fun Float?.getAsPrecipitation1Hour(): Float? = Filters.asPrecipitation1Hour(this)

@JvmName("filterSnowDepthFloat")
public fun Float?.getAsSnowDepth(): Float? = Filters.asSnowDepth(this)

@JvmName("filterWindSpeedFloat")
public fun Float?.getAsWindSpeed(): Float? = Filters.asWindSpeed(this)

@JvmName("filterPercentageFloat")
public fun Float?.getAsPercentage(): Float? = Filters.asPercentage(this)

@JvmName("filterPercentageInt")
public fun Int?.getAsPercentage(): Int? = Filters.asPercentage(this)

@JvmName("filterPressureInt")
public fun Int?.getAsPressure(): Int? = Filters.asPressure(this)

@JvmName("filterWindDirectionInt")
public fun Int?.getAsWindDirection(): Int? = Filters.asWindDirection(this)
