/*
 * Gson model of a coupon response, whose status object extends StatusData with an optional url
 * read as a Uri.
 */
package com.renvanix.touch.model

import android.net.Uri

import com.google.gson.annotations.SerializedName

class CouponCodeData {
    @SerializedName(value = "status")
    var status: CouponCodeStatus? = null
    
    class CouponCodeStatus : StatusData() {
        @SerializedName(value = "url")
        var url: Uri? = null
    }
}
