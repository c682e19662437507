/*
 * Draws a centered horizontal row of circles, one per sequence step, and lets the user pick a step
 * by touching or dragging. setNumberOfSequences marks every step disabled, visualize enables steps
 * one at a time, and only enabled steps can be chosen by touch. Choosing a new step redraws the
 * view and reports it through the ShowFunc callback. Holding a finger on the selected step draws a
 * radial glow around it.
 */
package wni.RenvanixTouch.jp.Thunder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import wni.RenvanixTouch.jp.R;

/**
 * 雷マップの日時シーケンス選択ビュー
 * 
 */
public class ThunderSequenceControlView extends View {

	public interface ShowFunc {
		public void showView(int index);
	}

	int currentSequence = 0;
	int numberOfSequences = 5;
	int forecastStartIndex = 0;

	/**
	 * Set by updateIndex when the latest touch position resolves to a disabled step, and it
	 * suppresses the glow even while the finger stays down.
	 */
	boolean mDisabledIndexTouched = false;
	boolean mIsTouchDown = false;

	final Resources res = getResources();
	final int CELL_WIDTH = res.getDimensionPixelSize(R.dimen.radar_interface_seq_cell_width);
	final float DISABLE_RADIUS = res.getDimension(R.dimen.radar_interface_seq_disable_radius);
	final float SMALL_RADIUS = res.getDimension(R.dimen.radar_interface_seq_small_radius);
	final float LARGE_RADIUS = res.getDimension(R.dimen.radar_interface_seq_large_radius);
	final int normalColor = res.getColor(R.color.radar_seq_normal);
	final int forecastColor = res.getColor(R.color.radar_seq_forecast);
	final int disabledColor = res.getColor(R.color.radar_seq_disable);
	final int gradStartColor = res.getColor(R.color.radar_seq_grad_start);
	final int gradEndColor = res.getColor(R.color.radar_seq_grad_end);

	ArrayList<Integer> disabledIndexset = new ArrayList<Integer>();
	/**
	 * A no-op default lets updateIndex call the callback even before setShowView has been used.
	 */
	ShowFunc showView = new ShowFunc() {
		public void showView(int index) {
		}
	};

	public ThunderSequenceControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void setShowView(ShowFunc listener) {
		showView = listener;
	}

	public void setCurrentSequence(int sq) {
		currentSequence = sq;
	}

	/**
	 * Replaces the disabled list with a fresh list from 0 to n-1, so every step starts disabled;
	 * for example, n = 3 gives [0, 1, 2].
	 */
	public void setNumberOfSequences(int n) {
		Log.e("setNumberOfSequensce", "int:" + n);
		ArrayList<Integer> tmp_disabledIndexset = new ArrayList<Integer>();
		numberOfSequences = n;
		for(int i=0;i<numberOfSequences; i++){
			tmp_disabledIndexset.add(i);
		}
		setDisabledIndexset(tmp_disabledIndexset);
	}

	public void setForecastStartIndex(int index) {
		forecastStartIndex = index;
	}

	public void setDisabledIndexset(ArrayList<Integer> set) {
		disabledIndexset = set;
	}
	public float xOffset() {
		// Centers the row of cells, in view-local coordinates. Example: no padding, width 300,
		// CELL_WIDTH 40, 5 sequences: 150 - 100 = 50.
		return getPaddingLeft() + ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2) - ((CELL_WIDTH * numberOfSequences) / 2);
	}

	/**
	 * シーケンスごとの丸を描画
	 */
	public void onDraw(Canvas canvas) {
		if (numberOfSequences == 0)
			return;

		for (int i = 0; i < numberOfSequences; ++i) {
			float offset = xOffset();
			RectF cellRect = new RectF(CELL_WIDTH * i + offset, 0, CELL_WIDTH * (i + 1) + offset, getHeight());
			boolean isDisable = disabledIndexset.contains(i);
			int color = isDisable ? disabledColor : normalColor;
			float r = isDisable ? DISABLE_RADIUS : i == currentSequence ? LARGE_RADIUS : SMALL_RADIUS;
			boolean isSelected = isDisable ? false : i == currentSequence ? true : false;

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			// 選択中かつタッチ中は周りにグラデーションを描画
			if (!mDisabledIndexTouched && isSelected && mIsTouchDown) {
				// A radius of 4r with CLAMP, drawn with drawPaint, covers the whole canvas and
				// fills everything beyond that radius with gradEndColor.
				RadialGradient grad = new RadialGradient(cellRect.centerX(), cellRect.centerY(), 4.0f * r, gradStartColor, gradEndColor, Shader.TileMode.CLAMP);
				paint.setShader(grad);
				canvas.drawPaint(paint);
				paint.setShader(null);
			}

			// 丸を描画
			paint.setColor(color);
			canvas.drawCircle(cellRect.centerX(), cellRect.centerY(), r, paint);
		}
	}

	/**
	 * remove(int) works by position, so the loop first finds where index sits, comparing each
	 * stored Integer by unboxing it. If index is absent, the list is left unchanged.
	 */
	public void visualize(int index) {
		for (int i = 0; i < disabledIndexset.size(); ++i) {
			if (disabledIndexset.get(i) == index) {
				disabledIndexset.remove(i);
				break;
			}
		}
	}

	/**
	 * 選択判定
	 */
	public int selectionIndexAtXY(float x, float y) {
		int real = 0;
		if (x < xOffset()) {
			real = 0;
		} else {
			// With offset 50 and CELL_WIDTH 40, x = 135 gives 85 / 40 = 2.125, which truncates to
			// step 2. The y coordinate is not used, and with zero sequences the clamp yields -1.
			real = (int) (Math.floor(x - xOffset()) / CELL_WIDTH);
			if (real >= numberOfSequences)
				real = numberOfSequences - 1;
		}
		// A disabled step returns -1 rather than falling back to a neighbour, and updateIndex then
		// marks the touch as on a disabled cell.
		if (disabledIndexset != null && disabledIndexset.contains(real))
			return -1;
		return real;
	}

	/**
	 * Viewの変化
	 */
	public void updateIndex(MotionEvent e) {
		int real = selectionIndexAtXY(e.getX(), e.getY());
		if (real < 0) {
			mDisabledIndexTouched = true;
		} else {
			mDisabledIndexTouched = false;
		}
		// If the selection does not change but the finger is still down, the else branch still
		// redraws so the glow follows a change in mDisabledIndexTouched.
		if (real >= 0 && real != currentSequence) {
			setCurrentSequence(real);
			invalidate();

			showView.showView(currentSequence);
		} else if (mIsTouchDown) {
			invalidate();
		}
	}

	public boolean onTouchEvent(MotionEvent e) {
		boolean consumed = false;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsTouchDown = true;
			updateIndex(e);
			// Returning true for ACTION_DOWN is what makes Android send the following MOVE and UP
			// events to this view.
			consumed = true;
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger clears the touch flag and redraws to remove the glow, and the
			// current selection is kept.
			mIsTouchDown = false;
			invalidate();
			consumed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			updateIndex(e);
			consumed = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsTouchDown = false;
			invalidate();
			consumed = true;
			break;
		default:
			consumed = true;
			break;
		}
		return consumed;
	}

}
