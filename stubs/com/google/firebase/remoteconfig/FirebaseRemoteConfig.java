// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: only the members this app calls. No
// server exists here: it keeps the settings and the defaults the app sets and answers from them;
// a fetch gets nothing, so activating finds no new values (the task succeeds with false).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> mDefaults = new HashMap<>();
    private volatile FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
        return Tasks.forResult(null);
    }

    /** Replaces the defaults; each value is kept as text (byte arrays as UTF-8). */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        synchronized (mDefaults) {
            mDefaults.clear();
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                Object value = entry.getValue();
                mDefaults.put(entry.getKey(), value instanceof byte[]
                        ? new String((byte[]) value, StandardCharsets.UTF_8) : String.valueOf(value));
            }
        }
        return Tasks.forResult(null);
    }

    /** Nothing is fetched, so nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The default the app set for the key, or the static (empty) value when there is none. */
    public FirebaseRemoteConfigValue getValue(String key) {
        String value;
        synchronized (mDefaults) {
            value = mDefaults.get(key);
        }
        return value == null ? new Value("", VALUE_SOURCE_STATIC) : new Value(value, VALUE_SOURCE_DEFAULT);
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String mValue;
        private final int mSource;

        Value(String value, int source) {
            mValue = value;
            mSource = source;
        }

        @Override
        public long asLong() {
            if (mSource == VALUE_SOURCE_STATIC) {
                return 0L;
            }
            try {
                return Long.parseLong(mValue.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + mValue + "] cannot be converted to a long.", e);
            }
        }

        @Override
        public double asDouble() {
            if (mSource == VALUE_SOURCE_STATIC) {
                return 0d;
            }
            try {
                return Double.parseDouble(mValue.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + mValue + "] cannot be converted to a double.", e);
            }
        }

        @Override
        public boolean asBoolean() {
            if (mSource == VALUE_SOURCE_STATIC) {
                return false;
            }
            String v = mValue.trim().toLowerCase(java.util.Locale.ROOT);
            if (v.matches("1|true|t|yes|y|on")) {
                return true;
            }
            if (v.matches("0|false|f|no|n|off|")) {
                return false;
            }
            throw new IllegalArgumentException("[Value: " + mValue + "] cannot be converted to a boolean.");
        }

        @Override
        public String asString() {
            return mValue;
        }

        @Override
        public byte[] asByteArray() {
            return mValue.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public int getSource() {
            return mSource;
        }
    }
}
