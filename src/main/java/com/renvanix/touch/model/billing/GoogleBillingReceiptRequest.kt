/*
 * Builds the JSON body that sends Play purchase receipts to the server. The constructor that takes
 * a purchase list picks at most one family-plan purchase and one other purchase, and stores each
 * as its parsed original JSON.
 */
package com.renvanix.touch.model.billing

import android.content.Context
import com.android.billingclient.api.Purchase
import com.google.gson.annotations.SerializedName
import com.renvanix.io.json.JsonSerializable
import com.renvanix.touch.util.Devices
import org.json.JSONException
import org.json.JSONObject

@JsonSerializable
class GoogleBillingReceiptRequest(
    @SerializedName("g_androidid") val gAndroidId: String?,
    @SerializedName("akey") val akey: String,
    @SerializedName("receipt") val purchase: JSONObject?,
    @SerializedName("family_receipt") val familyPurchase: JSONObject?
) {

    /**
     * The device id gets a g_ prefix. Only the first match of each kind is sent, so any further
     * purchases are left out.
     */
    constructor(context: Context, akey: String, purchaseList: List<Purchase>) : this(
        gAndroidId = "g_${Devices.getDeviceId(context)}",
        akey = akey,
        purchase = toJson(findNormalPurchase(purchaseList)),
        familyPurchase = toJson(findFamilyPurchase(purchaseList))
    )

    companion object {

        // first purchase that is not the family plan
        private fun findNormalPurchase(purchaseList: List<Purchase>): Purchase? {
            // Only the first product id of each purchase is compared.
            return purchaseList.find {
                it.products[0] != GoogleBillingItem.FAMILY_MONTHLY.sku
            }
        }

        private fun findFamilyPurchase(purchaseList: List<Purchase>): Purchase? {
            return purchaseList.find {
                it.products[0] == GoogleBillingItem.FAMILY_MONTHLY.sku
            }
        }

        // Unparseable JSON yields null, so that receipt field is sent as null, just as when no
        // purchase matched.
        private fun toJson(purchase: Purchase?): JSONObject? {
            return if (purchase != null) {
                try {
                    JSONObject(purchase.originalJson)
                } catch (ex: JSONException) {
                    null
                }
            } else {
                null
            }
        }
    }
}
