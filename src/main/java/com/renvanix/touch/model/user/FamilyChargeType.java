/*
 * Wire codes for the family owner's charge type; toString returns the code, so logs show for
 * example google-family rather than GOOGLE_MONTHLY.
 */
package com.renvanix.touch.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public enum FamilyChargeType {
    // ファミリーオーナーのenum
    @SerializedName("credit-family")
    CREDIT_CARD("credit-family"),

    @SerializedName("google-family")
    GOOGLE_MONTHLY("google-family"),
    
    @SerializedName("au-family")
    SMARTPASS_PREMIUM("au-family"),
    
    @Expose(serialize = false)
    NONE("none");

    public final String code;

    FamilyChargeType(final String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }

    /**
     * An unknown or null code gives NONE rather than null.
     */
    public static FamilyChargeType of(String code) {
        for (FamilyChargeType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return NONE;
    }
}
