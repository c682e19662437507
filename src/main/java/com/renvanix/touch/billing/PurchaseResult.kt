/*
 * Immutable result of a purchase or restore. It is created only through the companion factories,
 * which turn a null receipt into an empty list and drop null entries so that Java callers can pass
 * either.
 */
package com.renvanix.touch.billing

import com.android.billingclient.api.Purchase
import com.renvanix.touch.model.billing.GoogleBillingItem

/**
 * 課金処理の結果
 * @param isUploaded サーバへ送信済みか
 */
class PurchaseResult private constructor(
    val receipt: List<Purchase>,
    val isRestore: Boolean,
    val bought: GoogleBillingItem?,
    val gradeChange: GradeChange,
    val isUploaded: Boolean
) {
    /**
     * Derived only from the receipt, so bought with a null or empty receipt still counts as
     * unsuccessful.
     */
    val isSuccess: Boolean = receipt.isNotEmpty()

    override fun toString(): String {
        // Orders without an orderId appear as empty strings in the list.
        val receiptString = receipt.joinToString { it.orderId ?: "" }
        // Restores omit the item and grade change, since restored always sets them to null and
        // NONE.
        val restoreOrItem = if (isRestore) "isRestore=true" else "bought=$bought, gradeChange=$gradeChange"
        return "PurchaseResult(receipt=[$receiptString], $restoreOrItem, isUploaded=$isUploaded)"
    }

    companion object {
        /**
         * 「XXを買った」
         */
        @JvmStatic
        fun bought(item: GoogleBillingItem, receipt: List<Purchase>?, gradeChange: GradeChange, uploaded: Boolean) = PurchaseResult(
            receipt?.filterNotNull() ?: emptyList(), false, item, gradeChange, uploaded
        )

        /**
         * 「購入トライしたが失敗した」
         */
        @JvmStatic
        fun failed(item: GoogleBillingItem) = PurchaseResult(emptyList(), false, item, GradeChange.NONE, false)

        /**
         * 過去分をリストアした場合の結果
         */
        @JvmStatic
        fun restored(receipt: List<Purchase>?, uploaded: Boolean) = PurchaseResult(
            receipt?.filterNotNull() ?: emptyList(), true, null, GradeChange.NONE, uploaded
        )
    }
}
