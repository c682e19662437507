/*
 * Shows short text as white, centred text on a pill-shaped background with a coloured rim, and
 * hides itself while its text is empty. The pill is rebuilt from the current font metrics on
 * construction and on every setTextSize call. The latest build is kept in a field that setText and
 * forceVisible reattach.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.renvanix.touch.R;
import com.renvanix.util.Logger;

/*
 * BadgeView is a dynamic badge icon.
 * You can update content and size easily.
 */
public class BadgeView extends AppCompatTextView {

	/**
	 * Latest pill built by updateSize; setText detaches it for empty text and reattaches this same
	 * instance when text returns.
	 */
	private Drawable mBackgroundDrawable;

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setIncludeFontPadding(false);
		setLineSpacing(0, 1.0f);

		updateSize();
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);

		// Null or empty text hides the badge as GONE, so it also takes no layout space.
		if (text == null || text.length() == 0) {
			ViewCompat.setBackground(this, null);
			setVisibility(View.GONE);
		} else {
			ViewCompat.setBackground(this, mBackgroundDrawable);
			setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setTextSize(float size) {
		Logger.v(this, "setTextSize() size = %f", size);
		super.setTextSize(size);

		// Font metrics depend on the size, so height, radius, padding and minimum width must all
		// be recomputed.
		updateSize();
	}

	/**
	 * Shows the badge and its pill without the empty-text check that setText applies.
	 */
	public void forceVisible() {
		ViewCompat.setBackground(this, mBackgroundDrawable);
		setVisibility(View.VISIBLE);
	}

	private void updateSize() {
		Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
		// One text line's pixel height, e.g. top -30, bottom 8, leading 2 gives 40.
		int height = (int) (fontMetrics.bottom - fontMetrics.top + fontMetrics.leading);

		// Width never drops below height, so a single character sits in a circle.
		setMinWidth(height);
		// For height 40: 10 px start and end padding, and radius 20 below makes fully round ends.
		int padding = (int) (height * .25f);
		ViewCompat.setPaddingRelative(this, padding, 0, padding, 0);
		int borderSize = getResources().getDimensionPixelSize(R.dimen.badge_border_size);

		float radius = height * .5f;
		float[] round = new float[] { radius, radius, radius, radius, radius, radius, radius, radius };

		ShapeDrawable borderDrawable = new ShapeDrawable(new RoundRectShape(round, null, null));
		borderDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), R.color.badge_line));
		// This padding makes the LayerDrawable inset the fill layer by borderSize, leaving the rim
		// colour visible only as a ring.
		borderDrawable.setPadding(borderSize, borderSize, borderSize, borderSize);
		ShapeDrawable backgroundDrawable = new ShapeDrawable(new RoundRectShape(round, null, null));
		backgroundDrawable.getPaint().setColor(ContextCompat.getColor(getContext(), R.color.badge_background));

		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { borderDrawable, backgroundDrawable });
		mBackgroundDrawable = layerDrawable;
		ViewCompat.setBackground(this, mBackgroundDrawable);
	}
}
