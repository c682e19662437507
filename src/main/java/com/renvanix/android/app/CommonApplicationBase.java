/*
 * Base application that installs a process-wide crash hook once, then wires a single
 * ActivityTracker's launch, foreground, background and finish events to hooks that only log unless
 * a subclass overrides them. The crash hook runs onCrash, logs the throwable, then passes it to
 * the default handler that existed before. onTerminate stops the same tracker that onCreate
 * started, because both go through getActivityTracker. Subclasses must call super in the
 * @CallSuper methods so this setup and teardown happen.
 */
package com.renvanix.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.renvanix.android.model.ActivityCaller;
import com.renvanix.android.util.Services;
import com.renvanix.util.Files;
import com.renvanix.util.Logger;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * {@link Application}を継承する機能と、アクティビティ数/フォアグランド数を追跡／計算する機能を提供する抽象クラスです。
 */
public abstract class CommonApplicationBase extends Application implements GlobalContext, ActivityCaller {
    protected final String TAG = getClass().getSimpleName();

    private final Set<String> mCreatedActivitySet = new HashSet<>();
    private final Set<String> mRunningActivitySet = new HashSet<>();
    private final Set<String> mActiveActivitySet = new HashSet<>();

    static {
        // ベクター画像を従来の方法と同様に利用可能にする
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ActivityTracker mActivityTracker;
    private Thread.UncaughtExceptionHandler mDefaultUncaughtExceptionHandler;

    @CallSuper
    @Override
    public void onCreate() {
        Logger.v(this, "onCreate()");
        super.onCreate();

        // The guard keeps the handler from being installed twice; otherwise the saved default
        // would be this class's own handler and every crash would recurse into itself.
        if (mDefaultUncaughtExceptionHandler == null) {
            mDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                boolean crashed = false;

                @Override
                public synchronized void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
                    // The flag only blocks a nested call made while an earlier one is still
                    // running, such as a throwable from inside onCrash reaching this handler on
                    // the same thread. Because synchronized is reentrant, that nested call enters,
                    // skips onCrash, and still logs and chains.
                    if (!crashed) {   // 2回以上の連続したクラッシュの場合は処理をスキップする
                        crashed = true;
                        onCrash(thread, throwable);
                    }

                    Logger.e(TAG, throwable);

                    // Passing the throwable on keeps the handling that was in place before this
                    // hook, after onCrash and logging have run.
                    if (mDefaultUncaughtExceptionHandler != null) {
                        mDefaultUncaughtExceptionHandler.uncaughtException(thread, throwable);
                    }
                    // The reset lets a later, separate crash run onCrash again once this call
                    // returns.
                    crashed = false;
                }
            });
        }

        // All four listeners are added before start(), so they are attached before the tracker
        // begins reporting.
        ActivityTracker activityTracker = getActivityTracker();
        activityTracker.addOnAppLaunchedListener(this::onAppLaunched);
        activityTracker.addOnAppForegroundListener(this::onAppForeground);
        activityTracker.addOnAppBackgroundListener(this::onAppBackground);
        activityTracker.addOnAppFinishedListener(this::onAppFinished);
        activityTracker.start();
    }

    /**
     * Runs on the crashing thread, before the throwable is logged and passed to the earlier
     * handler.
     */
    protected void onCrash(Thread thread, Throwable throwable) {
        // オーバライドして、クラッシュ時に何かする場合はここに実装します。
    }

    @CallSuper
    @Override
    public void onTerminate() {
        Logger.v(TAG, "onTerminate()");
        getActivityTracker().stop();
        super.onTerminate();
    }

    @CallSuper
    @Override
    public void onTrimMemory(int level) {
        Logger.v(TAG, "onTrimMemory() level = %s", level);
        super.onTrimMemory(level);
    }

    @CallSuper
    @Override
    public void onLowMemory() {
        Logger.v(this, "onLowMemory()");
        super.onLowMemory();
    }

    @Override
    public Context application() {
        return this;
    }


    /**
     * Activity の実行を追跡するアクティビティ・トラッカーを、アプリケーション・スコープで一意に生成／取得します。
     *
     * @return アクティビティ・トラッカーを返します。
     */
    protected ActivityTracker getActivityTracker() {
        // Locking on the application makes lazy creation race-free, so onCreate, onTerminate and
        // subclasses all share one tracker.
        synchronized (this) {
            if (mActivityTracker == null) {
                mActivityTracker = new ActivityTracker(this);
            }
            return mActivityTracker;
        }
    }

    protected void onAppLaunched() {
        Logger.v(TAG, "onAppLaunched()");
    }

    protected void onAppForeground(boolean fromBackground) {
        Logger.v(TAG, "onAppForeground(): fromBackground = %s", fromBackground);
    }

    protected void onAppBackground() {
        Logger.v(TAG, "onAppBackground()");
    }

    protected void onAppFinished() {
        Logger.v(TAG, "onAppFinished()");
    }

    /**
     * Removes the cache directory through Files.delete, then recreates the directory path so the
     * cache location exists again.
     */
    public void clearCache() {
        File cacheDir = getCacheDir();
        Files.delete(cacheDir);
        cacheDir.mkdirs();
    }

    /**
     * Does nothing when the ActivityManager lookup yields null; otherwise asks the system to clear
     * this app's user data and logs after the call returns.
     */
    public void clearUserData() {
        ActivityManager am = Services.getActivityManager(this);
        if (am == null) {
            return;
        }

        am.clearApplicationUserData();
        Logger.i(TAG, "Application data cleared");
    }

    /**
     * @param activity アクティビティのインスタンス。
     * @return アクティビティのハッシュ文字列。
     */
    private static String toString(Activity activity) {
        return activity.getClass().getSimpleName() + "#" + activity.hashCode();
    }

}
