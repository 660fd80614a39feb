// Stand-in for MPAndroidChart's BarEntry (stubs/, not the real library): the value of one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
