/*
 * Emits each GestureEvent reported by a SimpleGestureDetector attached to one view. Each
 * subscription gets a new Listener, whose constructor creates the detector, registers itself as
 * the gesture listener and attaches the detector to the view. Disposal detaches the detector, and
 * the disposed check stops any further emissions.
 */
package com.renvanix.android.rx;

import android.view.View;

import com.renvanix.android.model.GestureEvent;
import com.renvanix.android.view.SimpleGestureDetector;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

public class ViewGestureObservable extends Observable<GestureEvent> {

  private static class Listener extends MainThreadDisposable implements SimpleGestureDetector.OnGestureListener {

    private final View mView;
    private final SimpleGestureDetector mSimpleGestureDetector;
    private final Observer<? super GestureEvent> mObserver;

    Listener(final View view, final Observer<? super GestureEvent> observer) {
      mView = view;
      mSimpleGestureDetector = new SimpleGestureDetector();
      mSimpleGestureDetector.setOnGestureListener(this);
      mSimpleGestureDetector.attach(view);
      mObserver = observer;
    }
    @Override
    protected void onDispose() {
      mSimpleGestureDetector.detach();
    }
    @Override
    public void onGesture(final View view, final GestureEvent event) {
      if (isDisposed()) return;
      mObserver.onNext(event);
    }
  }

  private final View mView;

  public ViewGestureObservable(View view) {
    mView = view;
  }
  @Override
  protected void subscribeActual(final Observer<? super GestureEvent> observer) {
    // Constructing the Listener already attaches the detector, so the view is wired before
    // onSubscribe is called.
    observer.onSubscribe(new Listener(mView, observer));
  }
}
