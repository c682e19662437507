/*
 * Relation of another user to the viewer, read from JSON by the listed codes; getCode returns the
 * same code string.
 */
package com.renvanix.touch.model.user;

import com.google.gson.annotations.SerializedName;

public enum SoratomoStatus {
    @SerializedName("soratomo")
    SORATOMO("soratomo"), // そらともの友達
    @SerializedName("favorite")
    FAVORITE("favorite"), // お気に入り

    @SerializedName("followed")
    FOLLOWED("followed"), // フォローのみ
    @SerializedName("myself")
    MYSELF("myself"), // 自分自身
    @SerializedName("none")
    NONE("none"); // そもそも相手がそらともユーザーでない

    String code;

    SoratomoStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
