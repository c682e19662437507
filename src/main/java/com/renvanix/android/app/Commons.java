/*
 * Reaches the application object through any Context and, when it implements GlobalContext,
 * returns its shared OkHttpClient, Retrofit, Gson or Preferences; otherwise each helper returns
 * null. The fragment, service and worker bases use these as the last step of their lookups.
 */
package com.renvanix.android.app;

import android.content.Context;

import com.google.gson.Gson;
import com.renvanix.android.io.preference.Preferences;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

class Commons {
    static OkHttpClient getAppGlobalOkHttpClient(Context context) {
        // getApplicationContext lets an activity, service or wrapper context reach the same
        // application object.
        Context ctx = context.getApplicationContext();
        return ctx instanceof GlobalContext ? ((GlobalContext)ctx).okHttpClient() : null;
    }

    static Retrofit getAppGlobalRetrofit(Context context) {
        Context ctx = context.getApplicationContext();
        return ctx instanceof GlobalContext ? ((GlobalContext)ctx).retrofit() : null;
    }

    static Gson getAppGlobalGson(Context context) {
        Context ctx = context.getApplicationContext();
        return ctx instanceof GlobalContext ? ((GlobalContext)ctx).gson() : null;
    }

    static Preferences getAppGlobalPreferences(Context context) {
        Context ctx = context.getApplicationContext();
        return ctx instanceof GlobalContext ? ((GlobalContext)ctx).preferences() : null;
    }
}
