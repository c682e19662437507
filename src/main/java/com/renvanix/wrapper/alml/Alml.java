/*
 * Wraps ALMLClient for binding and premium license authorization, passing each result to the
 * callback from the latest authorize call.
 */
package com.renvanix.wrapper.alml;

import android.content.Context;

import com.kddi.market.alml.lib.ALMLClient;

import java.util.Map;

public class Alml extends AlmlBase implements ALMLClient.IALMLClientCallback {

    private final ALMLClient mClient = new ALMLClient();
    private AuthorizeCallback mCallback;

    private String mPackageName = null;

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Falls back to the context's package name only when setPackageName was not called first;
     * returns true only when the client's bind returns 0.
     */
    public boolean bind(Context context) {
        if (mPackageName == null) {
            mPackageName = context.getPackageName();
        }
        return mClient.bind(context) == 0;
    }

    public void unbind() {
        mClient.unbind();
    }

    public void authorize(AuthorizeCallback callback, String skuid) {
        // A later call replaces the stored callback, so only the latest caller receives results.
        mCallback = callback;
        mClient.authorizeLicensePremium(mPackageName, this, skuid);
    }

    @Override
    public void onAuthorizeLicenseResult(int status, String packageName, String result, Map<String, Object> obj) {
        AuthorizeCallback callback = mCallback;
        if (callback != null) {
            callback.onAuthorizeLicenseResult(status, packageName, result, obj);
        }
    }
}
