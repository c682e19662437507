package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * スワイプによるページ切り替えをロックできる ViewPager。
 * ロック中もプログラムからの setCurrentItem は有効。
 */
public class LockableViewPager extends ViewPager {

    private boolean mLocked = false;

    public LockableViewPager(final Context context) {
        super(context);
    }

    public LockableViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(final boolean locked) {
        mLocked = locked;
    }

    public boolean isLocked() {
        return mLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // ロック中はタッチを横取りせず、子ビュー (拡大画像など) に渡す
        return !mLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        return !mLocked && super.onTouchEvent(ev);
    }
}
