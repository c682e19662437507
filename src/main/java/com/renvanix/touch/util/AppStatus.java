/*
 * Tracks app version state in preferences: an update is pending until setUpdateFinished stores the
 * current version name.
 */
package com.renvanix.touch.util;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.touch.io.preference.PreferenceKey;

/**
 * アプリのステータスを管理します。
 * 
 */
public class AppStatus {

    public static boolean isUpdating(GlobalContext context) {
        String current = context.preferences().get(PreferenceKey.CURRENT_VERSION_NAME, null);
        // Also true on a fresh install, since a missing key reads as null.
        return !"6.4.3".equals(current);
    }

    public static void setUpdateFinished(GlobalContext context) {
        context.preferences().set(PreferenceKey.CURRENT_VERSION_NAME, "6.4.3");
    }

    public static boolean isNewInstall(GlobalContext context) {
        // Only the key's presence is checked, not its value.
        return !context.preferences().contains(PreferenceKey.CURRENT_VERSION_NAME);
    }

}
