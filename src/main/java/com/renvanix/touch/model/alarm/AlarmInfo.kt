/*
 * Holds the auth result and the registered alarms from the server, and is passed between
 * components as a Parcelable. isValid checks only that auth is OK. alarms drops entries that fail
 * Alarm.isValid and caches the result, which both counting methods then reuse.
 */
package com.renvanix.touch.model.alarm

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.alarm.setting.AlarmSettings

class AlarmInfo(
    @SerializedName("auth") private val _auth: Auth?,
    @SerializedName("alarms") private val _alarms: List<Alarm>?
) : Validatable, Parcelable {

    /**
     * This cache is not written to the Parcel, so a restored instance filters again on its first
     * access.
     */
    private var _validatedAlarms: List<Alarm>? = null

    override fun isValid(): Boolean = _auth == Auth.OK

    val alarms: List<Alarm> get() = _validatedAlarms ?: _alarms.orEmpty()
        .filter(Alarm::isValid)
        .also { _validatedAlarms = it }

    /**
     * A null list written by writeTypedList comes back as null here, which alarms treats as empty.
     */
    constructor(parcel: Parcel) : this(
        _auth = parcel.readSerializable() as? Auth,
        _alarms = parcel.createTypedArrayList(Alarm.CREATOR)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(_auth)
        dest.writeTypedList(_alarms)
    }

    /**
     * 現在設定可能な定型アラーム残数を取得
     * ※定型アラーム上限数 - 登録済み定型アラーム数
     * @return 定型アラーム残数
     */
    val fixedAlarmRemainingCount: Int get() {
        // Sums each fixed kind's limit minus its registered count. If the list held only RAIN
        // (limit 3) with one alarm and TSUNAMI (limit 1) with none, the result would be 2 + 1 = 3.
        // A kind with more alarms than its limit lowers the total.
        return AlarmSettings.fixedAlarmKindList.fold(0) { acc, kind ->
            acc + kind.fixedAlarmRegistrationLimit - alarms.count { alarm ->
                alarm.kind == kind
            }
        }
    }

    /**
     * 指定種別の登録数を取得
     * @param alarmKind アラーム種別
     * @return 登録済みアラーム数
     */
    fun getRegisteredCount(alarmKind: AlarmKind): Int {
        return alarms.count { alarm ->
            alarm.kind == alarmKind
        }
    }

    companion object CREATOR : Parcelable.Creator<AlarmInfo> {

        override fun createFromParcel(parcel: Parcel): AlarmInfo {
            return AlarmInfo(parcel)
        }

        override fun newArray(size: Int): Array<AlarmInfo?> {
            return arrayOfNulls(size)
        }

    }
}
