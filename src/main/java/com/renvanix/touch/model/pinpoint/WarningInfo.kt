/*
 * Models the current warning state for a location as a list of per-area warnings plus an alert
 * level, with both the outer and the nested class parcelable. isAlertIssued is derived once from
 * the areas. The outer Parcel layout reserves an empty second slot that writeToParcel fills with
 * null and createFromParcel reads and discards, so both sides must change together.
 */
package com.renvanix.touch.model.pinpoint

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.android.util.Parcels
import com.renvanix.android.util.readSerializableList
import com.renvanix.android.util.readTypedParcelable
import com.renvanix.android.util.readZonedDateTime
import com.renvanix.android.util.writeSerializableList
import com.renvanix.android.util.writeZonedDateTime
import com.renvanix.touch.model.AlertLevel
import com.renvanix.touch.model.WarningType
import java.time.ZonedDateTime

/**
 * 現在地の警報情報を表すデータです。
 *
 * @property announced 最新の発表時刻
 * @property areas この地点に対応するエリアの警報情報一覧
 * @property alertLevel 警戒レベル
 * @property isAlertIssued 各エリアに少なくとも1つでも警報発表されているか
 */
data class WarningInfo(
    val announced: ZonedDateTime,
    val areas: List<Area>,
    val alertLevel: AlertLevel,
) : Parcelable {

    /**
     * Computed once when the object is built: true when any area has at least one type, and false
     * for an empty area list. Because it sits outside the constructor, it does not take part in
     * the data class's equals, hashCode, toString or copy, and copy recomputes it.
     */
    val isAlertIssued: Boolean = areas.any { it.types.isNotEmpty() }

    /**
     * 各エリアの警報情報を表すデータです。
     *
     * @property announced 発表時刻
     * @property name エリア名
     * @property types 対象エリアに出ている現在有効な警報種別一覧
     * @property urlSuffix URL に連結する末尾部分
     */
    data class Area(
        val announced: ZonedDateTime,
        val name: String,
        val types: List<WarningType>,
        val urlSuffix: Uri?,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeZonedDateTime(announced)
            dest.writeString(name)
            dest.writeSerializableList(types)
            dest.writeParcelable(urlSuffix, flags)
        }

        companion object CREATOR : Parcelable.Creator<Area> {
            override fun createFromParcel(parcel: Parcel): Area {
                // announced and name must be present in the parcel; checkNotNull throws
                // IllegalStateException if either reads back as null.
                return Area(
                    checkNotNull(parcel.readZonedDateTime()),
                    checkNotNull(parcel.readString()),
                    parcel.readSerializableList(),
                    parcel.readTypedParcelable(Uri::class)
                )
            }

            override fun newArray(size: Int): Array<Area?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeZonedDateTime(announced)
        // Fills the placeholder slot. Dropping this write without dropping the skip on the read
        // side would shift areas and alertLevel by one slot.
        dest.writeSerializable(null)
        Parcels.writeParcelableList(areas, dest, flags)
        dest.writeSerializable(alertLevel)
    }

    companion object CREATOR : Parcelable.Creator<WarningInfo> {
        override fun createFromParcel(parcel: Parcel): WarningInfo {
            val announced = checkNotNull(parcel.readZonedDateTime())
            // 書き込み時の null の値を読み飛ばす
            parcel.readSerializable()
            return WarningInfo(
                announced,
                @Suppress("UNCHECKED_CAST")
                Parcels.readParcelableList(parcel),
                parcel.readSerializable() as AlertLevel
            )
        }

        override fun newArray(size: Int): Array<WarningInfo?> {
            return arrayOfNulls(size)
        }
    }
}
