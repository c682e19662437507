package com.renvanix.touch.model;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.R;

/**
 * スーパーズームレーダー表示時のテロップを定義します。
 */
public enum SuperZoomTelop {

    /**
     * UNKNOWN comes first in declaration order and has no SerializedName, so only the of methods
     * return it.
     */
    UNKNOWN(-1, R.drawable.ic_telop_superzoom_unknown, 1),

    @SerializedName("100") CODE_100(100, R.drawable.ic_telop_superzoom_100, 8),

    @SerializedName("101") CODE_101(101, R.drawable.ic_telop_superzoom_101, 7),

    @SerializedName("200") CODE_200(200, R.drawable.ic_telop_superzoom_200, 6),

    @SerializedName("300") CODE_300(300, R.drawable.ic_telop_superzoom_300, 5),
    @SerializedName("410") CODE_410(410, R.drawable.ic_telop_superzoom_410, 5),

    @SerializedName("301") CODE_301(301, R.drawable.ic_telop_superzoom_301, 4),
    @SerializedName("302") CODE_302(302, R.drawable.ic_telop_superzoom_302, 3),
    @SerializedName("303") CODE_303(303, R.drawable.ic_telop_superzoom_303, 2),
    @SerializedName("304") CODE_304(304, R.drawable.ic_telop_superzoom_304, 1),

    @SerializedName("400") CODE_400(400, R.drawable.ic_telop_superzoom_400, 4),
    @SerializedName("411") CODE_411(411, R.drawable.ic_telop_superzoom_411, 4),
    @SerializedName("412") CODE_412(412, R.drawable.ic_telop_superzoom_412, 3),

    @SerializedName("420") CODE_420(420, R.drawable.ic_telop_superzoom_420, 2),

    @SerializedName("421") CODE_421(421, R.drawable.ic_telop_superzoom_421, 1),
    @SerializedName("422") CODE_422(422, R.drawable.ic_telop_superzoom_422, 1),

    @SerializedName("999") CODE_999(999, R.drawable.ic_telop_superzoom_999, 1);

    public final int code;
    public final int iconRes;
    public final int line;

    SuperZoomTelop(final int code, final int iconRes, final int line) {
        this.code = code;
        this.iconRes = iconRes;
        this.line = line;
    }

    /**
     * 対応するテロップの種類を返す。対応するものがない場合は {@link #UNKNOWN} を返す。
     *
     * @param code テロップID
     * @return テロップ
     */
    public static SuperZoomTelop of(final int code) {
        for (SuperZoomTelop telop : values())
            if (telop.code == code)
                return telop;
        return UNKNOWN;
    }

    /**
     * Same lookup on telop.code; a null telop throws NullPointerException.
     */
    public static SuperZoomTelop of(final Telop telop) {
        for (SuperZoomTelop value : values()) {
            if (value.code == telop.code) {
                return value;
            }
        }
        return UNKNOWN;
    }
}
