// Stand-in for MPAndroidChart's BarData (stubs/, not the real library): the x labels, the data
// sets, and how their values are written (the typeface is not used by the stand-in chart).
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public class BarData {

    private final List<String> xVals;
    private final List<BarDataSet> dataSets;
    private float valueTextSize = 10f;
    private ValueFormatter valueFormatter;

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTypeface(Typeface typeface) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public int getXValCount() {
        return xVals == null ? 0 : xVals.size();
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** null: the value is written as it is. */
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
