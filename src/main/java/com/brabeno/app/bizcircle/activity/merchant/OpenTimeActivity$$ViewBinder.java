/*
 * Binds OpenTimeActivity's list, empty-state text and add button by id. Clicks on the add button
 * and the title-bar right button are routed to the activity's onClick. unbind clears the three
 * fields but leaves the click listeners set on the views.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class OpenTimeActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.merchant.OpenTimeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
        target.tvNoDataTxt = finder.castView(view, R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
        // One lookup serves both the field and the click binding, so the error text names both.
        view = finder.findRequiredView(source, R.id.tvNoDataToAdd, "field 'tvNoDataToAdd' and method 'onClick'");
        target.tvNoDataToAdd = finder.castView(view, R.id.tvNoDataToAdd, "field 'tvNoDataToAdd'");
        // DebouncingOnClickListener drops clicks that arrive before the current one has been
        // handled on the main thread. This keeps a double tap from starting the add screen twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                  @Override public void doClick(View clickedView) {
                    target.onClick(clickedView);
                  }
                });
        // The title-bar button is looked up only for its click binding and has no field, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                  @Override public void doClick(View clickedView) {
                    target.onClick(clickedView);
                  }
                });
    }

    @Override public void unbind(T target) {
        target.listview = null;
        target.tvNoDataTxt = null;
        target.tvNoDataToAdd = null;
    }
}
