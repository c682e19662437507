/*
 * Models a report category as an id, a label and an ordered list of input forms, and builds such
 * categories from loosely typed input. Merger must be fed selection forms first and categories
 * second, because each category looks up its selection groups by id in the map that
 * addSelectionForm fills; getResult then returns the categories in the order they were added. Some
 * category ids skip that path and get a fixed form list from the companion factories. The get and
 * contains operators look up forms by type or id, and the class is passed between components as a
 * Parcelable.
 */
package com.renvanix.touch.model.report

import android.os.Parcel
import android.os.Parcelable
import com.renvanix.android.util.Parcels
import com.renvanix.touch.model.report.type.CommentForm
import com.renvanix.touch.model.report.type.CommentReportModeForm
import com.renvanix.touch.model.report.type.DateForm
import com.renvanix.touch.model.report.type.GuerrillaPhotoForm
import com.renvanix.touch.model.report.type.KoyoBrightnessForm
import com.renvanix.touch.model.report.type.KoyoChangeForm
import com.renvanix.touch.model.report.type.KoyoLocationForm
import com.renvanix.touch.model.report.type.LocationForm
import com.renvanix.touch.model.report.type.MultiSelectionForm
import com.renvanix.touch.model.report.type.MySakuraBloomingForm
import com.renvanix.touch.model.report.type.ObservationForm
import com.renvanix.touch.model.report.type.PhotoVideoForm
import com.renvanix.touch.model.report.type.QuakeDamageSelectionForm
import com.renvanix.touch.model.report.type.QuakeForm
import com.renvanix.touch.model.report.type.ReportModeForm
import com.renvanix.touch.model.report.type.SakuraBloomingForm
import com.renvanix.touch.model.report.type.SakuraContestForm
import com.renvanix.touch.model.report.type.SakuraLocationForm
import com.renvanix.touch.model.report.type.SelectionForm
import com.renvanix.touch.model.report.type.SelectionValue
import com.renvanix.touch.model.report.type.SkiLocationForm
import com.renvanix.touch.model.report.type.SkiRecommendForm
import com.renvanix.touch.model.report.type.SkiReportCategoryForm
import com.renvanix.util.Logger
import kotlin.reflect.KClass

class ReportCategory(
    override val id: String,
    override val label: String,
    val forms: List<Form<*>>,
    val isMission: Boolean,
    val missionId: String?
) : Category, Parcelable {

    /**
     * Scans every form for an instance of formType. When more than one matches, it logs an error
     * and still returns the first in list order. It returns null when none matches. The cast is
     * unchecked but holds, because the filter kept only instances of formType.
     */
    operator fun <F : Form<*>> get(formType: KClass<F>): F? {
        forms.filter { formType.isInstance(it) }
            .also {
                if (1 < it.size) {
                    Logger.e(this, "指定した型%sに一致するFormが複数あります", formType.java.name)
                }
            }
            .also {
                @Suppress("UNCHECKED_CAST")
                return it.firstOrNull() as F?
            }
    }

    /**
     * A MultiSelectionForm matches either by its own id or by the id of any selection form it
     * groups, and in the latter case the group itself is returned, not the inner form. Because F
     * is erased, the cast is not checked here, so the caller's F must fit the matched form.
     */
    operator fun <F : Form<*>> get(id: String): F? {
        forms.firstOrNull {
            if (it is MultiSelectionForm)
                it.id == id || it.forms.any { it.id == id }
            else
                it.id == id
        }.also {
            @Suppress("UNCHECKED_CAST")
            return it as? F
        }
    }

    operator fun <F : Form<*>> contains(formType: KClass<F>): Boolean {
        return get(formType) != null
    }

    /**
     * Passes Form<*> as the type argument so the id lookup needs no concrete form type.
     */
    operator fun contains(id: String): Boolean {
        return get<Form<*>>(id) != null
    }

    /**
     * Its only state is the two collections below, which grow with each call and are never
     * cleared.
     */
    class Merger {

        /**
         * Selection forms keyed by id; adding a second form with the same id replaces the first.
         */
        private val selectionFormMap = mutableMapOf<String, SelectionForm>()
        private val reportCategoryList = mutableListOf<ReportCategory>()

        fun addSelectionForm(id: String, title: String?, hint: String?, variety: Boolean?, mandatory: Boolean?, selections: List<SelectionValue>?) {
            // A selection form without a title or without any choices is dropped without notice,
            // so categories that refer to its id will not find it.
            if (title == null) return
            if (selections.isNullOrEmpty()) return

            // The id quake_damage gets its own form type, which takes no id argument. In both
            // branches the hint falls back to the title and a null variety becomes false. The flag
            // passed after variety is the negation of mandatory: true gives false, and null also
            // gives false. Choices that fail isValid are filtered out.
            if (id == "quake_damage") {
                selectionFormMap[id] = QuakeDamageSelectionForm(
                    title,
                    hint ?: title,
                    variety ?: false,
                    mandatory?.let { !it } ?: false,
                    selections.filter(SelectionValue::isValid)
                )
            } else {
                selectionFormMap[id] = SelectionForm(
                    id,
                    title,
                    hint ?: title,
                    variety ?: false,
                    mandatory?.let { !it } ?: false,
                    selections.filter(SelectionValue::isValid)
                )
            }


        }

        fun addReportCategory(id: String?, label: String?, selectionIdSets: List<List<String>>?, isMission: Boolean?, missionId: String?) {
            // Input without an id or a label yields no category at all.
            if (id.isNullOrEmpty() || label.isNullOrEmpty()) {
                return
            }

            // 定型Categoryの場合は定型Categoryを使用する
            when (id) {
                "2003" -> {
                    // The ids in this when get a fixed form list from the companion factories and
                    // return early, so any selectionIdSets passed with them are ignored.
                    reportCategoryList += createSakuraReportCategory(label, isMission ?: false, missionId)
                    return
                }
                "2006" -> {
                    reportCategoryList += createSakuraZekkeiReportCategory(label, isMission ?: false, missionId)
                    return
                }
                "2007" -> {
                    reportCategoryList += createOhanamiReportCategory(label, isMission ?: false, missionId)
                    return
                }
                "2300" -> {
                    reportCategoryList += createKoyoReportCategory(label, isMission ?: false, missionId)
                    return
                }
                "2402" -> {
                    reportCategoryList += createGelandeViewReportCategory(label, isMission ?: false, missionId)
                    return
                }
                "1204" -> {
                    reportCategoryList += createGuerrillaRaiuDirectCameraModeReportCategory(label, isMission ?: false, missionId)
                    return
                }
                "3400" -> {
                    reportCategoryList += createGelandeKuchikomiReportCategory(label, isMission ?: false, missionId)
                    return
                }
            }

            // Picks the base form list by id and copies it into a mutable list. The shared lists
            // themselves stay unchanged, but their form objects are reused by every category built
            // from them.
            val additionalForms = when (id) {
                "1200" -> GUERRILLA_ADDITIONAL_FORMS
                "90" -> QUAKE_ADDITIONAL_FORMS
                "4000" -> GENSAI_ADDITIONAL_FORMS
                else -> DEFAULT_ADDITIONAL_FORMS
            }.toMutableList()

            // 選択形式のフォームの追加
            if (!selectionIdSets.isNullOrEmpty()) {
                // Each inner list becomes one MultiSelectionForm. Ids not yet in selectionFormMap
                // are skipped, so a group can end up empty if addSelectionForm was not called for
                // its ids first.
                additionalForms += selectionIdSets.map { selectionIds ->
                    MultiSelectionForm(selectionIds.mapNotNull { selectionFormMap[it] })
                }
            }

            // ObservationFormがあれば末尾に移動する
            val index = additionalForms.indexOfFirst { it is ObservationForm }
            // Example: the default list plus one group, [Photo, Comment, Location, Observation,
            // Group], becomes [Photo, Comment, Location, Group, Observation]. The GENSAI and QUAKE
            // lists hold no ObservationForm, so index is -1 and nothing moves.
            if (index >= 0) {
                additionalForms += additionalForms.removeAt(index)
            }

            // A null isMission becomes false; missionId is kept as given, including null.
            reportCategoryList += ReportCategory(
                id,
                label,
                additionalForms.toList(),
                isMission ?: false,
                missionId
            )
        }

        fun getResult(): List<ReportCategory> {
            // Returns a copy, so later calls on the Merger do not change a list already handed
            // out.
            return reportCategoryList.toList()
        }
    }

    override fun toString(): String {
        return "ReportCategory(id=$id, label=$label, forms=$forms, isMission=$isMission, missionId=$missionId)"
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the reads in CREATOR.createFromParcel; isMission is stored
     * as the byte 1 or 0.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(id)
        parcel.writeString(label)
        Parcels.writeParcelableList(forms, parcel, flags)
        parcel.writeByte(if (isMission) 1.toByte() else 0)
        parcel.writeString(missionId)
    }

    companion object {

        /**
         * Base form lists for categories built from selection groups, chosen by id in
         * addReportCategory.
         */
        private val DEFAULT_ADDITIONAL_FORMS = listOf(
            PhotoVideoForm(false), // 写真・動画
            CommentForm(), // コメント
            LocationForm(), // 場所
            ObservationForm() // 観測フォーム
        )

        private val GUERRILLA_ADDITIONAL_FORMS = listOf(
            GuerrillaPhotoForm(), // 現地隊報告写真
            CommentForm(), // コメント
            LocationForm(), // 場所
            ObservationForm() // 観測フォーム
        )

        private val GENSAI_ADDITIONAL_FORMS = listOf(
            PhotoVideoForm(false), // 写真・動画
            CommentForm(), // コメント
            LocationForm(), // 場所
            DateForm()
        )

        private val QUAKE_ADDITIONAL_FORMS = listOf(
            PhotoVideoForm(true), // 写真・動画
            CommentForm(), // コメント
            LocationForm(), // 場所
            QuakeForm() // 震度
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportCategory> {
            override fun createFromParcel(parcel: Parcel): ReportCategory {
                // Reads in the order writeToParcel wrote. Id and label are asserted non-null
                // because the constructor requires them, and only the byte 1 reads back as true.
                return ReportCategory(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    Parcels.readParcelableList(parcel),
                    parcel.readByte() == 1.toByte(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ReportCategory?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Each factory below fixes the category id and the order of its forms; isMission defaults
         * to false and missionId to null when called directly.
         */
        fun createSakuraReportCategory(
            title: String, isMission: Boolean = false, missionId: String? = null
        ): ReportCategory {
            return ReportCategory(
                "2003", title, listOf(
                    PhotoVideoForm(false),
                    CommentForm(),
                    DateForm(DateForm.Type.SAKURA),
                    MySakuraBloomingForm()
                ),
                isMission, missionId
            )
        }

        fun createSakuraZekkeiReportCategory(
            title: String, isMission: Boolean = false, missionId: String? = null
        ): ReportCategory {
            return ReportCategory(
                "2006", title, listOf(
                    PhotoVideoForm(false),
                    CommentForm(),
                    SakuraLocationForm(),
                    DateForm(DateForm.Type.NORMAL),
                    SakuraContestForm()
                ),
                isMission, missionId
            )
        }

        fun createReportModeWxFeelReportCategory(
            label: String, isMission: Boolean = false, missionId: String? = null
        ): ReportCategory {
            // Unlike the other factories, this one puts location first and uses
            // CommentReportModeForm for comments.
            return ReportCategory(
                "1601", label, listOf(
                    LocationForm(),
                    ReportModeForm(),
                    PhotoVideoForm(true),
                    CommentReportModeForm()
                ),
                isMission, missionId
            )
        }

        fun createOhanamiReportCategory(
            title: String, isMission: Boolean = false, missionId: String? = null
        ): ReportCategory {
            return ReportCategory(
                "2007", title, listOf(
                    PhotoVideoForm(false),
                    CommentForm(),
                    SakuraLocationForm(),
                    DateForm(DateForm.Type.NORMAL),
                    SakuraBloomingForm()
                ),
                isMission, missionId
            )
        }

        fun createKoyoReportCategory(
            title: String, isMission: Boolean = false, missionId: String? = null
        ): ReportCategory {
            return ReportCategory(
                "2300", title, listOf(
                    PhotoVideoForm(false),
                    CommentForm(),
                    KoyoLocationForm(),
                    DateForm(),
                    KoyoChangeForm(),
                    KoyoBrightnessForm()
                ),
                isMission, missionId
            )
        }

        /**
         * Same form list as createGelandeKuchikomiReportCategory; only the id differs.
         */
        fun createGelandeViewReportCategory(
            title: String, isMission: Boolean = false, missionId: String? = null
        ): ReportCategory {
            return ReportCategory(
                "2402",
                title,
                listOf(
                    PhotoVideoForm(false),
                    CommentForm(),
                    SkiLocationForm(),
                    DateForm(),
                    SkiReportCategoryForm(),
                    SkiRecommendForm()
                ),
                isMission,
                missionId
            )
        }

        fun createGuerrillaRaiuDirectCameraModeReportCategory(
            title: String, isMission: Boolean = false, missionId: String? = null
        ): ReportCategory {
            return ReportCategory(
                "1204",
                title,
                listOf(
                    GuerrillaPhotoForm(true), // 現地隊報告写真 ダイレクトカメラモードのみ表示
                    CommentForm(), // コメント
                    LocationForm(), // 場所
                    ObservationForm() // 観測フォーム
                ),
                isMission,
                missionId
            )
        }

        fun createGelandeKuchikomiReportCategory(
            title: String, isMission: Boolean = false, missionId: String? = null
        ): ReportCategory {
            return ReportCategory(
                "3400", title, listOf(
                    PhotoVideoForm(false),
                    CommentForm(),
                    SkiLocationForm(),
                    DateForm(),
                    SkiReportCategoryForm(),
                    SkiRecommendForm()
                ),
                isMission, missionId
            )
        }
    }
}
