/*
 * Immutable pair of an area code and the push-notification comment for that area, built from the
 * smart alarm list in TabMenu.
 */
package com.renvanix.touch.model;

import com.renvanix.util.Strings;

/**
 * スマートアラームの地域別プッシュ通知内容を表すトランスファーオブジェクトです。
 */
public class SmartAlarmAreaMessage {

    public final int areaCode;
    public final String comment;

    /**
     * 引数からオブジェクトを作成します。
     *
     * @param areaCode 地域別コード
     * @param comment  コメント
     */
    public SmartAlarmAreaMessage(final int areaCode, final String comment) {
        this.areaCode = areaCode;
        this.comment = Strings.nullToEmpty(comment);
    }
}
