/*
 * Holds a map forecast parsed from JSON and turns its raw per-location records into Point values
 * for display. A missing timestamp falls back to the current time, and missing comment text falls
 * back to empty strings. points builds its list from mrf on first read and caches it in _points,
 * using -99999 for missing numbers and for rejected wind directions. error reports the first
 * failed check, testing the timestamp before a non-empty mrf. Point and Forecast can travel
 * through a Parcel, and each one's writeToParcel and CREATOR must use the same field order.
 */
package com.renvanix.touch.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.model.pattern.Validatable2
import com.renvanix.model.pattern.validate
import com.renvanix.touch.util.Thresholds
import java.time.ZonedDateTime

class WniMapForecast(
  @SerializedName("tm") private val _timestamp: ZonedDateTime?,
  @SerializedName("map") private val areaName: String?,
  @SerializedName("AREA") private val areaCode: String?,
  @SerializedName("title") private val _commentTitle: String?,
  @SerializedName("comment") private val _commentBody: String?
) : Validatable2 {
  /**
   * Stays null when the JSON has no mrf array; points then treats it as empty and error reports
   * it.
   */
  @SerializedName("mrf") private var mrf: List<Mrf>? = null
  /**
   * Cache for points; null until points is first read.
   */
  private var _points: List<Point>? = null

  /**
   * A missing tm yields a fresh current time on every read, so two reads can differ.
   */
  val timestamp: ZonedDateTime
    get() = _timestamp ?: ZonedDateTime.now()

  val commentTitle: String get() = _commentTitle ?: ""
  val commentBody: String get() = _commentBody ?: ""

  // -99999 marks a missing value
  val points: List<Point>
    get() = _points ?: mrf.orEmpty().map {
      // The label goes below the icon only when pos is exactly "down". Missing coordinates become
      // 0.0, while temperatures and wind speeds use the -99999 marker.
      Point(
        name = it.name.orEmpty(),
        isShowNameBelowIcon = it.nameLabelPosition == "down",
        latitude = it.latitude ?: 0.0,
        longitude = it.longitude ?: 0.0,
        position = android.graphics.Point(it.x, it.y),
        today = Forecast(
          telop = it.weatherToday ?: Telop.UNKNOWN,
          minTemperature = it.minTemperatureToday ?: -99999,
          maxTemperature = it.maxTemperatureToday ?: -99999,
          windDirection = validateOrientation(it.windDirToday),
          windSpeed = it.windSpeedToday ?: -99999
        ),
        tomorrow = Forecast(
          telop = it.weatherTomorrow ?: Telop.UNKNOWN,
          minTemperature = it.minTemperatureTomorrow ?: -99999,
          maxTemperature = it.maxTemperatureTomorrow ?: -99999,
          windDirection = validateOrientation(it.windDirTomorrow),
          windSpeed = it.windSpeedTomorrow ?: -99999
        )
      )
    }.also { _points = it }

  /**
   * The elvis chain returns the first check that produces a value. A missing tm is reported even
   * when mrf is also empty.
   */
  override val error
    get() = validate("tm") { _timestamp != null }
      ?: validate("mrf") { mrf.orEmpty().isNotEmpty() }

  /**
   * Raw per-location record; fields ending in 0 feed today and those ending in 1 feed tomorrow in
   * points.
   */
  private class Mrf(
    @SerializedName("NAME") val name: String?,
    @SerializedName("lat") val latitude: Double?,
    @SerializedName("lon") val longitude: Double?,
    @SerializedName("x") val x: Int,
    @SerializedName("y") val y: Int,
    @SerializedName("pos") val nameLabelPosition: String?,
    @SerializedName("wx0") val weatherToday: Telop?,
    @SerializedName("wx1") val weatherTomorrow: Telop?,
    @SerializedName("maxt0") val maxTemperatureToday: Int?,
    @SerializedName("maxt1") val maxTemperatureTomorrow: Int?,
    @SerializedName("mint0") val minTemperatureToday: Int?,
    @SerializedName("mint1") val minTemperatureTomorrow: Int?,
    @SerializedName("wdir0") val windDirToday: Int?,
    @SerializedName("wdir1") val windDirTomorrow: Int?,
    @SerializedName("wspd0") val windSpeedToday: Int?,
    @SerializedName("wspd1") val windSpeedTomorrow: Int?
  )

  class Point(
    val name: String,
    val isShowNameBelowIcon: Boolean,
    val latitude: Double,
    val longitude: Double,
    val position: android.graphics.Point,
    val today: Forecast,
    val tomorrow: Forecast
  ) : Parcelable {
    /**
     * Writes fields in exactly the order CREATOR reads them, so adding or reordering a field needs
     * the same change in both. The boolean is sent as one byte, 1 or 0, and position as two ints.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      with(dest) {
        writeString(name)
        writeByte(if (isShowNameBelowIcon) 1 else 0)
        writeDouble(latitude)
        writeDouble(longitude)
        writeInt(position.x)
        writeInt(position.y)
        writeParcelable(today, flags)
        writeParcelable(tomorrow, flags)
      }
    }

    override fun describeContents() = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Point> = object : Parcelable.Creator<Point> {
        // A null string becomes an empty name. A null result for either Forecast throws a
        // NullPointerException through the non-null assertions.
        override fun createFromParcel(source: Parcel) = Point(
          name = source.readString().orEmpty(),
          isShowNameBelowIcon = source.readByte() != 0.toByte(),
          latitude = source.readDouble(),
          longitude = source.readDouble(),
          position = android.graphics.Point(source.readInt(), source.readInt()),
          today = source.readTypedParcelable(Forecast::class)!!,
          tomorrow = source.readTypedParcelable(Forecast::class)!!
        )
        override fun newArray(size: Int) = arrayOfNulls<Point>(size)
      }
    }
  }

  class Forecast(
    val telop: Telop,
    val minTemperature: Int,
    val maxTemperature: Int,
    val windDirection: Int,
    val windSpeed: Int
  ) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
      with(dest) {
        // The Telop is sent as its int code and rebuilt with Telop.of when read.
        writeInt(telop.code)
        writeInt(minTemperature)
        writeInt(maxTemperature)
        writeInt(windDirection)
        writeInt(windSpeed)
      }
    }

    override fun describeContents() = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Forecast> = object : Parcelable.Creator<Forecast> {
        override fun createFromParcel(source: Parcel) = Forecast(
          telop = Telop.of(source.readInt()),
          minTemperature = source.readInt(),
          maxTemperature = source.readInt(),
          windDirection = source.readInt(),
          windSpeed = source.readInt()
        )
        override fun newArray(size: Int) = arrayOfNulls<Forecast>(size)
      }
    }
  }

  companion object {
    /**
     * Both null and a direction rejected by Thresholds.isValidWindDir become the -99999 marker;
     * accepted values pass through unchanged.
     */
    private fun validateOrientation(direction: Int?) =
      when {
        direction == null -> -99999
        Thresholds.isValidWindDir(direction) -> direction
        else -> -99999
      }
  }
}
