// Stand-in for Amazon Publisher Services' AdRegistration: only the members this app calls. It keeps
// the settings the app makes; no bid service is contacted.
package com.amazon.device.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AdRegistration {
    private static final String VERSION = "0.0.0-stand-in";
    private static volatile AdRegistration sInstance;
    private static String[] sMraidSupportedVersions = new String[0];
    private static MRAIDPolicy sMraidPolicy;
    private static final Map<String, String> sCustomAttributes = new HashMap<>();
    private static boolean sTesting;
    private static boolean sLogging;

    private final String mAppKey;

    private AdRegistration(String appKey) {
        mAppKey = appKey;
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (sInstance == null) {
            sInstance = new AdRegistration(appKey);
        }
        return sInstance;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        sMraidSupportedVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        sMraidPolicy = policy;
    }

    public static synchronized void addCustomAttribute(String key, String value) {
        sCustomAttributes.put(key, value);
    }

    public static String getVersion() {
        return VERSION;
    }

    public static void enableTesting(boolean enabled) {
        sTesting = enabled;
    }

    public static void enableLogging(boolean enabled) {
        sLogging = enabled;
    }
}
