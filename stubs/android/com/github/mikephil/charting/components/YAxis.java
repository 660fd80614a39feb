// Stand-in for MPAndroidChart's YAxis (stubs/, not the real library): the stand-in chart draws no
// axes, so these settings are accepted and not used.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class YAxis {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setPosition(YAxisLabelPosition position) {
    }

    public void setSpaceTop(float percent) {
    }

    public void setSpaceBottom(float percent) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setEnabled(boolean enabled) {
    }
}
