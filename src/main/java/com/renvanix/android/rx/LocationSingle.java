/*
 * Wraps Fused Location Provider lookups as an RxJava Single<Location> that emits one location or
 * one error per subscription. On subscribe, subscribeActual checks the permission captured at
 * construction. In one mode it then serves a shared static cache younger than five minutes. It
 * asks LocationManager whether any provider exists and whether a non-passive one is enabled, then
 * hands the observer a disposable that runs the lookup. LastLocationDisposable tries
 * getLastLocation and falls back to getCurrentLocation; CurrentLocationDisposable does the
 * reverse. Both feed results into updateCache, share a 30-second timeout, and stop reporting after
 * their first terminal signal or dispose.
 */
package com.renvanix.android.rx;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Process;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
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
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 位置情報取得の Single
 *
 * <ul>
 * <li>30秒で取得できなければタイムアウトします</li>
 * <li>dispose() による解除も行えます</li>
 * </ul>
 *
 */
@SuppressLint("MissingPermission")
public class LocationSingle extends Single<Location> {
    /** 位置情報をキャッシュする時間（秒） */
    public static final long LOCATION_CACHE_EXPIRE_SEC = 300; // 5分（５分のうちに近距離移動していた場合、キャッシュが使用されてしまう）

    /** 最後に取得した位置情報をキャッシュ */
    private static Location sCachedLocation;

    /** 位置情報取得権限があるかどうかの判定用 */
    private final boolean mPermissionGranted;
    /** 位置情報取得クライアント */
    private final FusedLocationProviderClient mLocationProviderClient;
    /** 位置情報利用可否の判定用 */
    private final LocationManager mLocationManager;
    /** 前回の位置情報を使うスイッチ */
    private final boolean mUseLastLocation;


    /** onSuccess で取得したロケーションをキャッシュに記録 */
    static void updateCache(Location location) {
        // すでにキャッシュしていれば処理しない
        if (sCachedLocation == location) {
            // Identity comparison: passing the object already cached, such as a cache hit reported
            // again, leaves it and its time untouched.
            return;
        }

        // キャッシュが null なら新しいロケーションをキャッシュする
        if (sCachedLocation == null) {
            Logger.v("LocationSingle", "updateCache() キャッシュなし");
            sCachedLocation = location;
            return;
        }

        // キャッシュより新しいロケーションならキャッシュを更新
        if (0 < location.getTime() - sCachedLocation.getTime()) {
            // Reached when the new fix has a strictly later time than the cached one; equal times
            // fall through to the expiry check below.
            Logger.v("LocationSingle", "updateCache() キャッシュ更新");
            sCachedLocation = location;
            return;
        }

        // キャッシュの有効期限が切れているなら新しい時間でロケーションをキャッシュを更新
        var now = System.currentTimeMillis();
        // An older or same-time fix replaces the cache only once the cached entry has expired, and
        // its time is then overwritten with now so it counts as fresh for another 300 seconds.
        // This mutates the caller's Location object, which is the same object the observer then
        // receives.
        if (isExpired(sCachedLocation, now)) {
            Logger.v("LocationSingle", "updateCache() 移動なし");
            sCachedLocation = location;
            location.setTime(now);
        }
    }

    /** lastLocation が true ならキャッシュと前回の位置情報を優先して使用する */
    public LocationSingle(Context context, boolean lastLocation) {
        // LocationManager may come back null here, and both availability checks treat null as
        // location being unusable.
        mLocationManager = Services.getLocationManager(context.getApplicationContext());

        mUseLastLocation = lastLocation;

        var permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        // Permission is checked once, for this process, when the instance is built; a grant made
        // after construction is not seen by this instance. Only the coarse permission is checked.
        int result = context.checkPermission(permission, Process.myPid(), Process.myUid());
        mPermissionGranted = (result == PackageManager.PERMISSION_GRANTED);

        mLocationProviderClient = LocationServices.getFusedLocationProviderClient(context.getApplicationContext());
    }

    /** 位置情報が使えないかどうかを判定 */
    boolean isLocationUnavailable() {
        if (mLocationManager == null) {
            return true;
        }

        // getProviders(false) lists every provider whether enabled or not, so an empty list means
        // no provider exists at all.
        var providers = mLocationManager.getProviders(false);
        if (providers.isEmpty()) {
            return true;
        }
        return false;
    }

    /** 位置情報が無効かどうか（ユーザーが設定で無効にしていないか）どうかを判定 */
    boolean isLocationDisabled() {
        if (mLocationManager == null) {
            return true;
        }

        var providers = mLocationManager.getProviders(true);
        // Because "passive" is dropped, a device whose only enabled provider is passive counts as
        // disabled.
        providers.remove("passive"); // 擬似プロバイダーは使用しない
        if (providers.isEmpty()) {
            return true;
        }
        return false;
    }

    /** 位置情報への権限があるかどうかを判定 */
    boolean checkPermission() {
        return mPermissionGranted;
    }

    /**
     * Every exit path calls onSubscribe before onSuccess or onError, as the SingleObserver
     * contract requires; early exits pass an already-disposed Disposable since nothing remains to
     * cancel. Permission is checked first, so a missing permission yields SecurityException even
     * when a valid cache exists.
     */
    @Override
    protected void subscribeActual(SingleObserver<? super Location> observer) {
        if (checkPermission()) {
            if (mUseLastLocation) {
                // キャッシュの破棄判定
                long now = System.currentTimeMillis();
                // The static cache is read into a local so the null check and the emitted value
                // refer to the same object. In this mode the cache is checked before provider
                // availability, so a fresh cached fix is returned even when location is switched
                // off.
                var location = sCachedLocation;
                if (location != null && !isExpired(location, now)) {
                    Logger.i("LocationSingle", "subscribe(): キャッシュを使用します");
                    observer.onSubscribe(Disposables.disposed());
                    observer.onSuccess(location);
                    return;
                }

                // 位置情報の利用可否判定
                if (isLocationUnavailable()) {
                    // UnsupportedOperationException means no provider exists; DisabledException
                    // below means providers exist but none except passive is enabled.
                    Logger.e("LocationSingle", "subscribe(): 位置情報が使用できません");
                    observer.onSubscribe(Disposables.disposed());
                    observer.onError(new UnsupportedOperationException("位置情報は使用できません"));
                    return;
                }

                // 位置情報の利用可否判定２
                if (isLocationDisabled()) {
                    Logger.e("LocationSingle", "subscribe(): 位置情報が無効化されています");
                    observer.onSubscribe(Disposables.disposed());
                    observer.onError(new DisabledException("位置情報が無効化されています"));
                    return;
                }

                Logger.i("LocationSingle", "subscribe(): lastLocation = true");
                // The time taken before the cache check is passed on, so elapsed times logged for
                // the first attempt start at this subscription.
                observer.onSubscribe(new LastLocationDisposable(observer, now));
            } else {
                // 位置情報の利用可否判定
                if (isLocationUnavailable()) {
                    Logger.e("LocationSingle", "subscribe(): 位置情報が使用できません");
                    observer.onSubscribe(Disposables.disposed());
                    observer.onError(new UnsupportedOperationException("位置情報は使用できません"));
                    return;
                }

                // 位置情報の利用可否判定２
                if (isLocationDisabled()) {
                    Logger.e("LocationSingle", "subscribe(): 位置情報が無効化されています");
                    observer.onSubscribe(Disposables.disposed());
                    observer.onError(new DisabledException("位置情報が無効化されています"));
                    return;
                }

                Logger.i("LocationSingle", "subscribe(): lastLocation = false");
                // Without lastLocation the cache is never read, but a successful result still
                // updates it through updateCache.
                observer.onSubscribe(new CurrentLocationDisposable(observer));
            }
        } else {
            Logger.e("LocationSingle", "位置情報取得権限がありません");
            observer.onSubscribe(Disposables.disposed());
            observer.onError(new SecurityException("位置情報取得権限がありません"));
        }
    }

    /** キャッシュの破棄判定 */
    static boolean isExpired(Location location, long now) {
        // Integer division truncates to whole seconds. With a cache age of 299,500 ms, remain =
        // 500 / 1000 = 0 and the entry counts as expired, so an entry is valid only with at least
        // a full second left. A location whose time lies ahead of now stays valid correspondingly
        // longer.
        long remain = (location.getTime() + (LOCATION_CACHE_EXPIRE_SEC * 1000) - now) / 1000;
        if (0 < remain) {
            Logger.v("LocationSingle", "isExpired() キャッシュ有効期限残り %d 秒", remain);
            return false;
        }
        return true;
    }

    /** ログ表示用のダンパー */
    private static class LocationDumper {
        /**
         * The formatter is shared by all dumpers; it uses the device's default time zone, with
         * Locale.US fixing the digits.
         */
        private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

        private final Location mLocation;

        LocationDumper(Location location) {
            mLocation = location;
        }

        @Override
        public String toString() {
            // Formatting happens only when toString runs. Altitude is cut to whole metres by the
            // int cast.
            var time = FORMAT.format(new Date(mLocation.getTime()));

            return "("
                + mLocation.getLatitude()
                + ","
                + mLocation.getLongitude()
                + ")"
                + (mLocation.hasAltitude() ? ", altitude = " + (int)mLocation.getAltitude() : "")
                + (mLocation.hasAccuracy() ? ", accuracy = " + mLocation.getAccuracy() : "")
                + ", time = " + time;
        }
    }

    /** 失敗時にリトライを行う Disposable */
    class LastLocationDisposable extends MainThreadDisposable
    implements OnSuccessListener<Location>, OnFailureListener, Runnable {
        /** 成功時、失敗時、タイムアウト時に true にする */
        private boolean mFinished = false;
        /** 取得開始時間 */
        private long mScanStart;
        /** 通知先の Observer */
        private final SingleObserver<? super Location> mObserver;
        /** getLastLocation を使用中かどうか */
        private boolean mLastLocation;
        /** 処理を止めるためのトークン */
        private CancellationTokenSource mTokenSource;

        /**
         * getLastLocation starts immediately, inside onSubscribe, and this object registers for
         * both outcomes. Task listeners added without an executor run on the main thread, as does
         * the timeout scheduled below, so mFinished is read and written from one thread.
         */
        LastLocationDisposable(SingleObserver<? super Location> observer, long now) {
            mScanStart = now;
            mObserver = observer;
            mLastLocation = true;

            // getLastLocationの開始
            mLocationProviderClient.getLastLocation()
                .addOnSuccessListener(this)
                .addOnFailureListener(this);

            // タイムアウト時間登録
            long timeout = 30;
            // The 30-second timeout counts from subscription and is not restarted by the
            // getCurrentLocation fallback, so the fallback gets only whatever time the first
            // attempt left.
            AndroidSchedulers.mainThread().scheduleDirect(this, timeout, TimeUnit.SECONDS);
        }

        /** 成功時の処理 */
        @Override
        public void onSuccess(Location location) {
            // mFinished guarantees at most one terminal signal, and isDisposed stops delivery
            // after the subscriber has cancelled.
            if (mFinished || isDisposed()) {
                // リスナ削除済み
                return;
            }

            // getLastLocation succeeds with null when no fix is cached; routing that to onFailure
            // triggers the fallback.
            if (location == null) {
                // がわだけnull
                onFailure(new RuntimeException("位置情報が取得できませんでした"));
                return;
            }

            // Elapsed is in seconds as a float; for example, 1,250 ms gives 1.25.
            float elapsed = ((float)(System.currentTimeMillis() - mScanStart)) / 1000.0f;
            Logger.i("LocationSingle", "onSuccess(): lastLocation = %s, elapsed = %f, location = %s", mLastLocation, elapsed, new LocationDumper(location));
            // The cache is updated before notifying, so work triggered by this emission already
            // sees the new value.
            updateCache(location);
            mFinished = true;
            mObserver.onSuccess(location);
        }

        /** 失敗時の処理 */
        @Override
        @SuppressLint("MissingPermission")
        public void onFailure(Exception exception) {
            if (mFinished || isDisposed()) {
                // リスナ削除済み
                return;
            }

            float elapsed = ((float)(System.currentTimeMillis() - mScanStart)) / 1000.0f;
            // The first failure or null result switches to getCurrentLocation with balanced power
            // accuracy. The token source is created only at this point, which is why onDispose
            // null-checks it.
            if (mLastLocation) {
                mLastLocation = false;
                Logger.w("LocationSingle", "onFailure() getCurrentLocation()でリトライします, elapsed = %f", elapsed, exception);

                mTokenSource = new CancellationTokenSource();
                // mScanStart is reset so the elapsed time logged for the retry measures only the
                // second attempt.
                mScanStart = System.currentTimeMillis();

                // getCurrentLocationのリトライ
                mLocationProviderClient.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, mTokenSource.getToken())
                    .addOnSuccessListener(this)
                    .addOnFailureListener(this);
            } else {
                Logger.e("LocationSingle", "onFailure() lastLocation = %s, elapsed = %f", mLastLocation, elapsed, exception);

                // エラー通知
                mFinished = true;
                // A second failure is terminal and its exception is forwarded as is; the first
                // attempt's exception is only logged.
                mObserver.onError(exception);
            }
        }

        /** タイムアウトリスナ */
        @Override
        public void run() {
            // タイムアウトスケジュールなのでリスナが削除されている場合はなにもしない
            if (!mFinished && !isDisposed()) {
                // This runs 30 seconds after construction; if a result already arrived or the
                // subscriber disposed, nothing happens.
                Logger.e("LocationSingle", "timeout() lastLocation = %s, timeout = %d", mLastLocation, 30L);
                mFinished = true;
                mObserver.onError(new TimeoutException("制限時間内に位置情報を取得できませんでした"));
            }
        }

        // リスナ削除時の呼び出し
        @Override
        protected void onDispose() {
            // MainThreadDisposable calls onDispose on the main thread. Before the fallback there
            // is no token and getLastLocation is not cancelled; its later callback is dropped by
            // the isDisposed check.
            if (mTokenSource != null) {
                mTokenSource.cancel();
            }
        }
    }

    /** 失敗時にリトライを行う Disposable */
    class CurrentLocationDisposable extends MainThreadDisposable
    implements OnSuccessListener<Location>, OnFailureListener, Runnable {
        /** 成功時、失敗時、タイムアウト時に true にする */
        private boolean mFinished = false;
        /** 取得開始時間 */
        private long mScanStart;
        /** 通知先の Observer */
        private final SingleObserver<? super Location> mObserver;
        /** getLastLocation を使用中かどうか */
        private boolean mLastLocation;
        /** 処理を止めるためのトークン */
        private final CancellationTokenSource mTokenSource;

        /**
         * This mirrors LastLocationDisposable with the order reversed: getCurrentLocation first,
         * getLastLocation as the fallback. The token source exists from the start, so onDispose
         * can always cancel it.
         */
        CurrentLocationDisposable(SingleObserver<? super Location> observer) {
            mObserver = observer;
            mLastLocation = false;
            mTokenSource = new CancellationTokenSource();

            mScanStart = System.currentTimeMillis();

            // getCurrentLocation の開始
            mLocationProviderClient.getCurrentLocation(Priority.PRIORITY_BALANCED_POWER_ACCURACY, mTokenSource.getToken())
                .addOnSuccessListener(this)
                .addOnFailureListener(this);

            // タイムアウト時間登録
            long timeout = 30;
            AndroidSchedulers.mainThread().scheduleDirect(this, timeout, TimeUnit.SECONDS);
        }

        /** 成功時の処理 */
        @Override
        @SuppressLint("MissingPermission")
        public void onSuccess(Location location) {
            if (mFinished || isDisposed()) {
                // リスナ削除済み
                return;
            }

            // getCurrentLocation can also succeed with null when no fix is obtained; that counts
            // as a failure and leads to the getLastLocation fallback.
            if (location == null) {
                // がわだけnull
                onFailure(new RuntimeException("位置情報が取得できませんでした"));
                return;
            }

            float elapsed = ((float)(System.currentTimeMillis() - mScanStart)) / 1000.0f;
            Logger.i("LocationSingle", "onSuccess(): lastLocation = %s, elapsed = %f, location = %s", mLastLocation, elapsed, new LocationDumper(location));
            updateCache(location);
            mFinished = true;
            mObserver.onSuccess(location);
        }

        /** 失敗時の処理 */
        @Override
        @SuppressLint("MissingPermission")
        public void onFailure(Exception exception) {
            if (mFinished || isDisposed()) {
                // リスナ削除済み
                return;
            }

            float elapsed = ((float)(System.currentTimeMillis() - mScanStart)) / 1000.0f;
            // mLastLocation starts false here, so the first failure falls back to getLastLocation.
            // A null from that fallback comes back through onFailure with mLastLocation true and
            // ends in onError.
            if (!mLastLocation) {
                mLastLocation = true;
                Logger.w("LocationSingle", "onFailure() getLastLocation()でリトライします, elapsed = %f", elapsed, exception);

                mScanStart = System.currentTimeMillis();

                // getLastLocation のリトライ
                mLocationProviderClient.getLastLocation()
                    .addOnSuccessListener(this)
                    .addOnFailureListener(this);
            } else {
                Logger.e("LocationSingle", "onFailure() lastLocation = %s, elapsed = %f", mLastLocation, elapsed, exception);

                // エラー通知
                mFinished = true;
                mObserver.onError(exception);
            }
        }

        /** タイムアウトリスナ */
        @Override
        public void run() {
            // タイムアウトスケジュールなのでリスナが削除されている場合はなにもしない
            if (!mFinished && !isDisposed()) {
                Logger.e("LocationSingle", "timeout() lastLocation = %s, timeout = %d", mLastLocation, 30L);
                mFinished = true;
                mObserver.onError(new TimeoutException("制限時間内に位置情報を取得できませんでした"));
            }
        }

        // リスナ削除時の呼び出し
        @Override
        protected void onDispose() {
            // Cancelling the token stops a pending getCurrentLocation. The getLastLocation
            // fallback is not tied to the token, so once it has started only the isDisposed checks
            // suppress its result.
            mTokenSource.cancel();
        }
    }
}
