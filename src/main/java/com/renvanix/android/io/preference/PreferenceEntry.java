/*
 * Pairs a SharedPreferences instance with the name that Preferences registers it under and
 * resolves keys against.
 */
package com.renvanix.android.io.preference;

import android.content.SharedPreferences;

/**
 * {@link android.content.SharedPreferences} のエントリー
 *
 */
public class PreferenceEntry {
    public final String name;
    public final SharedPreferences preferences;

    public PreferenceEntry(String name, SharedPreferences preferences) {
        this.name = name;
        this.preferences = preferences;
    }
}
