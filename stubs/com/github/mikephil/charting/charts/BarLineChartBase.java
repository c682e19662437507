// Stand-in for MPAndroidChart's BarLineChartBase: only the members this app calls; draws its data
// plainly on x/y axes: grid, limit lines, lines, bars and scatter shapes, axis labels, icons and
// the marker at each highlight. There is no zoom or drag.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>> extends Chart<T> {
    /** Bar width in x units. */
    private static final float BAR_WIDTH = 0.85f;
    /** Space (dp) kept around the content besides the axis labels. */
    private static final float MIN_OFFSET_DP = 15f;
    /** Space (dp) between y labels and the content. */
    private static final float Y_LABEL_OFFSET_DP = 5f;

    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private float[] mCustomViewPortOffsets = null;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueFormatter mDefaultFormatter = new ValueFormatter() {
    };

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** The stand-in always shows the whole range, so there is no zoom to undo; it only redraws. */
    public void fitScreen() {
        invalidate();
    }

    /** The stand-in has no touch gestures; the zoom flags are only kept. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** Fixes the content's distances (px) from the view's edges instead of fitting them to the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = new float[] { left, top, right, bottom };
        invalidate();
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasNoData()) {
            super.onDraw(canvas);
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        calculateAxes();
        calculateOffsets();
        RectF content = mViewPortHandler.getContentRect();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(content, mPaint);
        }
        drawLimitLines(canvas, true);
        drawGridLines(canvas, mXAxis, true);
        drawGridLines(canvas, mAxisLeft, false);
        drawGridLines(canvas, mAxisRight, false);

        int save = canvas.save();
        canvas.clipRect(content);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set instanceof IBarDataSet) {
                drawBars(canvas, (IBarDataSet) set);
            } else if (set instanceof ILineDataSet) {
                drawLine(canvas, (ILineDataSet) set);
            } else if (set instanceof IScatterDataSet) {
                drawScatter(canvas, (IScatterDataSet) set);
            }
        }
        canvas.restoreToCount(save);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            drawIconsAndValues(canvas, set);
        }

        drawLimitLines(canvas, false);
        drawAxisLines(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        drawYLabels(canvas, mAxisLeft);
        drawYLabels(canvas, mAxisRight);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(content, mPaint);
        }
        drawHighlights(canvas);
    }

    /** Axis ranges from the data; bars reach down to zero and take half a bar each side. */
    private void calculateAxes() {
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        boolean bars = false;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            bars |= set instanceof IBarDataSet;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (bars) {
            xMin -= BAR_WIDTH / 2f;
            xMax += BAR_WIDTH / 2f;
            yMin = Math.min(yMin, 0f);
            yMax = Math.max(yMax, 0f);
        }
        // 10% room above and below the data, or one unit when all values are equal.
        float ySpace = yMax > yMin ? (yMax - yMin) * 0.1f : 1f;
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(yMin - ySpace, yMax + ySpace);
        mAxisRight.calculate(yMin - ySpace, yMax + ySpace);
    }

    private void calculateOffsets() {
        if (mCustomViewPortOffsets != null) {
            mViewPortHandler.restrainViewPort(mCustomViewPortOffsets[0], mCustomViewPortOffsets[1],
                    mCustomViewPortOffsets[2], mCustomViewPortOffsets[3]);
        } else {
            float min = Utils.convertDpToPixel(MIN_OFFSET_DP);
            float bottom = min + Utils.convertDpToPixel(getExtraBottomOffset());
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                applyTextStyle(mXAxis);
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                bottom += fm.descent - fm.ascent + Utils.convertDpToPixel(mXAxis.getYOffset());
            }
            mViewPortHandler.restrainViewPort(min + yLabelWidth(mAxisLeft), min, min + yLabelWidth(mAxisRight), bottom);
        }
        mLeftAxisTransformer.prepareValueRange(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(),
                mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        mRightAxisTransformer.prepareValueRange(mXAxis.getAxisMinimum(), mXAxis.getAxisMaximum(),
                mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        applyTextStyle(axis);
        float width = 0f;
        for (float value : axis.getLabelValues()) {
            width = Math.max(width, mTextPaint.measureText(axis.getValueFormatter().getAxisLabel(value, axis)));
        }
        width += Utils.convertDpToPixel(Y_LABEL_OFFSET_DP) * 2f;
        width = Math.max(width, Utils.convertDpToPixel(axis.getMinWidth()));
        return Math.min(width, Utils.convertDpToPixel(axis.getMaxWidth()));
    }

    private void applyTextStyle(AxisBase axis) {
        mTextPaint.setTypeface(axis.getTypeface());
        mTextPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
    }

    private void drawGridLines(Canvas canvas, AxisBase axis, boolean vertical) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        Transformer trans = axis == mAxisRight ? mRightAxisTransformer : mLeftAxisTransformer;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(axis.getGridColor());
        mPaint.setStrokeWidth(Utils.convertDpToPixel(axis.getGridLineWidth()));
        float[] pt = new float[2];
        for (float value : axis.getLabelValues()) {
            pt[0] = vertical ? value : 0f;
            pt[1] = vertical ? 0f : value;
            trans.pointValuesToPixel(pt);
            if (vertical) {
                canvas.drawLine(pt[0], content.top, pt[0], content.bottom, mPaint);
            } else {
                canvas.drawLine(content.left, pt[1], content.right, pt[1], mPaint);
            }
        }
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        drawLimitLines(canvas, mXAxis, true, behindData);
        drawLimitLines(canvas, mAxisLeft, false, behindData);
        drawLimitLines(canvas, mAxisRight, false, behindData);
    }

    private void drawLimitLines(Canvas canvas, AxisBase axis, boolean vertical, boolean behindData) {
        if (!axis.isEnabled() || axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        Transformer trans = axis == mAxisRight ? mRightAxisTransformer : mLeftAxisTransformer;
        float[] pt = new float[2];
        for (LimitLine line : axis.getLimitLines()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(Utils.convertDpToPixel(line.getLineWidth()));
            mPaint.setPathEffect(line.getDashPathEffect());
            pt[0] = vertical ? line.getLimit() : 0f;
            pt[1] = vertical ? 0f : line.getLimit();
            trans.pointValuesToPixel(pt);
            Path path = new Path();
            if (vertical) {
                path.moveTo(pt[0], content.top);
                path.lineTo(pt[0], content.bottom);
            } else {
                path.moveTo(content.left, pt[1]);
                path.lineTo(content.right, pt[1]);
            }
            canvas.drawPath(path, mPaint);
            mPaint.setPathEffect(null);
        }
    }

    private int visibleCount(IDataSet<? extends Entry> set) {
        return (int) Math.min(Math.ceil(set.getEntryCount() * mAnimator.getPhaseX()), set.getEntryCount());
    }

    private float[] toPixel(IDataSet<? extends Entry> set, Entry e) {
        float[] pt = { e.getX(), e.getY() * mAnimator.getPhaseY() };
        getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
        return pt;
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        int count = visibleCount(set);
        Path path = new Path();
        float prevX = 0f;
        float prevY = 0f;
        for (int i = 0; i < count; i++) {
            float[] pt = toPixel(set, set.getEntryForIndex(i));
            if (i == 0) {
                path.moveTo(pt[0], pt[1]);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (prevX + pt[0]) / 2f;
                path.cubicTo(midX, prevY, midX, pt[1], pt[0], pt[1]);
            } else {
                path.lineTo(pt[0], pt[1]);
            }
            prevX = pt[0];
            prevY = pt[1];
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        mPaint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(path, mPaint);
        mPaint.setPathEffect(null);

        if (!set.isDrawCirclesEnabled()) {
            return;
        }
        float radius = Utils.convertDpToPixel(set.getCircleRadius());
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            int color = set.getCircleColor(i);
            if (Color.alpha(color) == 0) {
                continue;
            }
            float[] pt = toPixel(set, set.getEntryForIndex(i));
            mPaint.setColor(color);
            canvas.drawCircle(pt[0], pt[1], radius, mPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(pt[0], pt[1], radius / 2f, mPaint);
            }
        }
    }

    private void drawBars(Canvas canvas, IBarDataSet set) {
        Transformer trans = getTransformer(set.getAxisDependency());
        mPaint.setStyle(Paint.Style.FILL);
        int count = visibleCount(set);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float[] pts = { e.getX() - BAR_WIDTH / 2f, e.getY() * mAnimator.getPhaseY(), e.getX() + BAR_WIDTH / 2f, 0f };
            trans.pointValuesToPixel(pts);
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]), mPaint);
        }
    }

    private void drawScatter(Canvas canvas, IScatterDataSet set) {
        int count = visibleCount(set);
        for (int i = 0; i < count; i++) {
            float[] pt = toPixel(set, set.getEntryForIndex(i));
            mPaint.setColor(set.getColor(i));
            set.getShapeRenderer().renderShape(canvas, set, mViewPortHandler, pt[0], pt[1], mPaint);
        }
    }

    /** Icons are drawn centred on their points, values as text just above them. */
    private void drawIconsAndValues(Canvas canvas, IDataSet<? extends Entry> set) {
        if (!set.isDrawIconsEnabled() && !set.isDrawValuesEnabled()) {
            return;
        }
        mTextPaint.setTypeface(null);
        mTextPaint.setTextSize(Utils.convertDpToPixel(9f));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        int count = visibleCount(set);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float[] pt = toPixel(set, e);
            if (!mViewPortHandler.isInBoundsLeft(pt[0]) || !mViewPortHandler.isInBoundsRight(pt[0])) {
                continue;
            }
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                icon.setBounds((int) (pt[0] - w / 2f), (int) (pt[1] - h / 2f), (int) (pt[0] + w / 2f), (int) (pt[1] + h / 2f));
                icon.draw(canvas);
            }
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(mDefaultFormatter.getFormattedValue(e.getY()), pt[0], pt[1] - Utils.convertDpToPixel(5f), mTextPaint);
            }
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawAxisLines(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mPaint);
        }
    }

    /** Left labels are right-aligned before the content, right labels left-aligned after it. */
    private void drawYLabels(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        boolean left = axis == mAxisLeft;
        Transformer trans = left ? mLeftAxisTransformer : mRightAxisTransformer;
        applyTextStyle(axis);
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float x = left ? content.left - Utils.convertDpToPixel(Y_LABEL_OFFSET_DP) : content.right + Utils.convertDpToPixel(Y_LABEL_OFFSET_DP);
        float[] pt = new float[2];
        for (float value : axis.getLabelValues()) {
            pt[0] = 0f;
            pt[1] = value;
            trans.pointValuesToPixel(pt);
            canvas.drawText(axis.getValueFormatter().getAxisLabel(value, axis), x, pt[1] - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** A vertical line at each highlighted entry of a line set, then the marker at its point. */
    private void drawHighlights(Canvas canvas) {
        if (mIndicesToHighlight == null) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null) {
                continue;
            }
            Entry e = null;
            int count = visibleCount(set);
            for (int i = 0; i < count && e == null; i++) {
                if (set.getEntryForIndex(i).getX() == h.getX()) {
                    e = set.getEntryForIndex(i);
                }
            }
            if (e == null) {
                continue;
            }
            float[] pt = toPixel(set, e);
            if (!mViewPortHandler.isInBoundsLeft(pt[0]) || !mViewPortHandler.isInBoundsRight(pt[0])) {
                continue;
            }
            if (set instanceof ILineDataSet && ((ILineDataSet) set).isDrawHighlightIndicatorsEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
                mPaint.setColor(Color.GRAY);
                canvas.drawLine(pt[0], content.top, pt[0], content.bottom, mPaint);
            }
            if (mDrawMarkers && mMarker != null) {
                mMarker.refreshContent(e, h);
                mMarker.draw(canvas, pt[0], pt[1]);
            }
        }
    }
}
