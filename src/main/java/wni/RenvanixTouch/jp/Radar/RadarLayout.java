package wni.RenvanixTouch.jp.Radar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * レーダー画面の地図・日時表示を載せるレイアウト。
 * 日時の表示が決まるまで（dateMeasure が false の間）は、読み込み中表示の出し入れで
 * 大きさが変わらないよう、前回の大きさを保つ。
 */
public class RadarLayout extends FrameLayout {
	/** true なら子ビューに合わせて大きさを測り直す */
	public boolean dateMeasure = true;

	public RadarLayout(Context context) {
		super(context);
	}

	public RadarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int w = getMeasuredWidth(), h = getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!dateMeasure && w > 0 && h > 0) {
			setMeasuredDimension(w, h);
		}
	}
}
