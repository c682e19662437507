/*
 * Holds one alarm history entry that Gson fills from JSON by the @SerializedName keys, with every
 * field nullable. The accessors turn nulls into defaults such as AlarmKind.UNKNOWN, an empty
 * message or zero pay. The object is also passed between Android components as a Parcelable, so
 * the Parcel constructor and writeToParcel must handle the twelve fields in the same order. As a
 * RecyclerViewGroupItem it builds a grouping tag from its time in a localized date pattern, so
 * entries with the same date share a group.
 */
package com.renvanix.touch.model.alarm

import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.ex.readNullableDoubleValue
import com.renvanix.android.ex.readNullableIntValue
import com.renvanix.android.util.readUri
import com.renvanix.android.util.writeUri
import com.renvanix.model.LatLon
import com.renvanix.touch.R
import com.renvanix.touch.fragment.setting.alarm.RecyclerViewGroupItem
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * Fields stay private and nullable because any JSON key may be absent; read them through the
 * accessors below.
 */
class AlarmHistory(
    @SerializedName("alarm_id") private val _alarm_id: String?,
    @SerializedName("msg") private val _msg: String?,
    @SerializedName("time") private val _time: ZonedDateTime?,
    @SerializedName("title") private val _title: String?,
    @SerializedName("type") private val _type: AlarmKind?,
    @SerializedName("subtitle") private val _subtitle: String?,
    @SerializedName("lat") private val _lat: Double?,
    @SerializedName("lon") private val _lon: Double?,
    @SerializedName("img") private val _img: String?,
    @SerializedName("args") private val _args: String?,
    @SerializedName("url") private val _url: Uri?,
    @SerializedName("pay") private val _pay: Int?
) : RecyclerViewGroupItem, Parcelable {

    fun getAlarmId(): String? {
        return _alarm_id
    }

    /**
     * A missing or null type in the JSON becomes UNKNOWN, so callers can use its icon and strings
     * without null checks.
     */
    val type: AlarmKind
        get() = _type ?: AlarmKind.UNKNOWN

    val message: String
        get() = _msg ?: ""

    fun getTitle(resources: Resources): String {
        // タイトルがnullの場合にアラーム種別名をタイトルとして使用する
        return if (_title == null) {
            // With both title and type absent this resolves UNKNOWN.titleRes, the
            // weather_alarm_unknown string.
            resources.getString(type.titleRes)
        } else {
            _title
        }
    }

    val imageUrl: String?
        get() = _img

    val pay: Int
        get() = _pay ?: 0

    val time: ZonedDateTime?
        get() = _time

    fun getLat(): Double? {
        return _lat
    }

    fun getLon(): Double? {
        return _lon
    }

    val args: String?
        get() = _args

    val url: Uri?
        get() = _url

    /**
     * Only a full pair yields a LatLon; lat 35.0 with lon null returns null rather than half a
     * location.
     */
    fun getLocation(): LatLon? {
        return if (_lat == null || _lon == null) {
            null
        } else LatLon(_lat, _lon)
    }

    /**
     * Reads in exactly the order writeToParcel writes; as? turns a wrongly typed serialized value
     * into null instead of throwing.
     */
    constructor(src: Parcel) : this(
        src.readString(),
        src.readString(),
        src.readSerializable() as? ZonedDateTime,
        src.readString(),
        src.readSerializable() as? AlarmKind,
        src.readString(),
        src.readNullableDoubleValue(),
        src.readNullableDoubleValue(),
        src.readString(),
        src.readString(),
        src.readUri(),
        src.readNullableIntValue()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeValue keeps null for the Double and Int fields, so the nullable readers in the Parcel
     * constructor get null back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_alarm_id)
        dest.writeString(_msg)
        dest.writeSerializable(_time)
        dest.writeString(_title)
        dest.writeSerializable(_type)
        dest.writeString(_subtitle)
        dest.writeValue(_lat)
        dest.writeValue(_lon)
        dest.writeString(_img)
        dest.writeString(_args)
        dest.writeUri(_url)
        dest.writeValue(_pay)
    }

    fun getDateString(context: Context): String {
        val format = context.getString(R.string.format_alarm_history)
        // A null time gives an empty string rather than an exception.
        return _time?.format(DateTimeFormatter.ofPattern(format)) ?: ""
    }

    /** グループinformation用TAG */
    override fun getGroupingTag(context: Context): String {
        val dateFormat = context.getString(R.string.format_date_localized)

        // All entries without a time share the empty tag and so end up in one group.
        return _time?.format(DateTimeFormatter.ofPattern(dateFormat)) ?: ""
    }

    /**
     * Android finds this companion by the name CREATOR when it rebuilds the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<AlarmHistory> {

        override fun createFromParcel(parcel: Parcel): AlarmHistory {
            return AlarmHistory(parcel)
        }

        override fun newArray(size: Int): Array<AlarmHistory?> {
            return arrayOfNulls(size)
        }

    }
}
