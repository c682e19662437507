/*
 * Holds the answers for one mission submission, one Entry per answer form of a SoraMissionPattern
 * in the pattern's form order. create builds every entry with a null value and may then fill the
 * location entry. get and set find entries by form equality, and set tells an optional listener
 * about each change. The read-only properties take their values from the first entry whose form is
 * of a given class. collectParameters merges the superclass parameters with each form's serialized
 * output, and the Parcelable code writes and reads the fields in the same fixed order.
 */
package com.renvanix.touch.model.report

import android.os.Parcel
import android.os.Parcelable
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
import com.renvanix.touch.model.report.type.PhotoVideoForm
import com.renvanix.touch.model.report.type.PhotoVideoValue
import com.renvanix.touch.model.report.type.SelectionValue
import com.renvanix.touch.model.report.type.SoraMissionSelectionForm
import com.renvanix.util.Logger
import java.io.File

/**
 * SoraMissionパラメータ
 *
 * ミッションパターンの回答形式ごとに回答値を保持する。
 */
class SoraMissionParams private constructor(
    // アクセスキー
    @get:SerializedName("akey") val akey: String,

    // ミッションID
    @get:SerializedName("soramission_id") val soraMissionId: String?,

    // プロジェクト名
    private val proj: String?,

    // ミッション種別元
    private val fm: String?,

    // ミッションパターン
    val soraMissionPattern: SoraMissionPattern,

    // 回答形式と値のペアリスト（パターンの回答形式順）
    internal val entryList: List<Entry<*>>,
) : DynamicParameter(), Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null akey fails the non-null
     * assertion, and a null pattern throws IllegalStateException with the given message.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        checkNotNull(parcel.readParcelable(SoraMissionPattern::class.java.classLoader)) { "SoraMissionPattern cannot be null" },
        Parcels.readParcelableList(parcel),
    )

    /**
     * Called by set only after the new value has been stored in its entry, so a listener that
     * calls get sees the new value.
     */
    interface OnEditListener {
        fun <T : Value> onEdit(form: Form<T>, value: T?)
    }

    /**
     * value is mutable so that set can replace an answer in place without rebuilding entryList.
     */
    data class Entry<T : Value>(val form: Form<T>, var value: T?) : Parcelable {
        /**
         * Writes the form class name, then the value class name (or null), then the form, and
         * writes the value only when it is non-null; createFromParcel uses the null class name to
         * know that no value follows. The casts need every form and non-null value to implement
         * Parcelable.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            value.also {
                parcel.writeString(form.javaClass.name)
                parcel.writeString(it?.javaClass?.name)
                parcel.writeParcelable(form as Parcelable, flags)
                it?.let { parcel.writeParcelable(it as Parcelable, flags) }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Entry<*>> {
            /**
             * Uses the class names written first to get class loaders, so each form and value
             * class must be loadable by name when the parcel is read.
             */
            override fun createFromParcel(parcel: Parcel): Entry<*> {
                val formType = parcel.readString()!!
                val valueType = parcel.readString()
                Logger.v(this, "Unparcel: %s -> %s", formType, valueType)

                // The non-null assertion fails for a class whose class loader is null.
                val formCLoader = Class.forName(formType).classLoader!!
                val valueCLoader = valueType?.let { Class.forName(it).classLoader }
                val form = parcel.readParcelable<Parcelable>(formCLoader)!! as Form<*>
                // A value is read only when a value class name was written, which keeps the parcel
                // position in step with writeToParcel.
                val value = valueCLoader?.let { parcel.readParcelable<Parcelable>(it) as Value? }

                // The cast only lets create infer a type parameter; the form and value types are
                // not checked against each other at runtime.
                @Suppress("UNCHECKED_CAST")
                return create(form as Form<Value>, value)
            }

            private fun <T : Value> create(form: Form<T>, value: T?): Entry<T> {
                return Entry(form, value)
            }

            override fun newArray(size: Int): Array<Entry<*>?> {
                return arrayOfNulls(size)
            }
        }
    }

    //
    // Member
    //

    /**
     * 回答が編集された際に通知するリスナー
     */
    private var onEditListener: OnEditListener? = null

    /**
     * project and from expose the private proj and fm under the serialized names proj and fm.
     */
    val project: String?
        @SerializedName("proj")
        get() = proj

    val from: String?
        @SerializedName("fm")
        get() = fm

    /**
     * Taken from the pattern on each call rather than stored, so it always matches
     * soraMissionPattern.
     */
    val soraMissionPatternType: String
        @SerializedName("soramission_pattern")
        get() = soraMissionPattern.type

    /**
     * 緯度
     *
     * [LocationForm] が存在しない場合は `null`
     */
    val latitude: Double?
        @SerializedName("lat")
        get() = entryList
            .firstNotNullOfOrNull { it.takeIf { entry -> entry.form is LocationForm } }
            ?.value
            ?.let { it as LocationValue }
            ?.latitude

    /**
     * 経度
     *
     * [LocationForm] が存在しない場合は `null`
     */
    val longitude: Double?
        @SerializedName("lon")
        get() = entryList
            .firstNotNullOfOrNull { it.takeIf { entry -> entry.form is LocationForm } }
            ?.value
            ?.let { it as LocationValue }
            ?.longitude

    /**
     * 選択系回答値
     *
     * 選択肢のコードの値を返す。
     */
    val answer: String?
        @SerializedName("ans")
        get() = entryList
            .firstNotNullOfOrNull { it.takeIf { entry -> entry.form is SoraMissionSelectionForm } }
            ?.value
            ?.let { it as SelectionValue }
            ?.code

    /**
     * 回答コメント
     *
     * JSON化においてはこのプロパティを使う。
     */
    val commentForJson: String?
        get() = comment

    /**
     * 回答コメント
     *
     * コメントを持つ形式で使う。
     * JSON化には commentForJson を使う。
     */
    val comment: String?
        get() = when (val value = entryList
            .firstNotNullOfOrNull { it.takeIf { entry -> entry.form is CommentForm || entry.form is CommentReportModeForm } }
            ?.value
        ) {
            is CommentReportModeValue -> value.comment
            is CommentValue -> value.comment
            else -> null
        }

    /**
     * 位置情報の種類
     *
     * [LocationForm] が存在して位置情報がセットされていれば、その位置の種類を返す。
     * 存在しない場合は `null` を返す。
     */
    val gpsType: LocationType?
        get() = entryList
            .firstNotNullOfOrNull { it.takeIf { entry -> entry.form is LocationForm } }
            ?.value
            ?.let { value -> (value as? LocationValue)?.locationType }

    /**
     * 添付写真
     *
     * [PhotoVideoForm] が存在して写真がセットされている場合は写真ファイルを返す。
     * 存在しない場合は `null` を返す。
     */
    val photoFile: File?
        get() = entryList
            .firstNotNullOfOrNull { it.takeIf { entry -> entry.form is PhotoVideoForm } }
            ?.value
            ?.let { it as? PhotoVideoValue }
            ?.photo

    /**
     * 添付動画
     *
     * [PhotoVideoForm] が存在して動画がセットされている場合は動画ファイルを返す。
     * 存在しない場合は `null` を返す。
     */
    val videoFile: File?
        get() = entryList
            .firstNotNullOfOrNull { it.takeIf { entry -> entry.form is PhotoVideoForm } }
            ?.value
            ?.let { it as? PhotoVideoValue }
            ?.video

    //
    // Method
    //

    operator fun <T : Value> get(form: Form<T>?): T? {
        // A null form returns null without a lookup.
        form ?: return null
        // Throws NoSuchElementException when the form has no entry, for example a form that is not
        // part of this pattern.
        return getEntry(form).value
    }

    /**
     * 回答を設定し、リスナーへ通知する
     */
    operator fun <T : Value> set(form: Form<T>, value: T?) {
        // Replaces the value in the shared entry, so every property reading entryList sees the new
        // answer.
        getEntry(form).value = value

        onEditListener?.onEdit(form, value)
    }

    /**
     * Only one listener is kept; passing null stops notifications.
     */
    fun setOnEditListener(listener: OnEditListener?) {
        onEditListener = listener
    }

    /**
     * The cast is unchecked; it relies on each entry's value matching its form's type parameter,
     * which get and set keep.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Value> getEntry(form: Form<T>): Entry<T> {
        // Uses equals on forms; if two entries hold equal forms, only the first can be reached.
        return entryList.first { it.form == form } as Entry<T>
    }

    /**
     * A null answer adds no parameters; a non-null one is serialized by its own form.
     */
    private fun serialize(form: Form<*>, input: Value?): List<Param> {
        if (input == null) {
            return listOf()
        }
        @Suppress("UNCHECKED_CAST")
        return (form as Form<Value>).serialize(input)
    }

    /**
     * The result follows entryList order, which is the pattern's form order.
     */
    private fun collectFields(): List<Param> {
        return entryList.flatMap { serialize(it.form, it.value) }
    }

    /**
     * Superclass parameters go in first, and a field parameter is skipped when it is a variety or
     * its key is already present. Because the sequence is lazy, containsKey also sees keys added
     * by earlier fields. For example, if the superclass gives ans=1 and two forms give ans=2 and
     * ans=3, the map keeps ans=1.
     */
    override fun collectParameters(): Map<String, Any?> {
        return buildMap {
            putAll(super.collectParameters())

            collectFields()
                .asSequence()
                .filterNot { it.isVariety || containsKey(it.key) }
                .associateTo(this) { it.key to it.value }
        }
    }

    /**
     * The properties used here are computed, so the output shows the current answers.
     */
    override fun toString(): String {
        return "MissionParams(akey=$akey, soramission_id=$soraMissionId, soramission_pattern=$soraMissionPatternType, lat=$latitude, lon=$longitude, ans=$answer, fm=$from, comment=$commentForJson)"
    }

    /**
     * The order must match the Parcel constructor; the entry list goes last and each entry writes
     * its own class names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(akey)
        parcel.writeString(soraMissionId)
        parcel.writeString(proj)
        parcel.writeString(fm)
        parcel.writeParcelable(soraMissionPattern, flags)
        Parcels.writeParcelableList(entryList, parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoraMissionParams> = object : Parcelable.Creator<SoraMissionParams> {
            override fun createFromParcel(parcel: Parcel): SoraMissionParams {
                return SoraMissionParams(parcel)
            }

            override fun newArray(size: Int): Array<SoraMissionParams?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 新しい MissionParams のインスタンスを生成
         */
        fun create(
            akey: String,
            soraMissionPattern: SoraMissionPattern,
            soraMissionId: String?,
            location: District?,
            from: String,
            proj: String,
            gpsType: LocationType,
        ): SoraMissionParams {
            try {
                // The instance starts with all values null, then receives a location only when one
                // is given and the pattern has a LocationForm. That value takes area from the
                // district's parent, cityCode from its code, address from its name, an empty note
                // and the given gpsType. The new instance has no listener yet, so this set
                // notifies no one.
                Logger.d(
                    "MissionParams",
                    "Creating with missionPattern=$soraMissionPattern"
                )

                // 回答形式ごとに値が空の回答項目を持つパラメータを生成
                val missionParams = SoraMissionParams(
                    akey = akey,
                    soraMissionId = soraMissionId,
                    proj = proj,
                    fm = from,
                    soraMissionPattern = soraMissionPattern,
                    entryList = createEntries(soraMissionPattern),
                )

                // 位置情報が存在する場合はここで設定
                location?.also {
                    // LocationForm
                    soraMissionPattern.get(LocationForm::class)?.also { locationForm ->
                        missionParams.set(
                            locationForm,
                            LocationValue(
                                latitude = it.latitude,
                                longitude = it.longitude,
                                area = location.parent,
                                cityCode = location.code,
                                address = location.name,
                                note = "",
                                locationType = gpsType
                            )
                        )
                    }
                }

                // gpsType is used only when a location was stored; otherwise the location entry
                // stays null.
                return missionParams
            } catch (e: Exception) {
                Logger.e("SoraMissionParams", "Failed to create SoraMissionParams", e)
                // Logs and rethrows the same exception, so callers still get the failure.
                throw e
            }
        }

        /**
         * @param pattern ミッションパターン
         * @return Entryリスト。パターンの回答形式ごとに生成され、値はすべて null
         */
        private fun createEntries(pattern: SoraMissionPattern): List<Entry<*>> {
            // Makes one entry per form in the pattern's order; if the pattern repeats equal forms,
            // the later copies cannot be reached through get or set.
            return pattern.forms.map { Entry(it, null) }
        }
    }
}
