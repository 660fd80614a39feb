// Stand-in for MPAndroidChart's Highlight (stubs/, not the real library): which bar was selected.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int xIndex;

    public Highlight(int xIndex) {
        this.xIndex = xIndex;
    }

    public int getXIndex() {
        return xIndex;
    }
}
