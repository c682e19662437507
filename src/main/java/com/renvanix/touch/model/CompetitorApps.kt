package com.renvanix.touch.model

/**
 * Enumerates Android application package names, each paired with a two-letter code; it holds only
 * data, with no lookup helper, so callers search the entries themselves.
 */
enum class CompetitorApps(val packageName: String, val code: String) {
    YAHOO_WEATHER( "jp.co.yahoo.android.weather.type1", "YW"),
    TENKI_JP("jwa.or.jp.tenkijp3", "TJ"),
    NHK_NEWS_BOSAI("jp.or.nhk.news", "NB"),
    YAHOO_JAPAN("jp.co.yahoo.android.yjtop", "YJ"),
    SMART_NEWS("jp.gocro.smartnews.android", "SN"),
    RAKURAKU_RENVANIX("com.renvanix.rakuraku", "RK"),
    L10S("com.renvanix.l10s", "QT"),
    PONTA_PASS("com.kddi.android.smartpass","PP")

}
