/*
 * Launches an activity that lives in an on-demand install module only after a proxy step reports
 * the module as installed. The caller sees an ordinary ActivityResultLauncher; launch stores its
 * input and options, then starts the proxy contract with the module name. When the proxy answers,
 * onActivityResult takes the stored values back and starts the real launch only on a true answer.
 * Both launchers are registered in the constructor, so it must run when the caller allows
 * registration.
 */
package com.renvanix.touch.feature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

/**
 * Serves as the launcher handed to callers and also as the callback for the proxy launcher's
 * Boolean result.
 */
class DynamicFeatureProxyLauncher<I, O> extends ActivityResultLauncher<I> implements ActivityResultCallback<Boolean> {

    private final String moduleName;
    private final ActivityResultLauncher<String> proxyLauncher;
    private final ActivityResultLauncher<I> realLauncher;

    /**
     * Holds the arguments of the latest launch until the proxy result arrives; a second launch
     * before then overwrites them.
     */
    private I pendingInput;
    private ActivityOptionsCompat pendingOptions;

    DynamicFeatureProxyLauncher(final ActivityResultCaller caller, final String moduleName, final ActivityResultContract<I, O> contract, final ActivityResultCallback<O> callback) {
        this.moduleName = moduleName;
        this.realLauncher = caller.registerForActivityResult(contract, callback);
        // The real launcher is registered first, so the caller's own callback receives the final
        // result directly.
        this.proxyLauncher = caller.registerForActivityResult(new ProxyContract(), this);
    }

    @Override
    public ActivityResultContract<I, ?> getContract() {
        return realLauncher.getContract();
    }

    @Override
    public void launch(final I input, final ActivityOptionsCompat activityOptionsCompat){
        pendingInput = input;
        pendingOptions = activityOptionsCompat;
        proxyLauncher.launch(moduleName);
    }

    @Override
    public void unregister(){
        proxyLauncher.unregister();
        realLauncher.unregister();
    }

    @Override
    public void onActivityResult(final Boolean installed) {
        // The pending values are copied and cleared before acting, so a later proxy result cannot
        // launch with stale input.
        I input = pendingInput;
        ActivityOptionsCompat options = pendingOptions;
        pendingInput = null;
        pendingOptions = null;

        // A false result, meaning the proxy activity did not return RESULT_OK, drops the request
        // without calling the caller's callback.
        if( installed )
            realLauncher.launch(input, options);
    }

    private static class ProxyContract extends ActivityResultContract<String, Boolean> {
        @Override public Intent createIntent(final Context context, final String moduleName) {
            return new Intent(context, DynamicFeatureProxyActivity.class).putExtra(DynamicFeatures.ARG_MODULE_NAME, moduleName);
        }

        /**
         * When the module is already installed this returns true at once, so no proxy activity is
         * started; returning null makes the framework launch the proxy intent.
         */
        @Nullable @Override public SynchronousResult<Boolean> getSynchronousResult(final Context context, final String moduleName) {
            return DynamicFeatures.newSplitInstallManager(context).getInstalledModules().contains(moduleName) ? new SynchronousResult<>(true) : null;
        }

        @Override public Boolean parseResult(final int resultCode, @Nullable final Intent intent){
            return resultCode == Activity.RESULT_OK;
        }
    }
}
