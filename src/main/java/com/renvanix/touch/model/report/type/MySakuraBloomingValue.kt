/*
 * Lists the fixed choices for the sakura blooming report item, each with a code string, a private
 * label string resource and a public icon drawable. The label text is resolved through a Context
 * only when getLabel is called, so the enum holds resource ids and not text. Parceling writes only
 * the constant's name, and CREATOR restores the constant with valueOf, so the writer and the
 * reader rely on the same constant names.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Value

/** 桜の開花状況の選択肢 */
enum class MySakuraBloomingValue(
    val code: String,
    private val labelRes: Int,
    val iconRes: Int,
) : Value {
    /**
     * The codes are not contiguous: RANK_1 to RANK_7 use 101 to 107, and from RANK_8 they jump to
     * 190 and then to hundreds up to 800. A code therefore cannot be derived from the ordinal.
     */
    RANK_1("101", R.string.edit_report_my_sakura_blooming_rank_1, R.drawable.ic_my_sakura_blooming_rank_101),
    RANK_2("102", R.string.edit_report_my_sakura_blooming_rank_2, R.drawable.ic_my_sakura_blooming_rank_102),
    RANK_3("103", R.string.edit_report_my_sakura_blooming_rank_3, R.drawable.ic_my_sakura_blooming_rank_103),
    RANK_4("104", R.string.edit_report_my_sakura_blooming_rank_4, R.drawable.ic_my_sakura_blooming_rank_104),
    RANK_5("105", R.string.edit_report_my_sakura_blooming_rank_5, R.drawable.ic_my_sakura_blooming_rank_105),
    RANK_6("106", R.string.edit_report_my_sakura_blooming_rank_6, R.drawable.ic_my_sakura_blooming_rank_106),
    RANK_7("107", R.string.edit_report_my_sakura_blooming_rank_7, R.drawable.ic_my_sakura_blooming_rank_107),
    RANK_8("190", R.string.edit_report_my_sakura_blooming_rank_8, R.drawable.ic_my_sakura_blooming_rank_190),
    RANK_9("200", R.string.edit_report_my_sakura_blooming_rank_9, R.drawable.ic_my_sakura_blooming_rank_200),
    RANK_10("300", R.string.edit_report_my_sakura_blooming_rank_10, R.drawable.ic_my_sakura_blooming_rank_300),
    RANK_11("400", R.string.edit_report_my_sakura_blooming_rank_11, R.drawable.ic_my_sakura_blooming_rank_400),
    RANK_12("500", R.string.edit_report_my_sakura_blooming_rank_12, R.drawable.ic_my_sakura_blooming_rank_500),
    RANK_13("600", R.string.edit_report_my_sakura_blooming_rank_13, R.drawable.ic_my_sakura_blooming_rank_600),
    RANK_14("700", R.string.edit_report_my_sakura_blooming_rank_14, R.drawable.ic_my_sakura_blooming_rank_700),
    RANK_15("800", R.string.edit_report_my_sakura_blooming_rank_15, R.drawable.ic_my_sakura_blooming_rank_800);

    override fun getLabel(context: Context): String = context.getString(labelRes)

    /**
     * Only the name is written. code, labelRes and iconRes come back from the enum constant
     * itself, so renaming a constant breaks reading any parcel written with the old name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    /**
     * Prints raw resource ids rather than label text, since no Context is available here.
     */
    override fun toString() = "MySakuraBloomingValue(code=$code, labelRes=$labelRes, iconRes=$iconRes)"

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MySakuraBloomingValue> = object : Parcelable.Creator<MySakuraBloomingValue> {
            // valueOf throws IllegalArgumentException for an unknown name, and !! throws on a null
            // string. A bad parcel therefore fails here instead of yielding null.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<MySakuraBloomingValue>(size)
        }
    }
}
