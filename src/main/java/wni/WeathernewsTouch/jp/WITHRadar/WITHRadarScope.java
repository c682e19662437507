package wni.WeathernewsTouch.jp.WITHRadar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * レーダー画面に置く WITH RADAR 設置地点のスコープ
 * 地点の向きを中心にビームを左右に振るアニメーションを描く（1コマは RadarMain のタイマーが進める）
 */
public class WITHRadarScope extends View {
	/** 1コマで進むビームの角度 */
	private static final int STEP = 6;
	/** ビームの振り幅（向きの左右それぞれの角度） */
	private static final int SWING = 45;

	private int mDirection = 0;
	private int mAngle = -SWING;
	private boolean mBeamVisible = false;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WITHRadarScope(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param direction 地点の向き（度，北を0として時計回り）
	 * @param click タッチされたときの処理
	 * @param iconsize スコープの大きさ(px)
	 */
	public void init(int direction, View.OnClickListener click, int iconsize) {
		mDirection = direction;
		setOnClickListener(click);
		setMinimumWidth(iconsize);
		setMinimumHeight(iconsize);
		reset();
	}

	/** ビームを振り始めの位置に戻す */
	public void reset() {
		mAngle = -SWING;
		mBeamVisible = true;
		invalidate();
	}

	/**
	 * ビームを1コマ進める
	 * @return 振り終えたら true
	 */
	public boolean changeScope() {
		if (mAngle < SWING) mAngle += STEP;
		invalidate();
		return mAngle >= SWING;
	}

	/** ビームを消す */
	public void clearBeam() {
		mBeamVisible = false;
		invalidate();
	}

	/** 後始末 */
	public void release() {
		setOnClickListener(null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx, cy) - 1;
		if (r <= 0) return;

		// スコープの円
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.argb(96, 0, 160, 0));
		canvas.drawCircle(cx, cy, r, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(Color.rgb(0, 224, 0));
		canvas.drawCircle(cx, cy, r, mPaint);

		// ビーム
		if (mBeamVisible) {
			double rad = Math.toRadians(mDirection + mAngle);
			canvas.drawLine(cx, cy, cx + (float) (r * Math.sin(rad)), cy - (float) (r * Math.cos(rad)), mPaint);
		}
	}
}
