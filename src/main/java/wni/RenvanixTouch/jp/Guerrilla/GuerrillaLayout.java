package wni.RenvanixTouch.jp.Guerrilla;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * ゲリラ豪雨画面の地図・日時表示を載せるレイアウト。
 * 日時の表示が決まるまで（dateMeasure が false の間）は、読み込み中表示の出し入れで
 * 大きさが変わらないよう、前回の大きさを保つ。
 */
public class GuerrillaLayout extends FrameLayout {
	/** true なら子ビューに合わせて大きさを測り直す */
	public boolean dateMeasure = true;

	public GuerrillaLayout(Context context) {
		super(context);
	}

	public GuerrillaLayout(Context context, AttributeSet attrs) {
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
