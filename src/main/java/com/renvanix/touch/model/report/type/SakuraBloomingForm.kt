/*
 * Form for reporting cherry blossom state. It reads its title and hint from string resources and
 * sends the chosen SakuraBloomingValue's code as a single fsakura_rank param.
 */
package com.renvanix.touch.model.report.type

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.touch.R
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.Param

/**
 * 桜の開花情報のフォームを表現します。
 */
class SakuraBloomingForm : Form<SakuraBloomingValue> {

    constructor() : super(false)

    override fun getTitle(context: Context): String = context.getString(R.string.edit_report_sakura_blooming)

    override fun getHint(context: Context): String = context.getString(R.string.edit_report_sakura_blooming_hint)

    /**
     * Among these forms, only this one passes a third argument, true, to Param.
     */
    override fun serialize(value: SakuraBloomingValue): List<Param> = listOf(
        Param("fsakura_rank", value.code, true)
    )

    private constructor(parcel: Parcel) : super(parcel)

    companion object {
        // CREATOR sits in an unnamed companion marked @JvmField, which exposes it as the static
        // field Android's Parcelable lookup reads.
        @JvmField val CREATOR = object : Parcelable.Creator<SakuraBloomingForm> {
            override fun createFromParcel(parcel: Parcel) = SakuraBloomingForm(parcel)

            override fun newArray(size: Int): Array<SakuraBloomingForm?> = arrayOfNulls(size)
        }
    }
}
