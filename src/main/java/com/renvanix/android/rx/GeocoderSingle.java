/*
 * Resolves a place name to one LatLon by running a blocking Geocoder lookup on the io scheduler.
 * subscribeActual gives the observer a Task as its Disposable and then schedules it. The Task asks
 * for at most one address and reports that address's coordinates, or an error. Disposing only sets
 * a flag that the Task reads after the lookup returns, so a running lookup is not interrupted, and
 * the observer is called back on an io thread.
 */
package com.renvanix.android.rx;

import android.location.Address;
import android.location.Geocoder;

import com.renvanix.model.LatLon;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ジオコーダーのラッパー、Single 実装
 * <p>
 * {@link android.location.Geocoder} による地名から緯度経度への変換を
 * io スケジューラで実行し、結果やエラーを Single として通知する。
 */
public class GeocoderSingle extends Single<LatLon> {
    private final Geocoder geocoder;
    private final String locationName;

    public GeocoderSingle(final Geocoder geocoder, final String locationName) {
        this.geocoder = geocoder;
        this.locationName = locationName;
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super LatLon> observer) {
        final Task task = new Task(observer);
        // The Disposable is handed over before scheduling, so a disposal made inside onSubscribe
        // is already visible when run() starts.
        observer.onSubscribe(task);
        Schedulers.io().scheduleDirect(task);
    }

    class Task implements Runnable, Disposable {
        private final SingleObserver<? super LatLon> observer;
        private final AtomicBoolean disposed = new AtomicBoolean(false);

        Task(final SingleObserver<? super LatLon> observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            final List<Address> addresses;
            try {
                addresses = geocoder.getFromLocationName(locationName, 1);
            } catch (final Exception e) {
                // After disposal, even a lookup failure is dropped without notifying the observer.
                if (isDisposed()) {
                    return;
                }
                observer.onError(e);
                return;
            }

            if (isDisposed()) {
                return;
            }

            // A null or empty result means the name matched nothing and is reported as
            // IllegalArgumentException.
            if (null == addresses || addresses.isEmpty()) {
                observer.onError(new IllegalArgumentException("指定されたクエリに該当する緯度経度が見つかりません"));
            } else {
                final Address address = addresses.get(0);
                if (null == address) {
                    // A null entry in the list becomes a bare NullPointerException.
                    observer.onError(new NullPointerException());
                } else {
                    observer.onSuccess(new LatLon(address.getLatitude(), address.getLongitude()));
                }
            }
        }

        @Override
        public void dispose() {
            disposed.set(true);
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }
}
