// Stand-in for MPAndroidChart's CombinedChart: only the members this app calls; draws its bar and
// scatter data plainly in one chart (see BarLineChartBase).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;

public class CombinedChart extends BarLineChartBase<CombinedData> implements ScatterDataProvider {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
