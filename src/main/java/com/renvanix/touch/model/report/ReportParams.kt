/*
 * Holds one report post as fixed fields (id, category id, carrier, mission id) plus one Entry per
 * form of the chosen ReportCategory, each starting with a null value. The create factory builds
 * the entries and pre-fills location, sensor observation and ski-specific values. Later edits go
 * through set, which stores the value and notifies the registered OnEditListener. When the request
 * is built, every non-null entry value is serialized by its form into Params, which are split into
 * plain parameters and one comma-joined variety string. The object is Parcelable: it writes the
 * fixed fields, then each Entry with its class names, so the form and value can be rebuilt with
 * the right class loaders.
 */
package com.renvanix.touch.model.report

import com.renvanix.ex.filterNullValue
import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Parcels
import com.renvanix.model.DynamicParameter
import com.renvanix.touch.model.District
import com.renvanix.touch.model.report.type.CommentForm
import com.renvanix.touch.model.report.type.CommentReportModeForm
import com.renvanix.touch.model.report.type.CommentReportModeValue
import com.renvanix.touch.model.report.type.CommentValue
import com.renvanix.touch.model.report.type.LocationForm
import com.renvanix.touch.model.report.type.LocationType
import com.renvanix.touch.model.report.type.LocationValue
import com.renvanix.touch.model.report.type.ObservationForm
import com.renvanix.touch.model.report.type.ObservationValue
import com.renvanix.touch.model.report.type.PhotoVideoForm
import com.renvanix.touch.model.report.type.PhotoVideoValue
import com.renvanix.touch.model.report.type.SkiLocationForm
import com.renvanix.touch.model.report.type.SkiLocationValue
import com.renvanix.touch.model.report.type.SkiReportCategoryForm
import com.renvanix.touch.model.report.type.SkiReportCategoryValue
import com.renvanix.touch.model.sensor.DataType
import com.renvanix.touch.model.sensor.SensorInfoBase
import com.renvanix.touch.model.user.CarrierType
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 投稿パラメータ。
 * 共通値はフィールドとして持ち、可変値は別エントリ（`forms`）として管理する。
 */
@Suppress("ParcelCreator")
class ReportParams private constructor(
    @get:SerializedName("id")
    val id: String,

    private val categoryId: String,
    private val carrierType: CarrierType,
    private val entryList: List<Entry<*>>,

    @get:SerializedName("missionid")
    val missionId: String?

) :
    DynamicParameter(),
    android.os.Parcelable {

    companion object {

        /**
         * Android needs this creator to unparcel. It rebuilds the object through the private
         * Parcel constructor, which reads the fields in the same order writeToParcel writes them.
         */
        @JvmField
        val CREATOR = object : android.os.Parcelable.Creator<ReportParams> {

            override fun createFromParcel(source: android.os.Parcel): ReportParams {
                return ReportParams(source)
            }

            override fun newArray(size: Int): Array<ReportParams?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Factory.
         */
        fun create(
            akey: String,
            category: ReportCategory,
            carrier: CarrierType,
            location: District?,
            uri: Uri?,
            sensorInfo: SensorInfoBase?,
            gpsType: LocationType,
            missionId: String?
        ): ReportParams {

            // Every form of the category gets an Entry with a null value, so getEntry can later
            // find any of the category's forms. Forms the category does not declare have no entry.
            val params =
                ReportParams(akey, category.id, carrier, category.forms.map {
                    Entry(it, null)
                }, missionId)

            // 地点情報のマージ
            if (location != null) {
                // The location is merged only when the category has a LocationForm. The empty
                // string fills one LocationValue field, and gpsType is passed through unchanged.
                val locationForm = category[LocationForm::class]
                if (locationForm != null) {
                    params[locationForm] = LocationValue(
                        location.latitude,
                        location.longitude,
                        location.parent,
                        location.code,
                        location.name,
                        "",
                        gpsType
                    )
                }
            }

            // センサー観測結果のマージ
            if (sensorInfo != null) {
                val observationForm = category[ObservationForm::class]
                if (observationForm != null) {
                    // Each reading the sensor has is built into a BigDecimal from its printed
                    // string and rounded to one decimal with half-even rounding, so 21.25 gives
                    // 21.2 and 21.35 gives 21.4. Missing readings and the last two fields stay
                    // null. The result passes through emptyToNull before it is stored.
                    params[observationForm] = ObservationValue(
                        if (sensorInfo.has(DataType.TEMPERATURE))
                            BigDecimal(sensorInfo[DataType.TEMPERATURE].toString())
                                .setScale(1, RoundingMode.HALF_EVEN) else null,
                        if (sensorInfo.has(DataType.HUMIDITY))
                            BigDecimal(sensorInfo[DataType.HUMIDITY].toString())
                                .setScale(1, RoundingMode.HALF_EVEN) else null,
                        if (sensorInfo.has(DataType.PRESSURE))
                            BigDecimal(sensorInfo[DataType.PRESSURE].toString())
                                .setScale(1, RoundingMode.HALF_EVEN) else null,
                        null,
                        null
                    ).emptyToNull()
                }
            }

            // スキーレポート情報のマージ
            if (category.id == "2402" ||
                category.id == "3400") {

                // For these two category ids the SkiReportCategoryForm gets a fixed value. The !!
                // requires such a category to declare that form, otherwise create throws a
                // NullPointerException.
                when (category.id) {
                    "2402" -> {
                        val formClass = category[SkiReportCategoryForm::class]
                        params[formClass!!] = SkiReportCategoryValue.GELANDE_VIEW
                    }
                    else -> {
                        val formClass = category[SkiReportCategoryForm::class]
                        params[formClass!!] = SkiReportCategoryValue.REVIEW
                    }
                }

                // Ski location is filled only when the uri carries both query parameters. If
                // either is missing or uri is null, that entry stays null.
                val placeId: String? = uri?.getQueryParameter("pno")
                val placeName: String? = uri?.getQueryParameter("name")
                if (placeId != null && placeName != null) {
                    val formClass = category[SkiLocationForm::class]
                    params[formClass!!] = SkiLocationValue(placeId, placeName)
                }
            }

            return params
        }
    }

    ////////////////////////////////////////////////////////////////////////////////

    /**
     * 編集イベント・リスナー
     */
    interface OnEditListener {
        /**
         * 編集イベントのコールバック。
         */
        fun <T : Value> onEdit(form: Form<T>, value: T?)
    }

    /**
     * (投稿パラメータの編集イベントを通知する）リスナー。
     */
    private var onEditListener: OnEditListener? = null

    /**
     * Only one listener is kept; passing null stops notifications from set.
     */
    fun setOnEditListener(listener: OnEditListener?) {
        onEditListener = listener
    }

    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     */
    private constructor(parcel: android.os.Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readSerializable() as CarrierType,
        Parcels.readParcelableList(parcel),
        parcel.readString()
    )

    /**
     * 指定フォームの値を取得する（ショートカット）
     */
    operator fun <T : Value> get(form: Form<T>?): T? {
        // A null form returns null instead of throwing, so a category lookup result can be passed
        // in directly.
        if (form == null) return null
        return getEntry(form).value
    }

    /**
     * 指定フォームの値を設定し、リスナーに通知する。
     */
    operator fun <T : Value> set(form: Form<T>, value: T?) {
        // The listener is called after the value is stored, even when the value is null or
        // unchanged. A form with no entry makes getEntry throw before anything changes.
        getEntry(form).value = value
        onEditListener?.onEdit(form, value)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Value> getEntry(form: Form<T>): Entry<T> {
        // first throws NoSuchElementException when no entry holds an equal form. The unchecked
        // cast holds because each Entry pairs a form with values of that form's own type.
        return entryList.first { it.form == form } as Entry<T>
    }

    val category: String
        @SerializedName("category")
        get() {
            // When the entries include a SkiReportCategoryForm, its value's category replaces the
            // category id that is sent. Otherwise categoryId is used.
            val entry = entryList.find { it.form is SkiReportCategoryForm }
            if (entry != null) {
                return (entry.value as SkiReportCategoryValue).category
            }
            return categoryId
        }

    /**
     * Each non-null value is serialized by its form into zero or more Params, flattened in entry
     * order. Null values contribute nothing.
     */
    private fun collectFields(): List<Param> =
        entryList.mapNotNull { it -> serialize(it.form, it.value) }
            .fold(mutableListOf<Param>()) { list, it -> list.apply { addAll(it) } }

    override fun collectParameters(): Map<String, Any> {
        val parameters: MutableMap<String, Any> = mutableMapOf()
        // Superclass parameters go in first with null values removed, and they win on key clashes
        // because fields whose key is already present are skipped.
        parameters.putAll(super.collectParameters().filterNullValue())
        // Variety fields are left out here because the variety getter reports them. If two fields
        // share a key, toMap keeps the later one, so a=1 then a=2 gives a=2.
        parameters.putAll(collectFields().filter { !it.isVariety && !parameters.containsKey(it.key) }
            .map { it.key to it.value }.toMap())
        return parameters
    }

    /**
     * Variety fields are joined as key:value pairs separated by commas, so fields x=1 and y=2 give
     * "x:1,y:2". The joined string passes through Strings.emptyToNull before it is returned.
     */
    val variety: String?
        @SerializedName("variety")
        get() = collectFields().filter { it.isVariety }
            .map { "${it.key}:${it.value}" }
            .joinToString(",")
            .let { Strings.emptyToNull(it) }

    /**
     * Sent as the enum constant's name.
     */
    val carrier: String
        @SerializedName("carrier")
        get() = carrierType.name

    /**
     * The string and integer versions are written separately, so changing one does not change the
     * other.
     */
    val ver: String
        @SerializedName("ver")
        get() = "6.4.3"

    val version: Int
        @SerializedName("version")
        get() = 60403

    val metadata: String?
        @SerializedName("metadata")
        get() = null

    val comment: String?
        get() {
            // The first entry holding either comment form supplies the comment. A null value or
            // any other value type gives null.
            val entry = entryList.find { it.form is CommentForm || it.form is CommentReportModeForm }
            return when (val value = entry?.value) {
                is CommentReportModeValue -> value.comment
                is CommentValue -> value.comment
                else -> null
            }
        }

    /**
     * Photo and video both come from the PhotoVideoForm entry. Each is null when that entry is
     * missing, has no value or holds another type.
     */
    val photoFile: File?
        get() =
            (entryList.find { it.form is PhotoVideoForm }?.value as? PhotoVideoValue)?.photo

    val videoFile: File?
        get() =
            (entryList.find { it.form is PhotoVideoForm }?.value as? PhotoVideoValue)?.video

    ////////////////////////////////////////////////////////////////////////////////

    private fun <T : Value> serialize(form: Form<T>, input: Value?): List<Param> {
        // The cast to Form<Value> lets a wildcard entry's form serialize its value. The value
        // comes from that same entry, so the types match.
        @Suppress("UNCHECKED_CAST")
        return if (input != null) (form as Form<Value>).serialize(input) else emptyList<Param>()
    }

    ////////////////////////////////////////////////////////////////////////////////

    override fun toString(): String {
        // These keys are printed explicitly in front, so they are filtered from the inherited
        // entries to keep them from appearing twice.
        val params = entries.filter {
            it.key !in listOf("id", "category", "variety", "carrier", "ver", "version", "metadata")
        }
        return "ReportParams(id=$id, category=$category, variety=$variety, carrier=$carrier, ver=$ver, version=$version, metadata=$metadata, " +
                params.joinToString(", ") { "${it.key}=${it.value}" } + ")"
    }

    ////////////////////////////////////////////////////////////////////////////////

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the Parcel constructor: id, categoryId, carrierType, the entry list,
     * then missionId.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(categoryId)
        parcel.writeSerializable(carrierType)
        Parcels.writeParcelableList(entryList, parcel, flags)
        parcel.writeString(missionId)
    }

    /**
     * Pairs one form with its current value. value is var so set can change it in place without
     * rebuilding entryList.
     */
    private data class Entry<T : Value>(
        val form: Form<T>,
        var value: T?
    ) : android.os.Parcelable {

        companion object {
            @Suppress("unused")
            @JvmField
            val CREATOR: android.os.Parcelable.Creator<Entry<*>> =
                object : android.os.Parcelable.Creator<Entry<*>> {

                    override fun createFromParcel(parcel: android.os.Parcel): Entry<*> {
                        // The class names come first because the form and value are unparceled
                        // with their own classes' loaders. A null value name means no value bytes
                        // follow.
                        val className = parcel.readString()!!
                        val classValueName = parcel.readString()
                        Logger.v(this, "Unparcel: %s -> %s", className, classValueName)
                        val classLoader = Class.forName(className).classLoader!!
                        val classLoaderValue =
                            if (classValueName != null)
                                Class.forName(classValueName).classLoader else null
                        val form = parcel.readParcelable<android.os.Parcelable>(classLoader)!!
                        // The value is read only when a class name was written, which mirrors the
                        // conditional write in writeToParcel.
                        val value = if (classLoaderValue != null)
                            parcel.readParcelable<android.os.Parcelable>(classLoaderValue)
                        else
                            null
                        @Suppress("UNCHECKED_CAST")
                        return create(form as Form<Value>, value as Value?)
                    }

                    private fun <T : Value> create(form: Form<T>, value: T?): Entry<T> {
                        return Entry(form, value)
                    }

                    override fun newArray(size: Int): Array<Entry<*>?> {
                        return arrayOfNulls(size)
                    }
                }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
            val form = form
            val value = value
            // Writes the form class name, then the value class name or null, then the form, then
            // the value only when non-null. createFromParcel depends on this order. Form and value
            // must be Parcelable, or the casts throw.
            parcel.writeString(form.javaClass.name)
            if (value == null) {
                parcel.writeString(null)
            } else {
                parcel.writeString(value.javaClass.name)
            }
            parcel.writeParcelable(form as android.os.Parcelable, flags)
            if (value != null) {
                parcel.writeParcelable(value as android.os.Parcelable, flags)
            }
        }
    }
}
