/*
 * Draws a horizontally centered row of mMax dots, with the dot at mPosition in white and the rest
 * in grey. init sets the count and position without redrawing, while setPosition triggers a
 * redraw.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renvanix.touch.R;

@SuppressWarnings("unused")
public class PageIndicator extends View {

    private int mMax;
    private int mPosition;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mDistance;
    private final int mRadius;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mDistance =
                getResources().getDimensionPixelSize(R.dimen.page_indicator_span);
        // The radius is half the indicator height, so the dots fill that height.
        this.mRadius =
                getResources().getDimensionPixelSize(R.dimen.page_indicator_height) / 2;
    }

    public void init(int max, int position) {
        this.mMax = max;
        this.mPosition = position;
    }

    public void setPosition(int position) {
        this.mPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With zero or one page, nothing is drawn.
        if (mMax < 2) return;
        // The row width is the span between the first and last centers. Example: width 200, span
        // 20, 5 dots gives (200 - 80) / 2 = 60, so centers fall at 60, 80, 100, 120 and 140. The
        // division is done on ints.
        float left = (getWidth() - mDistance * (mMax - 1)) / 2;
        for (int i = 0; i < mMax; i++) {
            mPaint.setColor(mPosition == i ? 0xFFFFFFFF : 0xFFCCCCCC);
            canvas.drawCircle(left + mDistance * i, getHeight() / 2, mRadius, mPaint);
        }
        super.onDraw(canvas);
    }

}
