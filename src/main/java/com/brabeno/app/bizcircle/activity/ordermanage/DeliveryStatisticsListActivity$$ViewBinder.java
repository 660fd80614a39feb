/*
 * Ties ten view fields of DeliveryStatisticsListActivity to the views with matching ids in
 * whatever source the finder searches, and detaches them again. bind looks up each id with
 * findRequiredView, which fails when the view is absent, so the layout must contain all ten ids.
 * castView converts the found view to the field's declared type. The quoted field name in each
 * call labels any failure. unbind sets the same ten fields back to null so the activity stops
 * referencing its views.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;

import butterknife.ButterKnife;

public class DeliveryStatisticsListActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.ordermanage.DeliveryStatisticsListActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, com.brabeno.app.bizcircle.R.id.left_button, "field 'leftButton'");
        target.leftButton = finder.castView(view, com.brabeno.app.bizcircle.R.id.left_button, "field 'leftButton'");
        view = finder.findRequiredView(source, com.brabeno.app.bizcircle.R.id.titleTxt, "field 'titleTxt'");
        target.titleTxt = finder.castView(view, com.brabeno.app.bizcircle.R.id.titleTxt, "field 'titleTxt'");
        view = finder.findRequiredView(source, com.brabeno.app.bizcircle.R.id.right_text, "field 'right_text'");
        target.right_text = finder.castView(view, com.brabeno.app.bizcircle.R.id.right_text, "field 'right_text'");
        view = finder.findRequiredView(source, com.brabeno.app.bizcircle.R.id.tv_start_time2, "field 'tv_start_time2'");
        target.tv_start_time2 = finder.castView(view, com.brabeno.app.bizcircle.R.id.tv_start_time2, "field 'tv_start_time2'");
        view = finder.findRequiredView(source, com.brabeno.app.bizcircle.R.id.tv_end_time2, "field 'tv_end_time2'");
        target.tv_end_time2 = finder.castView(view, com.brabeno.app.bizcircle.R.id.tv_end_time2, "field 'tv_end_time2'");
        view = finder.findRequiredView(source, com.brabeno.app.bizcircle.R.id.listview1, "field 'listview1'");
        target.listview1 = finder.castView(view, com.brabeno.app.bizcircle.R.id.listview1, "field 'listview1'");
        view = finder.findRequiredView(source, com.brabeno.app.bizcircle.R.id.tv_tab_1, "field 'tv_tab_1'");
        target.tv_tab_1 = finder.castView(view, com.brabeno.app.bizcircle.R.id.tv_tab_1, "field 'tv_tab_1'");
        view = finder.findRequiredView(source, com.brabeno.app.bizcircle.R.id.tv_tab_2, "field 'tv_tab_2'");
        target.tv_tab_2 = finder.castView(view, com.brabeno.app.bizcircle.R.id.tv_tab_2, "field 'tv_tab_2'");
        view = finder.findRequiredView(source, com.brabeno.app.bizcircle.R.id.tv_tab_3, "field 'tv_tab_3'");
        target.tv_tab_3 = finder.castView(view, com.brabeno.app.bizcircle.R.id.tv_tab_3, "field 'tv_tab_3'");
        view = finder.findRequiredView(source, com.brabeno.app.bizcircle.R.id.radiogroup, "field 'radiogroup'");
        target.radiogroup = finder.castView(view, com.brabeno.app.bizcircle.R.id.radiogroup, "field 'radiogroup'");
    }

    @Override
    public void unbind(T target) {
        target.leftButton = null;
        target.titleTxt = null;
        target.right_text = null;
        target.tv_start_time2 = null;
        target.tv_end_time2 = null;
        target.listview1 = null;
        target.tv_tab_1 = null;
        target.tv_tab_2 = null;
        target.tv_tab_3 = null;
        target.radiogroup = null;
    }
}
