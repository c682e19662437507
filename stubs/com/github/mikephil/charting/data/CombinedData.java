// Stand-in for MPAndroidChart's CombinedData: only the members this app calls; bar and scatter
// data shown in one chart, bars first.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

public class CombinedData extends BarLineScatterCandleBubbleData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {
    private BarData mBarData;
    private ScatterData mScatterData;

    public CombinedData() {
        super();
    }

    public void setData(BarData data) {
        mBarData = data;
        collectDataSets();
    }

    public void setData(ScatterData data) {
        mScatterData = data;
        collectDataSets();
    }

    private void collectDataSets() {
        mDataSets.clear();
        if (mBarData != null) {
            mDataSets.addAll(mBarData.getDataSets());
        }
        if (mScatterData != null) {
            mDataSets.addAll(mScatterData.getDataSets());
        }
    }
}
