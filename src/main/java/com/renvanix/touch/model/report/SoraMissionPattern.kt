/*
 * Describes one mission pattern as a type tag, an optional mission ID and an ordered list of
 * forms. Callers look forms up by class or by ID through the get and contains operators. The
 * pattern is passed between components as a Parcelable, which writes type, forms and ID in that
 * order, and CREATOR reads them back in the same order. createBeType builds the BE pattern from an
 * optional SoraMissionDetail, and Merger collects SelectionForm instances keyed by their ID.
 */
package com.renvanix.touch.model.report

import android.os.Parcel
import android.os.Parcelable
import com.renvanix.android.util.Parcels
import com.renvanix.touch.model.radar.SoraMissionDetail
import com.renvanix.touch.model.report.type.CommentForm
import com.renvanix.touch.model.report.type.LocationForm
import com.renvanix.touch.model.report.type.MultiSelectionForm
import com.renvanix.touch.model.report.type.SelectionForm
import com.renvanix.touch.model.report.type.SelectionValue
import com.renvanix.touch.model.report.type.SoraMissionSelectionForm
import com.renvanix.util.Logger
import kotlin.reflect.KClass

/**
 * ソラミのパラメータを包含するクラス。
 */
class SoraMissionPattern(
    override val type: String, // パターンの識別子
    val forms: List<Form<*>>, // 画面に出すフォーム
    val id: String? // ソラミID
) : SoraMissionType, Parcelable {
    /**
     * 渡された[formType]と同じタイプのFormを返す。
     * 存在しない場合はnullを返す。
     */
    operator fun <F : Form<*>> get(formType: KClass<F>): F? {
        // isInstance also matches subclasses of formType, so more than one form can match; only
        // the first one in list order is returned.
        val form = forms.filter { formType.java.isInstance(it) }

        if (form.size > 1) {
            // 同じタイプのFormが複数あるのは想定外なのでログだけ吐いておく。
            Logger.e(
                this,
                "指定した型%sに一致するFormが複数あります",
                formType.java.name
            )
        }

        @Suppress("UNCHECKED_CAST")
        return form.firstOrNull() as? F
    }

    /**
     * A form matches on its own id; for a MultiSelectionForm a match on any nested form's id also
     * counts, and the enclosing MultiSelectionForm is returned rather than the nested one. The
     * result is null when nothing matches or when the match is not an F.
     */
    operator fun <F : Form<*>> get(id: String): F? {
        val target = forms.firstOrNull {
            if (it is MultiSelectionForm) {
                it.id == id || it.forms.any { f -> f.id == id }
            } else {
                it.id == id
            }
        }
        @Suppress("UNCHECKED_CAST")
        return target as? F
    }

    /**
     * フォームタイプ[formType]のインスタンスを含んでいるか。
     */
    operator fun <F : Form<*>> contains(formType: KClass<F>): Boolean {
        return get(formType) != null
    }

    /**
     * Uses the same nested lookup as get(id), so an ID that belongs only to a form inside a
     * MultiSelectionForm still counts as contained.
     */
    operator fun contains(id: String): Boolean {
        return get<Form<*>>(id) != null
    }

    override fun toString(): String {
        return "MissionCategory(type=$type, forms=$forms, soraMissionId=$id)"
    }

    /**
     * The write order here must match createFromParcel, because swapping two writes would make the
     * reader misread the stream.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.type)
        Parcels.writeParcelableList(this.forms, parcel, flags)
        parcel.writeString(this.id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoraMissionPattern> =
            object : Parcelable.Creator<SoraMissionPattern> {
                override fun createFromParcel(parcel: Parcel): SoraMissionPattern {
                    // type is read with !! because writeToParcel always writes the non-null type
                    // first, while id may come back null.
                    return SoraMissionPattern(
                        type = parcel.readString()!!,
                        forms = Parcels.readParcelableList<Form<*>>(parcel),
                        id = parcel.readString(),
                    )
                }

                override fun newArray(size: Int): Array<SoraMissionPattern?> {
                    return arrayOfNulls(size)
                }
            }

        /** BE用のパターンを生成する */
        fun createBeType(
            soraMissionId: String? = null,
            soraMissionDetail: SoraMissionDetail? = null,
        ): SoraMissionPattern {
            // LocationForm and CommentForm are always present, in this order, before any selection
            // form.
            val forms = mutableListOf<Form<*>>()

            forms.add(LocationForm())
            forms.add(CommentForm())

            // Choices that fail isValid are dropped, and a missing detail, button settings or
            // choice list gives an empty list; for example, three choices with one invalid give
            // two SelectionValues.
            val selections =
                soraMissionDetail
                    ?.buttonSettings
                    ?.choices
                    ?.mapNotNull {
                        if (it.isValid) SelectionValue(it.code, it.label) else null
                    }
                    .orEmpty()

            // With no valid choices the pattern holds only the location and comment forms.
            if (selections.isNotEmpty()) {
                // The button title is used as both title and hint; when it is missing, fixed default
                // texts are used instead.
                val title = soraMissionDetail?.buttonSettings?.title
                forms.add(
                    SoraMissionSelectionForm(
                        title = title ?: "選択肢",
                        hint = title ?: "選択肢を選んでください",
                        variety = false,
                        skippable = false,
                        selections = selections
                    )
                )
            }

            return SoraMissionPattern(
                type = SoraMissionType.BE,
                forms = forms,
                id = soraMissionId
            )
        }
    }

    class Merger {
        private val selectionFormMap = mutableMapOf<String, SelectionForm>()
        private val soraMissionPatternLists = mutableListOf<SoraMissionPattern>()

        fun addSelectionForm(
            id: String,
            title: String?,
            hint: String?,
            variety: Boolean?,
            mandatory: Boolean?,
            selections: List<SelectionValue>?
        ) {
            // A null title or a null or empty selection list returns without touching the map.
            val title = title ?: return
            if (selections.isNullOrEmpty()) {
                return
            }

            val hint = hint ?: title
            val variety = variety ?: false
            // skippable is the negation of mandatory, and a null mandatory gives false; for
            // example, mandatory=true gives skippable=false and mandatory=false gives
            // skippable=true.
            val mandatory = mandatory?.not() ?: false
            // The empty check ran before this filter, so a form can still be stored with no
            // selections when every value is invalid.
            val selections = selections.filter { it.isValid }

            // Keying by id means a later call with the same id replaces the earlier form.
            selectionFormMap[id] = SelectionForm(
                id = id,
                title = title,
                hint = hint,
                variety = variety,
                skippable = mandatory,
                selections = selections
            )
        }

        /**
         * toList returns a new list, so callers can't change the internal one through the result.
         */
        fun getResult(): List<SoraMissionPattern> {
            return soraMissionPatternLists.toList()
        }
    }
}
