package com.renvanix.android.rx;

import android.widget.CompoundButton;

import com.renvanix.android.view.SettingSwitchPreference;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * {@link SettingSwitchPreference} のスイッチの切り替えを監視するRxJavaのOperatorです。<br />
 * 切り替えられるたびに新しい状態を{@code onNext}に渡します（購読時の状態は渡しません）。
 */
public class SettingSwitchPreferenceCheckedChangeObservable extends Observable<Boolean> {

  private static class Listener extends MainThreadDisposable implements CompoundButton.OnCheckedChangeListener {

    private final SettingSwitchPreference mPreference;
    private final Observer<? super Boolean> mObserver;

    Listener(final SettingSwitchPreference preference, final Observer<? super Boolean> observer) {
      mPreference = preference;
      mObserver = observer;
    }

    @Override
    protected void onDispose() {
      mPreference.setOnCheckedChangeListener(null);
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
      if (isDisposed()) return;
      mObserver.onNext(isChecked);
    }
  }

  private final SettingSwitchPreference mPreference;

  public SettingSwitchPreferenceCheckedChangeObservable(final SettingSwitchPreference preference) {
    mPreference = preference;
  }

  @Override
  protected void subscribeActual(final Observer<? super Boolean> observer) {
    final Listener listener = new Listener(mPreference, observer);
    observer.onSubscribe(listener);
    // The preference holds only one listener, so a second subscription replaces the first one's.
    mPreference.setOnCheckedChangeListener(listener);
  }
}
