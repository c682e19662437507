/*
 * Draws one half of a range of numberOfSequences indexes as a row of circles, enlarges the circle
 * of currentSequence, and turns touches into a selected index plus a 0–100 progress within that
 * half, which it reports through OnSeekBarChangeListener. A touch goes from onTouchEvent to
 * updateIndex to selectionIndexAtXY, which yields a fractional index, or -1 for a disabled circle
 * or an arrow press; on release the index is truncated and progress rebuilt. When the current
 * circle ends its half, onDraw draws an arrow past the row, and later releases and touches can
 * press it to switch halves. Call setNumberOfSequences first: with zero sequences,
 * setCurrentSequence and onDraw do nothing.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

import wni.RenvanixTouch.jp.R;

public class VirtualWeatherSeekBar extends View{

	public interface OnSeekBarChangeListener{
		/**
		 * currentTimeset is 0 or 1, progress runs 0–100 across the visible half, and
		 * currentSequence is the absolute index, fractional while dragging; fromUser is true from
		 * setCurrentSequence and on release, and false for updates while the finger moves.
		 */
		void onProgressChanged(int currentTimeset, float progress, float currentSequence, boolean fromUser);
	}

	private static final boolean DEBUG = true;

	private static final int FIRSTTIME = 0;
	private static final int SECONDTIME = 1;

	int currentTimeset = 0;		//０＝前半、1＝後半のどちらのセットが選択されているか
	float currentSequence = 0;		//現在シーケンス
	int numberOfSequences = 0;		//選択肢の数
	float progress = 0;				//現在地

	// 選択されてはいけないインデックスのセット
	Set<Integer> disabledIndexset;

	/**
	 * Set when the latest touch update was refused, which turns off the gradient glow in onDraw.
	 */
	boolean mDisabledIndexTouched = false;
	boolean mIsTouchDown = false;

	/**
	 * sankakuDraw records that the last onDraw drew an arrow; sankakuTouch is armed by a release
	 * while the arrow shows, and it lets the next touch past the row count as an arrow press.
	 */
	boolean sankakuDraw = false;
	boolean sankakuTouch = false;
	/**
	 * Held from an arrow press until ACTION_UP, which switches halves, or until ACTION_CANCEL,
	 * which drops the press.
	 */
	boolean arrowRightIsTouchDown = false;
	boolean arrowLeftIsTouchDown = false;

	/**
	 * Field initializers run after the View super constructor, so getResources() already has the
	 * Context; the sizes and colors below are read once per instance.
	 */
	final Resources res = getResources();
	// 絵の大きさ
	final int CELL_WIDTH = res.getDimensionPixelSize(R.dimen.virtualweather_seekbar_cell_width);
	final float DISABLE_RADIUS = res.getDimension(R.dimen.virtualweather_seekbar_disable_radius);
	final float SMALL_RADIUS = res.getDimension(R.dimen.virtualweather_seekbar_small_radius);
	final float LARGE_RADIUS = res.getDimension(R.dimen.virtualweather_seekbar_large_radius);
	// 色
	final int normalColor = res.getColor(R.color.virtualweather_seekbar_normal);
	final int disabledColor = res.getColor(R.color.radar_seq_disable);
	final int gradStartColor = res.getColor(R.color.virtualweather_seekbar_grad_start);
	final int gradEndColor = res.getColor(R.color.virtualweather_seekbar_grad_end);

	public VirtualWeatherSeekBar(final Context context, final AttributeSet attrs) {
		super(context,attrs);
		currentTimeset =0;
		currentSequence = 0;
		numberOfSequences = 0;
		progress = 0;

		disabledIndexset = new HashSet<Integer>();

		// 空のリスナをセット
		onProgressChanged = new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final int currentTimeset, final float progress, final float currentSequence,
					final boolean fromUser) {
				// 何もしない
			}
		};
	}

	OnSeekBarChangeListener onProgressChanged;
	void setOnProgressChanged(final OnSeekBarChangeListener listener) {
		onProgressChanged = listener;
	}

	public void setCurrentSequence(final int _currentSequence) {
		if (numberOfSequences==0) {
			// 最大値まだわからない
			return;
		}
		currentSequence = _currentSequence;
		// Example with 24 sequences: index 15 is not below 12, so the second half is shown, its
		// display index is 3 and progress is 3/11*100 ≈ 27.3; (n-1)/2 is integer division, 11
		// here, which is the last display index of a 12-circle half.
		currentTimeset = currentSequence<numberOfSequences/2 ? FIRSTTIME :  SECONDTIME;
		final float dispCurrentSequence = currentTimeset==SECONDTIME ? currentSequence-numberOfSequences/2 : currentSequence;
		progress = dispCurrentSequence / ((numberOfSequences - 1) / 2) * 100;
		onProgressChanged.onProgressChanged(currentTimeset, progress, currentSequence, true);
	}

	public void setNumberOfSequences(final int n) {
		numberOfSequences = n;
	}

	public void setDisabledIndexset(final Set<Integer> idxset) {
		disabledIndexset = idxset;
	}

	/**
	 * The removed index is drawn in the normal color and can be selected again from the next draw
	 * and touch.
	 */
	public void removeDisabledIndex(final Integer idx) {
		disabledIndexset.remove(idx);
	}

	// 全部disabledにする
	public void disableAll() {
		// Uses the current numberOfSequences, so it disables nothing if called before
		// setNumberOfSequences.
		final HashSet<Integer> all = new HashSet<Integer>();
		for (int i=0; i<numberOfSequences; ++i) {
			all.add(i);
		}
		setDisabledIndexset(all);
	}

	/**
	 * Example: width 480, no padding, CELL_WIDTH 40, 24 sequences gives (480-440)/2-20 = 0, so
	 * circle i spans 40i to 40i+40 in view-local coordinates.
	 */
	public float xOffset() {
		//丸の列を左右のPaddingを除いた幅の中央に置き、セル半分だけ左にずらす
		return ((getWidth()-getPaddingLeft()-getPaddingRight())-(CELL_WIDTH * (numberOfSequences/2-1)))/2-CELL_WIDTH/2;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		if (numberOfSequences == 0) {
			// disable
			return;
		}
		// Draws numberOfSequences/2 circles; seq maps circle slot i to its absolute index in the
		// visible half, so with 24 sequences slot 0 is index 12 in the second half.
		for (int i=0; i< numberOfSequences/2; i++) {
			final int seq;
			if (FIRSTTIME == currentTimeset) {
				seq = i;
			} else {
				seq = numberOfSequences/2+i;
			}
			final float xOff = xOffset();
			final RectF r = new RectF(
					i*CELL_WIDTH +xOff,
					0,
					(i+1)*CELL_WIDTH +xOff,
					getHeight());
			final int color;
			if (disabledIndexset.contains(seq)) {
				color = disabledColor;
			} else {
				color = normalColor;
			}
			// The circle of the truncated current index is drawn larger; disabled circles keep
			// their size but use the disabled color.
			final float hoseiRadius = seq == (int) currentSequence? LARGE_RADIUS : SMALL_RADIUS;

			final int trueCurrentSequence = seq;
			final boolean seqEqualcurrentSequence =( trueCurrentSequence == (int)currentSequence );

			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			// While a finger is down on an accepted circle, a radial gradient centered on that
			// circle, with four times its radius, is painted over the whole canvas; the circle is
			// drawn afterwards so it sits on top.
			if (!mDisabledIndexTouched && seqEqualcurrentSequence && mIsTouchDown) {
				//グラデーションつきの円をかく
				final RadialGradient grad = new RadialGradient(r.centerX(), r.centerY(), hoseiRadius*4, gradStartColor, gradEndColor, Shader.TileMode.CLAMP);
				paint.setShader(grad);
				canvas.drawPaint(paint);
				paint.setShader(null);
			}

			paint.setColor(color);
			canvas.drawCircle(r.centerX(), r.centerY(), hoseiRadius, paint);
		}

		// 3角形
		if( currentTimeset==FIRSTTIME && (int)currentSequence== numberOfSequences/2-1 ){
			//右向き三角
			final Path path = new Path();
			final Paint  p3 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p3.setColor(normalColor);
			p3.setStyle(Paint.Style.FILL_AND_STROKE);
			// 3角形エリア
			final RectF r3 = new RectF(
					xOffset()+CELL_WIDTH*(numberOfSequences/2)+CELL_WIDTH/2,
					0,
					xOffset()+CELL_WIDTH*(numberOfSequences/2+1)+CELL_WIDTH/2,
					getHeight());

			path.moveTo( r3.left, r3.centerY()-CELL_WIDTH/2);
			path.lineTo( r3.right, r3.centerY());
			path.lineTo( r3.left, r3.centerY()+CELL_WIDTH/2);

			// Glows while a touch beyond the row has marked the arrow pressed.
			if( arrowRightIsTouchDown ){
				final RadialGradient grad = new RadialGradient(r3.centerX(), r3.centerY(), LARGE_RADIUS*4, gradStartColor, gradEndColor, Shader.TileMode.CLAMP);
				p3.setShader(grad);
				canvas.drawPaint(p3);
				p3.setShader(null);
			}

			canvas.drawPath(path, p3);
			sankakuDraw = true;


		} else if( currentTimeset==SECONDTIME && (int)currentSequence== numberOfSequences/2 ){
			//左向き三角
			final Path path = new Path();
			final Paint  p3 = new Paint(Paint.ANTI_ALIAS_FLAG);
			p3.setColor(normalColor);
			p3.setStyle(Paint.Style.FILL_AND_STROKE);
			// Mirror case for the second half's first circle (index n/2): the left arrow fills one
			// cell ending half a cell before the row's left end, matching the x <
			// xOffset()-CELL_WIDTH/2 hit test in selectionIndexAtXY.
			final RectF r3 = new RectF(
					xOffset()-CELL_WIDTH-CELL_WIDTH/2,
					0,
					xOffset()-CELL_WIDTH/2,
					getHeight());

			path.moveTo(r3.right,	r3.centerY()-CELL_WIDTH/2);
			path.lineTo(r3.left,	r3.centerY());
			path.lineTo(r3.right,	r3.centerY()+CELL_WIDTH/2);

			if( arrowLeftIsTouchDown ){
				final RadialGradient grad = new RadialGradient(r3.centerX(), r3.centerY(), LARGE_RADIUS*4, gradStartColor, gradEndColor, Shader.TileMode.CLAMP);
				p3.setShader(grad);
				canvas.drawPaint(p3);
				p3.setShader(null);
			}

			canvas.drawPath(path, p3);
			sankakuDraw = true;
		} else {
			//３角形ターン終わり
			sankakuDraw = false;
			// Leaving a boundary circle also disarms the arrow, so a later touch past the row is
			// not taken as an arrow press.
			sankakuTouch = false;
		}
	}// end of onDraw



	/**
	 * Returns the absolute fractional index under x, or -1 when the touch is refused; as a side
	 * effect it updates progress, and every refusal after the computation puts progress back to
	 * its old value.
	 */
	public float selectionIndexAtXY(final float x, final float y) {
		if (arrowRightIsTouchDown||arrowLeftIsTouchDown) {
			/* タッチ ダウン処理が終わるまで疑似タッチムーブ防止 */
			return -1;
		}
		final float X_OFFSET = xOffset();

		final float oldprogress = progress;
		float idx;
		// Measured from the first circle's left edge, so the int cast later gives the circle under
		// x, and floor is taken before dividing, so idx keeps a fraction. With that edge at 0 and
		// CELL_WIDTH 40, x=95 gives 95/40 = 2.375: circle 2, progress 2.375/11*100 ≈ 21.6 for 24
		// sequences.
		idx = (float) (x < X_OFFSET ? 0 : Math.floor(x - X_OFFSET) / CELL_WIDTH);
		// Clamps a touch past the row to the last circle of the half, display index (n-1)/2.
		if (idx> ((numberOfSequences - 1) / 2)) {
			idx = (numberOfSequences - 1) / 2;
		}

		// Shifting into the second half here, and back again for dispidx, keeps progress relative
		// to the visible half while the return value stays absolute.
		if( currentTimeset==SECONDTIME ) {
			idx += (numberOfSequences/2);
		}
		final float dispidx = currentTimeset==SECONDTIME ? idx-numberOfSequences/2 : idx;
		progress = dispidx / ((numberOfSequences - 1) / 2) * 100;

		// Keeps progress within 0–100 even if dispidx falls outside 0..(n-1)/2.
		if (progress < 0.0f) {
			progress = 0.0f;
		}
		if (progress > 100.0f) {
			progress = 100.0f;
		}

		// The arrow hit tests use the same edges onDraw gives the arrows and fire only while
		// sankakuTouch is armed; disarming it consumes the press, and the half switches on the
		// following ACTION_UP.
		if (sankakuTouch && currentTimeset==FIRSTTIME && x > xOffset()+CELL_WIDTH*(numberOfSequences/2)+CELL_WIDTH/2) {
			sankakuTouch = false;
			arrowRightIsTouchDown = true;
			progress = oldprogress;
			return -1;
		} else if (sankakuTouch &&currentTimeset==SECONDTIME&& x < xOffset()-CELL_WIDTH/2) {
			sankakuTouch = false;
			arrowLeftIsTouchDown = true;
			progress = oldprogress;
			return -1;
		} else if( disabledIndexset!=null && disabledIndexset.contains((int)idx) ){
			//disableにはタッチさせない
			progress = oldprogress;
			// A disabled circle, judged by its truncated index, leaves currentSequence unchanged
			// because updateIndex sees -1.
			return -1;
		}

		return idx;
	}

	public void updateIndex(final MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();
		final float newIndex = selectionIndexAtXY( x, y );
		// Any refusal, arrow presses included, counts as a disabled touch and turns off the glow.
		mDisabledIndexTouched = (newIndex<0);
		if (newIndex >= 0) {
			currentSequence = newIndex;
			invalidate();
			onProgressChanged.onProgressChanged(currentTimeset, progress, currentSequence, false);
		} else if (mIsTouchDown) {
			// Redraws while the finger is down, so the glow is dropped and a pressed arrow's
			// gradient appears.
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsTouchDown = true;
			updateIndex( event );
			break;
		case MotionEvent.ACTION_MOVE:
			updateIndex( event );
			break;
		case MotionEvent.ACTION_UP:
			mIsTouchDown = false;
			// Releasing a pressed right arrow selects the second half's first circle, index n/2
			// (12 for 24 sequences).
			if (arrowRightIsTouchDown) {
				arrowRightIsTouchDown = false;
				currentTimeset = SECONDTIME;
				final float idx = numberOfSequences / 2;
				progress=idx/((numberOfSequences-1)/2)*100;
				if (idx >= 0)
					currentSequence = idx;
			}
			// Releasing a pressed left arrow selects the first half's last circle, index (n-1)/2
			// (11 for 24 sequences).
			if (arrowLeftIsTouchDown) {
				arrowLeftIsTouchDown = false;
				currentTimeset = FIRSTTIME;
				final float idx = (numberOfSequences - 1) / 2;
				progress=(idx-numberOfSequences/2)/((numberOfSequences-1)/2)*100;
				if (idx >= 0)
					currentSequence = idx;
			}
			// Truncating drops the fraction left by dragging, so a release snaps to a whole circle
			// and progress is rebuilt from it; 2.375 becomes 2, giving 2/11*100 ≈ 18.2 with 24
			// sequences.
			final int trueCurrentSequence = (int) currentSequence;
			final float dispidx =  currentTimeset==SECONDTIME ? (trueCurrentSequence-numberOfSequences/2) : trueCurrentSequence;
			progress = dispidx / ((numberOfSequences-1)/2) * 100;

			// On release the listener gets the whole index, unlike the fractional one sent while
			// dragging.
			onProgressChanged.onProgressChanged(currentTimeset, progress, trueCurrentSequence, true);

			// An arrow drawn by the last onDraw becomes touchable only after this release, so the
			// gesture that reached the boundary cannot also press it.
			if(sankakuDraw){
				sankakuTouch = true;
			}

			invalidate();
			break;
		// A cancelled gesture drops presses and redraws, without notifying the listener or
		// snapping the index.
		case MotionEvent.ACTION_CANCEL:
			mIsTouchDown = false;
			arrowRightIsTouchDown = false;
			arrowLeftIsTouchDown = false;
			invalidate();
			break;
		default:
			break;
		}
		// Consuming every event keeps MOVE and UP events coming to this view.
		return true;
	}
}
