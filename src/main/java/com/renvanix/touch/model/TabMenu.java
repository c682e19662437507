/*
 * Receives the menu, web channel and smart alarm lists from JSON and turns them into cached
 * objects on first use. getMenu builds the section list, getSmartAlarmAreaMessage builds a map
 * from area code to message, and getDisabledSmartAlarmAreaMessage finds the "off" message.
 * getWebCh is not cached and scans the raw web channel list on every call. Raw entries that fail
 * their isValid check are dropped while the menu and the messages are built.
 */
package com.renvanix.touch.model;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.ch.MergedChannel;
import com.renvanix.touch.model.ch.WebCh;
import com.renvanix.util.Args;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabMenu {

    private static final String TAG = "TabMenu";
    /**
     * Area code used as the fallback key when a requested area has no message of its own.
     */
    public static final int SMART_ALARM_AREA_CODE_GLOBAL = 999;
    public static final int SMART_ALARM_AREA_CODE_TEST = 888;

    @SerializedName("icon-dir")
    private String mIconBasePath;

    @SerializedName("webch")
    @Expose(serialize = false)
    private List<RawWebCh> mRawWebChannels;

    @SerializedName("menu")
    @Expose(serialize = false)
    private List<RawMenuSection> mRawFullMenuSections;

    @SerializedName("menu_zero")
    @Expose(serialize = false)
    private List<RawMenuSection> mRawZeroMenuSections;

    @SerializedName("smart_alarm")
    @Expose(serialize = false)
    private List<RawSmartAlarm> mRawSmartAlarms;

    private List<TabMenuSection> mFullMenuSections;
    private List<TabMenuSection> mSimpleMenuSections;

    private Map<Integer, SmartAlarmAreaMessage> mSmartAlarmAreaMessageMap;
    private SmartAlarmAreaMessage mDisabledSmartAlarmAreaMessage;

    /**
     * Built once and cached; later calls return the same unmodifiable list, even if the raw fields
     * change.
     */
    public List<TabMenuSection> getMenu() {
        if (mFullMenuSections == null)
            mFullMenuSections = createMenu(mIconBasePath, mRawWebChannels, mRawFullMenuSections);
        return mFullMenuSections;
    }

    public WebCh getWebCh(final String ch) {
        if (mRawWebChannels == null)
            return null;
        for (final RawWebCh js: mRawWebChannels) {
            // ch must be non-null. The icon URI is mIconBasePath with the icon path appended as
            // plain text. The color falls back to white when it is absent, and Color.parseColor
            // throws IllegalArgumentException for a color it cannot parse. Each call returns a new
            // WebCh.
            if (ch.equals(js.id))
                return new WebCh(js.id, js.tag, js.title, Uri.parse(mIconBasePath + js.icon), js.url, js.backgroundColor == null ? Color.WHITE : Color.parseColor(js.backgroundColor), js.isNew);
        }
        return null;
    }

    public SmartAlarmAreaMessage getDisabledSmartAlarmAreaMessage() {
        // When no valid "off" entry exists, the lookup throws IllegalStateException and nothing is
        // cached, so every later call throws again.
        if (mDisabledSmartAlarmAreaMessage == null)
            mDisabledSmartAlarmAreaMessage = findDisabledSmartAlarmMessage(mRawSmartAlarms);
        return mDisabledSmartAlarmAreaMessage;
    }

    public SmartAlarmAreaMessage getSmartAlarmAreaMessage(final int areaCode) {
        if (mSmartAlarmAreaMessageMap == null)
            mSmartAlarmAreaMessageMap = createSmartAlarmAreaMessageMap(mRawSmartAlarms);

        SmartAlarmAreaMessage message = mSmartAlarmAreaMessageMap.get(areaCode);
        // Falls back to the 999 entry; the result is null when neither the area nor 999 has a
        // message. Example: with entries for 13 and 999, area 27 returns the 999 message.
        return message != null ? message : mSmartAlarmAreaMessageMap.get(SMART_ALARM_AREA_CODE_GLOBAL);
    }

    /**
     * JSONデータからメニューオブジェクトを作成します。
     *
     * @param iconBasePath アイコンURIのベースパス
     * @param webChList 取り出し元のウェブチャンネルリスト
     * @param rawMenuList 取り出し元のメニューリスト
     * @return 作成されたメニュー
     */
    private static List<TabMenuSection> createMenu(String iconBasePath, List<RawWebCh> webChList, List<RawMenuSection> rawMenuList) {
        // A missing menu list gives an immutable empty list, which getMenu then caches.
        if (rawMenuList == null)
            return Collections.emptyList();

        // ウェブチャンネルを展開する
        final Map<String, WebCh> _w = new HashMap<>(); {
            if (webChList != null) {
                for (final RawWebCh js: webChList) {
                    if (Args.isInvalid(js))
                        continue;
                    // Web channels are keyed by id; when two share an id, the later one replaces
                    // the earlier one.
                    _w.put(js.id, new WebCh(
                            js.id,
                            js.tag,
                            js.title,
                            Uri.parse(iconBasePath + js.icon),
                            js.url,
                            js.backgroundColor == null ? Color.WHITE : Color.parseColor(js.backgroundColor),
                            js.isNew));
                }
            }
        }

        // メニュー構成を作成する
        final List<TabMenuSection> result = new ArrayList<>(); {
            for (final RawMenuSection js : rawMenuList) {
                if (Args.isInvalid(js))
                    continue;
                final TabMenuSection f = new TabMenuSection(js.title);
                // Each item is resolved in order. A web channel with the same id wins over a
                // static AppCh of that id, and an item matching neither is logged and skipped.
                for (final RawMenuItem i: js.items) {
                    if (Args.isInvalid(i))
                        continue;
                    // まずウェブチャンネルリストから探す
                    final WebCh w = _w.get(i.id);
                    if (w != null) {
                        f.mItemList.add(w);
                        continue;
                    }
                    // 次に静的チャンネルから探す
                    final AppCh c = AppCh.fromId(i.id);
                    if (c != null) {
                        // The AppCh is used as is when the item has no title; a non-empty title
                        // wraps it in a MergedChannel carrying that title.
                        if (TextUtils.isEmpty(i.title)) {
                            f.mItemList.add(c);
                        } else {
                            f.mItemList.add(new MergedChannel(c, i.title));
                        }
                        continue;
                    }
                    // どれにも当てはまらない場合は無視する
                    Logger.w(TAG, "不明なメニュー '%s' は無視されました", i.id);
                }
                // Sections whose items all failed to resolve are left out, so the result never
                // holds an empty section.
                if (!f.mItemList.isEmpty())
                    result.add(f);
            }
        }

        // Only the outer list is unmodifiable; each section's item list stays a mutable ArrayList.
        return Collections.unmodifiableList(result);
    }
    /**
     * スマートアラームの地域リスト一覧からスマートアラームOFFのメッセージを取り出します。
     *
     * @param rawSmartAlarmList スマートアラーム地域JSONデータリスト
     * @return スマートアラームOFFの地域メッセージ
     * @throws IllegalStateException スマートアラームOFFの {@link RawSmartAlarm} が見つからなかった場合に発生します。
     */
    private static SmartAlarmAreaMessage findDisabledSmartAlarmMessage(List<RawSmartAlarm> rawSmartAlarmList) {
        if (rawSmartAlarmList != null) {
            for (final RawSmartAlarm rawSmartAlarm : rawSmartAlarmList) {
                // The first valid entry whose area is "off" wins; its message gets area code -1.
                if (rawSmartAlarm.isValid() && Strings.equals("off", rawSmartAlarm.code))
                    return new SmartAlarmAreaMessage(-1, rawSmartAlarm.comment);
            }
        }
        throw new IllegalStateException("スマートアラームOFFのときのメッセージが見つかりません");
    }

    /**
     * スマートアラームの地域リスト一覧をキーと値に整理したMapに変換します。
     *
     * @param rawSmartAlarmList スマートアラーム地域JSONデータリスト
     * @return スマートアラームの地域メッセージを格納したMap
     */
    private static Map<Integer, SmartAlarmAreaMessage> createSmartAlarmAreaMessageMap(List<RawSmartAlarm> rawSmartAlarmList) {
        Map<Integer, SmartAlarmAreaMessage> messageMap = new HashMap<>();
        if (rawSmartAlarmList != null) {
            for (final RawSmartAlarm rawSmartAlarm : rawSmartAlarmList) {
                // Example: the entries "13"/"a", "13"/"b" and "off"/"c" give a map holding only 13
                // mapped to "b", because "off" is excluded here and a later duplicate code
                // overwrites an earlier one. Codes go through Strings.toInt with -1 as the
                // fallback argument.
                if (rawSmartAlarm.isValid() && !Strings.equals("off", rawSmartAlarm.code)) {
                    SmartAlarmAreaMessage areaMessage = new SmartAlarmAreaMessage(Strings.toInt(rawSmartAlarm.code, -1), rawSmartAlarm.comment);
                    messageMap.put(areaMessage.areaCode, areaMessage);
                }
            }
        }
        return messageMap;
    }

    /**
     * ウェブチャンネルのトランスファーオブジェクトです。
     */
    private static class RawWebCh implements Validatable {

        @SerializedName("ch")
        String id;

        @SerializedName("tag")
        String tag;

        @SerializedName("title")
        String title;

        @SerializedName("icon")
        String icon;

        @SerializedName("url")
        Uri url;

        @SerializedName("background-color")
        String backgroundColor;

        @SerializedName("is_new")
        boolean isNew;

        @Override
        public boolean isValid() {
            // tag and background-color may be absent; the other four are required.
            return id != null && title != null && icon != null && url != null;
        }
    }

    /**
     * メニューセクションのトランスファーオブジェクトです。
     */
    private static class RawMenuSection implements Validatable {

        @SerializedName("title")
        String title;

        @SerializedName("items")
        List<RawMenuItem> items;

        @Override
        public boolean isValid() {
            // A section with no items is treated as invalid and skipped whole.
            return title != null && items != null && !items.isEmpty();
        }
    }

    /**
     * メニューチャンネルのトランスファーオブジェクトです。
     */
    private static class RawMenuItem implements Validatable {

        @SerializedName("ch")
        String id;

        @SerializedName("title")
        String title;

        @Override
        public boolean isValid() {
            return id != null;
        }
    }

    private static class RawSmartAlarm implements Validatable {

        @SerializedName("area")
        String code;

        @SerializedName("comment")
        String comment;

        @Override
        public boolean isValid() {
            // An entry needs both a non-empty area and a non-empty comment to be used in either
            // lookup.
            return !(Strings.isEmpty(code) || Strings.isEmpty(comment));
        }
    }
}
