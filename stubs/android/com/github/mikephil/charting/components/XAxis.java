// Stand-in for MPAndroidChart's XAxis (stubs/, not the real library): the stand-in chart draws no
// axes, so these settings are accepted and not used.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setTypeface(Typeface typeface) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawLabels(boolean enabled) {
    }
}
