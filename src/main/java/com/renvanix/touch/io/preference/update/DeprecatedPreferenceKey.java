/*
 * Marks a preference key as deprecated by subclassing PreferenceKey without adding behavior,
 * forwarding the preference name, value type and key string to the parent constructor.
 */
package com.renvanix.touch.io.preference.update;

import com.renvanix.android.io.preference.PreferenceKeyBase;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.io.preference.PreferenceName;

final class DeprecatedPreferenceKey<T> extends PreferenceKey<T> {

    DeprecatedPreferenceKey(final PreferenceName preferenceName, final PreferenceKeyBase.Type<T> type, final String key) {
        super(preferenceName, type, key);
    }
}
