// Stand-in for MPAndroidChart's BarDataSet (stubs/, not the real library): a labelled list of bars
// and their colours (the bar spacing is not used by the stand-in chart).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setBarSpacePercent(float percent) {
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    /** The colour of the bar at position index (the colours repeat); grey when none were set. */
    public int getColor(int index) {
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }
}
