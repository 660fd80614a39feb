/*
 * Binds the three views that DiscountUsedRecordActivity reads (the card number text, the swipe
 * list and the empty layout) into its fields, and later clears them. bind looks each view up by id
 * as required and casts it to the field's type; the quoted field name labels any lookup or cast
 * failure. unbind nulls the same three fields so the activity stops holding the views.
 */
package com.brabeno.app.bizcircle.activity.capture;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class DiscountUsedRecordActivity$$ViewBinder<T extends DiscountUsedRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_card_no, "field 'tvCardNo'");
    target.tvCardNo = (TextView) finder.castView(view, R.id.tv_card_no, "field 'tvCardNo'");
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView1'");
    target.listView1 = (XSwipeMenuListView) finder.castView(view, R.id.listView1, "field 'listView1'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = (LinearLayout) finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override
  public void unbind(T target) {
    target.tvCardNo = null;
    target.listView1 = null;
    target.emptyLayout = null;
  }
}
