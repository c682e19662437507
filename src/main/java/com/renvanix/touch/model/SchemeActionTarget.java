/*
 * Maps a link URL to the first entry whose prefix it starts with, and pairs each prefix with an
 * ActionType that tells the caller how to handle the link. Entry order matters because of() scans
 * values() in declaration order, so broader prefixes must come after the narrower ones they
 * contain.
 */
package com.renvanix.touch.model;

import com.renvanix.touch.util.SchemeActionUtil.ActionType;

public enum SchemeActionTarget {

    /**
     * Prefixes without a separator match loosely: "marketplace" starts with "market", so it maps
     * to MARKET.
     */
    OPENSAFARI("opensafari", ActionType.OPEN_ACTIVITY),
    INTENT("intent:", ActionType.OPEN_ACTIVITY),
    MARKET("market", ActionType.OPEN_ACTIVITY),
    MAILTO("mailto:", ActionType.OPEN_ACTIVITY),
    /**
     * Only SUBSCRIBE is handled as billing; FORTUNE_SETTING_DONE has its own action type.
     */
    SUBSCRIBE("renvanix://forecast.example/subscribe", ActionType.BILLING),
    SORAMISSION("renvanix://forecast.example/soramission", ActionType.OPEN_ACTIVITY),
    SKI_REPORT("renvanix://forecast.example/skirepo", ActionType.OPEN_ACTIVITY),
    KOYO_REPORT("renvanix://forecast.example/koyorepo", ActionType.OPEN_ACTIVITY),
    SAKURA_REPORT("renvanix://forecast.example/sakurarepo", ActionType.OPEN_ACTIVITY),
    POLLENWATCH("renvanix://forecast.example/pollenwatch", ActionType.OPEN_FRAGMENT),
    POLLENGLASS("renvanix://forecast.example/pollenglass", ActionType.OPEN_FRAGMENT),
    LEVELUP_CLOSE("file:///android_asset/page/levelup/close.html", ActionType.OPEN_FRAGMENT),
    WEATHER_REPORT_LIST("renvanix://forecast.example/report_list", ActionType.OPEN_FRAGMENT),
    DIRECT_WEB("renvanix://forecast.example/direct_web/", ActionType.OPEN_FRAGMENT),
    SMART_TOP("renvanix://forecast.example/smarttop", ActionType.OPEN_FRAGMENT),
    MY_WEATHER_SETTING("renvanix://forecast.example/mywx_setting", ActionType.OPEN_FRAGMENT),
    APP_SHORTCUT("renvanix://forecast.example/app_shortcut", ActionType.OPEN_ACTIVITY),
    FORTUNE_SETTING_DONE("renvanix://forecast.example/fortuneUpdated", ActionType.FORTUNE_SETTING_DONE),
    REPORT_DETAIL("renvanix://forecast.example/report_detail", ActionType.OPEN_FRAGMENT),
    /**
     * "…/report" is also a prefix of "…/report_list" and "…/report_detail", so this entry must
     * stay after both or it would capture them.
     */
    WEATHER_REPORT("renvanix://forecast.example/report", ActionType.OPEN_FRAGMENT),
    RADAR("renvanix://forecast.example/radar", ActionType.OPEN_FRAGMENT),
    /**
     * Must stay last: its prefix is shared by every renvanix entry above, and of() returns the
     * first match in declaration order.
     */
    CH("renvanix://forecast.example/", ActionType.OPEN_FRAGMENT);


    private final String mScheme;
    private final ActionType mType;

    SchemeActionTarget(String scheme, ActionType type) {
        mScheme = scheme;
        mType = type;
    }

    public String getScheme() {
        return mScheme;
    }

    public ActionType getType() {
        return mType;
    }

    public static SchemeActionTarget of(String url) {
        for (SchemeActionTarget a : SchemeActionTarget.values()) {
            if (url.startsWith(a.getScheme())) {
                return a;
            }
        }
        return null;
    }
}
