/*
 * Image view that darkens itself with a translucent black color filter while pressed and clears
 * the filter on release, on creation and in resetView.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class TintableImageView extends AppCompatImageView {

	public TintableImageView(final Context context) {
		super(context);
		init();
	}

	public TintableImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TintableImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Color 0 is fully transparent, so this filter leaves the image unchanged.
		setColorFilter(0);
	}

	public void resetView(boolean hide) {
		setColorFilter(0);
		if (hide) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setPressed(final boolean pressed) {
		super.setPressed(pressed);

		if (pressed) {
			// Black at alpha 100 of 255 darkens the image by roughly 39 percent.
			setColorFilter(Color.argb(100, 0, 0, 0));
		} else {
			setColorFilter(0);
		}
	}
}
