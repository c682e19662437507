/*
 * Delivers one device Location to a subscriber, taken from a shared static cache, from the fused
 * provider's last known location, or from a fresh current-location request. The constructor
 * captures the location manager, the coarse-location permission result and the provider client.
 * subscribeActual checks permission, then (in last-location mode) the cache, then provider
 * availability and enabled state, and fails at once when any check fails. Otherwise it hands off
 * to one of two Disposables. Each Disposable issues its request, falls back once to the other kind
 * of request on a failure or a null result, arms a 30-second timeout, and reports at most one
 * result. Every successful fix passes through updateCache.
 */
package com.renvanix.android.rx;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.renvanix.android.util.Services;
import com.renvanix.model.DisabledException;
import com.renvanix.util.Logger;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Fused Location による位置情報 RxJava 拡張
 * <p>
 * {@link FusedLocationProviderClient} を使用して位置情報を取得する。
 */
public class FusedLocationSingle extends Single<Location> {
    private static final String TAG = "LocationSingle";

    // 位置情報をスキャンするタイムアウト時間
    private static final long SCAN_TIMEOUT_SEC = 30;

    // 位置情報のキャッシュ時間。指定秒以上経った位置情報はキャッシュを破棄する
    public static final long LOCATION_CACHE_EXPIRE_SEC = 300L;

    /**
     * May be null. Both availability checks then treat location as unusable.
     */
    private final LocationManager mLocationManager;
    private final boolean mUseLastLocation;
    private final FusedLocationProviderClient mLocationProviderClient;
    /**
     * Holds only the ACCESS_COARSE_LOCATION result, checked against this process's pid and uid.
     */
    private final boolean mPermissionGranted;

    // 位置情報のキャッシュ
    // 必ずメインスレッドのみで使用しなければならない
    private static Location sCachedLocation = null;

    /**
     * 位置情報のキャッシュ
     * <p>
     * 必ずメインスレッドのみで使用しなければならない
     *
     * @return キャッシュ。まだ取得していない場合は null
     */
    public static Location getCachedLocation() {
        return sCachedLocation;
    }

    /**
     * 位置情報スキャン
     *
     * @param context 呼び出し元となる文脈
     * @param useLastLocation true で最終位置情報取得を行う。false ならリアルタイムの位置情報取得を行う
     */
    public FusedLocationSingle(final Context context, final boolean useLastLocation) {
        mLocationManager = Services.getLocationManager(context.getApplicationContext());
        mUseLastLocation = useLastLocation;

        // パーミッションチェック
        mPermissionGranted = context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;

        mLocationProviderClient = LocationServices.getFusedLocationProviderClient(context.getApplicationContext());
    }

    /**
     * 位置情報プロバイダが存在するかどうか
     * <p>
     * ここではパーミッションの有無は考慮しない。
     *
     * @return true で存在しない、つまり利用できない
     * @see #checkPermission()
     */
    boolean isLocationUnavailable() {
        // NOTE このチェックは Android 標準の機能で、Fused Location によるものだけのチェックではない
        return (mLocationManager == null ? true : mLocationManager.getProviders(false).isEmpty());
    }

    /**
     * 設定の位置情報が無効になっているかどうかのチェック
     * <p>
     * パッシブモードを除いて有効なプロバイダがあるかチェックする。
     *
     * @return 設定で無効化されている場合は true
     */
    boolean isLocationDisabled() {
        // A missing LocationManager counts as disabled as well as unavailable.
        if (mLocationManager == null) {
            return true;
        }
        final List<String> providers = mLocationManager.getProviders(true);
        // The passive provider only receives fixes that other providers produce, so it does not
        // count. Example: enabled [gps, passive] leaves [gps], so the method returns false.
        // Enabled [passive] alone leaves an empty list, so it returns true.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        return providers.isEmpty();
    }

    /**
     * パーミッションがあるかどうかチェック
     * <p>
     * 判定はコンストラクタ実行時のもの。
     *
     * @return true でパーミッションあり
     */
    boolean checkPermission() {
        return  mPermissionGranted;
    }

    /**
     * Single の実装。位置情報スキャンの購読処理に相当する。
     * <p>
     * Fused Location による位置情報取得要求を行う。
     *
     * @param observer 位置情報を受け取る {@link SingleObserver}
     */
    @Override
    protected void subscribeActual(final SingleObserver<? super Location> observer) {

        // Permission is checked first, so without it neither the cache nor the providers are
        // consulted.
        if (checkPermission()) {

            // 最終位置情報取得
            if (mUseLastLocation) {

                // One timestamp serves both the cache expiry check and the scan start handed to
                // LastLocationDisposable.
                final long now             = System.currentTimeMillis();
                final Location lastLocation = sCachedLocation;
                // Example: a cached fix taken 100 s ago has about 200 s left, so it is returned
                // without any provider request.
                if (lastLocation != null && !isExpired(lastLocation, now)) {
                    // キャッシュを優先。有効期間内ならキャッシュを返す
                    Logger.i(TAG, "subscribe(): キャッシュを使用します");
                    // Each immediate result first passes an already-disposed Disposable, because
                    // RxJava requires onSubscribe before onSuccess or onError.
                    observer.onSubscribe(Disposables.disposed());
                    observer.onSuccess(lastLocation);

                } else if (isLocationUnavailable()) {
                    Logger.e(TAG, "subscribe(): 位置情報が使用できません");
                    observer.onSubscribe(Disposables.disposed());
                    observer.onError(new UnsupportedOperationException("位置情報は使用できません"));
                } else if (isLocationDisabled()) {
                    Logger.e(TAG, "subscribe(): 位置情報が無効化されています");
                    observer.onSubscribe(Disposables.disposed());
                    observer.onError(new DisabledException("位置情報が無効化されています"));

                } else {
                    Logger.i(TAG, "subscribe(): lastLocation = true");
                    // The Disposable's constructor starts the request and the timeout, so both are
                    // already running when the observer receives it.
                    observer.onSubscribe(new LastLocationDisposable(observer, now));
                }

            } else {
                // まずチェック
                if (isLocationUnavailable()) {
                    Logger.e(TAG, "subscribe(): 位置情報が使用できません");
                    observer.onSubscribe(Disposables.disposed());
                    observer.onError(new UnsupportedOperationException("位置情報は使用できません"));
                } else if(isLocationDisabled()){
                    Logger.e(TAG, "subscribe(): 位置情報が無効化されています");
                    observer.onSubscribe(Disposables.disposed());
                    observer.onError(new DisabledException("位置情報が無効化されています"));
                } else {
                    Logger.i(TAG, "subscribe(): lastLocation = false");
                    observer.onSubscribe(new CurrentLocationDisposable(observer));
                }
            }
        } else {
            Logger.e(TAG, "位置情報取得権限がありません");
            observer.onSubscribe(Disposables.disposed());
            // A missing permission surfaces as SecurityException, unlike the availability
            // failures.
            observer.onError(new SecurityException("位置情報取得権限がありません"));
        }
    }

    /**
     * 位置情報のキャッシュ期限切れかどうかを取得
     *
     * @return キャッシュが期限切れで利用できない場合に true
     */
    static boolean isExpired(final Location location, final long now) {
        // The remaining cache lifetime is computed in whole seconds, and integer division
        // truncates it. Example: with a fix at time T and now at T + 250000 ms, (300000 - 250000)
        // / 1000 = 50, so the cache is valid. At T + 299500 ms, 500 / 1000 = 0, so the cache
        // already counts as expired.
        long diff = (location.getTime() + LOCATION_CACHE_EXPIRE_SEC * 1000 - now) / 1000;
        if (0 < diff) {
            Logger.v(TAG, "isExpired() キャッシュ有効期限残り %d 秒", diff);
            return false;
        }

        return true;
    }

    /**
     * キャッシュを更新する必要がある場合は更新する
     *
     * @param location 新しい位置情報
     */
    static void updateCache(final Location location) {
        // Storing the same object again does nothing. An empty cache takes any fix, and a fix with
        // a later time replaces the cache. An older or equally timed fix replaces the cache only
        // once the cache has expired, and that fix is then restamped with the current time so it
        // lasts another 300 s. setTime changes the very object that the callers pass to onSuccess
        // next, so subscribers see the restamped time.
        Location cache = sCachedLocation;
        if (cache != location) {
            if (cache == null) {
                // 初回時は無条件でキャッシュ
                Logger.v(TAG, "updateCache() キャッシュなし");
                sCachedLocation = location;
            } else if (0 < (location.getTime() - cache.getTime())) {
                // 新しく取得した位置情報の方が時系列的に新しければキャッシュを更新
                Logger.v(TAG, "updateCache() キャッシュ更新");
                sCachedLocation = location;
            } else {
                // キャッシュが期限切れのときのみ、取得した位置情報の時刻を現在時刻にしてキャッシュを更新する
                final long now = System.currentTimeMillis();
                if (isExpired(cache, now)) {
                    Logger.v(TAG, "updateCache() 移動なし");
                    sCachedLocation = location;
                    location.setTime(now);
                }
            }
        }
    }

    /**
     * Defers building the log text for a fix to toString. The text shows latitude and longitude,
     * altitude truncated to an int and accuracy (each only when present), and the fix time in a
     * fixed pattern.
     */
    private static class LocationDumper {
        private static final SimpleDateFormat FORMAT = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss", Locale.US);
        private final Location mLocation;

        LocationDumper(final Location location) {
            mLocation = location;
        }

        @Override
        public String toString() {
            return new StringBuilder()
                    .append("(")
                    .append(mLocation.getLatitude())
                    .append(",")
                    .append(mLocation.getLongitude())
                    .append(")")
                    .append(mLocation.hasAltitude() ? ", altitude = " + (int) mLocation.getAltitude() : "")
                    .append(mLocation.hasAccuracy() ? ", accuracy = " + mLocation.getAccuracy() : "")
                    .append(", time = ").append(FORMAT.format(new Date(mLocation.getTime())))
                    .toString();
        }
    }

    /**
     * {@link FusedLocationProviderClient#getLastLocation()}（最終位置情報取得）を使用する Disposable
     * <p>
     * 最終位置情報の取得に失敗した場合はリアルタイムの位置情報取得でリトライする。
     */
    class LastLocationDisposable extends MainThreadDisposable implements Runnable, OnSuccessListener<Location>, OnFailureListener {
        private final SingleObserver<? super Location> mObserver;
        /**
         * Stays null until the fallback to a current-location request. The first getLastLocation
         * call takes no token, which is why onDispose checks for null.
         */
        private CancellationTokenSource mTokenSource;
        /**
         * Reset on fallback, so the logged elapsed time covers only the current attempt.
         */
        private long mScanStart;
        /**
         * True while the last-location request is the active one. It flips to false on fallback,
         * which also makes the next failure final.
         */
        private boolean mLastLocation;
        /**
         * Set before every terminal call, so later callbacks, fallback results and the timeout are
         * all ignored and the observer gets at most one terminal event.
         */
        private boolean mFinished = false;

        LastLocationDisposable(final SingleObserver<? super Location> observer, final long now) {
            mScanStart = now;
            mObserver = observer;
            mLastLocation = true;

            // 最終位置情報を取得
            mLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(this)
                    .addOnFailureListener(this);

            // Scheduled only once, so the 30 s are counted from construction and also cover the
            // fallback request. The timeout is never cancelled; after a result, run() sees
            // mFinished and does nothing.
            AndroidSchedulers.mainThread().scheduleDirect(this, SCAN_TIMEOUT_SEC, TimeUnit.SECONDS);
        }

        @Override
        public void onSuccess(final Location location) {
            if (isDisposed() || mFinished) {
                return;
            }

            // No known last location is handled like a failed task, which starts the fallback.
            if (location == null) {
                onFailure(new RuntimeException("位置情報が取得できませんでした"));

            } else {
                Logger.i(TAG, "onSuccess(): lastLocation = %s, elapsed = %f, location = %s",
                        mLastLocation,
                        (System.currentTimeMillis() - mScanStart) / 1000.0f,
                        new LocationDumper(location));

                // キャッシュ更新
                updateCache(location);

                // 成功したロケーションを通知
                mFinished = true;
                mObserver.onSuccess(location);
            }
        }

        @Override
        public void onFailure(final Exception e) {
            if (isDisposed() || mFinished) {
                return;
            }

            final long elapsed = System.currentTimeMillis() - mScanStart;
            if (mLastLocation) {
                // 最終位置情報の取得に失敗したので、リアルタイム取得へ切替
                mLastLocation = false;
                Logger.w(TAG, "onFailure() getCurrentLocation()でリトライします, elapsed = %f", elapsed / 1000.0f, e);

                // 再取得
                mTokenSource = new CancellationTokenSource();
                mScanStart = System.currentTimeMillis();
                // A fresh token source lets onDispose cancel this request.
                mLocationProviderClient.getCurrentLocation(102, mTokenSource.getToken())
                        .addOnSuccessListener(this)
                        .addOnFailureListener(this);

            } else {
                // リトライ時のエラーなのでエラーを通知
                Logger.e(TAG, "onFailure() lastLocation = %s, elapsed = %f", mLastLocation, elapsed / 1000.0f, e);
                mFinished = true;
                // A second failure passes the fallback's own error to the observer.
                mObserver.onError(e);
            }
        }

        @Override
        public void run() {
            // 取得完了してなければタイムアウト
            if (!mFinished && !isDisposed()) {
                Logger.e(TAG, "timeout() lastLocation = %s, timeout = %d", mLastLocation, SCAN_TIMEOUT_SEC);
                mFinished = true;
                mObserver.onError(new TimeoutException("制限時間内に位置情報を取得できませんでした"));
            }
        }

        @Override
        protected void onDispose() {
            // Only the fallback request can be cancelled. If disposal happens during the first
            // phase, the isDisposed checks in the callbacks drop the last-location result.
            if (mTokenSource != null) {
                mTokenSource.cancel();
            }
        }
    }

    /**
     * {@link FusedLocationProviderClient#getCurrentLocation(int, com.google.android.gms.tasks.CancellationToken)}（リアルタイム位置情報取得）を使用する Disposable
     * <p>
     * リアルタイムの位置情報取得に失敗した場合は最終位置情報取得でリトライする。
     */
    class CurrentLocationDisposable extends MainThreadDisposable implements Runnable, OnSuccessListener<Location>, OnFailureListener {
        /**
         * Created in the constructor, so onDispose can always cancel it. The last-location
         * fallback is not tied to this token, and the isDisposed checks drop its result after
         * disposal.
         */
        private final CancellationTokenSource mTokenSource;
        private final SingleObserver<? super Location> mObserver;
        private long mScanStart;
        private boolean mLastLocation;
        private boolean mFinished = false;

        CurrentLocationDisposable(final SingleObserver<? super Location> observer) {
            mObserver = observer;
            mLastLocation = false;
            mTokenSource = new CancellationTokenSource();
            // Reset again on fallback, so the logged elapsed time is per attempt.
            mScanStart = System.currentTimeMillis();

            mLocationProviderClient
                    .getCurrentLocation(102, mTokenSource.getToken())
                    .addOnSuccessListener(this)
                    .addOnFailureListener(this);

            // One 30 s timeout spans both the current-location request and its last-location
            // fallback.
            AndroidSchedulers.mainThread().scheduleDirect(this, SCAN_TIMEOUT_SEC, TimeUnit.SECONDS);
        }

        @Override
        public void onSuccess(final Location location) {
            if (isDisposed() || mFinished) {
                return;
            }

            if (location == null) {
                // A null fix counts as a failure, so it starts the last-location fallback.
                onFailure(new RuntimeException("位置情報が取得できませんでした"));
            } else {
                Logger.i(TAG, "onSuccess(): lastLocation = %s, elapsed = %f, location = %s",
                        mLastLocation,
                        (System.currentTimeMillis() - mScanStart) / 1000.0f,
                        new LocationDumper(location));

                // キャッシュ更新
                updateCache(location);

                // 成功したロケーションを通知
                mFinished = true;
                mObserver.onSuccess(location);
            }
        }

        @Override
        public void onFailure(final Exception e) {
            if (isDisposed() || mFinished) {
                return;
            }

            final long elapsed = System.currentTimeMillis() - mScanStart;
            // The order here is the reverse of LastLocationDisposable: current location first,
            // then last location, and a second failure is final.
            if (!mLastLocation) {
                // リアルタイム取得に失敗したので最終位置情報の取得へ切替
                mLastLocation = true;
                Logger.w(TAG, "onFailure() getLastLocation()でリトライします, elapsed = %f", elapsed / 1000.0f, e);

                // 再取得
                mScanStart = System.currentTimeMillis();
                mLocationProviderClient.getLastLocation()
                        .addOnSuccessListener(this)
                        .addOnFailureListener(this);

            } else {
                // リトライ時のエラーなのでエラーを通知
                Logger.e(TAG, "onFailure() lastLocation = %s, elapsed = %f", mLastLocation, elapsed / 1000.0f, e);
                mFinished = true;
                // The error reported comes from the last-location fallback, not from the first
                // request.
                mObserver.onError(e);
            }
        }

        @Override
        public void run() {
            // 取得完了してなければタイムアウト
            if (!mFinished && !isDisposed()) {
                Logger.e(TAG, "timeout() lastLocation = %s, timeout = %d", mLastLocation, SCAN_TIMEOUT_SEC);
                mFinished = true;
                // The timeout reports a TimeoutException even while the fallback is still pending.
                mObserver.onError(new TimeoutException("制限時間内に位置情報を取得できませんでした"));
            }
        }

        @Override
        protected void onDispose() {
            mTokenSource.cancel();
        }
    }
}
