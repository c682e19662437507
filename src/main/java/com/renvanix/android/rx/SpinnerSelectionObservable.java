/*
 * Turns a Spinner's selection callbacks into a stream of positions. It emits the selected index,
 * or AdapterView.INVALID_POSITION when the selection is cleared. Each subscription makes a
 * Listener that is both the observer's Disposable and the Spinner's item-selected listener, and
 * disposing it removes that listener from the Spinner.
 */
package com.renvanix.android.rx;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Spinnerのアイテムの選択を監視するRxJavaのOperatorです。<br />
 * アイテムが選択されるたびにそのIndexを{@code onNext}に渡します。
 * 選択が解除された場合は{@code -1}を渡します。
 */
public class SpinnerSelectionObservable extends Observable<Integer> {

  private static class Listener extends MainThreadDisposable implements AdapterView.OnItemSelectedListener {

    private final Spinner mSpinner;
    private final Observer<? super Integer> mObservable;
    Listener(final Spinner spinner, final Observer<? super Integer> observable) {
      mSpinner = spinner;
      mObservable = observable;
    }
    @Override
    protected void onDispose() {
      // MainThreadDisposable runs onDispose on the main thread, so the listener is removed on the
      // UI thread.
      mSpinner.setOnItemSelectedListener(null);
    }
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
      if (isDisposed()) return;
      mObservable.onNext(position);
    }
    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
      if (isDisposed()) return;
      mObservable.onNext(AdapterView.INVALID_POSITION);
    }
  }

  private final Spinner mSpinner;

  public SpinnerSelectionObservable(final Spinner spinner) {
    mSpinner = spinner;
  }
  @Override
  protected void subscribeActual(final Observer<? super Integer> observer) {
    final Listener listener = new Listener(mSpinner, observer);
    observer.onSubscribe(listener);
    // The listener is registered after onSubscribe. A Spinner holds only one item-selected
    // listener, so a later subscription replaces this one.
    mSpinner.setOnItemSelectedListener(listener);
  }
}
