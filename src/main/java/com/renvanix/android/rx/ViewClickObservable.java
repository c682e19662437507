/*
 * Emits an Event for each click on one view, carrying a running click count and the coordinates of
 * the last touch-down. One Listener serves as the click listener, the touch listener and the
 * observer's Disposable. onTouch records the ACTION_DOWN position and onClick reads it when it
 * builds the Event. Disposing removes both listeners and clears the counts.
 */
package com.renvanix.android.rx;

import android.view.MotionEvent;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ViewClickObservable extends Observable<ViewClickObservable.Event> {

  private final View view;

  public static class Event {

    public final View view;
    public final long clicks;
    public final float x;
    public final float y;

    Event(final View view, final long clicks, final float x, final float y) {
      this.view = view;
      this.clicks = clicks;
      this.x = x;
      this.y = y;
    }
  }

  private static class Listener extends MainThreadDisposable implements View.OnClickListener, View.OnTouchListener {

    /**
     * Counts are keyed by the clicked view's hashCode. The first click emits 1, the next emits 2,
     * and so on until disposal clears the map.
     */
    private final Map<Integer, Integer> mClickCountMap = new ConcurrentHashMap<>();
    private final View mView;
    private final Observer<? super Event> mObserver;
    /**
     * onTouch writes these on ACTION_DOWN and onClick reads them. Both stay 0 until the first
     * touch-down.
     */
    private float mTapDownPositionX;
    private float mTapDownPositionY;

    Listener(final View view, final Observer<? super Event> observer) {
      mView = view;
      mObserver = observer;
    }
    @Override
    public void onClick(final View v) {
      if (isDisposed()) return;
      final int clicks;
      synchronized (mClickCountMap) {
        final int hashCode = v.hashCode();
        if (mClickCountMap.containsKey(hashCode)) {
          clicks = mClickCountMap.get(hashCode) + 1;
        } else {
          clicks = 1;
        }
        mClickCountMap.put(hashCode, clicks);
      }
      mObserver.onNext(new Event(v, clicks, mTapDownPositionX, mTapDownPositionY));
    }
    @Override
    protected void onDispose() {
      // Both listeners are removed, so the view no longer holds this listener once disposed.
      mView.setOnClickListener(null);
      mView.setOnTouchListener(null);
      mClickCountMap.clear();
    }
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        mTapDownPositionX = event.getX();
        mTapDownPositionY = event.getY();
      }
      // A clickable view performs the click itself when it handles ACTION_UP.
      if (event.getAction() == MotionEvent.ACTION_UP && !v.isClickable()) {
        v.performClick();
      }
      // Returning false leaves the event unconsumed, so the view's own touch handling, and with it
      // click detection, still runs.
      return false;
    }
  }

  public ViewClickObservable(View view) {
    this.view = view;
  }
  @Override
  protected void subscribeActual(Observer<? super Event> observer) {
    // With a null view nothing is registered and the observer receives no calls.
    if (view == null) return;
    Listener listener = new Listener(view, observer);
    observer.onSubscribe(listener);
    view.setOnClickListener(listener);
    view.setOnTouchListener(listener);
  }
}
