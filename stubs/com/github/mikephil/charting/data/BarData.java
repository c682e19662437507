// Stand-in for MPAndroidChart's BarData: only the members this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarData extends BarLineScatterCandleBubbleData<IBarDataSet> {

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }
}
