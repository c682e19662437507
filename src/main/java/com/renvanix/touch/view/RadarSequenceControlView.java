/*
 * A horizontal row of dots for choosing a radar frame; touching or dragging selects the dot under
 * the finger and notifies a SequenceControlListener. Dots before forecastStartIndex use the normal
 * color and the rest use the forecast color. Indexes in disabledIndexset are drawn small in the
 * disabled color and can't be selected. xOffset centers the row using mCellWidth, and
 * selectionIndexAtXY uses the same width, so hit testing matches the last draw. The setters don't
 * invalidate, so callers must trigger a redraw themselves.
 */
package com.renvanix.touch.view;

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
import android.view.ViewGroup;
import android.view.ViewParent;

import com.renvanix.touch.R;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "UnusedDeclaration", "unused"})
public class RadarSequenceControlView extends View {
    public interface SequenceControlListener {
        void sequenceDidChange(int currentSequence);
    }

    int currentSequence = 0;
    int numberOfSequences = 5;
    int forecastStartIndex = 0;
    // Set when the latest touch landed on a disabled dot; it suppresses the touch highlight.
    boolean mDisabledIndexTouched = false;
    boolean mIsTouchDown = false;
    final Resources res = getResources();
    // Not final: onDraw overwrites it when there are more than THRESHOLD_DATA_SIZE sequences, and
    // it keeps that value afterward.
    private int mCellWidth = res.getDimensionPixelSize(R.dimen.radar_seq_cell_width);
    final float DISABLE_RADIUS = res.getDimension(R.dimen.radar_seq_disable_radius);
    final float SMALL_RADIUS = res.getDimension(R.dimen.radar_seq_medium_radius);
    final float LARGE_RADIUS = res.getDimension(R.dimen.zoomradar_seq_large_radius);
    final int normalColor = res.getColor(R.color.radar_seq_normal);
    final int forecastColor = res.getColor(R.color.radar_seq_forecast);
    final int disabledColor = res.getColor(R.color.radar_seq_disable);
    final int gradStartColor = res.getColor(R.color.radar_seq_grad_start);
    final int gradEndColor = res.getColor(R.color.radar_seq_grad_end);
    ArrayList<Integer> disabledIndexset = new ArrayList<>();
    // The default no-op listener lets updateIndex call it without a null check, so setListener
    // expects a non-null argument.
    SequenceControlListener mSequenceListener = new SequenceControlListener() {
        @Override
        public void sequenceDidChange(int currentSequence) { }
    };
    private static final int THRESHOLD_DATA_SIZE = 14;

    public RadarSequenceControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SequenceControlListener s) {
        mSequenceListener = s;
    }

    public void setCurrentSequence(int s) {
        this.currentSequence = s;
    }

    public void setNumberOfSequences(int n) {
        this.numberOfSequences = n;
    }

    public void setForecastStartIndex(int forecastStart) {
        forecastStartIndex = forecastStart;
    }

    public void setDisabledIndexset(ArrayList<Integer> inDisabledIndexset) {
        disabledIndexset = inDisabledIndexset;
    }

    // Left edge of the centered row, in view-local coordinates. Example: no padding, width 500,
    // cell 40, 5 sequences gives 250 - 100 = 150.
    public float xOffset() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - (float)(mCellWidth * numberOfSequences / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (numberOfSequences > THRESHOLD_DATA_SIZE){
            // Widens or narrows cells so that many sequences fill the measured width. Example:
            // width 600, index padding 40, 20 sequences gives 560 / 20 = 28 px per cell.
            mCellWidth = (getMeasuredWidth() - getResources().getDimensionPixelSize(R.dimen.zoomradar_seq_index_padding)) / numberOfSequences;

        }
        if (numberOfSequences == 0) {
            return;
        }
        for (int i = 0; i < numberOfSequences; i++) {
            float offset = xOffset();
            float left = offset + i * mCellWidth;
            RectF rect = new RectF(left, 0, offset + (i + 1) * mCellWidth, getHeight());
            boolean disabled = disabledIndexset.contains(i);
            int color = 0;
            float radius = 0.0f;
            if (disabled) {
                color = disabledColor;
                radius = DISABLE_RADIUS;
            } else {
                color = (i < forecastStartIndex) ? normalColor : forecastColor;
                radius = (i == currentSequence) ? LARGE_RADIUS : SMALL_RADIUS;
            }
            boolean touch = !disabled && i == currentSequence;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Only while a finger is down on the current, enabled dot: drawPaint fills the whole
            // canvas with a radial gradient centered on that dot, with four times the dot radius.
            if (!mDisabledIndexTouched && touch && mIsTouchDown) {
                paint.setShader(new RadialGradient(
                        rect.centerX(),
                        rect.centerY(),
                        radius * 4,
                        gradStartColor, gradEndColor, Shader.TileMode.CLAMP));
                canvas.drawPaint(paint);
                paint.setShader(null);
            }
            paint.setColor(color);
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);
        }
    }

    public int selectionIndexAtXY(float x, float y) {
        int selectionIndex;
        // y is ignored; touches left of the row clamp to 0 and touches right of it clamp to the
        // last index.
        if (x < xOffset()) {
            selectionIndex = 0;
        } else {
            // Example from the xOffset comment: offset 150, cell 40, x 235 gives floor(85) / 40 =
            // 2.
            selectionIndex = (int)Math.floor(x - xOffset()) / mCellWidth;
            if (selectionIndex >= numberOfSequences) {
                selectionIndex = numberOfSequences - 1;
            }
        }
        // A disabled index becomes -1, which updateIndex reads as a disabled touch.
        if (disabledIndexset != null && disabledIndexset.contains(selectionIndex)) {
            selectionIndex = -1;
        }
        return selectionIndex;
    }

    public void updateIndex(MotionEvent m) {
        int selectionIndex = selectionIndexAtXY(m.getX(), m.getY());

        if (selectionIndex < 0){
            mDisabledIndexTouched = true;
        }
        else {
            mDisabledIndexTouched = false;
        }
        // The listener fires only when the selection actually changes; otherwise a redraw while
        // touching keeps the highlight in step with mDisabledIndexTouched.
        if (selectionIndex >= 0 && selectionIndex != currentSequence) {
            currentSequence = selectionIndex;
            invalidate();
            mSequenceListener.sequenceDidChange(currentSequence);
        } else if(mIsTouchDown){
            invalidate();
        }
    }

    private void stopTouchEventPropagation() {
        ViewParent p = getParent();
        if(p instanceof ViewGroup){
            ViewGroup pg = (ViewGroup)p;
            // Keeps scrolling parents from taking the gesture, so horizontal drags stay on this
            // control.
            pg.requestDisallowInterceptTouchEvent(true);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent m) {
        switch (m.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            {
                stopTouchEventPropagation();
                mIsTouchDown = true;
                updateIndex(m);
            }
                break;
            case MotionEvent.ACTION_MOVE: {
                stopTouchEventPropagation();
                updateIndex(m);
            }
                break;
            case MotionEvent.ACTION_UP: {
                stopTouchEventPropagation();
                mIsTouchDown = false;
                invalidate();
            }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only clears the touch state and redraws; it does not call
                // stopTouchEventPropagation.
                mIsTouchDown = false;
                invalidate();
                break;
            default:
                break;
        }
        // Consuming every event, including DOWN, is what makes the later MOVE and UP events reach
        // this view.
        return true;
    }
}
