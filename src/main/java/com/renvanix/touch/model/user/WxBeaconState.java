/*
 * Maps the numeric state from JSON to two flags, whether to advertise the data plan and whether to
 * show usage. States 0 and 1 only advertise, and 2 and 3 only show usage.
 */
package com.renvanix.touch.model.user;

import com.google.gson.annotations.SerializedName;

/**
 * データ通信プランに契約しているか、宣伝を表示するかどうかの状態
 */
public enum WxBeaconState {
    @SerializedName("0")
    UNDER_2000PT(0, true, false),
    @SerializedName("1")
    OVER_2000PT(1, true, false),
    @SerializedName("2")
    SENT(2, false, true),
    @SerializedName("3")
    APPLIED(3, false, true),

    // 宣伝も利用状況も表示しない
    @SerializedName("5")
    SENT_WXBEACON2(5, false, false),
    @SerializedName("9")
    HIDDEN(9, false, false);

    public final int id;
    //データ通信プランを宣伝するかどうか
    public final boolean showAdvertise;
    //利用状況を表示するかどうか
    public final boolean showWxBeaconData;

    WxBeaconState(final int id, final boolean showAdvertise, final boolean showWxBeaconData) {
        this.id = id;
        this.showAdvertise = showAdvertise;
        this.showWxBeaconData = showWxBeaconData;
    }

    /**
     * Any id not declared, such as 4, falls back to HIDDEN so nothing is shown.
     */
    public static WxBeaconState of(final int id) {
        for (WxBeaconState state : values()) {
            if (state.id == id) {
                return state;
            }
        }
        return HIDDEN;
    }
}
