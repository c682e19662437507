/*
 * Wraps the Play Billing client for subscription products: it connects, restores owned
 * subscriptions, queries product details, launches purchase or replacement flows and acknowledges
 * completed purchases. Every result reaches the caller's listener through handler.runOnUiThread,
 * not directly from the billing callback. A purchase runs purchase, then getProductDetailsList,
 * then launchBillingFlow, and its outcome arrives later in onPurchasesUpdated. That method reports
 * it through the purchaseListener, billingItem and gradeChange stored earlier, then acknowledges
 * the purchases. startConnection has to succeed first, because the other calls report failure
 * while the client is not ready.
 */
package com.renvanix.touch.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.renvanix.android.app.MainHandler
import com.renvanix.touch.model.billing.GoogleBillingItem
import com.renvanix.util.Logger

private const val TAG = "GoogleBillingManager"

/**
 * Google BillingClient の簡易ラッパクラス
 */
class GoogleBillingManager(context: Context) : PurchasesUpdatedListener {

    private lateinit var billingClient: BillingClient
    private val handler = MainHandler(context)

    /**
     * Set by purchase and cleared by notifyFinishPurchase or endConnection, so each purchase is
     * reported to its listener at most once.
     */
    private var purchaseListener: GoogleBillingCallback.PurchaseListener? = null
    /**
     * Written in launchBillingFlow's purchase query and read when notifyFinishPurchase reports; it
     * keeps the last computed value until the next query replaces it.
     */
    private var gradeChange = GradeChange.NONE
    private var billingItem: GoogleBillingItem? = null

    init {
        val builder = BillingClient.newBuilder(context)
        // Registering this as the listener routes every purchase outcome, including the dialog
        // result, to onPurchasesUpdated.
        billingClient = builder.setListener(this).enablePendingPurchases().build()
    }

    /**
     * BillingClient との接続を開始する
     *
     * @param listener 完了通知用のレスポンスコールバック
     */
    fun startConnection(listener: GoogleBillingCallback.ConnectionListener) {
        Logger.d(TAG, "startConnection() 開始")

        // When the client is already connected, success is reported without starting a new
        // connection.
        if (billingClient.isReady) {
            Logger.d(TAG, "startConnection() 終了 接続済み")
            handler.runOnUiThread { listener.onFinishConnection(true) }
            return
        }

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                Logger.d(TAG, "startConnection() 終了 : %s", if (result.isOK()) "OK" else "NG")
                handler.runOnUiThread { listener.onFinishConnection(result.isOK()) }
            }

            // Disconnection is ignored, so a lost connection only shows up as isReady being false
            // in later calls.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /**
     * BillingClient との接続を終了する
     */
    fun endConnection() {
        if (billingClient.isReady) {
            Logger.d(TAG, "endConnection()")
            billingClient.endConnection()
        }

        // Cleared even when the client was not ready, so a purchase result arriving afterwards
        // notifies nobody.
        purchaseListener = null
    }

    /**
     * 購入済み情報を復元する
     *
     * @param listener 完了通知用のレスポンスコールバック
     */
    fun restore(listener: GoogleBillingCallback.RestoreListener) {
        Logger.d(TAG, "restore() 開始")

        if (!billingClient.isReady) {
            handler.runOnUiThread { listener.onFinishRestore(false, null) }
            return
        }

        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(params) { result, purchaseList ->
            Logger.d(TAG, "restore() 終了 : %s", if (result.isOK()) "OK" else "NG")

            // An empty list is reported the same way as a query error, so the listener gets false
            // and null when nothing is owned.
            if (result.isOK() && purchaseList.isNotEmpty()) {
                Logger.d(TAG, purchaseList.toString())
                handler.runOnUiThread { listener.onFinishRestore(true, purchaseList) }
            } else {
                handler.runOnUiThread { listener.onFinishRestore(false, null) }
            }
        }
    }

    /**
     * 課金アイテムの情報を取得する
     *
     * @param listener 完了通知用のレスポンスコールバック
     */
    fun getProductDetailsList(listener: GoogleBillingCallback.ProductDetailsListener) {
        Logger.d(TAG, "getSkuDetailList() 開始")

        if (!billingClient.isReady) {
            handler.runOnUiThread { listener.onFinishProductDetails(false, null) }
            return
        }

        // Builds one SUBS product query per entry of GoogleBillingItem.skuList; purchase relies on
        // the chosen item's sku being among them.
        val productList = GoogleBillingItem.skuList.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
        }
        val productDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList)

        // The list is passed along even when the result is not OK, so listeners must check the
        // flag first.
        billingClient.queryProductDetailsAsync(productDetailsParams.build()) { result, productDetailsList ->
            handler.runOnUiThread { listener.onFinishProductDetails(result.isOK(), productDetailsList) }
        }
    }

    /**
     * 課金ダイアログを表示する
     *
     * @param billingItem 課金するアイテム
     * @param listener 完了通知用のレスポンスコールバック
     */
    fun purchase(activity: Activity, billingItem: GoogleBillingItem, listener: GoogleBillingCallback.PurchaseListener) {
        Logger.d(TAG, "purchase() 開始")
        // Stored before the readiness check so that every failure path below can still report
        // which item was attempted.
        this.billingItem = billingItem
        this.purchaseListener = listener

        if (!billingClient.isReady) {
            notifyFinishPurchase(false, null)
            return
        }

        getProductDetailsList { result, productDetailsList ->
            if (result && productDetailsList != null) {
                // Products are matched by productId against the item's sku; if none matches, the
                // purchase is reported as failed.
                val productDetails = productDetailsList.firstOrNull { it.productId == billingItem.sku }
                if (productDetails != null) {
                    launchBillingFlow(activity, productDetails)
                } else {
                    Logger.d(TAG, "purchase() 終了 : 一致する課金アイテムがなかった")
                    notifyFinishPurchase(false, null)
                }
            } else {
                Logger.d(TAG, "purchase() 終了 : 課金アイテムが取得できなかった")
                notifyFinishPurchase(false, null)
            }
        }
    }

    private fun launchBillingFlow(activity: Activity, productDetails: ProductDetails) {
        // 定期の場合、先頭のプラン1つを指定とする。
        // いずれ複数プランを用意する場合はここを考慮がいる。
        val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: ""

        // Owned subscriptions are queried again to decide between a new purchase and replacing an
        // existing one.
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient.queryPurchasesAsync(params) { result, purchaseList ->
            var flowParams: BillingFlowParams
            val purchaseSku = productDetails.productId
            // A product id that GoogleBillingItem.of cannot map ends the flow here, before any
            // dialog is shown.
            val purchaseItem = GoogleBillingItem.of(purchaseSku) ?: return@queryPurchasesAsync
            val oldPurchaseItem = GoogleBillingItem.getReplaceItem(purchaseItem)
            // A null replacement item makes contains(null) false for every purchase, so
            // hasOldPurchase stays null and the flow is a plain purchase.
            val hasOldPurchase = purchaseList.firstOrNull { it.products.contains(oldPurchaseItem?.sku) }
            gradeChange = when {
                // For example, owning the replacement item and buying PRO_MONTHLY gives UP, buying
                // any other item gives DOWN, and owning no replacement gives NONE.
                hasOldPurchase != null -> if (purchaseItem == GoogleBillingItem.PRO_MONTHLY) GradeChange.UP else GradeChange.DOWN
                else -> GradeChange.NONE
            }

            // 過去に購入済の課金アイテムがある場合は、アップグレード・ダウングレードの処理が必要になる。
            if (purchaseList.isNotEmpty() && oldPurchaseItem != null && hasOldPurchase != null) {
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
                // The old purchase token identifies the subscription being replaced, and
                // WITH_TIME_PRORATION switches plans immediately, prorating the remaining time.
                val updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(hasOldPurchase.purchaseToken)
                    .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                    .build()
                flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setSubscriptionUpdateParams(updateParams)
                    .build()

                Logger.d(TAG, "課金ダイアログ表示")
                // The returned result is not checked; the outcome arrives only through
                // onPurchasesUpdated.
                billingClient.launchBillingFlow(activity, flowParams)

            } else {
                // 過去に購入済みの課金アイテムがない場合は通常の処理を実行する
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
                flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                Logger.d(TAG, "課金ダイアログ表示")
                billingClient.launchBillingFlow(activity, flowParams)
            }
        }
    }

    /**
     * Google Billingの課金結果
     */
    override fun onPurchasesUpdated(result: BillingResult, purchaseList: List<Purchase>?) {
        Logger.d(TAG, "purchase() 終了 : %s", if (result.isOK()) "OK" else "NG")

        // Success requires both an OK code and at least one purchase; cancellation or any other
        // code is reported as failure.
        if (result.isOK() && !purchaseList.isNullOrEmpty()) {
            Logger.d(TAG, purchaseList.toString())

            // The listener hears of success before acknowledgement starts, and a failed
            // acknowledgement is only logged.
            notifyFinishPurchase(true, purchaseList)
            for (purchase in purchaseList) {
                Logger.d(TAG, purchase.originalJson)
                handlePurchase(purchase)
            }
        } else {
            notifyFinishPurchase(false, null)
        }
    }

    private fun handlePurchase(item: Purchase) {
        Logger.d(TAG, "handlePurchase() 開始")

        // Only completed purchases that are not yet acknowledged are acknowledged; pending ones
        // are left alone.
        if (item.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!item.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(item.purchaseToken).build()
                billingClient.acknowledgePurchase(params) { result ->
                    Logger.d(TAG, "handlePurchase() 終了 : %s", if (result.isOK()) "OK" else "NG")
                }
            }
        }
    }

    private fun notifyFinishPurchase(result: Boolean, purchaseList: List<Purchase>?) {
        // billingItem and gradeChange are read when the posted block runs, not when it is posted.
        purchaseListener?.let { listener ->
            handler.runOnUiThread { listener.onFinishPurchase(result, billingItem, purchaseList, gradeChange) }
            purchaseListener = null
        }
    }

    private fun BillingResult.isOK(): Boolean = this.responseCode == BillingClient.BillingResponseCode.OK

    companion object {
        /**
         * 課金レシートの配列を JSON 形式に変換する
         */
        @JvmStatic
        fun purchaseListToJson(purchaseList: List<Purchase>): String? {
            // An empty list yields null rather than an empty JSON array.
            if (purchaseList.isEmpty()) {
                return null
            }
            return buildString {
                append("[")
                // Each purchase's raw originalJson is joined unchanged, so two purchases give
                // "[json1,json2]".
                purchaseList.joinTo(this, separator = ",") { purchase -> purchase.originalJson }
                append("]")
            }
        }

        @JvmStatic
        fun getPrice(productDetails: ProductDetails): String? {
            // 定期の場合、先頭のプラン1つを指定とする。
            // いずれ複数プランを用意する場合はここを考慮がいる。
            val offers = productDetails.subscriptionOfferDetails
            // Null when the product has no subscription offers or the first offer has no pricing
            // phases; otherwise it is the first phase's formatted price.
            if (offers.isNullOrEmpty()) {
                return null
            }
            val phases = offers[0].pricingPhases
            if (phases.pricingPhaseList.isEmpty()) {
                return null
            }
            return phases.pricingPhaseList[0].formattedPrice
        }
    }
}
