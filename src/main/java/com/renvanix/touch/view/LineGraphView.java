/*
 * Draws a line graph into an off-screen RGB_565 bitmap that the view shows as its own image, and
 * draws a touch cursor over a second bitmap built from it. renderGraph computes the frame edges
 * and the pixels-per-unit factors, then draws in order: background, scale lines and labels,
 * border, and the visible part of each series. It records what it drew in mDrawnDataSeriesList,
 * and renderCursor reads that list and the same factors to snap the cursor to a data point, so the
 * cursor depends on a prior render. Rendering only happens once the view has a non-zero size and
 * while no beginUpdate/endUpdate batch is open. Most setters and every observed change to the
 * series list trigger it.
 */
package com.renvanix.touch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Pair;

import com.renvanix.android.util.Bitmaps;
import com.renvanix.model.ObservableList;
import com.renvanix.model.PointD;
import com.renvanix.touch.R;
import com.renvanix.touch.model.sensor.DataPoint;
import com.renvanix.touch.model.sensor.DataSeries;
import com.renvanix.util.Logger;
import com.renvanix.util.StopWatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 線グラフをプロットする ImageView です。
 * 
 * 現時点での制約は以下の通りです。
 * ・X軸およびY軸の無限への発散はできないので、数値表現の範囲内でないと表示が正常に行われないかも知れません。
 * ・表現出来る線は直線だけです（曲線は表現できません）。
 */
public class LineGraphView extends AppCompatImageView implements Observer, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Shared template only: the constructor copies it per view, so setDefaultLineColor and
     * setDefaultLineWidth never alter this static object.
     */
    private static final Paint DEFAULT_DATA_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    static {
        DEFAULT_DATA_PAINT.setColor(0xff0000ff);
        DEFAULT_DATA_PAINT.setStrokeWidth(3f);
    }

    /**
     * Template for the cursor line paint, copied per view in the constructor for the same reason
     * as the data paint.
     */
    private static final Paint DEFAULT_CURSOR_PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);
    static {
        DEFAULT_CURSOR_PAINT.setColor(0xffffff00);
        DEFAULT_CURSOR_PAINT.setStrokeWidth(3f);
    }

    /**
     * Also the fallback that CursorFit.of returns for an unknown code and that setGraphCursorFit
     * uses for null.
     */
    private static final CursorFit DEFAULT_CURSOR_FIT = CursorFit.NONE;

    /**
     * Also the fallback for unknown codes and null directions; with NONE, renderCursor returns at
     * once, so no cursor is drawn by default.
     */
    private static final CursorDirection DEFAULT_CURSOR_DIRECTION = CursorDirection.NONE;

    /**
     * Defaults used when no attribute set is given and as fallbacks for absent attributes; both
     * axes default to 0..100 with scale lines every 10 units.
     */
    private static final int    DEFAULT_BACKGROUND_COLOR        = 0xffffffff;
    private static final int    DEFAULT_GRAPH_BACKGROUND_COLOR  = 0xffcccccc;
    private static final int    DEFAULT_GRAPH_BORDER_COLOR      = 0xff888888;
    private static final double DEFAULT_X_MIN                   = 0d;
    private static final double DEFAULT_X_MAX                   = 100d;
    private static final double DEFAULT_X_SCALE_STEP            = 10d;
    private static final int    DEFAULT_SCALE_COLOR             = 0xff888888;
    private static final int    DEFAULT_LABEL_COLOR             = 0xff000000;
    private static final int    DEFAULT_LABEL_SIZE              = 20;
    private static final double DEFAULT_Y_MIN                   = 0d;
    private static final double DEFAULT_Y_MAX                   = 100d;
    /**
     * Shared by both unlink spans, so by default every pair of consecutive drawn points is joined
     * by a line.
     */
    private static final double DEFAULT_UNLINK_SCALE            = 0d;
    private static final double DEFAULT_Y_SCALE_STEP            = 10d;
    /**
     * With zero margins the frame covers the whole canvas, which leaves no room for the labels
     * drawn below and to the left of it.
     */
    private static final int    DEFAULT_MARGIN                  = 0;

    /**
     * ピンチイン・アウトで変更された倍率を利用アプリ側が取得する為の通知を受け取るハンドラです。
     * 
     * @see #setScaleChangedHandler(ScaleChangedHandler)
     */
    public interface ScaleChangedHandler {
        /**
         * スケールが縮小された場合に通知されます。
         * 
         * @param value 縮小された倍率です（1.0未満）。
         */
        void onScaleDown(float value);

        /**
         * スケールが拡大された場合に通知されます。
         * 
         * @param value 拡大された倍率です（1.0より大きい値）。
         */
        void onScaleUp(float value);
    }

    /**
     * カーソルが合っているデータの情報を取得する為の通知を受け取るハンドラです。
     * 
     * @see #setPointedHandler(PointedHandler)
     */
    public interface PointedHandler {
        /**
         * カーソルの表示位置が変わった場合に通知されます。
         * 
         * @param point カーソルの画面上の位置です（表示座標）。
         * @param series カーソルが合っているデータ系列です（データに追従しない場合は null）。
         * @param dataPoint カーソルが合っているデータのポイントです（データに追従しない場合は null）。
         */
        void onPoint(final PointF point, final DataSeries<?> series, final DataPoint<?> dataPoint);

        /**
         * カーソルの表示が終了した場合に通知されます。
         */
        void onPointEnd();
    }

    /**
     * グラフ描画前に加工のインターセプトを受け取るハンドラです。
     */
    public interface RenderTargetInterceptor {
        /**
         * The list passed in is the same list that is then stored and drawn, so edits made to it
         * in place take effect in that render.
         */
        void intercept(final DataSeries<?> series, final List<DataPoint<?>> dataPoints);
    }

    /**
     * カーソルのタッチ追従方法を列挙した定義です。
     */
    public enum CursorFit {
        /**
         * 追従しません。
         */
        NONE(0),

        /**
         * データに X 軸方向に合わせます。
         */
        DATA_X(1),

        /**
         * データに Y 軸方向に合わせます。
         */
        DATA_Y(2),

        /**
         * データに XY 両軸方向に合わせます。
         */
        DATA_XY(3),
        ;

        private final int code;

        // no export
        private CursorFit(final int code) {
            this.code = code;
        }

        /**
         * The code is the integer form used by the layout attribute and mapped back through of().
         */
        public int getCode() {
            return code;
        }

        /**
         * Linear scan over values(); an unknown code yields the default instead of null, so
         * attribute parsing never leaves the field null.
         */
        public static CursorFit of(final int code) {
            for (final CursorFit value : values()) {
                if (value.getCode() == code) {
                    return value;
                }
            }

            return DEFAULT_CURSOR_FIT;
        }
    }

    /**
     * カーソルの画面上表示方向を列挙した定義です。
     */
    public enum CursorDirection {
        /**
         * 非表示です。
         */
        NONE(0),

        /**
         * 上向きにカーソルを表示します。
         */
        TO_TOP(1),

        /**
         * 左向きにカーソルを表示します。
         */
        TO_LEFT(2),

        /**
         * 右向きにカーソルを表示します。
         */
        TO_RIGHT(3),

        /**
         * 下向きにカーソルを表示します。
         */
        TO_BOTTOM(4),

        /**
         * 縦にカーソルを表示します。
         */
        VERTICAL(5),

        /**
         * 横にカーソルを表示します。
         */
        HORIZONTAL(6),

        /**
         * 十字型に表示します。
         */
        CROSS(7),
        ;

        private final int code;

        // no export
        private CursorDirection(final int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Same lookup as CursorFit.of; an unknown code maps to the default direction, so no cursor
         * is shown.
         */
        public static CursorDirection of(final int code) {
            for (final CursorDirection value : values()) {
                if (value.getCode() == code) {
                    return value;
                }
            }

            return DEFAULT_CURSOR_DIRECTION;
        }
    }

    /**
     * 軸ラベル部分に設定する文字列をスケール単位で制御する為のインターフェース定義です。
     */
    public interface ScaleLabelizer {
        /**
         * scaleIndex starts at 0 on each render and each axis, and it counts only scale lines that
         * fell inside the frame. Line breaks in the returned text are drawn as separate lines.
         */
        String labelize(final double value, final int scaleIndex);
    }

    private static final String TAG = "LineGraphView";

    /**
     * -1 means no resource. Only the id is stored here; the bitmap itself is loaded in
     * onViewCreated, once resources are needed.
     */
    private int mDataPointResourceId = -1;
    private int mCursorPointResourceId = -1;

    // 描画設定初期化
    @ColorInt
    private int mBackgroundColor = DEFAULT_BACKGROUND_COLOR;
    @ColorInt
    private int mGraphBackgroundColor = DEFAULT_GRAPH_BACKGROUND_COLOR;
    @ColorInt
    private int mGraphBorderColor = DEFAULT_GRAPH_BORDER_COLOR;
    /**
     * mGraphXMin maps to the frame's left edge and mGraphXMax to its right edge; every conversion
     * between graph and pixel space goes through these two values.
     */
    private double mGraphXMin = DEFAULT_X_MIN;
    private double mGraphXMax = DEFAULT_X_MAX;
    /**
     * Spacing of vertical scale lines in graph units; the first line is aligned to a multiple of
     * this step, as worked out in renderGraph.
     */
    private double mGraphXScaleStep = DEFAULT_X_SCALE_STEP;
    @ColorInt
    private int mGraphXScaleColor = DEFAULT_SCALE_COLOR;
    @ColorInt
    private int mGraphXLabelColor = DEFAULT_LABEL_COLOR;
    /**
     * Text size in pixels, because the constructor reads it with getDimension.
     */
    private float mGraphXLabelSize = DEFAULT_LABEL_SIZE;
    private double mGraphYMin = DEFAULT_Y_MIN;
    private double mGraphYMax = DEFAULT_Y_MAX;
    /**
     * Gap limits in graph units for joining neighbouring points; renderGraph applies them pair by
     * pair.
     */
    private double mGraphXUnlinkSpan = DEFAULT_UNLINK_SCALE;
    private double mGraphYUnlinkSpan = DEFAULT_UNLINK_SCALE;
    private double mGraphYScaleStep = DEFAULT_Y_SCALE_STEP;
    @ColorInt
    private int mGraphYScaleColor = DEFAULT_SCALE_COLOR;
    @ColorInt
    private int mGraphYLabelColor = DEFAULT_LABEL_COLOR;
    private float mGraphYLabelSize = DEFAULT_LABEL_SIZE;
    private int mGraphMarginTop = DEFAULT_MARGIN;
    private int mGraphMarginLeft = DEFAULT_MARGIN;
    private int mGraphMarginRight = DEFAULT_MARGIN;
    private int mGraphMarginBottom = DEFAULT_MARGIN;
    private ScaleLabelizer mGraphXScaleLabelizer = null;
    /**
     * Graph-unit offset added to the first scale position, so it moves the scale lines together
     * with their labels.
     */
    private double mGraphXLabelShift = 0d;
    private ScaleLabelizer mGraphYScaleLabelizer = null;
    private double mGraphYLabelShift = 0d;

    /**
     * True from onViewCreated until onDetachedFromWindow; while it is false, renderGraph draws
     * nothing.
     */
    private boolean mSurfaceAvailable = false;

    /**
     * Live list returned by getDataSeries; this view observes it only after onViewCreated, so
     * changes made before then cause no render.
     */
    private final ObservableList<DataSeries<?>> mDataSeriesList = ObservableList.of(new ArrayList<>(), true);
    private Paint mDefaultDataLinePaint = null;
    /**
     * Bitmap decoded from mDataPointResourceId. This view owns it and recycles it on detach, or
     * when a different bitmap replaces it.
     */
    private Bitmap mDefaultDataPointBitmapResource = null;
    /**
     * Image drawn at each data point for which the series supplies none; if it is null, no marker
     * is drawn.
     */
    private Bitmap mDefaultDataPointBitmap = null;

    /**
     * Set by beginUpdate and cleared by endUpdate; while it is set, renderGraph returns without
     * drawing.
     */
    private boolean mUpdating = false;
    /**
     * True while a drag that started inside the frame is moving the cursor.
     */
    private boolean mTouching = false;

    private Paint mGraphCursorPaint = null;
    private Bitmap mGraphCursorPointBitmapResource = null;
    private Bitmap mGraphCursorPointBitmap = null;
    private CursorFit mGraphCursorFit = DEFAULT_CURSOR_FIT;
    private CursorDirection mGraphCursorDirection = DEFAULT_CURSOR_DIRECTION;

    /**
     * View size minus one in each direction, set by setupDrawingCache and used for the right and
     * bottom frame edges.
     */
    private int mCanvasWidth = 0;
    private int mCanvasHeight = 0;
    /**
     * Frame edges in pixels, recomputed on each render. They stay 0 until the first render, so
     * isInGraphArea rejects every point before then.
     */
    private int mGraphTop = 0;
    private int mGraphRight = 0;
    private int mGraphBottom = 0;
    private int mGraphLeft = 0;
    /**
     * Pixels per graph unit on each axis; for example, a 400 px wide frame showing X from 0 to 100
     * gives 4.0.
     */
    private double mXMagnify = 0d;
    private double mYMagnify = 0d;
    /**
     * Holds the complete graph. Cursor drawing never touches it, so clearCursor can show it again
     * unchanged.
     */
    private Bitmap mDrawingCache = null;
    /**
     * Pixel position where the cursor was last drawn; renderCursor compares against it to skip
     * redundant redraws.
     */
    private PointF mLastCursorOrigin = null;
    /**
     * Bitmap shown instead of the graph while the cursor is visible; it is created on the first
     * cursor draw and recycled in clearCursor.
     */
    private Bitmap mCursorCache = null;
    // ズームイン・ズームアウト対応
    private final ScaleGestureDetector mScaleGestureDetector;

    // 描画に利用する情報
    private List<Pair<DataSeries<?>, List<DataPoint<?>>>> mDrawnDataSeriesList = new ArrayList<>();

    // 利用側への通知
    private ScaleChangedHandler mScaleChangedHandler = null;
    /**
     * Told about each cursor move and about the end of a touch; it receives null series and point
     * when the cursor does not snap to data.
     */
    private PointedHandler mPointedHandler = null;
    /**
     * Called once per series per render, before that series' points are recorded and drawn.
     */
    private RenderTargetInterceptor mRenderTargetInterceptor = null;

    /**
     * Inflation constructor; delegates with a default style of 0.
     */
    public LineGraphView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The paints are copied before attributes are read, so the attribute defaults can come from
     * them. Each setter called here runs renderGraph, which draws nothing yet because
     * mSurfaceAvailable is still false. Margins and resource ids are assigned directly, without
     * rendering. Without an attribute set, every field keeps its declared default.
     */
    public LineGraphView(final Context context, final AttributeSet attributeSet, final int defStyle) {
        super(context, attributeSet, defStyle);

        mDefaultDataLinePaint = new Paint(DEFAULT_DATA_PAINT);
        mGraphCursorPaint = new Paint(DEFAULT_CURSOR_PAINT);
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);

        if (attributeSet != null) {
            // The TypedArray must be released with recycle() once all values are read, which
            // happens at the end of this block.
            final TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.LineGraphView);

            setBackgroundColor(        a.getColor(0, DEFAULT_BACKGROUND_COLOR));
            setGraphBackgroundColor(   a.getColor(1, DEFAULT_GRAPH_BACKGROUND_COLOR));
            setGraphBorderColor(       a.getColor(2, DEFAULT_GRAPH_BORDER_COLOR));
            // Ranges and steps are read as strings so that any double can be given; blank or
            // unparsable text falls back to the default.
            setGraphXMin(              parseDouble(a.getString(18), DEFAULT_X_MIN));
            setGraphXMax(              parseDouble(a.getString(17), DEFAULT_X_MAX));
            setGraphXScaleStep(        parseDouble(a.getString(20), DEFAULT_X_SCALE_STEP));
            setGraphXScaleColor(       a.getColor(19, DEFAULT_SCALE_COLOR));
            setGraphXLabelColor(       a.getColor(15, DEFAULT_LABEL_COLOR));
            setGraphXLabelSize(        a.getDimension(16, DEFAULT_LABEL_SIZE));
            setGraphYMin(              parseDouble(a.getString(24), DEFAULT_Y_MIN));
            setGraphYMax(              parseDouble(a.getString(23), DEFAULT_Y_MAX));
            setGraphYScaleStep(        parseDouble(a.getString(26), DEFAULT_Y_SCALE_STEP));
            setGraphYScaleColor(       a.getColor(25, DEFAULT_SCALE_COLOR));
            setGraphYLabelColor(       a.getColor(21, DEFAULT_LABEL_COLOR));
            setGraphYLabelSize(        a.getDimension(22, DEFAULT_LABEL_SIZE));
            setDefaultLineColor(       a.getInt(8, mDefaultDataLinePaint.getColor()));
            setDefaultLineWidth(       a.getDimensionPixelSize(9, (int) mDefaultDataLinePaint.getStrokeWidth()));
            // Only the id is kept here; the bitmap is decoded in onViewCreated.
            mDataPointResourceId =     a.getResourceId(10, -1);
            setGraphCursorColor(       a.getColor(3, mGraphCursorPaint.getColor()));
            setGraphCursorWidth(       a.getDimensionPixelSize(7, (int) mGraphCursorPaint.getStrokeWidth()));
            mCursorPointResourceId =   a.getResourceId(6, -1);
            // Enum attributes arrive as integer codes and are mapped back through of(), so an
            // unknown code becomes the default.
            setGraphCursorFit(         CursorFit.of(a.getInt(5, DEFAULT_CURSOR_FIT.getCode())));
            setGraphCursorDirection(   CursorDirection.of(a.getInt(4, DEFAULT_CURSOR_DIRECTION.getCode())));
            mGraphMarginTop =          a.getDimensionPixelSize(14, DEFAULT_MARGIN);
            mGraphMarginLeft =         a.getDimensionPixelSize(12, DEFAULT_MARGIN);
            mGraphMarginRight =        a.getDimensionPixelSize(13, DEFAULT_MARGIN);
            mGraphMarginBottom =       a.getDimensionPixelSize(11, DEFAULT_MARGIN);

            a.recycle();
        }
    }

    /**
     * 描画キャッシュにグラフを描画します。
     * 
     * ビューが表示可能でない場合や、更新中（{@link #beginUpdate()} 呼び出し後）の場合は描画をスキップします。
     * 
     * @see #update()
     */
    private synchronized void renderGraph() {
        // These guards turn calls made before the view has a size, or during a beginUpdate batch,
        // into no-ops; endUpdate renders once afterward.
        if (mSurfaceAvailable && !mUpdating) {
            final StopWatch watch = Logger.newStopWatch(this);

            watch.split("グラフを描画します。");

            // The cache is created lazily at the view's size at that moment, then reused by every
            // later render until detach recycles it.
            if (mDrawingCache == null) {
                setupDrawingCache();
            }

            final Canvas canvas = new Canvas(mDrawingCache);

            // Example: a view 500 px wide gives a canvas width of 499, and with left margin 40 and
            // right margin 10 the frame runs from 40 to 489.
            mGraphTop =    mGraphMarginTop;
            mGraphLeft =   mGraphMarginLeft;
            mGraphRight =  mCanvasWidth - mGraphMarginRight;
            mGraphBottom = mCanvasHeight - mGraphMarginBottom;

            // Example: a frame from 40 to 489 is 449 px wide, and X from 0 to 100 gives 4.49 px
            // per unit. The cursor code reads these factors later.
            mXMagnify = (mGraphRight - mGraphLeft) / (mGraphXMax - mGraphXMin);
            mYMagnify = (mGraphBottom - mGraphTop) / (mGraphYMax - mGraphYMin);

            // Fills the whole cache first, so nothing from the previous render remains visible.
            canvas.drawColor(mBackgroundColor);

            final Paint graphPaint = new Paint();
            graphPaint.setColor(mGraphBackgroundColor);

            canvas.drawRect(mGraphMarginLeft, mGraphMarginTop, mCanvasWidth - mGraphMarginRight, mCanvasHeight - mGraphMarginBottom, graphPaint);

            // 目盛線
            // X軸スケール表示
            final Paint xScalePaint = new Paint();
            xScalePaint.setColor(mGraphXScaleColor);

            final Paint xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            xLabelPaint.setTextSize(mGraphXLabelSize);
            xLabelPaint.setColor(mGraphXLabelColor);

            final Paint.FontMetrics xLabelMetrics = xLabelPaint.getFontMetrics();

            int scaleIndex = 0;

            // The start is min minus its remainder by the step, which with Java's % rounds toward
            // zero to a step multiple, plus the label shift. Example: min 23 and step 10 give 20.
            // That lies left of the frame and is skipped below, so lines appear at 30, 40 and so
            // on up to max.
            for (double graphX = mGraphXMin - (mGraphXMin % mGraphXScaleStep) + mGraphXLabelShift; graphX <= mGraphXMax; graphX += mGraphXScaleStep) {
                // Same mapping as convertGraphPointToRawPoint, inlined for the X axis.
                float rawX = (float) (mGraphLeft + (graphX - mGraphXMin) * mXMagnify);

                // Positions outside the frame get no line and no label, and they do not advance
                // scaleIndex.
                if (mGraphLeft <= rawX && rawX <= mGraphRight) {
                    canvas.drawLine(rawX, mGraphTop, rawX, mGraphBottom, xScalePaint);

                    // Without a labelizer, the label is the double's default text, for example
                    // 30.0.
                    final String label = mGraphXScaleLabelizer == null ? String.valueOf(graphX) : mGraphXScaleLabelizer.labelize(graphX, scaleIndex);
                    // ascent is negative, so bottom minus ascent gives the full height of one text
                    // line.
                    final float labelShift = xLabelMetrics.bottom - xLabelMetrics.ascent;

                    // The first baseline is one line height below the frame bottom, so the label's
                    // top sits just under the frame.
                    float y = mGraphBottom + labelShift;

                    // The pattern splits on CRLF, CR or LF, and each resulting line is centered
                    // horizontally on the scale line.
                    for (final String line : label.split("(\r\n|\r|\n)")) {
                        final float textWidth = xLabelPaint.measureText(line);

                        canvas.drawText(line, rawX - (textWidth * .5f), y, xLabelPaint);

                        y += labelShift;
                    }

                    scaleIndex++;
                }
            }

            // Y軸スケール表示
            final Paint yScalePaint = new Paint();
            yScalePaint.setColor(mGraphYScaleColor);

            final Paint yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            yLabelPaint.setTextSize(mGraphYLabelSize);
            yLabelPaint.setColor(mGraphYLabelColor);

            final Paint.FontMetrics labelMetrics = yLabelPaint.getFontMetrics();

            scaleIndex = 0;

            // Same start rule as the X loop, applied upward from mGraphYMin.
            for (double graphY = mGraphYMin - (mGraphYMin % mGraphYScaleStep) + mGraphYLabelShift; graphY <= mGraphYMax; graphY += mGraphYScaleStep) {
                // Pixel Y grows downward, so a larger graph value is placed higher in the frame.
                float rawY = (float) (mGraphBottom - (graphY - mGraphYMin) * mYMagnify);

                if (mGraphTop <= rawY && rawY <= mGraphBottom) {
                    // 横線
                    canvas.drawLine(mGraphLeft, rawY, mGraphRight, rawY, yScalePaint);

                    // ラベル
                    final String text = mGraphYScaleLabelizer == null ? String.valueOf(graphY) : mGraphYScaleLabelizer.labelize(graphY, scaleIndex);
                    final String[] lines = text.split("(\r\n|\r|\n)");
                    final float fontHeight = labelMetrics.bottom - labelMetrics.ascent;

                    // Centers the block of lines vertically on the scale line. Example: one line
                    // puts its baseline at rawY plus bottom, and three lines start one full line
                    // height above that.
                    float y = rawY + (1 - lines.length) * fontHeight * .5f + labelMetrics.bottom;

                    for (final String line : lines) {
                        // Right-aligns each line so that it ends bottom pixels to the left of the
                        // frame.
                        canvas.drawText(line, mGraphLeft - labelMetrics.bottom - yLabelPaint.measureText(line), y, yLabelPaint);

                        // 次の行へ
                        y += fontHeight;
                    }

                    scaleIndex++;
                }
            }

            // グラフ枠描画
            final Paint line = new Paint();
            line.setColor(mGraphBorderColor);

            // The border is drawn after the scale lines, so it stays on top of them.
            canvas.drawLine(mGraphLeft, mGraphTop, mGraphRight, mGraphTop, line);       // top
            canvas.drawLine(mGraphRight, mGraphTop, mGraphRight, mGraphBottom, line);   // right
            canvas.drawLine(mGraphRight, mGraphBottom, mGraphLeft, mGraphBottom, line); // bottom
            canvas.drawLine(mGraphLeft, mGraphBottom, mGraphLeft, mGraphTop, line);     // left

            // データ描画（折れ線相当）
            mDrawnDataSeriesList.clear();

            // mDrawnDataSeriesList was cleared above, so it ends up holding only this render's
            // series.
            for (final DataSeries<?> dataSeries : mDataSeriesList) {
                List<DataPoint<?>> visibleDataPoints = null;

                // Each pass adds the earlier point of a pair whose later point is at or beyond
                // xMin, and the final pass also adds the last point. The kept list starts with the
                // last point left of the frame, so the first segment enters from the edge. It
                // stops after the first point right of xMax. A series with fewer than two points
                // adds nothing.
                for (int i = 1; i < dataSeries.size(); i++) {
                    final DataPoint<?> prev = dataSeries.get(i - 1);
                    final DataPoint<?> next = dataSeries.get(i);

                    // Example: points at x 0, 10, 20, 30 with a range of 15..25. i=1 is skipped
                    // because 10 < 15. i=2 adds 10. i=3 adds 20 and, being the last pass, also
                    // adds 30, giving 10, 20, 30.
                    if (next.x < mGraphXMin) {
                        // 表示画面よりも左なので見ない
                        continue;
                    }

                    if (visibleDataPoints == null) {
                        visibleDataPoints = new ArrayList<>();
                    }

                    visibleDataPoints.add(prev);

                    // With points in ascending x, once prev lies right of the frame every later
                    // point does too, so scanning stops.
                    if (mGraphXMax < prev.x) {
                        // 表示画面よりも右なのでループ終了
                        break;
                    }

                    // Only the last pass adds next, because on every other pass next becomes the
                    // following pass's prev.
                    if (i == dataSeries.size() - 1) {
                        visibleDataPoints.add(next);
                    }
                }

                // Series that kept nothing are not recorded, so the cursor search never sees them.
                if (visibleDataPoints != null && !visibleDataPoints.isEmpty()) {
                    if (mRenderTargetInterceptor != null) {
                        mRenderTargetInterceptor.intercept(dataSeries, visibleDataPoints);
                    }

                    Logger.v(TAG, "%d個のデータが描画対象です。", visibleDataPoints.size());

                    // 後でグラフ上の各座標を検索したいので残しておく
                    mDrawnDataSeriesList.add(new Pair<>(dataSeries, visibleDataPoints));
                }
            }

            // 描画領域制限
            canvas.clipRect(mGraphLeft, mGraphTop, mGraphRight, mGraphBottom);

            // Drawing happens after the frame clip, so segments to points outside the frame are
            // cut at its edge and edge markers are clipped too.
            for (final Pair<DataSeries<?>, List<DataPoint<?>>> pair : mDrawnDataSeriesList) {
                final DataSeries<?> dataSeries = pair.first;
                // A series' own paint takes priority; otherwise the default line paint from
                // setDefaultLineColor and setDefaultLineWidth is used.
                final Paint paint = dataSeries.getLinePaint() == null ? mDefaultDataLinePaint : dataSeries.getLinePaint();

                // データ線描画（折れ線相当）
                for (int i = 1; i < pair.second.size(); i++) {
                    final DataPoint<?> prev = pair.second.get(i - 1);
                    final DataPoint<?> next = pair.second.get(i);

                    // X uses the signed difference next minus prev, Y the absolute difference.
                    // Only a forward jump in X or a change in Y larger than the span breaks the
                    // line. A span of 0 or less disables the test for that axis.
                    if (0 < mGraphXUnlinkSpan && mGraphXUnlinkSpan < next.x - prev.x || 0 < mGraphYUnlinkSpan && mGraphYUnlinkSpan < Math.abs(next.y - prev.y)) {
                        // 指定の幅を超えて乖離しているので線の描写をスキップする
                        continue;
                    }

                    // 始点
                    final PointF boot = convertGraphPointToRawPoint(prev.x, prev.y);

                    // 終点
                    final PointF stop = convertGraphPointToRawPoint(next.x, next.y);

                    // Example: with X 0..100 over a 400 px frame starting at pixel 0, a point at x
                    // 25 maps to raw x 100.
                    canvas.drawLine(boot.x, boot.y, stop.x, stop.y, paint);
                }

                // データ点描画
                for (int j = 0; j < pair.second.size(); j++) {
                    final DataPoint<?> dataPoint = pair.second.get(j);

                    // Only the vertical range is tested here; markers for the kept points left or
                    // right of the frame are drawn and then cut off by the clip.
                    if (dataPoint.y < mGraphYMin || mGraphYMax < dataPoint.y) {
                        // グラフ表示枠の上下外の点は描画しない
                        continue;
                    }

                    // The series is asked first for a per-point image; the view default is the
                    // fallback, and if both are null the point gets no marker.
                    Bitmap bitmap = dataSeries.getPointBitmap(dataPoint);

                    if (bitmap == null) {
                        bitmap = mDefaultDataPointBitmap;
                    }

                    if (bitmap != null) {
                        // データ点背景画像のセンタリングを行う
                        final int bw = bitmap.getWidth() / 2;
                        final int bh = bitmap.getHeight() / 2;

                        // 座標点
                        final PointF point = convertGraphPointToRawPoint(dataPoint.x, dataPoint.y);

                        // データ点背景を配置
                        canvas.drawBitmap(bitmap, point.x - bw, point.y - bh, null);
                    }
                }
            }

            watch.split("描画完了");

            getDrawable().draw(canvas);
        }
    }

    /**
     * 渡された画面上での点の座標をグラフ座標に逆変換します。
     * 
     * @return グラフ座標です。グラフの表示枠外の座標を渡された場合は null。
     */
    public PointD convertRawPointToGraphPoint(final float x, final float y) {
        // The inverse of convertGraphPointToRawPoint. Example: left 0, bottom 400, 4 px per unit
        // on both axes and mins of 0 turn raw (100, 300) into graph (25, 25).
        if (!isInGraphArea(x, y)) {
            return null;
        }

        return new PointD(mGraphXMin + ((x - mGraphLeft) / mXMagnify), mGraphYMin + ((mGraphBottom - y) / mYMagnify));
    }

    /**
     * 渡されたグラフ座標を画面座標に変換します。
     * 
     * @see #isInGraphArea(float, float)
     */
    public PointF convertGraphPointToRawPoint(final double graphX, final double graphY) {
        // Not clamped: values outside the range give pixels outside the frame. It uses the edges
        // and factors from the last render.
        final float rawX = (float) (mGraphLeft + ((graphX - mGraphXMin) * mXMagnify));
        final float rawY = (float) (mGraphBottom - ((graphY - mGraphYMin) * mYMagnify));

        return new PointF(rawX, rawY);
    }

    /**
     * グラフを再描画します。
     * 
     * @see #renderGraph()
     */
    public void update() {
        // Renders synchronously on the calling thread and is subject to the same surface and batch
        // guards as every render.
        renderGraph();
    }

    @Override
    public void update(final Observable observable, final Object more) {
        // Called by the observed series list; its arguments are ignored and the whole graph is
        // redrawn.
        update();
    }

    /**
     * データ更新の開始を宣言し、{@link #endUpdate()} が呼び出されるまで描画を抑制します。
     */
    public void beginUpdate() {
        // Not counted: one endUpdate after several beginUpdate calls resumes rendering.
        mUpdating = true;
    }

    /**
     * データ更新の終了を宣言し、グラフを再描画します。
     */
    public void endUpdate() {
        // The flag is cleared before update(), otherwise this final render would be skipped as
        // well.
        mUpdating = false;

        update();
    }

    /**
     * ビューが表示可能なサイズになった時に、画像の読み込みと初回描画を行い、データの変更監視を開始します。
     */
    private void onViewCreated() {
        // Reached from both onAttachedToWindow and onSizeChanged, each under its own size
        // condition.
        Logger.d(TAG, "ImageViewが生成されました。");

        // Set first, because the setters called below and the explicit renderGraph all depend on
        // it to actually draw.
        mSurfaceAvailable = true;

        if (mDataPointResourceId != -1) {
            // The resource bitmap itself is passed in, so setDefaultDataPointBitmap sees the same
            // instance and does not recycle it.
            mDefaultDataPointBitmapResource = Bitmaps.getBitmap(getResources(), mDataPointResourceId);
            setDefaultDataPointBitmap(mDefaultDataPointBitmapResource);
        }

        if (mCursorPointResourceId != -1) {
            mGraphCursorPointBitmapResource = Bitmaps.getBitmap(getResources(), mCursorPointResourceId);
            setGraphCursorBitmap(mGraphCursorPointBitmapResource);
        }

        // Renders before observing, so the first picture exists before any data change can trigger
        // another render.
        renderGraph();

        // The observer is registered only here and removed on detach.
        mDataSeriesList.addObserver(this);
    }

    /**
     * Sizes the cache and the canvas dimensions from the view's current width and height, which
     * must be positive.
     */
    private void setupDrawingCache() {
        Logger.d(TAG, "描画キャッシュを生成します。");

        // RGB_565 stores no alpha, so the rendered image is always opaque.
        mDrawingCache = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);

        // なぜか1px余る？（端数切捨て）
        mCanvasWidth = getWidth() - 1;
        mCanvasHeight = getHeight() - 1;

        // Makes the cache the displayed image; later renders draw into the same bitmap in place.
        setImageBitmap(mDrawingCache);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Handles a view that already has a size when it is attached; the flag check skips this if
        // onViewCreated has already run.
        if (!mSurfaceAvailable && 0 < getWidth() && 0 < getHeight()) {
            onViewCreated();
        }
    }

    @Override
    protected void onSizeChanged(final int neww, final int newh, final int oldw, final int oldh) {
        super.onSizeChanged(neww, newh, oldw, oldh);

        // Only a change from zero to a non-zero size reaches onViewCreated; later resizes do not,
        // and renderGraph keeps reusing the existing cache bitmap.
        if ((oldw == 0 || oldh == 0) && 0 < neww && 0 < newh) {
            onViewCreated();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.d(TAG, "Viewが破棄されました。");

        // Cleared first, so any render requested during or after teardown does nothing.
        mSurfaceAvailable = false;

        mDataSeriesList.deleteObserver(this);

        // Set to null after recycling, so the next onViewCreated render creates a new cache.
        if (mDrawingCache != null) {
            mDrawingCache.recycle();
            mDrawingCache = null;
        }

        // The view no longer refers to the cache bitmap.
        setImageBitmap(null);

        // Only bitmaps decoded from resources are recycled here; bitmaps passed to the setters are
        // left to the caller.
        if (mDefaultDataPointBitmapResource != null) {
            mDefaultDataPointBitmapResource.recycle();
            mDefaultDataPointBitmapResource = null;
        }

        if (mGraphCursorPointBitmapResource != null) {
            mGraphCursorPointBitmapResource.recycle();
            mGraphCursorPointBitmapResource = null;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * タッチイベントを捕捉して、カーソルの動作等をコントロールします。
     * 
     * グラフ領域内でタッチが開始された場合、タッチ中はカーソルを表示します。
     * 移動中はカーソル位置をグラフ枠内に制限します。
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        // super handles every event first; its result is returned only for events this method does
        // not claim.
        final boolean superResult = super.onTouchEvent(e);

        // ピンチ操作の判定を先に行う
        if (!mScaleGestureDetector.onTouchEvent(e)) {
            // When the scale detector reports the event as unhandled, the cursor logic is skipped.
            return false;
        }

        switch (e.getActionMasked()) {
        case MotionEvent.ACTION_POINTER_DOWN:
        case MotionEvent.ACTION_DOWN:
            // Only the first pointer that lands inside the frame starts a cursor; more fingers are
            // ignored while mTouching is set.
            if (!mTouching) {
                // getActionIndex picks the pointer that just went down, which matters for
                // ACTION_POINTER_DOWN.
                final float rawX = e.getX(e.getActionIndex());
                final float rawY = e.getY(e.getActionIndex());

                // タッチした場所がグラフ領域かチェックする
                if (isInGraphArea(rawX, rawY)) {
                    Logger.v(TAG, "カーソルの描画を開始します。");

                    // Set before drawing, so the release branch knows a cursor needs clearing.
                    mTouching = true;

                    renderCursor(rawX, rawY);

                    return true;
                }
            }
            break;

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        case MotionEvent.ACTION_SCROLL:
            // Any of these actions ends the cursor, and the branch reports a click whether or not
            // a cursor was shown.
            if (mTouching) {
                Logger.v(TAG, "カーソルの描画を終了します。");

                mTouching = false;

                clearCursor();
            }

            return performClick();

        case MotionEvent.ACTION_MOVE:
            if (mTouching) {
                // For ACTION_MOVE the action index is 0, so the first pointer's position is used.
                float rawX = e.getX(e.getActionIndex());
                float rawY = e.getY(e.getActionIndex());

                // Example: with the left edge at 40, dragging to x -20 clamps to 40.
                // renderCursor's area test is strict, so a point exactly on an edge leaves the
                // cursor where it was.
                if (rawX < mGraphLeft || mGraphRight < rawX) {
                    // X軸の可視範囲をオーバーしたら、その制限値をX軸座標とする
                    rawX = rawX < mGraphLeft ? mGraphLeft : mGraphRight;
                }

                if (rawY < mGraphTop || mGraphBottom < rawY) {
                    // Y軸の可視範囲をオーバーしたら、その制限値をY軸座標とする
                    rawY = rawY < mGraphTop ? mGraphTop : mGraphBottom;
                }

                renderCursor(rawX, rawY);

                return true;
            }
            break;
        }

        return superResult;
    }

    /**
     * Strict comparisons: points exactly on the frame border count as outside.
     */
    private boolean isInGraphArea(final float rawX, final float rawY) {
        return mGraphLeft < rawX && rawX < mGraphRight && mGraphTop < rawY && rawY < mGraphBottom;
    }

    /**
     * Picks the cursor point, notifies the handler, then redraws the graph plus cursor into
     * mCursorCache, leaving mDrawingCache unchanged.
     */
    private synchronized void renderCursor(final float rawX, final float rawY) {
        if (mGraphCursorDirection == CursorDirection.NONE) {
            return;
        }

        // Returns null for points outside the frame, which ends this call without drawing or
        // notifying.
        final PointD pointOnGraph = convertRawPointToGraphPoint(rawX, rawY);

        if (pointOnGraph == null) {
            return;
        }

        // 表示点を決定する
        PointF pointFit = null;
        DataSeries<?> fitSeries = null;
        DataPoint<?> fitDataPoint = null;

        // The touch position is used as is, and fitSeries and fitDataPoint stay null for the
        // handler.
        if (mGraphCursorFit == CursorFit.NONE) {
            // タッチ位置をそのまま使う
            pointFit = new PointF(rawX, rawY);
        } else {
            // タッチ位置の座標に近いデータ点を見付ける
            // データ点判定、入力位置と追従方法から距離を測定
            double minDistance = Double.MAX_VALUE;

            for (final Pair<DataSeries<?>, List<DataPoint<?>>> pair : mDrawnDataSeriesList) {
                for (final DataPoint<?> dataPoint : pair.second) {
                    // The recorded list holds one point beyond each horizontal edge, and those
                    // points are excluded here.
                    if (dataPoint.x < mGraphXMin || mGraphXMax < dataPoint.x) {
                        // データ点がグラフ表示枠の外なので距離比較から除外する
                        continue;
                    } else if (dataPoint.y < mGraphYMin || mGraphYMax < dataPoint.y) {
                        // データ点がグラフ表示枠の外なので距離比較から除外する
                        continue;
                    }

                    // 相対距離の算出、場合分け、比較
                    final double dx = pointOnGraph.x - dataPoint.x;
                    final double dy = pointOnGraph.y - dataPoint.y;
                    double distance;

                    switch (mGraphCursorFit) {
                    case NONE:
                        continue;
                    case DATA_X:
                        distance = Math.abs(dx);
                        break;
                    case DATA_Y:
                        distance = Math.abs(dy);
                        break;
                    case DATA_XY:
                        // Each graph-unit difference is converted to pixels with that axis's
                        // pixels-per-unit factor, so the comparison uses on-screen distance,
                        // not raw graph units.
                        distance = Math.sqrt((dx * dx * mXMagnify * mXMagnify) + (dy * dy * mYMagnify * mYMagnify));
                        break;
                    default:
                        continue;
                    }

                    // Only strictly closer points replace the best one, so on a tie the first
                    // point in list order wins.
                    if (distance < minDistance) {
                        minDistance = distance;

                        fitDataPoint = dataPoint;
                        fitSeries = pair.first;
                    }
                }
            }

            // With no recorded point inside the frame, the cursor is neither moved nor reported.
            if (fitDataPoint == null) {
                return;
            }

            // 描画座標を算出
            pointFit = convertGraphPointToRawPoint(fitDataPoint.x, fitDataPoint.y);
        }

        // An exact float match with the last drawn position skips both the handler call and the
        // redraw, so moves that snap to the same data point cost nothing.
        if (mLastCursorOrigin != null && mLastCursorOrigin.x == pointFit.x && mLastCursorOrigin.y == pointFit.y) {
            // 前回座標と重なる場合は何もしない
            return;
        }

        mLastCursorOrigin = pointFit;

        if (mPointedHandler != null) {
            mPointedHandler.onPoint(pointFit, fitSeries, fitDataPoint);
        }

        // カーソル描画
        if (mCursorCache == null) {
            // Created from the graph bitmap once per touch and shown in its place until
            // clearCursor.
            mCursorCache = Bitmap.createBitmap(mDrawingCache);

            setImageBitmap(mCursorCache);
        }

        // 一度、描画キャッシュの状態に戻す
        final Canvas canvas = new Canvas(mCursorCache);

        // Drawing the graph over the whole bitmap first erases the previous cursor lines.
        canvas.drawBitmap(mDrawingCache, 0f, 0f, null);

        // The TO_* directions draw from the point to one canvas edge; VERTICAL and HORIZONTAL span
        // the canvas through the point, and CROSS draws both. None of these lines is limited to
        // the frame.
        switch (mGraphCursorDirection) {
        case TO_TOP:
            canvas.drawLine(pointFit.x, pointFit.y, pointFit.x, 0f, mGraphCursorPaint);
            break;

        case TO_LEFT:
            canvas.drawLine(pointFit.x, pointFit.y, 0f, pointFit.y, mGraphCursorPaint);
            break;

        case TO_RIGHT:
            canvas.drawLine(pointFit.x, pointFit.y, canvas.getWidth(), pointFit.y, mGraphCursorPaint);
            break;

        case TO_BOTTOM:
            canvas.drawLine(pointFit.x, pointFit.y, pointFit.x, canvas.getHeight(), mGraphCursorPaint);
            break;

        case VERTICAL:
            canvas.drawLine(pointFit.x, 0f, pointFit.x, canvas.getHeight(), mGraphCursorPaint);
            break;

        case HORIZONTAL:
            canvas.drawLine(0f, pointFit.y, canvas.getWidth(), pointFit.y, mGraphCursorPaint);
            break;

        case CROSS:
            canvas.drawLine(pointFit.x, 0f, pointFit.x, canvas.getHeight(), mGraphCursorPaint);
            canvas.drawLine(0f, pointFit.y, canvas.getWidth(), pointFit.y, mGraphCursorPaint);
            break;
        }

        // Falls back to the resource bitmap when no cursor bitmap has been set; if neither exists,
        // only the lines are drawn.
        final Bitmap cursorPoint = mGraphCursorPointBitmap == null ? mGraphCursorPointBitmapResource : mGraphCursorPointBitmap;

        if (cursorPoint != null) {
            final int bw = cursorPoint.getWidth() / 2;
            final int bh = cursorPoint.getHeight() / 2;

            canvas.drawBitmap(cursorPoint, pointFit.x - bw, pointFit.y - bh, null);
        }

        getDrawable().draw(canvas);
    }

    /**
     * カーソルの表示を消去して初期化します。
     */
    private synchronized void clearCursor() {
        // 描画キャッシュの表示に戻す
        setImageBitmap(mDrawingCache);

        // Recycled only after the view is switched back to the graph bitmap, so the displayed
        // image is never a recycled one.
        if (mCursorCache != null) {
            mCursorCache.recycle();
            mCursorCache = null;
        }

        // Reset so that the next touch redraws even at the same position.
        mLastCursorOrigin = null;

        if (mPointedHandler != null) {
            mPointedHandler.onPointEnd();
        }
    }

    /**
     * スケール関連のタッチイベント捕捉のレスポンスを受け取るコールバックメソッドです。
     * 
     * @return スケール操作中は {@code false}、それ以外は {@code true} を返します。
     */
    @Override
    public boolean onScale(@NonNull final ScaleGestureDetector detecter) {
        // Returning false leaves the event unhandled, so the detector keeps accumulating. The
        // factor read in onScaleEnd therefore spans the gesture from its start, not just the last
        // step.
        if (detecter.isInProgress()) {
            return false;
        }

        return true;
    }

    /**
     * スケール操作の開始時に、表示中のカーソルをキャンセルします。
     * 
     * @return 常に {@code true} を返します。
     */
    @Override
    public boolean onScaleBegin(@NonNull final ScaleGestureDetector detector) {
        // A second finger starting a pinch removes any cursor the first finger was showing.
        if (mTouching) {
            Logger.v(TAG, "カーソルを描画中だったのでキャンセルします。");

            mTouching = false;

            clearCursor();
        }

        return true;
    }

    /**
     * スケール操作の終了時に、倍率の変化をハンドラに通知します。
     */
    @Override
    public void onScaleEnd(@NonNull final ScaleGestureDetector detector) {
        // Below 1 means pinch in and above 1 means pinch out; a factor of exactly 1 notifies
        // neither method. The view's own range is not changed here.
        final float scaleFactor = detector.getScaleFactor();

        if (scaleFactor < 1f) {
            // 縮小ジェスチャ：ピンチイン
            Logger.v(TAG, "縮小ジェスチャを認識しました。");

            if (mScaleChangedHandler != null) {
                mScaleChangedHandler.onScaleDown(scaleFactor);
            }
        } else if (1f < scaleFactor) {
            // 拡大ジェスチャ：ピンチアウト
            Logger.v(TAG, "拡大ジェスチャを認識しました。");

            if (mScaleChangedHandler != null) {
                mScaleChangedHandler.onScaleUp(scaleFactor);
            }
        }
    }

    /**
     * ビュー全体の背景色を設定します。
     */
    @Override
    public void setBackgroundColor(@ColorInt final int value) {
        // Overrides View's method, so the color goes into the rendered cache instead of the view's
        // own background.
        mBackgroundColor = value;

        renderGraph();
    }

    /**
     * グラフ背景色の値を設定します。
     */
    public void setGraphBackgroundColor(@ColorInt final int value) {
        mGraphBackgroundColor = value;

        renderGraph();
    }

    /**
     * グラフ枠線の色の値を設定します。
     */
    public void setGraphBorderColor(@ColorInt final int value) {
        mGraphBorderColor = value;

        renderGraph();
    }

    /**
     * 画面の左端に表示されるX軸グラフ値を設定します。
     */
    public void setGraphXMin(final double value) {
        // Each range setter renders immediately; set min and max inside beginUpdate/endUpdate to
        // avoid drawing the state between the two calls.
        mGraphXMin = value;

        renderGraph();
    }

    /**
     * 画面の右端に表示されるX軸グラフ値を設定します。
     */
    public void setGraphXMax(final double value) {
        mGraphXMax = value;

        renderGraph();
    }

    /**
     * X軸上の目盛間隔を設定します。
     */
    public void setGraphXScaleStep(final double value) {
        mGraphXScaleStep = value;

        renderGraph();
    }

    /**
     * X軸スケール線の色を設定します。
     */
    public void setGraphXScaleColor(@ColorInt final int value) {
        mGraphXScaleColor = value;

        renderGraph();
    }

    /**
     * X軸スケールラベルの文字色を設定します。
     */
    public void setGraphXLabelColor(@ColorInt final int value) {
        mGraphXLabelColor = value;

        renderGraph();
    }

    /**
     * X軸スケールのラベルサイズを設定します。
     */
    public void setGraphXLabelSize(final float value) {
        // Zero is accepted here; only negative sizes are rejected.
        if (value < 0f) {
            throw new IllegalArgumentException("value には正の値を指定してください。");
        }

        mGraphXLabelSize = value;

        renderGraph();
    }

    /**
     * 画面の下部に表示されるY軸グラフ値を設定します。
     */
    public void setGraphYMin(final double value) {
        mGraphYMin = value;

        renderGraph();
    }

    /**
     * 画面の上部に表示されるY軸グラフ値を設定します。
     */
    public void setGraphYMax(final double value) {
        mGraphYMax = value;

        renderGraph();
    }

    /**
     * Y軸上の目盛間隔を設定します。
     */
    public void setGraphYScaleStep(final double value) {
        mGraphYScaleStep = value;

        renderGraph();
    }

    /**
     * Y軸スケール線の色を設定します。
     */
    public void setGraphYScaleColor(@ColorInt final int value) {
        mGraphYScaleColor = value;

        renderGraph();
    }

    /**
     * Y軸スケールラベルの文字色を設定します。
     */
    public void setGraphYLabelColor(@ColorInt final int value) {
        mGraphYLabelColor = value;

        renderGraph();
    }

    /**
     * Y軸スケールのラベルサイズを設定します。
     */
    public void setGraphYLabelSize(final float value) {
        if (value < 1f) {
            throw new IllegalArgumentException("value には正の値を指定してください。");
        }

        mGraphYLabelSize = value;

        renderGraph();
    }

    /**
     * X軸スケール毎に表示するラベルをコントロールするラベライザを設定します。
     */
    public void setGraphXScaleLabelizer(final ScaleLabelizer value) {
        mGraphXScaleLabelizer = value;

        renderGraph();
    }

    public double getGraphXLabelShift() {
        return mGraphXLabelShift;
    }

    /**
     * X軸に沿って配置されるラベルのスケールとの相対表示位置をコントロールします。
     * 
     * 既定値: 0d
     */
    public void setGraphXLabelShift(final double value) {
        // Added to the first scale position, so it moves both the lines and their labels by this
        // many graph units.
        mGraphXLabelShift = value;

        renderGraph();
    }

    /**
     * Y軸スケール毎に表示するラベルをコントロールするラベライザを設定します。
     */
    public void setGraphYScaleLabelizer(final ScaleLabelizer value) {
        mGraphYScaleLabelizer = value;

        renderGraph();
    }

    public double getGraphYLabelShift() {
        return mGraphYLabelShift;
    }

    /**
     * Y軸に沿って配置されるラベルのスケールとの相対表示位置をコントロールします。
     * 
     * 既定値は {@code 0d}
     */
    public void setGraphYLabelShift(final double value) {
        mGraphYLabelShift = value;

        renderGraph();
    }

    /**
     * X軸方向に指定のグラフ値を超えて乖離のあるデータポイントを繋ぐ線の描画をスキップします。
     * 
     * 0 以下の場合はスキップしません。
     */
    public void setGraphXUnlinkSpan(final double value) {
        // Compared against next.x minus prev.x for each drawn pair in renderGraph; the change
        // shows on the render this call triggers.
        mGraphXUnlinkSpan = value;

        renderGraph();
    }

    /**
     * Y軸方向に指定のグラフ値を超えて乖離のあるデータポイントを繋ぐ線の描画をスキップします。
     * 
     * 0 以下の場合はスキップしません。
     */
    public void setGraphYUnlinkSpan(final double value) {
        mGraphYUnlinkSpan = value;

        renderGraph();
    }

    /**
     * Returns the live list that this view observes, not a copy.
     */
    public List<DataSeries<?>> getDataSeries() {
        return mDataSeriesList;
    }

    /**
     * Only series without their own line paint use this color.
     */
    public void setDefaultLineColor(@ColorInt final int value) {
        mDefaultDataLinePaint.setColor(value);

        renderGraph();
    }

    public void setDefaultLineWidth(final float value) {
        mDefaultDataLinePaint.setStrokeWidth(value);

        renderGraph();
    }

    /**
     * データポイントの背景画像を設定します。
     * 
     * リソースから読み込んだ既定の画像と異なる画像が渡された場合、既定の画像は破棄されます。
     * 
     * @param value データポイントの背景に表示する画像の Bitmap オブジェクトです。
     */
    public void setDefaultDataPointBitmap(final Bitmap value) {
        // The bitmap passed in is never recycled by this view; only a resource bitmap replaced by
        // a different value is recycled.
        mDefaultDataPointBitmap = value;

        if (mDefaultDataPointBitmapResource != null && mDefaultDataPointBitmapResource != value) {
            mDefaultDataPointBitmapResource.recycle();
            mDefaultDataPointBitmapResource = null;
        }

        renderGraph();
    }

    /**
     * タッチカーソルを表す線の色の値を設定します。
     */
    public void setGraphCursorColor(@ColorInt final int value) {
        // Cursor setters do not render; the change shows on the next cursor draw.
        mGraphCursorPaint.setColor(value);
    }

    /**
     * タッチカーソルを表す線の幅を設定します。
     */
    public void setGraphCursorWidth(final int value) {
        // Width in pixels, as read from the dimension attribute in the constructor.
        mGraphCursorPaint.setStrokeWidth(value);
    }

    /**
     * タッチカーソルの位置に表示する画像を設定します。
     * 
     * リソースから読み込んだ既定の画像と異なる画像が渡された場合、既定の画像は破棄されます。
     */
    public void setGraphCursorBitmap(final Bitmap value) {
        // The new bitmap takes effect on the next cursor draw; a resource bitmap it replaces is
        // recycled at once.
        mGraphCursorPointBitmap = value;

        if (mGraphCursorPointBitmapResource != null && mGraphCursorPointBitmapResource != value) {
            mGraphCursorPointBitmapResource.recycle();
            mGraphCursorPointBitmapResource = null;
        }
    }

    /**
     * null falls back to NONE, in which case the cursor follows the touch position without
     * snapping.
     */
    public void setGraphCursorFit(final CursorFit value) {
        mGraphCursorFit = value;

        if (mGraphCursorFit == null) {
            mGraphCursorFit = DEFAULT_CURSOR_FIT;
        }
    }

    /**
     * タッチカーソルの表示方向を指定します。
     */
    public void setGraphCursorDirection(final CursorDirection value) {
        // Clearing the last origin makes the next cursor draw happen even at an unchanged point,
        // so the new direction shows.
        mGraphCursorDirection = value;
        mLastCursorOrigin = null;

        if (mGraphCursorDirection == null) {
            mGraphCursorDirection = DEFAULT_CURSOR_DIRECTION;
        }
    }

    /**
     * ピンチイン・ピンチアウト操作の通知を受け取るハンドラを設定します。
     * 
     * グラフのスケール自体は変更されない為、倍率に応じた表示範囲の変更は利用側で行ってください。
     */
    public void setScaleChangedHandler(final ScaleChangedHandler value) {
        mScaleChangedHandler = value;
    }

    /**
     * カーソルが合っている位置やデータの通知を受け取るハンドラを設定します。
     * 
     * @see #setGraphCursorFit(CursorFit)
     * @see #setGraphCursorDirection(CursorDirection)
     */
    public void setPointedHandler(final PointedHandler value) {
        // The handler is called from renderCursor and clearCursor on the thread that handles touch
        // events.
        mPointedHandler = value;
    }

    /**
     * グラフ描画前にグラフに渡すデータポイントのリストを加工する際のインターセプタを設定します。
     */
    public void setRenderTargetInterceptor(final RenderTargetInterceptor value) {
        // Takes effect from the next render; setting it does not render by itself.
        mRenderTargetInterceptor = value;
    }

    /**
     * 文字列を double に変換します。空文字列や変換できない場合は既定値を返します。
     */
    private static double parseDouble(final String source, final double defaultValue) {
        // isEmpty treats null and "" alike, so both fall back to the default without attempting to
        // parse.
        if (!TextUtils.isEmpty(source)) {
            try {
                return Double.parseDouble(source);
            } catch (final NumberFormatException e) {
            }
        }

        return defaultValue;
    }
}
