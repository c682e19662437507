// Stand-in for MPAndroidChart's BarEntry: only the members this app calls; a bar from zero to y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
