/*
 * Wire codes for a user's place in a family plan, with toString giving the code.
 */
package com.renvanix.touch.model.user;

import com.google.gson.annotations.SerializedName;

/**
 * ファミリープレミアムでのメンバーの立場
 */
public enum FamilyMemberType {
    @SerializedName("none")
    NONE("none"),       // ファミリーに加入してない

    @SerializedName("owner")
    OWNER("owner"),    // ファミリーのオーナー

    @SerializedName("member")
    MEMBER("member");   // ファミリーのメンバー


    public final String code;

    FamilyMemberType(final String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }

    /**
     * Any code other than none, owner or member, including null, falls back to NONE.
     */
    public static FamilyMemberType of(final String code) {
        for (FamilyMemberType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }

        return NONE;
    }
}
