// Stand-in for PubMatic OpenWrap's OpenWrapSDK: only the members this app calls. It keeps the
// config, user ids and application info the app gives it; initialising has nothing to fetch and
// succeeds (on the main thread). Nothing is sent anywhere.
package com.pubmatic.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.common.models.POBExternalUserId;

import java.util.ArrayList;
import java.util.List;

public final class OpenWrapSDK {
    private static volatile OpenWrapSDKConfig sConfig;
    private static volatile POBApplicationInfo sApplicationInfo;
    private static final List<POBExternalUserId> sExternalUserIds = new ArrayList<>();

    private OpenWrapSDK() {
    }

    public static void initialize(Context context, OpenWrapSDKConfig config, final OpenWrapSDKInitializer.Listener listener) {
        sConfig = config;
        new Handler(Looper.getMainLooper()).post(listener::onSuccess);
    }

    public static synchronized void addExternalUserId(POBExternalUserId userId) {
        sExternalUserIds.add(userId);
    }

    public static void setApplicationInfo(POBApplicationInfo applicationInfo) {
        sApplicationInfo = applicationInfo;
    }
}
