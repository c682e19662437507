/*
 * Helpers that route fragments, activity starts and result launches through the module install
 * check. Each entry point asks a fresh SplitInstallManager whether the module is installed. If it
 * is, the real target is used directly; if not, a proxy fragment or proxy activity is built,
 * carrying the module name and the real target under the ARG_ keys. Intents from createIntent mark
 * their module by prefixing the component's package name, and startActivity reads that marker
 * back.
 */
package com.renvanix.touch.feature;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import com.google.android.play.core.splitinstall.SplitInstallManager;
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;
import com.renvanix.touch.base.FragmentBase;

final class DynamicFeatures {
    private static final String TAG = "DynamicFeatures";

    /**
     * The prefix stands in the component package slot only as a marker; startActivity replaces it
     * with the app's own package before anything is started.
     */
    private static final String PREFIX_DYNAMIC_FEATURE = "dynfeat_module:";

    static final String ARG_MODULE_NAME = "feature:module";
    static final String ARG_REAL_INTENT = "feature:real_intent";
    static final String ARG_FRAGMENT_CLASS = "feature:fragment";
    static final String ARG_FRAGMENT_ARGUMENT = "feature:fragment_args";

    static SplitInstallManager newSplitInstallManager(final Context context) {
        return SplitInstallManagerFactory.create(context);
    }

    static FragmentBase createFragment(final Context context, final String moduleName, final String className, final Bundle arguments){
        final SplitInstallManager manager = newSplitInstallManager(context);

        // Any failure to load or build the class, such as a missing no-arg constructor or a class
        // that is not a FragmentBase, is swallowed and falls through to the proxy path.
        if( manager.getInstalledModules().contains(moduleName) ) {
            try {
                FragmentBase fragment = (FragmentBase) Class.forName(className).getConstructor().newInstance();
                fragment.setArguments(arguments);
                return fragment;
            } catch( Exception ignored ) { }
        }

        // The proxy gets the module name, the target class name and, when present, the caller's
        // arguments, so the real fragment can be built after install.
        final DynamicFeatureProxyFragment proxy = new DynamicFeatureProxyFragment();
        final Bundle proxyArguments = new Bundle();
        proxyArguments.putString(ARG_MODULE_NAME, moduleName);
        proxyArguments.putString(ARG_FRAGMENT_CLASS, className);
        if( arguments != null ) proxyArguments.putBundle(ARG_FRAGMENT_ARGUMENT, arguments);
        proxy.setArguments(proxyArguments);
        // The same manager that just checked the installed modules is handed to the proxy.
        proxy.setSplitInstallManager(manager);
        return proxy;
    }

    static Intent createIntent(final String moduleName, final String className){
        // For example, module "guerrillacam" and class "a.B" give the component package
        // "dynfeat_module:guerrillacam" with class "a.B".
        return new Intent().setClassName(PREFIX_DYNAMIC_FEATURE + moduleName, className);
    }

    static void startActivity(final Context context, final Intent intent) {
        final ComponentName component = intent.getComponent();

        // Intents without a component or without the marker prefix are started unchanged.
        if (component == null || !component.getPackageName().startsWith(PREFIX_DYNAMIC_FEATURE)) {
            context.startActivity(intent);
            return;
        }

        final SplitInstallManager manager = newSplitInstallManager(context);
        // Stripping the 15-character prefix from "dynfeat_module:guerrillacam" leaves
        // "guerrillacam".
        final String moduleName = intent.getComponent().getPackageName().substring(PREFIX_DYNAMIC_FEATURE.length());

        // A clone is retargeted so the caller's intent keeps its marked component; the class name
        // is kept and the package becomes the running app's.
        Intent realIntent = (Intent) intent.clone();
        realIntent.setClassName(context.getPackageName(), component.getClassName());

        if( manager.getInstalledModules().contains(moduleName) ) {
            context.startActivity(realIntent);
        } else {
            // The proxy activity receives the rewritten intent as an extra, not the marked one.
            Intent proxyIntent = new Intent(context, DynamicFeatureProxyActivity.class);
            proxyIntent.putExtra(ARG_MODULE_NAME, moduleName);
            proxyIntent.putExtra(ARG_REAL_INTENT, realIntent);
            context.startActivity(proxyIntent);
        }
    }

    static <I, O> ActivityResultLauncher<I> registerForActivityResult(final ActivityResultCaller caller, final String moduleName, final ActivityResultContract<I, O> contract, final ActivityResultCallback<O> callback){
        return new DynamicFeatureProxyLauncher<>(caller, moduleName, contract, callback);
    }
}
