/*
 * Turns the raw touch stream of one attached view into GestureEvent callbacks for taps, double
 * taps, long presses, scrolls, flicks and pinch zoom. onTouch first updates a finger count and
 * zoom flag, then feeds the event to a GestureDetector and a ScaleGestureDetector, except during a
 * pinch, when only the scale detector sees it. The detector callbacks classify the movement and
 * hand a GestureEvent to the single listener through triggerEvent. The callbacks share the
 * tap-repeat counter, the zoom flag and the last zoom factor, and attach must run before any event
 * arrives.
 */
package com.renvanix.android.view;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.renvanix.android.model.GestureEvent;
import com.renvanix.android.model.GestureType;
import com.renvanix.util.Logger;

/**
 * ないようのすくない GestureDetector
 */
public class SimpleGestureDetector implements View.OnTouchListener,
        GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,
        GestureDetector.OnDoubleTapListener {
    /**
     * Receives every classified gesture along with the attached view as its source.
     */
    public static interface OnGestureListener {
        void onGesture(View source, GestureEvent event);
    }

    /**
     * Splits drags by time since the finger first landed: strokes lasting at least 250 ms are
     * reported as scrolls, shorter ones as flicks.
     */
    private static final long FLICK_OR_SCROLL_DURATION_MS = 250;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    private OnGestureListener mListener;
    private View mView;
    /**
     * Goes up on ACTION_DOWN, down on ACTION_UP, and back to 0 on ACTION_CANCEL. Extra pointers are not counted, so it
     * returns to 0 only when the last finger lifts.
     */
    private int mTapCount;
    /**
     * Number of single taps confirmed since attach or the last scroll, flick, long press or zoom,
     * which all reset it; it is sent as the TAP amount, so three separate taps report 1, 2 and 3.
     */
    private int mTapRepeats;
    /**
     * Set when a pinch begins and cleared when every finger has lifted or the touch is cancelled. While set, scrolls
     * are dropped and a new pinch is refused.
     */
    private boolean mZooming;
    /**
     * Latest onScale factor as a percentage, so 1.5 becomes 150; ZOOM_END reports it again, and
     * attach resets it to 100.
     */
    private int mLastZoomFactor;

    public void setOnGestureListener(final OnGestureListener listener) {
        mListener = listener;
    }

    /**
     * Rebinds to a new view: any previous view is detached first, every piece of gesture state is
     * reset, and fresh detectors are built on the new view's context before this object becomes
     * its touch listener.
     */
    public void attach(final View view) {
        if (mView != null) {
            detach();
        }

        mView = view;
        mTapCount = 0;
        mTapRepeats = 0;
        mZooming = false;
        mLastZoomFactor = 100;
        mGestureDetector = new GestureDetector(mView.getContext(), this);
        // With a double-tap listener set, GestureDetector calls onSingleTapConfirmed only after
        // the double-tap timeout passes with no second tap, so a double tap never also counts as a
        // single tap.
        mGestureDetector.setOnDoubleTapListener(this);
        mScaleGestureDetector = new ScaleGestureDetector(mView.getContext(), this);
        mView.setOnTouchListener(this);
    }

    /**
     * Removes the touch listener and drops both detectors; mView stays set, so triggerEvent still
     * names it as the source.
     */
    public void detach() {
        if (mView == null) {
            return;
        }

        mView.setOnTouchListener(null);
        mGestureDetector = null;
        mScaleGestureDetector = null;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(final View v, final MotionEvent event) {
        // The finger count and zoom flag are updated before any detector sees the event, so when a
        // pinch ends with the last finger lifting, onScroll already finds mZooming cleared.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTapCount++;
                break;

            case MotionEvent.ACTION_UP:
                --mTapCount;

                if (mTapCount == 0) {
                    mZooming = false;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                mTapCount = 0;
                mZooming = false;
                break;
        }

        // During a pinch the gesture detector gets no events, so it cannot report the two-finger
        // movement as scrolls or flicks.
        if ((mScaleGestureDetector != null) && mScaleGestureDetector.isInProgress()) {
            return mScaleGestureDetector.onTouchEvent(event);
        }

        // Both detectors always receive the event; the separate assignments avoid
        // short-circuiting, so the scale detector sees the start of a pinch even when the gesture
        // detector consumed the event.
        final boolean gestureConsumed = (mGestureDetector != null) && mGestureDetector.onTouchEvent(event);
        final boolean scaleConsumed = (mScaleGestureDetector != null) && mScaleGestureDetector.onTouchEvent(event);
        final boolean consumed = gestureConsumed || scaleConsumed;

        // onDown returns true, so the gesture detector normally consumes ACTION_DOWN; this click
        // path is reached on a down only when neither detector is present.
        if (!consumed) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return v.performClick();
            }
        }

        return consumed;
    }

    // //////////////////////////////////////////////////////////////////////////////
    // GestureDetector.OnDoubleTapListener
    // //////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        // The counter is incremented before the event is built, so the first tap after a reset
        // carries amount 1.
        Logger.v(mView, "onTap(): count = %d", ++mTapRepeats);
        triggerEvent(new GestureEvent(GestureType.TAP, (int) e.getX(), (int) e.getY(), mTapRepeats));
        return false;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        Logger.v(mView, "onDoubleTap()");
        // A double tap carries amount 0 and leaves the single-tap counter unchanged.
        triggerEvent(new GestureEvent(GestureType.DOUBLE_TAP, (int) e.getX(), (int) e.getY(), 0));
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
        return false;
    }

    // //////////////////////////////////////////////////////////////////////////////
    // GestureDetector.OnGestureListener
    // //////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onDown(final MotionEvent e) {
        // Returning true makes onTouch return true on ACTION_DOWN, so the view keeps receiving the
        // rest of the stroke and the scroll, fling and long-press callbacks can fire.
        return true;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // e1 stays the initial down event for the whole drag, so the first 250 ms of every drag
        // are ignored; a drag starting at 1000 ms reports nothing until an event at 1250 ms or
        // later.
        final long duration = e2.getEventTime() - e1.getEventTime();

        if ((duration < FLICK_OR_SCROLL_DURATION_MS) || mZooming) {
            return false;
        }

        mTapRepeats = 0;

        // Distances run from the current point back toward the previous one, so they are negated:
        // dragging 12 px to the right gives distanceX -12 and amount 12. Ties go to vertical, and
        // the int cast turns moves under 1 px into 0.
        if (Math.abs(distanceY) < Math.abs(distanceX)) {
            Logger.v(mView, "onScroll(): direction = horizontal, amount = %f", -distanceX);
            triggerEvent(new GestureEvent(GestureType.SCROLL_HORIZONTAL, (int) e1.getX(), (int) e1.getY(), (int) -distanceX));
        } else {
            Logger.v(mView, "onScroll(): direction = vertical, amount = %f", -distanceY);
            triggerEvent(new GestureEvent(GestureType.SCROLL_VERTICAL, (int) e1.getX(), (int) e1.getY(), (int) -distanceY));
        }

        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        Logger.v(mView, "onLongTap()");
        triggerEvent(new GestureEvent(GestureType.LONG_TAP, (int) e.getX(), (int) e.getY(), mTapRepeats));
        mTapRepeats = 0;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        // Only strokes lasting under 250 ms from down to up become flicks; slower strokes were
        // reported as scrolls instead.
        final long duration = e2.getEventTime() - e1.getEventTime();

        if (duration >= FLICK_OR_SCROLL_DURATION_MS) {
            return false;
        }

        mTapRepeats = 0;

        final int amount;

        // Ties in speed go to horizontal. The amount is the total displacement along the dominant
        // axis: down at y=100 and up at y=40 gives FLICK_UP with amount -60. A zero velocity on
        // that axis sends no event, but the tap counter is still reset.
        if (Math.abs(velocityX) < Math.abs(velocityY)) {
            amount = (int) (e2.getY() - e1.getY());

            if (0 < velocityY) {
                Logger.v(mView, "onFlick(): direction = down, amount = %d", amount);
                triggerEvent(new GestureEvent(GestureType.FLICK_DOWN, (int) e1.getX(), (int) e1.getY(), amount));
            } else if (velocityY < 0) {
                Logger.v(mView, "onFlick(): direction = up, amount = %d", amount);
                triggerEvent(new GestureEvent(GestureType.FLICK_UP, (int) e1.getX(), (int) e1.getY(), amount));
            }
        } else {
            amount = (int) (e2.getX() - e1.getX());

            if (0 < velocityX) {
                Logger.v(mView, "onFlick(): direction = right, amount = %d", amount);
                triggerEvent(new GestureEvent(GestureType.FLICK_RIGHT, (int) e1.getX(), (int) e1.getY(), amount));
            } else if (velocityX < 0) {
                Logger.v(mView, "onFlick(): direction = left, amount = %d", amount);
                triggerEvent(new GestureEvent(GestureType.FLICK_LEFT, (int) e1.getX(), (int) e1.getY(), amount));
            }
        }

        return false;
    }

    // //////////////////////////////////////////////////////////////////////////////
    // ScaleGestureDetector.OnScaleGestureListener
    // //////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        // A second pinch is refused until every finger lifts; returning false makes
        // ScaleGestureDetector drop this scale gesture.
        if (mZooming) {
            return false;
        }

        mTapRepeats = 0;
        mZooming = true;
        Logger.v(mView, "onZoomStart()");
        // Amount 100 stands for a factor of 1.0, the scale when the pinch starts.
        triggerEvent(new GestureEvent(GestureType.ZOOM_START, (int) detector.getFocusX(), (int) detector.getFocusY(), 100));
        return true;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        mTapRepeats = 0;
        // Because this method returns false, the detector keeps measuring from the span the pinch
        // began with, so the factor is relative to that start: fingers moving from 200 px to 300
        // px apart give 1.5, which is stored as 150.
        mLastZoomFactor = (int) (detector.getScaleFactor() * 100.0F);
        Logger.v(mView, "onZoomChange(): amount = %d", mLastZoomFactor);
        triggerEvent(new GestureEvent(GestureType.ZOOM_CHANGE, (int) detector.getFocusX(), (int) detector.getFocusY(), mLastZoomFactor));
        return false;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
        // Reports the factor stored by the latest onScale; mZooming stays set until the fingers
        // lift.
        Logger.v(mView, "onZoomEnd(): amount = %d", mLastZoomFactor);
        triggerEvent(new GestureEvent(GestureType.ZOOM_END, (int) detector.getFocusX(), (int) detector.getFocusY(), mLastZoomFactor));
    }

    // //////////////////////////////////////////////////////////////////////////////
    // Private Methods
    // //////////////////////////////////////////////////////////////////////////////

    private void triggerEvent(final GestureEvent event) {
        // Without a listener, events are dropped; the source is always the attached view, not the
        // view passed to onTouch.
        if (mListener == null) {
            return;
        }

        mListener.onGesture(mView, event);
    }
}
