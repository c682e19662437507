/*
 * Draws a horizontal row of dots, one per sequence, centered in the view, and lets a touch or drag
 * pick the current one. Dots in disabledIndexset use the disabled color and radius and cannot be
 * picked; the rest use the normal color before forecastStartIndex and the forecast color from it
 * on, and the current dot is drawn large. While a finger is down and the last touched dot was
 * enabled, a radial glow is painted around the current dot. Each selection change redraws and
 * calls showView with the new index, while the setters change state without redrawing.
 */
package wni.RenvanixTouch.jp.Warn;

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
import wni.RenvanixTouch.jp.Radar.RadarSequenceControlView;

public class WarnSequenceControlView extends View {
	int currentSequence = 0;
	int numberOfSequences = 5;
	int forecastStartIndex = 0;
	/**
	 * True when the latest touch landed on a disabled dot; it suppresses the glow.
	 */
	boolean mDisabledIndexTouched = false;
	/**
	 * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
	 */
	boolean mIsTouchDown = false;
	
	/**
	 * Field initializers run after View's constructor, so resources are available here.
	 */
	final Resources res = this.getResources();
	final int CELL_WIDTH = ( res.getDimensionPixelSize(R.dimen.radar_interface_seq_cell_width) );
	final float DISABLE_RADIUS = ( res.getDimension(R.dimen.radar_interface_seq_disable_radius) );
	final float SMALL_RADIUS = ( res.getDimension(R.dimen.radar_interface_seq_small_radius) );
	final float LARGE_RADIUS = ( res.getDimension(R.dimen.radar_interface_seq_large_radius) );
	final int normalColor = ( res.getColor(R.color.radar_seq_normal) );
	final int forecastColor = ( res.getColor(R.color.radar_seq_forecast) );
	final int disabledColor = ( res.getColor(R.color.radar_seq_disable) );
	final int gradStartColor = ( res.getColor(R.color.radar_seq_grad_start) );
	final int gradEndColor = ( res.getColor(R.color.radar_seq_grad_end) );
	/**
	 * Indices as boxed Integers; contains(i) in onDraw autoboxes the int index.
	 */
	ArrayList<Integer> disabledIndexset = new ArrayList<Integer>();
	/**
	 * Default no-op callback, so touches before setShowView call nothing.
	 */
	RadarSequenceControlView.ShowFunc showView = new RadarSequenceControlView.ShowFunc() {
		@Override
		public void showView(int index) {
		}
	};

	public WarnSequenceControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Callback contract taking the newly selected index; the field and setter here use
	 * RadarSequenceControlView's interface of the same shape.
	 */
	public interface ShowFunc {	//シーケンス選択変更を主軸のViewに伝える
		void showView(int index);
	}
	void setShowView(RadarSequenceControlView.ShowFunc s) {
		showView  = s;
	}
	public void setCurrentSequence(int i) {
		currentSequence = i;
	}
	public void setNumberOfSequences(int i) {
		numberOfSequences = i;
	}
	public void setForecastStartIndex(int i) {
		forecastStartIndex = i;
	}
	/**
	 * The list is kept by reference, so later changes to it show on the next draw.
	 */
	public void setDisabledIndexset(ArrayList<Integer> disabledIndexset) {
		this.disabledIndexset = disabledIndexset;
	}

	/**
	 * All terms are int arithmetic, so halves are truncated before the result widens to float;
	 * width 301 gives the same offset 50 as width 300.
	 */
	public float xOffset() {
		 // Centers numberOfSequences cells of CELL_WIDTH inside the padded width, in view-local
		 // coordinates. With no padding, width 300, cell 40 and 5 cells, the offset is 150 - 100 = 50.
		 return getPaddingLeft() + ( getWidth() - getPaddingLeft() -  getPaddingRight() ) / 2 - CELL_WIDTH * numberOfSequences / 2;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// With zero sequences nothing is drawn.
		if ( numberOfSequences != 0 ) {
			for (int i = 0; i < numberOfSequences; i++) {
				float xoff = xOffset();
				RectF rect = new RectF(
						CELL_WIDTH*i + xoff,
						0, 
						CELL_WIDTH*(i+1) + xoff,
						this.getHeight());
				boolean disable = disabledIndexset.contains(i);
				
				int color;
				if (disable) {
					color = disabledColor;
				} else {
					// With forecastStartIndex 3 and five dots, dots 0 to 2 take the normal color
					// and 3 and 4 the forecast color.
					color = i < forecastStartIndex ? normalColor : forecastColor;
				}

				// Disabled wins over current, so a disabled current dot stays at the disabled
				// radius.
				float radius = disable ? DISABLE_RADIUS :
					i == currentSequence ? LARGE_RADIUS :
					SMALL_RADIUS;
				
				final boolean selected = !disable && i == currentSequence;

				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				// drawPaint fills the whole canvas with a gradient centered on the current dot,
				// four times its radius, with CLAMP extending the end color beyond it; the dot
				// itself is drawn on top afterwards.
				if (!mDisabledIndexTouched && selected && mIsTouchDown) {
					RadialGradient shader = new RadialGradient(rect.centerX(),
							rect.centerY(), radius * 4, gradStartColor,
							gradEndColor, Shader.TileMode.CLAMP);
					paint.setShader(shader);
					canvas.drawPaint(paint);
					paint.setShader(null);
				}
				paint.setColor(color);
				canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
			}
		}
	}

	public int selectionIndexAtXY(float x, float y) {
		int newIndex;
		if (x < xOffset()) {
			newIndex = 0;
		} else {
			// Math.floor returns a double, so the division is floating point before the cast:
			// offset 50, cell 40 and x 135 give 85/40 = 2.125, so index 2. Past the last cell the
			// index clamps to the last dot.
			newIndex = (int)(Math.floor(x-xOffset())/CELL_WIDTH);
			if (newIndex >= numberOfSequences) {
				newIndex = numberOfSequences - 1;
			}
		}
		// A disabled dot yields -1, which updateIndex takes as "disabled touched".
		if (disabledIndexset != null && disabledIndexset.contains(newIndex)) {
			newIndex = -1;
		}
		return newIndex;
	}

	public void updateIndex(MotionEvent m) {
		int newIndex = selectionIndexAtXY(m.getX(), m.getY());
		// Any touch on a disabled dot sets the flag, and a touch on an enabled dot clears it.
		if (newIndex < 0) {
			mDisabledIndexTouched = true;
		} else {
			mDisabledIndexTouched = false;
		}
		// The callback fires only on an actual change, while a press on the same dot still redraws
		// so the glow follows the flag.
		if (newIndex >= 0 && newIndex != currentSequence) {
			currentSequence = newIndex;
			invalidate();
			showView.showView(currentSequence);
		} else if (mIsTouchDown) {
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent m) {
		// Returning true for every event keeps this view receiving the move and up events of a
		// drag.
		switch (m.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsTouchDown = true;
			updateIndex(m);
			break;
		case MotionEvent.ACTION_MOVE:
			updateIndex(m);
			break;
		case MotionEvent.ACTION_UP:
			mIsTouchDown = false;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			mIsTouchDown = false;
			invalidate();
			break;
		default:
		}
		return true;
	}
}
