/*
 * Publishes an activity or fragment's lifecycle as a stream of LifecycleChangeEvent values. The
 * package-private onCreate through onDestroy callbacks all funnel into setState, which drops
 * repeats, asks a recognizer whether the new state counts as shown and startable, caches both
 * flags and pushes one event into a BehaviorSubject. The recognizer picks between a state's
 * single-window and multi-window flags depending on whether the activity is currently in
 * multi-window mode. Because the constructor already applies INITIALIZED, every subscriber
 * immediately receives the latest event and then each later change.
 */
package com.renvanix.android.app;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * activity/fragmentのライフサイクルを提供する。
 *
 * @see LifecycleState
 */
public class Lifecycle extends Observable<LifecycleChangeEvent> {

    /**
     * Simple class name of the subject, so an activity class named MainActivity gives
     * "MainActivity".
     */
    @NonNull
    private final String mSubject;
    @NonNull
    private final LifecycleStateRecognizer mLifecycleStateRecognizer;
    @NonNull
    private final BehaviorSubject<LifecycleChangeEvent> mLifecycleBehavior;
    /**
     * Null only until the constructor's first setState; after that it holds the last state
     * applied.
     */
    @Nullable
    private LifecycleState mState;
    /**
     * Cached at the last transition, so a later switch into or out of multi-window mode is not
     * seen until the state changes again.
     */
    private boolean mShown;
    private boolean mStartable;

    Lifecycle(@NonNull final Object subject, final Activity activity) {
        mSubject = subject.getClass().getSimpleName();
        mLifecycleStateRecognizer = new LifecycleStateRecognizerApi24Impl(activity);
        mLifecycleBehavior = BehaviorSubject.create();
        setState(LifecycleState.INITIALIZED);
    }

    public String getSubject() {
        return mSubject;
    }

    public LifecycleState getState() {
        return mState;
    }

    @Override
    protected void subscribeActual(final Observer<? super LifecycleChangeEvent> observer) {
        // Each call builds a new share() chain over the subject, so each observer gets the latest
        // event on subscribing.
        mLifecycleBehavior.share().subscribe(observer);
    }

    void onCreate() {
        setState(LifecycleState.CREATED);
    }

    void onStart() {
        setState(LifecycleState.STARTED);
    }

    void onResume() {
        setState(LifecycleState.RESUMED);
    }

    void onPause() {
        setState(LifecycleState.PAUSED);
    }

    void onStop() {
        setState(LifecycleState.STOPPED);
    }

    void onDestroy() {
        setState(LifecycleState.DESTROYED);
    }

    /**
     * Synchronized so the state, both flags and the emitted event stay consistent across threads;
     * a repeated state returns early, so calling onResume twice emits one RESUMED event.
     */
    private synchronized void setState(@NonNull LifecycleState state) {
        if (mState == state) {
            return;
        }
        mState = state;
        mShown = mLifecycleStateRecognizer.isShown(state);
        mStartable = mLifecycleStateRecognizer.canStart(mState);
        mLifecycleBehavior.onNext(new LifecycleChangeEvent(mState, mShown, mStartable));
    }

    public boolean isShown() {
        return mShown;
    }

    public boolean canStart() {
        return mStartable;
    }

    private interface LifecycleStateRecognizer {
        boolean isShown(LifecycleState state);

        boolean canStart(LifecycleState state);
    }

    private static class LifecycleStateRecognizerImpl implements LifecycleStateRecognizer {

        @Override
        public boolean isShown(LifecycleState state) {
            return state != null && state.mShown;
        }

        @Override
        public boolean canStart(LifecycleState state) {
            return state != null && state.mStartable;
        }
    }

    /**
     * Androidのバージョンに依存するAPIのエラーハンドリングなど考慮した実装
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private static class LifecycleStateRecognizerApi24Impl implements LifecycleStateRecognizer {

        private final Activity mActivity;

        LifecycleStateRecognizerApi24Impl(Activity activity) {
            mActivity = activity;
        }

        @Override
        public boolean isShown(LifecycleState state) {
            if (isInMultiWindowMode()) {
                return state != null && state.mShownMulti;
            }
            return state != null && state.mShown;
        }

        @Override
        public boolean canStart(LifecycleState state) {
            if (isInMultiWindowMode()) {
                return state != null && state.mStartableMulti;
            }
            return state != null && state.mStartable;
        }

        /**
         * A null activity or a thrown exception yields false, so the single-window flags are used.
         */
        private boolean isInMultiWindowMode() {
            boolean result = false;
            try {
                if (mActivity != null) {
                    result = mActivity.isInMultiWindowMode();
                }
            } catch (Exception e) {
                // 判定できない場合はマルチウィンドウではないものとして扱う
            }
            return result;
        }
    }
}
