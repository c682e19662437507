/*
 * Defines the app-wide accessors for the application context, preferences, the shared OkHttp
 * client, Retrofit instance and Gson.
 */
package com.renvanix.android.app;

import android.content.Context;

import com.google.gson.Gson;
import com.renvanix.android.io.preference.Preferences;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public interface GlobalContext {
    Context application();

    Preferences preferences();

    OkHttpClient okHttpClient();

    Retrofit retrofit();

    Gson gson();
}
