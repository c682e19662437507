/*
 * Replaces MPAndroidChart's drawing of one scatter data set. It draws only the entries up to the
 * count given by the animation's X phase, and scales each Y value by the Y phase. Each value pair
 * is converted to pixels through the set's axis transformer and drawn with the set's shape
 * renderer in the entry's own color. Drawing stops at the first point past the right edge, and
 * points left of the content or outside it vertically are skipped.
 */
package com.renvanix.touch.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.ScatterChartRenderer;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.renvanix.util.Logger;

/**
 * ScatterChartRenderer を継承し、データセットの描画処理を置き換えたレンダラー
 *
 */
public class CustomScatterChartRenderer extends ScatterChartRenderer {
    /**
     * Reused for every entry to hold its x and y, first as values and then, after the transform,
     * as pixels.
     */
    private float[] mPixelBuffer = new float[2];

    public CustomScatterChartRenderer(final ScatterDataProvider chart, final ChartAnimator animator, final ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, IScatterDataSet dataSet) {
        ViewPortHandler viewPortHandler = mViewPortHandler;
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseY = mAnimator.getPhaseY();
        IShapeRenderer renderer = dataSet.getShapeRenderer();
        // Without a shape renderer the set is logged and nothing is drawn.
        if (renderer == null) {
            Logger.i(this, "There's no IShapeRenderer specified for ScatterDataSet");
            return;
        }
        // Entries drawn so far during the animation: with 10 entries and phase X 0.35, ceil(3.5)
        // gives 4; the min caps the result at the entry count.
        int max = (int) Math.min(Math.ceil((float) (dataSet.getEntryCount()) * mAnimator.getPhaseX()),
                (float) dataSet.getEntryCount());

        for (int j = 0; j < max; j++) {
            Entry e = dataSet.getEntryForIndex(j);
            mPixelBuffer[0] = e.getX();
            mPixelBuffer[1] = e.getY() * phaseY;
            trans.pointValuesToPixel(mPixelBuffer);

            if (!viewPortHandler.isInBoundsRight(mPixelBuffer[0])) {
                // The loop ends at the first point beyond the right edge, so no later entry is
                // drawn.
                break;
            }

            if (!viewPortHandler.isInBoundsLeft(mPixelBuffer[0]) || !viewPortHandler.isInBoundsY(mPixelBuffer[1])) {
                continue;
            }

            // The color is taken per entry index, so each point can have its own color.
            mRenderPaint.setColor(dataSet.getColor(j));
            renderer.renderShape(c, dataSet, mViewPortHandler, mPixelBuffer[0], mPixelBuffer[1], mRenderPaint);
        }
    }
}
