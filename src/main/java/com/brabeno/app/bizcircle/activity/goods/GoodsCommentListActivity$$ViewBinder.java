/*
 * Binds eight view fields of GoodsCommentListActivity to the views with matching ids and clears
 * them again. bind looks each view up in the source and casts it to its field's type, and unbind
 * nulls the same fields.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

public class GoodsCommentListActivity$$ViewBinder<T extends GoodsCommentListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout missing any of these ids fails at bind
   * time. ButterKnife reports the failure with the quoted field description. castView then
   * converts the found view to the declared field type, such as RatingBar or XSwipeMenuListView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_button, "field 'leftButton'");
    target.leftButton = finder.castView(view, R.id.left_button, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'");
    target.titleTxt = finder.castView(view, R.id.titleTxt, "field 'titleTxt'");
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'");
    target.tv_title2 = finder.castView(view, R.id.tv_title2, "field 'tv_title2'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
    target.right_text = finder.castView(view, R.id.right_text, "field 'right_text'");
    view = finder.findRequiredView(source, R.id.score_ave_tv, "field 'score_ave_tv'");
    target.score_ave_tv = finder.castView(view, R.id.score_ave_tv, "field 'score_ave_tv'");
    view = finder.findRequiredView(source, R.id.star_rate4, "field 'star_rate4'");
    target.star_rate4 = finder.castView(view, R.id.star_rate4, "field 'star_rate4'");
    view = finder.findRequiredView(source, R.id.score_tv4, "field 'score_tv4'");
    target.score_tv4 = finder.castView(view, R.id.score_tv4, "field 'score_tv4'");
    view = finder.findRequiredView(source, R.id.listview1, "field 'listview1'");
    target.listview1 = finder.castView(view, R.id.listview1, "field 'listview1'");
  }

  /**
   * Nulls exactly the eight fields that bind assigns, so the activity stops holding references to
   * its views. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.leftButton = null;
    target.titleTxt = null;
    target.tv_title2 = null;
    target.right_text = null;
    target.score_ave_tv = null;
    target.star_rate4 = null;
    target.score_tv4 = null;
    target.listview1 = null;
  }
}
