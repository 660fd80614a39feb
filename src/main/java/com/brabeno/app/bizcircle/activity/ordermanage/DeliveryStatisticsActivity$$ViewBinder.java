/*
 * Wires the statistics screen's widgets into the activity's fields. bind finds each required view
 * by resource id in the given source, casts it to the field's widget type and stores it on the
 * target; unbind later clears the same twelve fields. ButterKnife.bind in the activity's onCreate
 * drives bind, so the layout must already be set and must contain every id listed here.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.brabeno.app.bizcircle.R;

/**
 * Generic over the activity type, so one binder also serves subclasses. The fields it assigns must
 * stay non-private for these direct writes to compile.
 */
public class DeliveryStatisticsActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.ordermanage.DeliveryStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the id is absent from the source, findRequiredView throws an exception naming the field
    // from the quoted description. A renamed or removed view therefore fails at bind time rather
    // than as a later null.
    view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton'");
    target.leftButton = (ImageButton) finder.castView(view, R.id.left_button, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'");
    target.titleTxt = (TextView) finder.castView(view, R.id.titleTxt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
    target.right_text = (TextView) finder.castView(view, R.id.right_text, "field 'right_text'");
    view = finder.findRequiredView(source, R.id.tv_start_time2, "field 'tv_start_time2'");
    target.tv_start_time2 = (TextView) finder.castView(view, R.id.tv_start_time2, "field 'tv_start_time2'");
    view = finder.findRequiredView(source, R.id.tv_end_time2, "field 'tv_end_time2'");
    target.tv_end_time2 = (TextView) finder.castView(view, R.id.tv_end_time2, "field 'tv_end_time2'");
    view = finder.findRequiredView(source, R.id.tv_tab_1, "field 'tv_tab_1'");
    target.tv_tab_1 = (RadioButton) finder.castView(view, R.id.tv_tab_1, "field 'tv_tab_1'");
    view = finder.findRequiredView(source, R.id.tv_tab_2, "field 'tv_tab_2'");
    target.tv_tab_2 = (RadioButton) finder.castView(view, R.id.tv_tab_2, "field 'tv_tab_2'");
    view = finder.findRequiredView(source, R.id.tv_tab_3, "field 'tv_tab_3'");
    target.tv_tab_3 = (RadioButton) finder.castView(view, R.id.tv_tab_3, "field 'tv_tab_3'");
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
    target.radiogroup = (RadioGroup) finder.castView(view, R.id.radiogroup, "field 'radiogroup'");
    // The three chart fields are looked up under the line_chart ids, so the layout views with
    // those ids must be BarChart instances or castView fails.
    view = finder.findRequiredView(source, R.id.line_chart1, "field 'barChart1'");
    target.barChart1 = (BarChart) finder.castView(view, R.id.line_chart1, "field 'barChart1'");
    view = finder.findRequiredView(source, R.id.line_chart2, "field 'barChart2'");
    target.barChart2 = (BarChart) finder.castView(view, R.id.line_chart2, "field 'barChart2'");
    view = finder.findRequiredView(source, R.id.line_chart3, "field 'barChart3'");
    target.barChart3 = (BarChart) finder.castView(view, R.id.line_chart3, "field 'barChart3'");
  }

  /**
   * Nulling every bound field drops the view references; the fields must not be used again until
   * bind runs once more.
   */
  @Override public void unbind(T target) {
    target.leftButton = null;
    target.titleTxt = null;
    target.right_text = null;
    target.tv_start_time2 = null;
    target.tv_end_time2 = null;
    target.tv_tab_1 = null;
    target.tv_tab_2 = null;
    target.tv_tab_3 = null;
    target.radiogroup = null;
    target.barChart1 = null;
    target.barChart2 = null;
    target.barChart3 = null;
  }
}
