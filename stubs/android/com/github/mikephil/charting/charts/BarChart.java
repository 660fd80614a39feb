// Stand-in for MPAndroidChart's BarChart (stubs/, not the real library): a plain View that keeps
// the data it is given and draws it simply: one coloured bar per x index, scaled to the largest
// value, with its formatted value above it and the legend's labels below; the no-data text while
// there is no data. Tapping a bar reports it to the OnChartValueSelectedListener. The styling
// settings (shadow, grid, zoom, description) are accepted and not used.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the data itself in onDraw and turns taps into selections in onTouchEvent. Both split the
 * width into equal slots with slotCount, so a tap at x falls in slot x divided by the slot width.
 * The axis, legend and viewport objects are kept for callers to configure, but unlike
 * MPAndroidChart no axes or grid are drawn, and only the legend's size, colours and labels are
 * read.
 */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    /**
     * The no-data text is empty until it is set, whereas MPAndroidChart shows a default message.
     */
    private String noDataText = "";
    private OnChartValueSelectedListener listener;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    public void setDescription(String description) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    /** Number of bar slots across the width: the x labels, or the highest x index + 1. */
    private int slotCount() {
        int count = data.getXValCount();
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                count = Math.max(count, entry.getXIndex() + 1);
            }
        }
        return count;
    }

    private boolean hasData() {
        if (data == null || data.getDataSets() == null) {
            return false;
        }
        for (BarDataSet set : data.getDataSets()) {
            if (set.getEntries() != null && !set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        if (!hasData()) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(12 * density);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float valueTextSize = data.getValueTextSize() * density;
        float legendTextSize = legend.getTextSize() * density;
        float top = valueTextSize * 1.5f;
        float bottom = getHeight() - (legend.getLabels().isEmpty() ? 0 : legendTextSize * 2);
        float max = 0;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry entry : set.getEntries()) {
                max = Math.max(max, entry.getVal());
            }
        }
        float slot = getWidth() / (float) slotCount();
        for (int s = 0; s < data.getDataSets().size(); s++) {
            BarDataSet set = data.getDataSets().get(s);
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry entry = set.getEntries().get(i);
                float height = max > 0 ? Math.max(0, entry.getVal()) / max * (bottom - top) : 0;
                float left = entry.getXIndex() * slot + slot * 0.25f;
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, bottom - height, left + slot * 0.5f, bottom, paint);
                String text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(entry.getVal(), entry, s, viewPortHandler)
                        : String.valueOf(entry.getVal());
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(valueTextSize);
                canvas.drawText(text, left + slot * 0.25f, bottom - height - valueTextSize * 0.3f, paint);
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(legendTextSize);
        float x = legendTextSize;
        float y = getHeight() - legendTextSize * 0.6f;
        for (int i = 0; i < legend.getLabels().size(); i++) {
            paint.setColor(i < legend.getColors().size() ? legend.getColors().get(i) : Color.GRAY);
            canvas.drawRect(x, y - legendTextSize, x + legendTextSize, y, paint);
            x += legendTextSize * 1.5f;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(legend.getLabels().get(i), x, y, paint);
            x += paint.measureText(legend.getLabels().get(i)) + legendTextSize * 2;
        }
    }

    /** A tap on a bar's slot selects the first bar at that x index. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            int xIndex = (int) (event.getX() / (getWidth() / (float) slotCount()));
            for (int s = 0; s < data.getDataSets().size(); s++) {
                for (BarEntry entry : data.getDataSets().get(s).getEntries()) {
                    if (entry.getXIndex() == xIndex) {
                        if (listener != null) {
                            // Unlike MPAndroidChart, the selected bar is not drawn highlighted,
                            // and the Highlight is built from the x index alone.
                            listener.onValueSelected(entry, s, new Highlight(xIndex));
                        }
                        return true;
                    }
                }
            }
            if (listener != null) {
                listener.onNothingSelected();
            }
        }
        return true;
    }
}
