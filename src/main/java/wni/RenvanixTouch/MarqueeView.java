package wni.RenvanixTouch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字を横に流して表示する TextView（フォーカスがなくても流れる）
 */
public class MarqueeView extends TextView {
	public MarqueeView(Context context) {
		super(context);
		init();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	/** repeat 回流す（負なら流し続ける） */
	public void startMarquee(int repeat) {
		setMarqueeRepeatLimit(repeat);
		setSelected(true);
	}

	/** 流すのをやめる */
	public void clearMarquee() {
		setSelected(false);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
