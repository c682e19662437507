/*
 * Parameters for adding or removing a reporter's status, serialized under the keys akey,
 * reporter_id, action, carrier and ver on top of DynamicParameter.
 */
package com.renvanix.touch.model.report

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.renvanix.model.DynamicParameter
import com.renvanix.touch.util.Devices

class SoratomoStatusParams(
    context: Context,

    @SerializedName("akey")
    val akey: String,

    @SerializedName("reporter_id")
    val reporterId: String?,

    /* true=追加 false=解除 */
    isAdd: Boolean
) : DynamicParameter() {
    /* 追加/解除 */
    @SerializedName("action")
    val action: String = if (isAdd) "add" else "delete"

    /**
     * The carrier is read once, when the object is built.
     */
    @SerializedName("carrier")
    val carrier: String = Devices.getCarrier(context).toString()

    @get:SerializedName("ver")
    val version: String
        get() {
            return "6.4.3"
        }
}
