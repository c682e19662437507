package com.renvanix.touch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvanix.touch.R;

/**
 * 台風画面に重ねて表示するニュースのバナー。タイトルを1行で表示する。
 */
public class TyphoonOverlayBanner extends FrameLayout {

	private TextView mTitle;

	public TyphoonOverlayBanner(final Context context) {
		this(context, null);
	}

	public TyphoonOverlayBanner(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TyphoonOverlayBanner(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTitle = findViewById(R.id.title);
	}

	public void setTitle(final CharSequence title) {
		mTitle.setText(title);
	}
}
