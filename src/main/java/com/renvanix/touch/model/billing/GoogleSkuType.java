/*
 * Maps each SKU kind to its lowercase type string, which toString() returns.
 */
package com.renvanix.touch.model.billing;

public enum GoogleSkuType {
    // 定期購読
    SUBS("subs");

    private final String skuType;

    GoogleSkuType(final String skuType) {
        this.skuType = skuType;
    }

    @Override
    public String toString() {
        return skuType;
    }

    /**
     * Returns a new array holding only SUBS, whatever isPeriodicCheck is.
     */
    public static GoogleSkuType[] getTargetSku(boolean isPeriodicCheck) {
        // 対象は定期購読(SUBS)のみ
        return new GoogleSkuType[]{SUBS};
    }
}
