/*
 * Looks up one address for a fixed latitude and longitude and delivers it as a single result. Each
 * subscription creates a Task, hands it to the observer as its Disposable, and runs it on RxJava's
 * io scheduler, where the blocking Geocoder call happens. Disposal only sets a flag, which the
 * Task checks after the lookup returns.
 */
package com.renvanix.android.rx;

import android.location.Address;
import android.location.Geocoder;

import com.renvanix.util.Strings;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 指定された緯度経度からの住所データを RxJava2 の Single で取得します。
 * 緯度経度が住所のどの単位（都道府県や市町村のレベル）まで該当するかは制御できません。<br />
 * このクラスは Thread.sleep で端末の守護などは行いませんので {@link android.location.Geocoder#getFromLocation(double, double, int)} の制約を逸脱しないようにしてください。<br />
 */
public class ReverseGeocoderSingle extends Single<Address> {

  private final Geocoder geocoder;
  private final double latitude;
  private final double longitude;

  public ReverseGeocoderSingle(final Geocoder geocoder, final double latitude, final double longitude) {
    this.geocoder = geocoder;
    this.latitude = latitude;
    this.longitude = longitude;
  }
  @Override
  protected void subscribeActual(final SingleObserver<? super Address> observer) {
    final Task task = new Task(observer);
    observer.onSubscribe(task);
    // onSubscribe comes first, so the observer holds the disposable before the background run can
    // emit anything.
    Schedulers.io().scheduleDirect(task);
  }

  class Task implements Runnable, Disposable {

    private final AtomicBoolean disposed = new AtomicBoolean(false);
    private final SingleObserver<? super Address> observer;

    Task(final SingleObserver<? super Address> observer) {
      this.observer = observer;
    }
    @Override
    public void run() {
      List<Address> addresses;
      try {
        // Asks for at most one result. The call blocks the io thread until the platform answers or
        // throws.
        addresses = geocoder.getFromLocation(latitude, longitude, 1);
      } catch (final Exception e) {
        if (isDisposed()) return;
        observer.onError(e);
        return;
      }
      // Disposal does not interrupt the lookup. After this check the outcome is delivered without
      // looking at the flag again.
      if (isDisposed()) return;
      if (addresses == null || addresses.isEmpty()) {
        observer.onError(new IllegalArgumentException("指定されたクエリに該当する緯度経度が見つかりません"));
        return;
      }
      final Address address = addresses.get(0);
      if (address == null) {
        observer.onError(new NullPointerException());
        return;
      }
      // An address whose locality Strings.isEmpty reports as empty is treated as a failure with
      // NullPointerException, even if its other fields are filled.
      if (Strings.isEmpty(address.getLocality())) {
        observer.onError(new NullPointerException());
        return;
      }
      observer.onSuccess(address);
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
