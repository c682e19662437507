/*
 * Declares one step that rewrites stored values, applied to the preference store it is given.
 */
package com.renvanix.touch.io.preference.update;

import com.renvanix.android.io.preference.Preferences;

interface Updater {
    void update(final Preferences preferences);
}
