// Stand-in for MPAndroidChart's ILineDataSet: the line settings the stand-in charts draw with.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet extends IBarLineScatterCandleBubbleDataSet<Entry> {
    float getLineWidth();

    LineDataSet.Mode getMode();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    float getCircleRadius();

    int getCircleColor(int index);

    DashPathEffect getDashPathEffect();

    boolean isDrawHighlightIndicatorsEnabled();
}
