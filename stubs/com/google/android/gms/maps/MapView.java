// Stand-in for the Google Maps SDK's MapView (play-services-maps): only the members this app calls. The
// view of a GoogleMap stand-in: getMapAsync gives the map on the main thread at once (no Play services to
// wait for); the view draws what the map holds on a plain background (no base map), takes taps (to the
// map's listeners) and drags (moving the camera), and lets the camera settle when its size changes.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xffeeeeee;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GoogleMap mMap;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private boolean mDragging;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mHandler.post(() -> callback.onMapReady(map()));
    }

    private GoogleMap map() {
        if (mMap == null) {
            mMap = new GoogleMap(this);
        }
        return mMap;
    }

    // the activity's or fragment's lifecycle, passed on by the app: the plain map holds nothing to start or stop

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onLowMemory() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the map has loaded at its size: the camera rests (a map that left the window loads nothing)
        mHandler.post(() -> {
            if (isAttachedToWindow()) map().settle();
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        if (mMap != null) {
            mMap.draw(canvas);
        }
    }

    // the SDK's map surface (a child view) takes the touches before a listener set on the MapView itself
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean first = !mDragging && slop < Math.hypot(event.getX() - mDownX, event.getY() - mDownY);
                if (mDragging || first) {
                    mDragging = map().drag(event.getX() - mLastX, event.getY() - mLastY, first);
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    map().settle();
                } else {
                    map().tap(event.getX(), event.getY(), ViewConfiguration.getLongPressTimeout() <= event.getEventTime() - event.getDownTime());
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
