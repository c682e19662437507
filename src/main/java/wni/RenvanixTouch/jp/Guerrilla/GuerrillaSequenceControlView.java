/*
 * Draws a centred row of dots, one per sequence, and lets a touch or drag along the row pick the
 * current one. Each dot's colour and size follow from currentSequence, forecastStartIndex and the
 * disabled index list. While a finger is down, the selected dot also gets a radial glow.
 * onTouchEvent feeds each event to updateIndex, which maps x to a cell with selectionIndexAtXY,
 * stores the new index, redraws and reports it through the ShowFunc callback. The setters do not
 * redraw, so their values show on the next draw.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import wni.RenvanixTouch.jp.R;

public class GuerrillaSequenceControlView extends View{
	int currentSequence = 0;
	int numberOfSequences = 5;
	int forecastStartIndex = 0;
	/**
	 * Set by updateIndex when the last touched cell is disabled; while true, onDraw suppresses the
	 * glow.
	 */
	boolean mDisabledIndexTouched = false;
	boolean mIsTouchDown = false;
	public interface ShowFunc {
		public void showView(int index);
	};
	/**
	 * Field initializers run after the View constructor, so getResources already works here and
	 * every size and colour below is read once per instance.
	 */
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
	/**
	 * Cells listed here are drawn small in the disabled colour and rejected by selectionIndexAtXY;
	 * the setter stores the caller's list itself.
	 */
	ArrayList<Integer> disabledIndexset = new ArrayList<Integer>();
	/**
	 * A no-op default lets updateIndex call the callback before setShowView has been called.
	 */
	ShowFunc showView = new ShowFunc() {
		@Override
		public void showView(int index) {}
	};
	
	public GuerrillaSequenceControlView(final Context context, final AttributeSet attrs) { super(context, attrs); }
	void setShowView(final ShowFunc showFunc) { showView = showFunc; }
	
	public void setCurrentSequence(final int seq) { currentSequence = seq; }
	public void setNumberOfSequences(final int num) { numberOfSequences = num; }
	public void setForecastStartIndex(final int index) { forecastStartIndex = index; }
	public void setDisabledIndexset(final ArrayList<Integer> indexSet) { disabledIndexset = indexSet; }
	
	public float xOffset() {
		// Centers the row of cells in the padded content width, in view-local coordinates. With
		// no padding, width 300, CELL_WIDTH 40 and 5 sequences: 0 + 300/2 - 200/2 = 50.
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - CELL_WIDTH * numberOfSequences / 2;
	}
	
	@Override
	public void onDraw(final Canvas canvas) {
		if (numberOfSequences != 0) {
			for (int i = 0; i < numberOfSequences; ++i)
			{
				final float xoff = xOffset();
				// Cell i spans [xoff + i*CELL_WIDTH, xoff + (i+1)*CELL_WIDTH] and the full view
				// height; its dot is drawn at the cell centre.
				final RectF rect = new RectF(CELL_WIDTH * i + xoff, 0, CELL_WIDTH * (i + 1) + xoff, getHeight());
				
				final boolean disable = disabledIndexset.contains(i);
				// Disabled wins over position: with forecastStartIndex 3, cell 1 gets normalColor
				// and cell 4 gets forecastColor unless it is disabled.
				final int color = disable? disabledColor : i < forecastStartIndex ? normalColor : forecastColor;
				final float radius = disable ? DISABLE_RADIUS : i == currentSequence ? LARGE_RADIUS : SMALL_RADIUS;
				final boolean showGlow = !disable && i == currentSequence;
				
				final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// タッチ中は選択中の点の周囲にグラデーションを描く
				if (!mDisabledIndexTouched && showGlow && mIsTouchDown) {
					// drawPaint fills the whole canvas with the gradient, and CLAMP extends the
					// end colour beyond four times the radius; the shader is cleared so the dot
					// itself is drawn in a solid colour.
					final RadialGradient shader = new RadialGradient(rect.centerX(), rect.centerY(), radius * 4, gradStartColor, gradEndColor, Shader.TileMode.CLAMP);
					paint.setShader(shader);
					canvas.drawPaint(paint);
					paint.setShader(null);
				}
				paint.setColor(color);
				canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
			}
		}
	}
	
	/**
	 * @return x,yの指すシーケンス番号。無効なシーケンスの場合は-1。
	 */
	public int selectionIndexAtXY(final float x, final float y) {
		int index;
		// The y argument is unused. A touch left of the row maps to cell 0 and one right of it to
		// the last cell; with xOffset 50 and CELL_WIDTH 40, x=135 gives floor(85/40)=2.
		if (x < xOffset()) {
			index = 0;
		} else {
			index = (int)(Math.floor((x - xOffset()) / CELL_WIDTH));
			if (index >= numberOfSequences) index = numberOfSequences - 1;
		}
		if (disabledIndexset != null) {
			if (disabledIndexset.contains(index)) {
				index = -1;
			}
		}
		return index;
	}

	/**
	 * Selection changes and the callback fires only for a valid index different from the current
	 * one; otherwise a held touch still redraws so the glow follows mDisabledIndexTouched.
	 */
	public void updateIndex(MotionEvent event) {
		int newIndex = selectionIndexAtXY(event.getX(), event.getY());
		if (0 > newIndex) { 
			mDisabledIndexTouched = true;
		} else {
			mDisabledIndexTouched = false;
		}
		if (0 <= newIndex && newIndex != currentSequence) {
			currentSequence = newIndex;
			invalidate();
			showView.showView(currentSequence);
		} else {
			if (mIsTouchDown) {
				invalidate();
			}
		}		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action keeps MOVE and UP events coming to this view; UP and
		// CANCEL clear the touch flag and redraw to remove the glow.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsTouchDown = true;
			updateIndex(event);
			break;
		case MotionEvent.ACTION_UP:
			mIsTouchDown = false;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			updateIndex(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsTouchDown = false;
			invalidate();
			break;
		}
		return true;
	}
}
