/*
 * Turns clicks reported through a Clickable's click listener into ViewClickObservable.Event
 * values, so these clicks can be consumed like view clicks. Each subscription creates its own
 * Listener, passes it to the observer as the Disposable and then installs it on the target. The
 * Listener counts clicks per view and emits one event per click. Disposing removes it from the
 * target and clears its counts.
 */
package com.renvanix.android.rx;

import android.view.View;

import com.renvanix.model.pattern.Clickable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Clickable.setOnClickListener() を設定し、{@link android.view.View.OnClickListener#onClick(View)} からイベントを通知する
 * <p>
 * Observable のベースクラスを {@link ViewClickObservable.Event} にして同じインターフェースにしてある。
 */
public class ClickableClickObservable extends Observable<ViewClickObservable.Event> {
    private final Clickable mTarget;

    public ClickableClickObservable(final Clickable target) {
        mTarget = target;
    }

    @Override
    protected void subscribeActual(final Observer<? super ViewClickObservable.Event> observer) {
        final Listener listener = new Listener(mTarget, observer);

        // onSubscribe comes before the listener is installed, so the observer holds its Disposable
        // before any click can reach onNext.
        observer.onSubscribe(listener);
        mTarget.setOnClickListener(listener);
    }

    /**
     * Clickable.setOnClickListener() されたリスナー
     * <p>
     * Disposable.dispose() されたら setOnClickListener(null) する。
     *
     * @see Clickable#setOnClickListener(View.OnClickListener)
     */
    private static class Listener extends MainThreadDisposable implements View.OnClickListener {
        private final Clickable mClickable;
        private final Observer<? super ViewClickObservable.Event> mObserver;
        /**
         * Keyed by the clicked view's hashCode. Counts grow for the life of the subscription and
         * are reset only in onDispose.
         */
        private final Map<Integer, Integer> mClickCountMap = new ConcurrentHashMap<>();

        Listener(final Clickable target, final Observer<? super ViewClickObservable.Event> observer) {
            mClickable = target;
            mObserver = observer;
        }

        @Override
        public void onClick(final View v) {
            // 既に Disposed されていたら何もしない
            if (isDisposed()) {
                return;
            }

            // 同じ View がクリックされた回数を更新
            int count = 1;
            // The lock makes read, add and write one step, which the concurrent map alone does not
            // guarantee. Example: the first click on a view stores 1, and the next click on it
            // reads 1 and stores 2, which the emitted event carries.
            synchronized (mClickCountMap) {
                final int id = v.hashCode();
                if (mClickCountMap.containsKey(id)) {
                    count += mClickCountMap.get(id);
                }
                mClickCountMap.put(id, count);
            }

            mObserver.onNext(new ViewClickObservable.Event(v, count, -1, -1));
        }

        @Override
        protected void onDispose() {
            // MainThreadDisposable runs onDispose on the main thread, so the listener is detached
            // there.
            mClickable.setOnClickListener(null);
            mClickCountMap.clear();
        }
    }
}
