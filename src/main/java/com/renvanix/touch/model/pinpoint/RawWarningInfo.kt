/*
 * Holds a warning announcement as parsed from JSON, with a raw epoch time, its areas and an alert
 * level, and converts it into a WarningInfo in a given time zone. toWarningInfo shifts the time to
 * that zone, keeps only valid areas and stamps each one with the shifted time. The Parcel layout
 * is the time value, a null serializable slot, the area list and then the alert level, and from
 * must read them back in that same order.
 */
package com.renvanix.touch.model.pinpoint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Parcels
import com.renvanix.android.util.readTypedValue
import com.renvanix.touch.model.AlertLevel
import com.renvanix.util.Dates
import java.time.ZoneId

/**
 * タイムゾーン差の補正をする必要のある注意報情報
 */
internal class RawWarningInfo(
  @SerializedName("atime") private val announced: Long?,
  @SerializedName("list") private val areas: List<RawWarningArea>?,
  @SerializedName("warn_level") private val alertLevel: AlertLevel?
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeValue(announced)
    // 空のスロット (読み込み時は読み飛ばす)
    parcel.writeSerializable(null)
    Parcels.writeParcelableList(areas ?: emptyList(), parcel, flags)
    parcel.writeSerializable(alertLevel)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RawWarningInfo> = object : Parcelable.Creator<RawWarningInfo> {
      override fun createFromParcel(parcel: Parcel): RawWarningInfo = from(parcel)
      override fun newArray(size: Int): Array<RawWarningInfo?> = arrayOfNulls(size)
    }

    private fun from(parcel: Parcel): RawWarningInfo {
      val announced: Long? = parcel.readTypedValue(Long::class)
      // This read consumes the empty slot written by writeToParcel. Without it, the area list and
      // alert level would be read from the wrong positions.
      parcel.readSerializable()
      val areas: List<RawWarningArea>? = Parcels.readParcelableList(parcel)
      val alertLevel: AlertLevel? = parcel.readSerializable() as AlertLevel?
      return RawWarningInfo(announced, areas, alertLevel)
    }

    fun toWarningInfo(raw: RawWarningInfo, timezone: ZoneId): WarningInfo {
      // When there is no announcement time, the current time in the zone is used, so the result
      // then depends on when this is called.
      val announced = raw.announced?.let { Dates.fromUtcEpoch(it).withZoneSameInstant(timezone) } ?: Dates.now(timezone)
      val areas = (raw.areas ?: emptyList())
        .filter { it.isValid() }
        .map { it.toWarning(announced) }

      // The level is forced to NONE when no valid area remains. An announcement whose areas all
      // fail isValid therefore reports no alert, even if warn_level was set.
      return WarningInfo(
        announced = announced,
        areas = areas,
        alertLevel = if (areas.isEmpty()) AlertLevel.NONE else (raw.alertLevel ?: AlertLevel.NONE)
      )
    }
  }
}
