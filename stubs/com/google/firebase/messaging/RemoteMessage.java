// Stand-in for firebase-messaging's RemoteMessage: only the members this app and its tests call. A message
// as FCM delivers it: its data, less FCM's own "google."/"gcm." entries, and its send time
// (google.sent_time, 0 when absent).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle mBundle;

    RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : mBundle.keySet()) {
            Object value = mBundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public long getSentTime() {
        Object sent = mBundle.get("google.sent_time");
        try {
            return sent instanceof Long ? (Long) sent : sent instanceof String ? Long.parseLong((String) sent) : 0L;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static final class Builder {
        private final Bundle mBundle = new Bundle();

        /** to: the address the message is sent to. */
        public Builder(String to) {
            mBundle.putString("google.to", to);
        }

        public Builder setData(Map<String, String> data) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                mBundle.putString(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(new Bundle(mBundle));
        }
    }
}
