/*
 * Enumerates the bloom stages a cherry-blossom report can carry. Each stage pairs a numeric code
 * with a string resource for its label. Only the code crosses a Parcel: writeToParcel writes it as
 * a single int, and CREATOR maps it back to the entry with the same code.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.StringRes

import com.renvanix.touch.R
import com.renvanix.touch.model.report.Value

/**
 * 桜の開花状況データ
 *
 *
 * 1: 咲き始め
 * 3: 三分咲
 * 5: 五分咲
 * 7: 満開・七-八分咲
 * 8: 散り始め
 * 9: 落花盛ん
 */
enum class SakuraBloomingValue(
    val code: Int,
    @param:StringRes private val labelRes: Int
) : Value {

    RANK_1(1, R.string.sakura_blooming_rank_1),
    RANK_3(3, R.string.sakura_blooming_rank_3),
    RANK_5(5, R.string.sakura_blooming_rank_5),
    RANK_7(7, R.string.sakura_blooming_rank_7),
    RANK_8(8, R.string.sakura_blooming_rank_8),
    RANK_9(9, R.string.sakura_blooming_rank_9),
    ;

    override fun getLabel(context: Context): String {
        return context.getString(labelRes)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SakuraBloomingValue> = object : Parcelable.Creator<SakuraBloomingValue> {
            override fun createFromParcel(parcel: Parcel): SakuraBloomingValue {
                val code = parcel.readInt()
                // first throws NoSuchElementException for a code no entry has, such as 2 or 4,
                // because the codes skip those numbers.
                return entries.first { it.code == code }
            }

            override fun newArray(size: Int): Array<SakuraBloomingValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
