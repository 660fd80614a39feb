/*
 * Binds InforSubmitResultActivity's result image, result text and five action texts to their
 * layout ids. It also routes clicks on the five action views to the activity's single onClick,
 * which switches on the view id. ButterKnife.bind(this) calls bind after setContentView. unbind
 * clears every bound field.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class InforSubmitResultActivity$$ViewBinder<T extends InforSubmitResultActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup fails with the quoted description if the id is missing from the layout or the
    // view is not the expected type.
    target.ivReslut = (ImageView) finder.castView((View) finder.findRequiredView(
        source, R.id.ivReslut, "field 'ivReslut'"), R.id.ivReslut, "field 'ivReslut'");
    target.tvResult = (TextView) finder.castView((View) finder.findRequiredView(
        source, R.id.tvResult, "field 'tvResult'"), R.id.tvResult, "field 'tvResult'");
    // One local is reused for each clickable view: it is found once, cast into its field, then
    // given its listener.
    View view;
    view = (View) finder.findRequiredView(source, R.id.tvUploadPic, "field 'tvUploadPic' and method 'onClick'");
    target.tvUploadPic = (TextView) finder.castView(view, R.id.tvUploadPic, "field 'tvUploadPic'");
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap cannot start two activities. doClick passes the clicked view through so
    // onClick can tell which id fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvCreateVIPCard, "field 'tvCreateVIPCard' and method 'onClick'");
    target.tvCreateVIPCard = (TextView) finder.castView(view, R.id.tvCreateVIPCard, "field 'tvCreateVIPCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvReleaseVouchers, "field 'tvReleaseVouchers' and method 'onClick'");
    target.tvReleaseVouchers = (TextView) finder.castView(view, R.id.tvReleaseVouchers, "field 'tvReleaseVouchers'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvAddGoods, "field 'tvAddGoods' and method 'onClick'");
    target.tvAddGoods = (TextView) finder.castView(view, R.id.tvAddGoods, "field 'tvAddGoods'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvBackToHomePage, "field 'tvBackToHomePage' and method 'onClick'");
    target.tvBackToHomePage = (TextView) finder.castView(view, R.id.tvBackToHomePage, "field 'tvBackToHomePage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared here. The click listeners set in bind stay attached to
    // the views.
    target.ivReslut = null;
    target.tvResult = null;
    target.tvUploadPic = null;
    target.tvCreateVIPCard = null;
    target.tvReleaseVouchers = null;
    target.tvAddGoods = null;
    target.tvBackToHomePage = null;
  }
}
