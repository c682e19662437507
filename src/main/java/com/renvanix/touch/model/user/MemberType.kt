/*
 * Maps the membership type string sent by the server to an enum constant, both through Gson's
 * @SerializedName names and through of(), and derives whether the membership is premium.
 */
package com.renvanix.touch.model.user

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

enum class MemberType (val type: String) {
    @SerializedName("smart")        SMART("smart"),         // スマート会員
    @SerializedName("card300")      CARD300("card300"),     // カード300会員
    @SerializedName("coupon")       COUPON("coupon"),       // クーポン会員
    @SerializedName("biz")          BIZ("biz"),             // Biz会員
    @SerializedName("lite")         LITE("lite"),           // Lite会員
    @SerializedName("free")         FREE("free"),           // 無料会員
    @SerializedName("stockholder")  STOCKHOLDER("stockholder"),  // 株主会員
    @SerializedName("login")        LOGIN("login"),         // Login 会員
    @SerializedName("pro_smart")    PRO_SMART("pro_smart"),
    @SerializedName("pro_card")     PRO_CARD("pro_card"),
    @SerializedName("pro_login")    PRO_LOGIN("pro_login");

    /**
     * Returns the wire string, so PRO_CARD prints as pro_card.
     */
    override fun toString(): String = type

    /**
     * プレミアムメンバーか否か
     */
    val isPremium: Boolean
        get() = when (this) {
            // Only FREE and LITE are non-premium; every other constant, the pro_ ones included, is
            // premium.
            FREE -> false
            LITE -> false
            else -> true
        }

    /**
     * of compares type with TextUtils.equals, so null or an unknown string such as "gold" falls
     * back to FREE.
     */
    companion object {

        /**
         * サーバーから送られてきた文字列から[MemberType]の値を取得します
         *
         * - 不明な場合は[FREE]
         */
        @JvmStatic
        fun of(typeString: String?): MemberType =
                entries.firstOrNull { TextUtils.equals(it.type, typeString) } ?: FREE
    }
}
