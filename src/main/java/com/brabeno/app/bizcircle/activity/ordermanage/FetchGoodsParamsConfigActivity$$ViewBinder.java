/*
 * Connects FetchGoodsParamsConfigActivity's layout views to its fields and sends clicks from the
 * time-range row and the title-bar right button to the activity's single onClick, which tells them
 * apart by view id; unbind clears the three bound fields.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class FetchGoodsParamsConfigActivity$$ViewBinder<T extends FetchGoodsParamsConfigActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.etDeadline = finder.castView(finder.findRequiredView(source, R.id.et_deadline, "field 'etDeadline'"), R.id.et_deadline, "field 'etDeadline'");
        target.tvTimeRange = finder.castView(finder.findRequiredView(source, R.id.tv_time_range, "field 'tvTimeRange'"), R.id.tv_time_range, "field 'tvTimeRange'");
        // One lookup serves both the field cast and the click listener for the time-range row.
        View view = finder.findRequiredView(source, R.id.time_range_btn, "field 'timeRangeBtn' and method 'onClick'");
        target.timeRangeBtn = finder.castView(view, R.id.time_range_btn, "field 'timeRangeBtn'");
        // Wrapping in DebouncingOnClickListener filters rapid repeated clicks before they reach
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The title-bar button gets only a listener and no field, so unbind has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are reset; listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.etDeadline = null;
        target.tvTimeRange = null;
        target.timeRangeBtn = null;
    }
}
