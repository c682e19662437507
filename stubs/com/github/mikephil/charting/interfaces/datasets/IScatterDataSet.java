// Stand-in for MPAndroidChart's IScatterDataSet: a data set drawn as shapes at its points.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;

public interface IScatterDataSet extends IBarLineScatterCandleBubbleDataSet<Entry> {
    IShapeRenderer getShapeRenderer();

    /** Shape size in px. */
    float getScatterShapeSize();
}
