/*
 * Records the X position of each down event and, on moves, declines to intercept once horizontal
 * travel exceeds twice the touch slop; otherwise SwipeRefreshLayout decides as usual. The refresh
 * spinner uses the app accent color.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvanix.touch.R;

/**
 * 横方向へのスワイプの場合はタッチイベントをインターセプトしないSwipeRefreshLayout。
 */
@SuppressWarnings("WeakerAccess")
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {
    private int mTouchSlop;
    private float mPrevX;

    public ScrollSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled for the device density.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setColorSchemeColors(ContextCompat.getColor(context, R.color.app_base_accent));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                final float eventX = event.getX();
                float travelX = Math.abs(eventX - mPrevX);
                // Example: a slop of 8 px means more than 16 px of horizontal travel since the
                // down leaves the gesture to the child. Vertical travel is not checked here.
                if (travelX > mTouchSlop * 2) {
                    return false;
                }
                break;
        }
        // Down, small moves and all other actions still go through the parent's pull-to-refresh
        // logic.
        return super.onInterceptTouchEvent(event);
    }
}
