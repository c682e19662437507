/*
 * Google billing kind, monthly or ticket, carried under the same code in JSON and in getType and
 * toString.
 */
package com.renvanix.touch.model.user;

import com.google.gson.annotations.SerializedName;

/**
 * Google での課金の種類
 */
public enum GoogleBillingType {

    @SerializedName("monthly")
    MONTHLY("monthly"),

    @SerializedName("ticket")
    TICKET("ticket");

    final String type;

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }

    GoogleBillingType(String type) {
        this.type = type;
    }

    public boolean isMonthly() {
        return this == MONTHLY;
    }

    public boolean isTicket() {
        return this == TICKET;
    }

    /**
     * Unlike the other code lookups in this package, an unknown code returns null, so callers must
     * check for it as AcctProfData does.
     */
    public static GoogleBillingType of(String type) {
        for (GoogleBillingType googleBillingType : values()) {
            if (googleBillingType.type.equals(type)) {
                return googleBillingType;
            }
        }
        return null;
    }
}
