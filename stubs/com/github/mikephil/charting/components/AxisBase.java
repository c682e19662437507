// Stand-in for MPAndroidChart's AxisBase: only the members this app calls, plus what the stand-in
// charts read to draw the axis. The range is fixed where the app set a minimum or maximum and
// otherwise follows the data. Line widths are in dp.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    /** Upper bound on the labels of one axis, so a tiny interval cannot stall the drawing. */
    private static final int MAX_LABELS = 1000;

    private ValueFormatter mValueFormatter;
    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private boolean mDrawLabels = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private boolean mCenterAxisLabels = false;
    private boolean mDrawLimitLinesBehindData = false;
    private int mLabelCount = 6;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private boolean mCustomAxisMin = false;
    private boolean mCustomAxisMax = false;
    private float mAxisMinimum = 0f;
    private float mAxisMaximum = 0f;

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    public void setDrawLimitLinesBehindData(boolean enabled) {
        mDrawLimitLinesBehindData = enabled;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return mDrawLimitLinesBehindData;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public float getGranularity() {
        return mGranularity;
    }

    /** The interval between labels; setting it turns it on. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    /** Never null: without a formatter set, values are written with up to two decimals. */
    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            mValueFormatter = new ValueFormatter() {
            };
        }
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** Takes the data's range for each end of the axis that the app did not fix. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomAxisMin) {
            mAxisMinimum = dataMin;
        }
        if (!mCustomAxisMax) {
            mAxisMaximum = dataMax;
        }
    }

    /**
     * Distance between labels: the granularity when it is on, else the range split into the label
     * count.
     */
    public float getLabelInterval() {
        float range = mAxisMaximum - mAxisMinimum;
        if (mGranularityEnabled && mGranularity > 0f && range / mGranularity <= MAX_LABELS) {
            return mGranularity;
        }
        return range / Math.max(1, mLabelCount);
    }

    /**
     * Axis values that get a label and a grid line. With granularity they are its multiples,
     * otherwise they start at the minimum. Centred labels sit half an interval after their value,
     * so a value is kept only while that position is inside the axis.
     */
    public float[] getLabelValues() {
        float min = mAxisMinimum;
        float max = mAxisMaximum;
        float step = getLabelInterval();
        if (!(max > min) || !(step > 0f)) {
            return new float[] { min };
        }
        float first = mGranularityEnabled ? (float) Math.ceil(min / step) * step : min;
        float last = mCenterAxisLabels ? max - step / 2f : max;
        float tolerance = step / 1000f;
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < MAX_LABELS; i++) {
            float v = first + step * i;
            if (v > last + tolerance) {
                break;
            }
            values.add(v);
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
