package com.renvanix.touch.io.preference;

import android.content.Context;

import com.renvanix.android.io.preference.PreferenceEntry;
import com.renvanix.android.io.preference.PreferenceEnumerator;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link PreferenceName} のすべての {@link android.content.SharedPreferences} を列挙します
 */
public class TouchPreferenceEnumerator implements PreferenceEnumerator {

    private final Context mContext;

    public TouchPreferenceEnumerator(final Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public List<PreferenceEntry> enumerate() {
        final List<PreferenceEntry> entries = new ArrayList<>();
        for (PreferenceName name : PreferenceName.values()) {
            entries.add(new PreferenceEntry(name.getName(), mContext.getSharedPreferences(name.getName(), Context.MODE_PRIVATE)));
        }
        return entries;
    }
}
