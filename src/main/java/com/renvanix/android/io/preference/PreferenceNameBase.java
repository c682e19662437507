/*
 * Supplies the name that Preferences.clear looks up among the registered SharedPreferences.
 */
package com.renvanix.android.io.preference;

/**
 * {@link android.content.SharedPreferences} 名のインターフェース
 *
 */
public interface PreferenceNameBase {
    String getName();
}
