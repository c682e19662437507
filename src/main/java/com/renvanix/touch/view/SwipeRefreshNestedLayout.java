/*
 * Swipe-refresh layout whose pull check can be pointed at a chosen view instead of the default
 * target.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshNestedLayout extends SwipeRefreshLayout {
	private View mTargetView;

	public SwipeRefreshNestedLayout(Context context) {
		super(context);
	}

	public SwipeRefreshNestedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChildView(View view) {
		mTargetView = view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canChildScrollUp() {
		if (mTargetView == null) {
			return super.canChildScrollUp();
		}
		else
			return mTargetView.getScrollY() > 0;
	}
}
