/*
 * Declares the listener interfaces that billing code calls back when an operation ends:
 * connecting, fetching product details, purchasing and restoring. Each one reports a success flag
 * with its results. A purchase also hands back the GoogleBillingItem involved and a GradeChange.
 */
package com.renvanix.touch.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.renvanix.touch.model.billing.GoogleBillingItem;

import java.util.List;

public class GoogleBillingCallback {
	public interface ConnectionListener {
		void onFinishConnection(final boolean isSuccess);
	}

	public interface ProductDetailsListener {
		void onFinishProductDetails(final boolean isSuccess, final List<ProductDetails> productDetails);
	}

	public interface PurchaseListener {
		void onFinishPurchase(final boolean isSuccess, final GoogleBillingItem googleBillingItem, final List<Purchase> productDetails,
		                      final GradeChange gradeChange);
	}

	public interface RestoreListener {
		void onFinishRestore(final boolean isSuccess, final List<Purchase> productDetails);
	}
}
