package com.renvanix.android.rx;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.android.util.Services;
import com.renvanix.model.DisabledException;
import com.renvanix.model.LocationMode;
import com.renvanix.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.disposables.Disposables;

import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Android 標準の {@link LocationManager} による位置情報取得の Single
 *
 * <ul>
 * <li>{@link LocationMode} に従ってキャッシュと現在地を使い分けます</li>
 * <li>30秒で取得できなければタイムアウトします</li>
 * <li>dispose() による解除も行えます</li>
 * </ul>
 */
@SuppressLint("MissingPermission")
public class NativeLocationSingle extends Single<Location> {
    private static final String TAG = "NativeLocationSingle";

    /** 位置情報をスキャンするタイムアウト時間（秒） */
    private static final long SCAN_TIMEOUT_SEC = 30;

    /** 位置情報をキャッシュする時間（秒） */
    public static final long LOCATION_CACHE_EXPIRE_SEC = 300;

    /** 最後に取得した位置情報のキャッシュ（メインスレッドのみで使用する） */
    private static Location sCachedLocation;

    private final LocationManager mLocationManager;
    private final LocationMode mLocationMode;
    /** 判定はコンストラクタ実行時のもの */
    private final boolean mPermissionGranted;

    public NativeLocationSingle(@NonNull final Context context, @NonNull final LocationMode locationMode) {
        mLocationManager = Services.getLocationManager(context.getApplicationContext());
        mLocationMode = locationMode;
        mPermissionGranted = hasPermission(context);
    }

    /**
     * 位置情報のキャッシュを取得する。
     * まだ取得していない場合は端末が保持している最後の位置情報を返す。
     *
     * @return 位置情報。どちらも無い場合は null
     */
    @Nullable
    public static Location getCachedLocation(@Nullable final Context context) {
        if (sCachedLocation != null || context == null) {
            return sCachedLocation;
        }
        if (!hasPermission(context)) {
            return null;
        }
        final LocationManager manager = Services.getLocationManager(context.getApplicationContext());
        if (manager == null) {
            return null;
        }
        // 各プロバイダの最終位置のうち最も新しいもの
        Location latest = null;
        for (final String provider : manager.getProviders(true)) {
            final Location location = manager.getLastKnownLocation(provider);
            if (location != null && (latest == null || latest.getTime() < location.getTime())) {
                latest = location;
            }
        }
        return latest;
    }

    /**
     * {@link #getCachedLocation(Context)} をアプリケーションコンテキストで行う
     */
    @Nullable
    public static Location getCachedLocation(@Nullable final GlobalContext globalContext) {
        return getCachedLocation(globalContext == null ? null : globalContext.application());
    }

    private static boolean hasPermission(final Context context) {
        return context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
            || context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** キャッシュの破棄判定 */
    static boolean isExpired(final Location location, final long now) {
        return location.getTime() + LOCATION_CACHE_EXPIRE_SEC * 1000 <= now;
    }

    /** 新しい位置情報ならキャッシュを更新する */
    static void updateCache(final Location location) {
        final Location cache = sCachedLocation;
        if (cache == null || cache.getTime() < location.getTime()) {
            sCachedLocation = location;
        }
    }

    /**
     * 現在地の取得に使うプロバイダ。消費電力の少ないネットワークを優先する。
     *
     * @return 有効なプロバイダが無い場合は null
     */
    @Nullable
    String selectProvider() {
        if (mLocationManager == null) {
            return null;
        }
        final List<String> providers = mLocationManager.getProviders(true);
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        // 擬似プロバイダーは使用しない
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers.isEmpty() ? null : providers.get(0);
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super Location> observer) {
        if (!mPermissionGranted) {
            Logger.e(TAG, "位置情報取得権限がありません");
            observer.onSubscribe(Disposables.empty());
            observer.onError(new SecurityException("位置情報取得権限がありません"));
            return;
        }

        final Location cache = sCachedLocation;
        final long now = System.currentTimeMillis();
        // キャッシュを優先するモード
        if (cache != null && (mLocationMode == LocationMode.ALWAYS_USE_CACHE
            || (mLocationMode == LocationMode.USE_CACHE && !isExpired(cache, now)))) {
            Logger.i(TAG, "subscribe(): キャッシュを使用します, mode = %s", mLocationMode);
            observer.onSubscribe(Disposables.empty());
            observer.onSuccess(cache);
            return;
        }

        Throwable error = null;
        if (mLocationManager == null || mLocationManager.getProviders(false).isEmpty()) {
            error = new UnsupportedOperationException("位置情報は使用できません");
        } else if (selectProvider() == null) {
            error = new DisabledException("位置情報が無効化されています");
        }
        if (error != null) {
            Logger.e(TAG, "subscribe(): %s", error.getMessage());
            observer.onSubscribe(Disposables.empty());
            // 現在地が取れない場合にキャッシュで代用するモード
            if (cache != null && mLocationMode == LocationMode.CURRENT_LOCATION_USE_CACHE) {
                observer.onSuccess(cache);
            } else {
                observer.onError(error);
            }
            return;
        }

        Logger.i(TAG, "subscribe(): mode = %s", mLocationMode);
        observer.onSubscribe(new CurrentLocationDisposable(observer, selectProvider()));
    }

    /** 現在地を 1 回だけ取得する Disposable */
    class CurrentLocationDisposable extends MainThreadDisposable implements LocationListener, Runnable {
        private final SingleObserver<? super Location> mObserver;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final CancellationSignal mCancellationSignal = new CancellationSignal();
        private final long mScanStart = System.currentTimeMillis();
        /** 成功時、失敗時、タイムアウト時に true にする */
        private boolean mFinished = false;

        CurrentLocationDisposable(final SingleObserver<? super Location> observer, final String provider) {
            mObserver = observer;
            if (Build.VERSION_CODES.R <= Build.VERSION.SDK_INT) {
                mLocationManager.getCurrentLocation(provider, mCancellationSignal, mHandler::post, this::onResult);
            } else {
                //noinspection deprecation
                mLocationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
            }
            mHandler.postDelayed(this, SCAN_TIMEOUT_SEC * 1000);
        }

        /** 取得結果。null は取得できなかったことを表す */
        private void onResult(@Nullable final Location location) {
            if (mFinished || isDisposed()) {
                return;
            }
            mFinished = true;
            mHandler.removeCallbacks(this);
            final float elapsed = ((float) (System.currentTimeMillis() - mScanStart)) / 1000.0f;
            if (location != null) {
                Logger.i(TAG, "onResult(): elapsed = %f", elapsed);
                updateCache(location);
                mObserver.onSuccess(location);
            } else {
                Logger.e(TAG, "onResult(): 位置情報が取得できませんでした, elapsed = %f", elapsed);
                fail(new RuntimeException("位置情報が取得できませんでした"));
            }
        }

        /** 現在地が取れなかった場合、モードに応じてキャッシュで代用する */
        private void fail(final Throwable error) {
            final Location cache = sCachedLocation;
            if (cache != null && mLocationMode == LocationMode.CURRENT_LOCATION_USE_CACHE) {
                mObserver.onSuccess(cache);
            } else {
                mObserver.onError(error);
            }
        }

        @Override
        public void onLocationChanged(@NonNull final Location location) {
            onResult(location);
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull final String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull final String provider) {
        }

        /** タイムアウト */
        @Override
        public void run() {
            if (mFinished || isDisposed()) {
                return;
            }
            Logger.e(TAG, "timeout() timeout = %d", SCAN_TIMEOUT_SEC);
            mFinished = true;
            stopUpdates();
            fail(new TimeoutException("制限時間内に位置情報を取得できませんでした"));
        }

        private void stopUpdates() {
            mCancellationSignal.cancel();
            mLocationManager.removeUpdates(this);
        }

        @Override
        protected void onDispose() {
            mHandler.removeCallbacks(this);
            stopUpdates();
        }
    }
}
