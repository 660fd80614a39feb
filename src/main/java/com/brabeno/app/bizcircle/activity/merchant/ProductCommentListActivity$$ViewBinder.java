/*
 * Connects the activity's view fields to the views in its inflated layout, then detaches them.
 * bind looks up each id in source through the finder, casts the view to the field's type and
 * stores it on target. findRequiredView fails when a view is absent. unbind sets the same
 * seventeen fields back to null. bind must run before the activity reads any of these fields, and
 * its onCreate calls it right after setContentView.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.swipemenulistview.XSwipeMenuListView;

/**
 * Bounding T by the activity lets this binder serve the activity or any subclass, because it only
 * writes package-visible fields declared there.
 */
public class ProductCommentListActivity$$ViewBinder<T extends ProductCommentListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The description strings passed with each id only feed the error message when a view is
     * missing or has the wrong type, so they name the target field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView is generic, so the assignment decides the cast: ImageButton here, and TextView,
        // RatingBar or the swipe list view below.
        target.leftButton = finder.castView((View) finder.findRequiredView(source, R.id.left_button, "field 'leftButton'"), R.id.left_button, "field 'leftButton'");
        target.titleTxt = finder.castView((View) finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'"), R.id.titleTxt, "field 'titleTxt'");
        target.tv_title2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_title2, "field 'tv_title2'"), R.id.tv_title2, "field 'tv_title2'");
        target.right_text = finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'right_text'"), R.id.right_text, "field 'right_text'");
        target.score_ave_tv = finder.castView((View) finder.findRequiredView(source, R.id.score_ave_tv, "field 'score_ave_tv'"), R.id.score_ave_tv, "field 'score_ave_tv'");
        target.over_top_tv = finder.castView((View) finder.findRequiredView(source, R.id.over_top_tv, "field 'over_top_tv'"), R.id.over_top_tv, "field 'over_top_tv'");
        target.star_rate1 = finder.castView((View) finder.findRequiredView(source, R.id.star_rate1, "field 'star_rate1'"), R.id.star_rate1, "field 'star_rate1'");
        target.score_tv1 = finder.castView((View) finder.findRequiredView(source, R.id.score_tv1, "field 'score_tv1'"), R.id.score_tv1, "field 'score_tv1'");
        target.star_rate2 = finder.castView((View) finder.findRequiredView(source, R.id.star_rate2, "field 'star_rate2'"), R.id.star_rate2, "field 'star_rate2'");
        target.score_tv2 = finder.castView((View) finder.findRequiredView(source, R.id.score_tv2, "field 'score_tv2'"), R.id.score_tv2, "field 'score_tv2'");
        target.star_rate4 = finder.castView((View) finder.findRequiredView(source, R.id.star_rate4, "field 'star_rate4'"), R.id.star_rate4, "field 'star_rate4'");
        target.score_tv4 = finder.castView((View) finder.findRequiredView(source, R.id.score_tv4, "field 'score_tv4'"), R.id.score_tv4, "field 'score_tv4'");
        target.star_rate3 = finder.castView((View) finder.findRequiredView(source, R.id.star_rate3, "field 'star_rate3'"), R.id.star_rate3, "field 'star_rate3'");
        target.score_tv3 = finder.castView((View) finder.findRequiredView(source, R.id.score_tv3, "field 'score_tv3'"), R.id.score_tv3, "field 'score_tv3'");
        target.tv_start_time2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_start_time2, "field 'tv_start_time2'"), R.id.tv_start_time2, "field 'tv_start_time2'");
        target.tv_end_time2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_end_time2, "field 'tv_end_time2'"), R.id.tv_end_time2, "field 'tv_end_time2'");
        // The activity later assigns listview1 again with findViewById for this same id, so both
        // lookups yield the same view.
        target.listview1 = finder.castView((View) finder.findRequiredView(source, R.id.listview1, "field 'listview1'"), R.id.listview1, "field 'listview1'");
    }

    /**
     * Clearing every field drops the references to the old layout's views; any read of these
     * fields after unbind gives null.
     */
    @Override public void unbind(T target) {
        target.leftButton = null;
        target.titleTxt = null;
        target.tv_title2 = null;
        target.right_text = null;
        target.score_ave_tv = null;
        target.over_top_tv = null;
        target.star_rate1 = null;
        target.score_tv1 = null;
        target.star_rate2 = null;
        target.score_tv2 = null;
        target.star_rate4 = null;
        target.score_tv4 = null;
        target.star_rate3 = null;
        target.score_tv3 = null;
        target.tv_start_time2 = null;
        target.tv_end_time2 = null;
        target.listview1 = null;
    }
}
