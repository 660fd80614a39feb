/*
 * Binds CouponListActivity's views and click handlers. bind finds each required view in source and
 * casts it into the target's field. It routes clicks on tvNoDataToAdd and on the title-bar right
 * view to target.onClick through debouncing listeners. unbind sets the three view fields back to
 * null.
 */
package com.brabeno.app.bizcircle.activity.coupon;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class CouponListActivity$$ViewBinder<T extends CouponListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
    target.tvNoDataTxt = finder.castView(view, R.id.tvNoDataTxt, "field 'tvNoDataTxt'");
    // The description names both the field and the method because this one view fills
    // tvNoDataToAdd and also gets the click listener below.
    view = finder.findRequiredView(source, R.id.tvNoDataToAdd, "field 'tvNoDataToAdd' and method 'onClick'");
    target.tvNoDataToAdd = finder.castView(view, R.id.tvNoDataToAdd, "field 'tvNoDataToAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This view only gets a listener and is not kept in any field of the target.
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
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
