/*
 * Holds one alarm setting as nullable fields that Gson fills from JSON keys, and exposes them
 * through non-null properties that read a missing value as "", 0 or false. The raw nullable
 * fields, not the defaulted properties, are what move through the rest of the class: into and out
 * of a Parcel in one fixed order, into a request map in createQuery, and into differ, which
 * compares them against an edited alarm and logs each change. The kind getter reports a QUAKE
 * alarm at index 0 as QUAKE_ZENKOKU, and createQuery turns that back into QUAKE with a fixed area
 * code. The kind and index getters use !! on their fields, so callers should check isValid()
 * before reading them.
 */
package com.renvanix.touch.model.alarm

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.ex.readNullableBooleanValue
import com.renvanix.android.ex.readNullableDoubleValue
import com.renvanix.android.ex.readNullableIntValue
import com.renvanix.model.LatLon
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R
import com.renvanix.touch.util.QueryMapBuilder
import com.renvanix.util.Logger
import java.time.DayOfWeek

/**
 * Every field stays null when its key is absent from the JSON, and the class keeps that null
 * distinct from false or 0 so that it survives parceling and shows up in differ.
 */
class Alarm : Validatable, Parcelable, Cloneable {
    @SerializedName("alarm_kind")
    private var _kind: AlarmKind? = null

    @SerializedName("enabled")
    private var _enabled: Boolean? = null

    @SerializedName("index")
    private var _index: Int? = null

    @SerializedName("condition")
    private var _condition: String? = null

    @SerializedName("areacode")
    private var _areaCode: String? = null

    @SerializedName("lat")
    private var _latitude: Double? = null

    @SerializedName("lon")
    private var _longitude: Double? = null

    @SerializedName("point_name")
    private var _locationName: String? = null

    @SerializedName("sun")
    private var _sunday: Boolean? = null

    @SerializedName("mon")
    private var _monday: Boolean? = null

    @SerializedName("tue")
    private var _tuesday: Boolean? = null

    @SerializedName("wed")
    private var _wednesday: Boolean? = null

    @SerializedName("thu")
    private var _thursday: Boolean? = null

    @SerializedName("fri")
    private var _friday: Boolean? = null

    @SerializedName("sat")
    private var _saturday: Boolean? = null

    @SerializedName("holi")
    private var _holiday: Boolean? = null

    @SerializedName("start_hour")
    private var _startHour: Int? = null

    @SerializedName("end_hour")
    private var _endHour: Int? = null

    @SerializedName("condition_text")
    private var _description: String? = null

    @SerializedName("yoshin")
    private var _yoshin: String? = null

    @SerializedName("zenkoku")
    private var _zenkoku: String? = null

    /**
     * The parameter order places _description right after _condition, which differs from the field
     * declarations, so positional callers must follow this list rather than the field order.
     */
    constructor(
        _kind: AlarmKind?,
        _enabled: Boolean?,
        _index: Int?,
        _condition: String?,
        _description: String?,
        _areaCode: String?,
        _latitude: Double?,
        _longitude: Double?,
        _locationName: String?,
        _sunday: Boolean?,
        _monday: Boolean?,
        _tuesday: Boolean?,
        _wednesday: Boolean?,
        _thursday: Boolean?,
        _friday: Boolean?,
        _saturday: Boolean?,
        _holiday: Boolean?,
        _startHour: Int?,
        _endHour: Int?,
        _yoshin: String?,
        _zenkoku: String?
    ) {
        this._kind = _kind
        this._enabled = _enabled
        this._index = _index
        this._condition = _condition
        this._description = _description
        this._areaCode = _areaCode
        this._latitude = _latitude
        this._longitude = _longitude
        this._locationName = _locationName
        this._sunday = _sunday
        this._monday = _monday
        this._tuesday = _tuesday
        this._wednesday = _wednesday
        this._thursday = _thursday
        this._friday = _friday
        this._saturday = _saturday
        this._holiday = _holiday
        this._startHour = _startHour
        this._endHour = _endHour
        this._yoshin = _yoshin
        this._zenkoku = _zenkoku
    }

    /**
     * Object.clone copies each field reference, and every setter here replaces a field rather than
     * changing its value in place, so editing the copy leaves the original alone.
     */
    public override fun clone(): Alarm {
        return super.clone() as Alarm
    }

    /**
     * Creates a new enabled alarm with every other setting null: isValid() is already true, days
     * is empty and both hours read as 0.
     */
    constructor(alarmKind: AlarmKind, index: Int) {
        _kind = alarmKind
        _index = index
        _enabled = true
        _condition = null
        _areaCode = null
        _latitude = null
        _longitude = null
        _locationName = null
        _sunday = null
        _monday = null
        _tuesday = null
        _wednesday = null
        _thursday = null
        _friday = null
        _saturday = null
        _holiday = null
        _startHour = null
        _endHour = null
        _description = null
        _yoshin = null
        _zenkoku = null
    }

    /**
     * Only kind and index are required, because those are the two fields whose getters would throw
     * on null.
     */
    override fun isValid(): Boolean {
        return _kind != null && _index != null
    }

    /**
     * For example, _kind QUAKE with _index 0 reads as QUAKE_ZENKOKU, while QUAKE with _index 3
     * reads as QUAKE. The setter stores the value as given.
     */
    var kind: AlarmKind
        get() = if (_kind == AlarmKind.QUAKE && _index != null && _index == 0) {
            AlarmKind.QUAKE_ZENKOKU
        } else {
            // Throws when _kind is null, which isValid() rules out.
            _kind!!
        }
        set(kind) {
            _kind = kind
        }

    /**
     * Has no setter, so only the constructors, the Parcel or Gson can change it.
     */
    val isEnabled: Boolean
        get() = _enabled ?: false

    var index: Int
        get() = _index!!
        set(index) {
            _index = index
        }

    var condition: String
        get() = _condition ?: ""
        set(condition) {
            _condition = condition
        }

    var description: String
        get() = _description ?: ""
        set(description) {
            _description = description
        }

    var areaCode: String
        get() = _areaCode ?: ""
        set(areaCode) {
            _areaCode = areaCode
        }

    /**
     * Yields a location only when both coordinates are set. Assigning null clears both of them.
     */
    var location: LatLon?
        get() {
            return if (_latitude != null && _longitude != null) {
                LatLon(_latitude!!, _longitude!!)
            } else null
        }
        set(location) {
            _latitude = location?.latitude
            _longitude = location?.longitude
        }

    var locationName: String
        get() = _locationName ?: ""
        set(locationName) {
            _locationName = locationName
        }

    /**
     * The getter always returns days in Sunday-first order, whatever order they were set in. The
     * holiday flag is kept apart from this list.
     */
    var days: List<DayOfWeek>
        get() {
            val days = ArrayList<DayOfWeek>()
            if (_sunday == true) days.add(DayOfWeek.SUNDAY)
            if (_monday == true) days.add(DayOfWeek.MONDAY)
            if (_tuesday == true) days.add(DayOfWeek.TUESDAY)
            if (_wednesday == true) days.add(DayOfWeek.WEDNESDAY)
            if (_thursday == true) days.add(DayOfWeek.THURSDAY)
            if (_friday == true) days.add(DayOfWeek.FRIDAY)
            if (_saturday == true) days.add(DayOfWeek.SATURDAY)
            return days
        }
        set(days) {
            _sunday = days.contains(DayOfWeek.SUNDAY)
            _monday = days.contains(DayOfWeek.MONDAY)
            _tuesday = days.contains(DayOfWeek.TUESDAY)
            _wednesday = days.contains(DayOfWeek.WEDNESDAY)
            _thursday = days.contains(DayOfWeek.THURSDAY)
            _friday = days.contains(DayOfWeek.FRIDAY)
            _saturday = days.contains(DayOfWeek.SATURDAY)
        }

    var holiday: Boolean
        get() = _holiday ?: false
        set(holiday) {
            _holiday = holiday
        }

    fun getTimeSpanString(context: Context): String {
        // Passes startHour/endHour rather than the raw fields, so an unset hour reaches the format
        // string as 0 instead of null.
        return context.getString(R.string.time_format_from_to, startHour, endHour)
    }

    var startHour: Int
        get() = _startHour ?: 0
        set(startHour) {
            _startHour = startHour
        }

    var endHour: Int
        get() = _endHour ?: 0
        set(endHour) {
            _endHour = endHour
        }

    var yoshin: String
        get() = _yoshin ?: ""
        set(yoshin) {
            _yoshin = yoshin
        }

    var zenkoku: String
        get() = _zenkoku ?: ""
        set(zenkoku) {
            _zenkoku = zenkoku
        }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with _description after
     * _endHour. A new field must go in at the same position in both methods.
     */
    constructor(parcel: Parcel) {
        // The safe cast turns a null or unexpected value into a null kind, which makes isValid()
        // false.
        _kind = parcel.readSerializable() as? AlarmKind
        _enabled = parcel.readNullableBooleanValue()
        _index = parcel.readNullableIntValue()
        _condition = parcel.readString()
        _areaCode = parcel.readString()
        _latitude = parcel.readNullableDoubleValue()
        _longitude = parcel.readNullableDoubleValue()
        _locationName = parcel.readString()
        _sunday = parcel.readNullableBooleanValue()
        _monday = parcel.readNullableBooleanValue()
        _tuesday = parcel.readNullableBooleanValue()
        _wednesday = parcel.readNullableBooleanValue()
        _thursday = parcel.readNullableBooleanValue()
        _friday = parcel.readNullableBooleanValue()
        _saturday = parcel.readNullableBooleanValue()
        _holiday = parcel.readNullableBooleanValue()
        _startHour = parcel.readNullableIntValue()
        _endHour = parcel.readNullableIntValue()
        _description = parcel.readString()
        _yoshin = parcel.readString()
        _zenkoku = parcel.readString()
    }

    /**
     * Writes the nullable values with writeValue so that null stays distinct from false or 0 after
     * a round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(_kind)
        dest.writeValue(_enabled)
        dest.writeValue(_index)
        dest.writeString(_condition)
        dest.writeString(_areaCode)
        dest.writeValue(_latitude)
        dest.writeValue(_longitude)
        dest.writeString(_locationName)
        dest.writeValue(_sunday)
        dest.writeValue(_monday)
        dest.writeValue(_tuesday)
        dest.writeValue(_wednesday)
        dest.writeValue(_thursday)
        dest.writeValue(_friday)
        dest.writeValue(_saturday)
        dest.writeValue(_holiday)
        dest.writeValue(_startHour)
        dest.writeValue(_endHour)
        dest.writeString(_description)
        dest.writeString(_yoshin)
        dest.writeString(_zenkoku)
    }

    /**
     * Returns 0 because the Parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares raw fields, so an unset value and false or 0 count as different even though the
     * properties read the same. Kind, index, enabled and description are not compared. For
     * example, _sunday null against an edited false appends "_sunday : null -> false" and makes
     * the result true. With a null alarmEdited, every non-null field counts as changed. Returns
     * true when any compared field differs, after logging one line per difference.
     */
    fun differ(alarmEdited: Alarm?): Boolean {
        val differ = StringBuilder()
        var result = false

        if (_condition != alarmEdited?._condition) {
            differ.append("_condition : ").append(_condition).append(" -> ").append(alarmEdited?._condition).append("\n")
            result = true
        }
        if (_sunday != alarmEdited?._sunday) {
            differ.append("_sunday : ").append(_sunday).append(" -> ").append(alarmEdited?._sunday).append("\n")
            result = true
        }
        if (_monday != alarmEdited?._monday) {
            differ.append("_monday : ").append(_monday).append(" -> ").append(alarmEdited?._monday).append("\n")
            result = true
        }
        if (_tuesday != alarmEdited?._tuesday) {
            differ.append("_tuesday : ").append(_tuesday).append(" -> ").append(alarmEdited?._tuesday).append("\n")
            result = true
        }
        if (_wednesday != alarmEdited?._wednesday) {
            differ.append("_wednesday : ").append(_wednesday).append(" -> ").append(alarmEdited?._wednesday).append("\n")
            result = true
        }
        if (_thursday != alarmEdited?._thursday) {
            differ.append("_thursday : ").append(_thursday).append(" -> ").append(alarmEdited?._thursday).append("\n")
            result = true
        }
        if (_friday != alarmEdited?._friday) {
            differ.append("_friday : ").append(_friday).append(" -> ").append(alarmEdited?._friday).append("\n")
            result = true
        }
        if (_saturday != alarmEdited?._saturday) {
            differ.append("_saturday : ").append(_saturday).append(" -> ").append(alarmEdited?._saturday).append("\n")
            result = true
        }
        if (_holiday != alarmEdited?._holiday) {
            differ.append("_holiday : ").append(_holiday).append(" -> ").append(alarmEdited?._holiday).append("\n")
            result = true
        }
        if (_startHour != alarmEdited?._startHour) {
            differ.append("_startHour : ").append(_startHour).append(" -> ").append(alarmEdited?._startHour).append("\n")
            result = true
        }
        if (_endHour != alarmEdited?._endHour) {
            differ.append("_endHour : ").append(_endHour).append(" -> ").append(alarmEdited?._endHour).append("\n")
            result = true
        }
        if (_areaCode != alarmEdited?._areaCode) {
            differ.append("_areaCode : ").append(_areaCode).append(" -> ").append(alarmEdited?._areaCode).append("\n")
            result = true
        }
        if (_latitude != alarmEdited?._latitude) {
            differ.append("_latitude : ").append(_latitude).append(" -> ").append(alarmEdited?._latitude).append("\n")
            result = true
        }
        if (_longitude != alarmEdited?._longitude) {
            differ.append("_longitude : ").append(_longitude).append(" -> ").append(alarmEdited?._longitude).append("\n")
            result = true
        }
        if (_locationName != alarmEdited?._locationName) {
            differ.append("_locationName : ").append(_locationName).append(" -> ").append(alarmEdited?._locationName).append("\n")
            result = true
        }
        if (_yoshin != alarmEdited?._yoshin) {
            differ.append("_yoshin : ").append(_yoshin).append(" -> ").append(alarmEdited?._yoshin).append("\n")
            result = true
        }
        if (_zenkoku != alarmEdited?._zenkoku) {
            differ.append("_zenkoku : ").append(_zenkoku).append(" -> ").append(alarmEdited?._zenkoku).append("\n")
            result = true
        }
        Logger.d(this, "[differ]%s", differ.toString())

        return result
    }

    /**
     * Puts the raw nullable fields in, keyed by the same names used for JSON, and passing delete =
     * true adds a "delete" entry to the request.
     */
    fun createQuery(context: Context, delete: Boolean = false): Map<String, String> {
        val query = QueryMapBuilder(context)
        query.putAkey("akey")
        query.put("index", _index)
        query.put("lat", _latitude)
        query.put("lon", _longitude)
        query.put("point_name", _locationName)
        query.put("condition", _condition)
        query.put("sun", _sunday)
        query.put("mon", _monday)
        query.put("tue", _tuesday)
        query.put("wed", _wednesday)
        query.put("thu", _thursday)
        query.put("fri", _friday)
        query.put("sat", _saturday)
        query.put("holi", _holiday)
        query.put("start_hour", _startHour)
        query.put("end_hour", _endHour)
        // Uses the kind getter, so a QUAKE alarm at index 0 is sent as alarm_kind QUAKE with
        // areacode "00000" and its own _areaCode is ignored. Any other kind sends its own code and
        // stored area code.
        when (kind) {
            AlarmKind.QUAKE_ZENKOKU -> {
                query.put("alarm_kind", AlarmKind.QUAKE.code)
                query.put("areacode", "00000")
            }
            else -> {
                query.put("alarm_kind", kind.code)
                query.put("areacode", _areaCode)
            }
        }
        // zenkoku is sent only for tsunami alarms.
        if (kind == AlarmKind.TSUNAMI) {
            query.put("zenkoku", _zenkoku)
        }
        // Both quake kinds need checking, because the getter reports index 0 as QUAKE_ZENKOKU.
        if (kind == AlarmKind.QUAKE || kind == AlarmKind.QUAKE_ZENKOKU) {
            query.put("yoshin", _yoshin)
        }
        if (delete) {
            query.put("delete", "1")
        }
        return query.build()
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when it rebuilds an Alarm from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Alarm> {
        override fun createFromParcel(parcel: Parcel): Alarm {
            return Alarm(parcel)
        }

        /**
         * Returns an array of nulls, which the Parcel then fills slot by slot.
         */
        override fun newArray(size: Int): Array<Alarm?> {
            return arrayOfNulls(size)
        }
    }

}
