/*
 * Lists the subscription products with a numeric id and a store SKU, and looks them up by either
 * one; lookups return null when nothing matches.
 */
package com.renvanix.touch.model.billing

enum class GoogleBillingItem(
        val id: Int,
        val sku: String
) {
    MONTHLY(1, "monthly"),
    FAMILY_MONTHLY(2, "family_monthly"),
    PRO_MONTHLY(3, "pro_monthly");

    companion object {
        @JvmStatic
        fun of(id: Int): GoogleBillingItem? {
            return values().find { it.id == id }
        }

        @JvmStatic
        fun of(sku: String): GoogleBillingItem? {
            return values().find { it.sku == sku }
        }

        /**
         * Builds a new list on every access, in declaration order.
         */
        @JvmStatic
        val itemList: List<GoogleBillingItem> get() = values().toList()

        @JvmStatic
        val skuList: List<String> get() = itemList.map { it.sku }

        /** アップグレード・ダウングレード用のアイテムを取得します。
         *  - 月額 ⇔ プロプラン に対応しています。
         *  - ファミリープランには対応していません。 */
        fun getReplaceItem(item: GoogleBillingItem): GoogleBillingItem? {
            // The when is exhaustive with no else branch, so a new entry will not compile until it
            // is given a replacement here.
            return when (item) {
                MONTHLY -> PRO_MONTHLY
                PRO_MONTHLY -> MONTHLY
                FAMILY_MONTHLY -> null
            }
        }
    }
}
