/*
 * Combines a web-loaded image and a text button from this view's inflated children into one
 * clickable control: taps on either are forwarded to this view's performClick, so a click listener
 * set on this view handles both. If the image fails to load, it is hidden and the text button is
 * shown in its place.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public class TyphoonOverlayButton extends FrameLayout implements LifecycleDependent, View.OnClickListener, WebImageView.OnLoadFailedListener {
	
	private WebImageView mWebImageView;
	
	private MaterialButton mButton;

	public TyphoonOverlayButton(final Context context) {
		this(context, null);
	}

	public TyphoonOverlayButton(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TyphoonOverlayButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onFinishInflate() {
		
		super.onFinishInflate();
		
		// Both ids must exist among the children this view is inflated with.
		mWebImageView = findViewById(R.id.image);
		mButton = findViewById(R.id.button);
		
		mWebImageView.setLoadingIndicatorColor(Color.WHITE);
		mWebImageView.setOnClickListener(this);
		mWebImageView.setOnLoadFailedListener(this);
		mButton.setOnClickListener(this);
	}

	@Override
	public void setLifecycle(final LifecycleContext lifecycleContext) {
		mWebImageView.setLifecycle(lifecycleContext);
	}

	@Override
	public void onWebDrawableLoadFailed(final WebImageView view, final WebDrawable drawable) {
		
		// The text button is the fallback for a failed image load.
		mWebImageView.setVisibility(GONE);
		mButton.setVisibility(VISIBLE);
	}
	
	public void setButtonImage(Drawable drawable) {
		mWebImageView.setImageDrawable(drawable);
	}
	
	public void setButtonText(CharSequence text) {
		mButton.setText(text);
	}

	@Override
	public void onClick(final View view) {
		// Forwarding to performClick lets the caller attach one listener to this view.
		performClick();
	}
}
