package wni.RenvanixTouch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * サイズが決まった（変わった）ときにリスナーに知らせる FrameLayout
 */
public class SizeReporterFrameLayout extends FrameLayout {
	public interface Listener {
		public void clientSizeChanged(SizeReporterFrameLayout v, int w, int h, int oldw, int oldh);
	}

	private Listener listener;

	public SizeReporterFrameLayout(Context context) {
		super(context);
	}

	public SizeReporterFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SizeReporterFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		final Listener l = listener;
		if (l != null) {
			l.clientSizeChanged(this, w, h, oldw, oldh);
		}
	}
}
