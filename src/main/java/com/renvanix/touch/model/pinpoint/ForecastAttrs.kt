/*
 * Holds the start time and covered span of point forecast data, taken from the JSON keys "time"
 * and "stride" or restored from a Parcel. getDuration builds a Duration once and caches it in a
 * transient field, so neither Gson nor the Parcel carries it and it is rebuilt after restore.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedValue
import com.renvanix.model.pattern.Validatable
import java.time.Duration

/**
 * ポイント予報データ属性。
 */
open class ForecastAttrs : Validatable, Parcelable {

    /**
     * 予報データの起算時刻（UNIX エポック秒）。
     *
     * 未対応のエリアの場合は 0。
     */
    @SerializedName("time")
    private val rawBaseEpoch: Long?

    /**
     * 予報データの所持している期間（秒）。
     */
    @SerializedName("stride")
    private val rawDataDurationSec: Long?

    /* 初回生成時のみ生成して保持しておく */
    @Transient
    private var _duration: Duration? = null

    /**
     * Only the stride is required, because getDuration unwraps it with !!; a stride of 86400 gives
     * a 24-hour Duration. A time and stride of both 0 still passes here and is told apart by
     * isUnsupportedArea.
     */
    override fun isValid(): Boolean =
        rawDataDurationSec != null

    /**
     * 未対応のエリアか。
     */
    fun isUnsupportedArea(): Boolean =
        rawBaseEpoch != null && rawBaseEpoch == 0L &&
                rawDataDurationSec != null && rawDataDurationSec == 0L

    /**
     * 予報データの所持している期間。
     */
    fun getDuration(): Duration =
        _duration ?: Duration
            .ofSeconds(rawDataDurationSec!!)
            .apply { _duration = this }

    /**
     * 予報データの起算時刻（UNIX エポック秒）。
     */
    fun getBaseEpoch(): Long =
        rawBaseEpoch!!

    /*
     * Parcelable
     */

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeValue tags each Long and also records null, so the Parcel constructor must read the
        // same two values in this order.
        dest.writeValue(rawBaseEpoch)
        dest.writeValue(rawDataDurationSec)
    }

    override fun describeContents(): Int = 0

    protected constructor(parcel: Parcel) {
        rawBaseEpoch = parcel.readTypedValue(Long::class)
        rawDataDurationSec = parcel.readTypedValue(Long::class)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForecastAttrs> = object : Parcelable.Creator<ForecastAttrs> {
            override fun createFromParcel(parcel: Parcel): ForecastAttrs = ForecastAttrs(parcel)

            override fun newArray(size: Int): Array<ForecastAttrs?> = arrayOfNulls(size)
        }
    }
}
