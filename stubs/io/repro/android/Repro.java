// Stand-in for the Repro SDK's Repro class: only the members this app calls. No tracking and no
// Repro messages exist here, so every push notification is the application's own.
package io.repro.android;

import android.content.Context;

import java.util.Map;

public final class Repro {
    private Repro() {
    }

    public static boolean applicationShouldHandlePushNotification(Context context, Map<String, String> data) {
        return true;
    }
}
