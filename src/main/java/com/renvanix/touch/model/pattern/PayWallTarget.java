/*
 * Enumerates paywall entry points, each pairing a code string with a flag that marks it as a Pro
 * target. The first six constants carry false and the last five carry true. of maps a code string
 * back to its constant.
 */
package com.renvanix.touch.model.pattern;

public enum PayWallTarget {
    MY_WEATHER("myweather", false),
    MENU("menu", false),
    MENU_BOTTOM("menu_bottom", false),
    ZOOMRADAR_TYPHOON_MODELS("hiresradar_typhoon_3models", false),
    ZOOMRADAR_TYPHOON_MAX("hiresradar_typhoon_max", false),
    HERE_WEATHER("kokosearch", false),

    MENU_PRO_TOP("pro_menu_top", true),
    MENU_PRO_CH("pro_menu_ch", true),
    MENU_PRO_BANNER("pro_menu_banner", true),
    MEMBER_PRO("pro_member", true),
    PRO_SCHEMA("pro_schema", true),
    ;

    private final String code;
    private final boolean isPro;

    PayWallTarget(String code, boolean isPro) {
        this.code = code;
        this.isPro = isPro;
    }

    public String getCode() {
        return this.code;
    }

    public boolean isPro() {
        return this.isPro;
    }

    /**
     * Scans values() in declaration order; an unknown or null code returns null, so callers get no
     * exception for bad input.
     */
    public static PayWallTarget of(String code) {
        for (PayWallTarget target: PayWallTarget.values()) {
            if (target.code.equals(code)) {
                return target;
            }
        }
        return null;
    }
}
