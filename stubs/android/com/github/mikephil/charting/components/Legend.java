// Stand-in for MPAndroidChart's Legend (stubs/, not the real library): keeps the custom colours
// and labels, which the stand-in chart draws under the bars as small squares with their labels.
// The form and spacing settings are accepted and not used.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class Legend {

    public enum LegendForm {
        SQUARE
    }

    private List<Integer> colors = new ArrayList<Integer>();
    private List<String> labels = new ArrayList<String>();
    private float textSize = 8f;

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setXEntrySpace(float space) {
    }

    public void setCustom(List<Integer> colors, List<String> labels) {
        this.colors = colors;
        this.labels = labels;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public List<String> getLabels() {
        return labels;
    }

    public float getTextSize() {
        return textSize;
    }
}
