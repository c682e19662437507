// Stand-in for MPAndroidChart's ScatterDataProvider: only the members this app calls.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

public interface ScatterDataProvider {
    Transformer getTransformer(YAxis.AxisDependency axis);
}
