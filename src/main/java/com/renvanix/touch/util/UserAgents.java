/*
 * Builds a user-agent string by appending app version, device model, OS version, device name,
 * market id and carrier fields to a given agent.
 */
package com.renvanix.touch.util;

import android.content.Context;
import android.os.Build;

import com.renvanix.touch.model.Market;

public class UserAgents {

    /**
     * Built once when the class loads, so these fields stay fixed for the life of the process.
     */
    private static final String AGENT_SUFFIX = new StringBuilder()
        .append(" renvanix/(6.4.3/60403)")
        .append(" model/(").append(Build.MODEL).append(')')
        .append(" systemName/(Android)")
        .append(" systemVersion/(").append(Build.VERSION.RELEASE).append(')')
        .append(" device/(").append(Build.DEVICE).append(')')
        .append(" market/(").append(Market.getId()).append(')')
        .toString();

    /**
     * ユーザーエージェント文字列を作成する。
     *
     *   {元のUA} renvanix/(バージョン名/バージョンコード) model/(機種名) systemName/(Android) systemVersion/(OSのバージョン) device/(識別名) market/(マーケットID) network/(キャリア名)
     */
    public static String get(final String currentAgent, final Context context) {
        // The carrier is read on every call, unlike the fixed suffix; a null currentAgent becomes
        // the text "null" through string concatenation.
        return currentAgent + AGENT_SUFFIX
            + " network/(" + Devices.getCarrier(context) + ')';
    }
}
