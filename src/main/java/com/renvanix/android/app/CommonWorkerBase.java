/*
 * Gives WorkManager workers the same shared-object getters, answered only by the application
 * context through Commons. Each getter returns null when the application does not implement
 * GlobalContext.
 */
package com.renvanix.android.app;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.renvanix.android.io.preference.Preferences;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public abstract class CommonWorkerBase extends Worker implements GlobalContext {

    /**
     * Both arguments are supplied by WorkManager when it creates the worker.
     */
    public CommonWorkerBase(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Context application() {
        return getApplicationContext();
    }

    @Override
    public OkHttpClient okHttpClient() {
        return Commons.getAppGlobalOkHttpClient(getApplicationContext());
    }

    @Override
    public Retrofit retrofit() {
        return Commons.getAppGlobalRetrofit(getApplicationContext());
    }

    @Override
    public Gson gson() {
        return Commons.getAppGlobalGson(getApplicationContext());
    }

    @Override
    public Preferences preferences() {
        return Commons.getAppGlobalPreferences(getApplicationContext());
    }
}
