/*
 * Binds each annotated view field of MyPageFragment from the view passed in as source and sends
 * clicks on ten of those views to the fragment's single onClick method, then clears the fields
 * again on unbind. bind looks up every id, casts the result to the field's declared type and
 * stores it on the target. For each clickable view it then attaches a listener that forwards the
 * tapped view. unbind nulls the same seventeen fields that bind fills.
 */
package com.brabeno.app.bizcircle.fragment;

import android.view.View;

import com.brabeno.app.bizcircle.R;

public class MyPageFragment$$ViewBinder<T extends com.brabeno.app.bizcircle.fragment.MyPageFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Source is the inflated layout that the fragment hands to ButterKnife.bind. findRequiredView
   * fails with an exception when an id is absent, and the quoted description names the field (and
   * method) in that failure, so a layout missing any of these ids stops the whole bind.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so the setOnClickListener calls always act on the view
    // found just before them.
    View view;
    view = finder.findRequiredView(source, R.id.ll_bizinfo_0, "field 'llBizInfo0'");
    target.llBizInfo0 = finder.castView(view, R.id.ll_bizinfo_0, "field 'llBizInfo0'");
    // The description mentions both the field and the method because this view also gets a click
    // listener below.
    view = finder.findRequiredView(source, R.id.ll_bizinfo, "field 'llBizInfo' and method 'onClick'");
    target.llBizInfo = finder.castView(view, R.id.ll_bizinfo, "field 'llBizInfo'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, so a quick double tap runs onClick once instead of starting two screens.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          // The clicked view is passed through unchanged, and the fragment chooses its action by
          // switching on that view's id.
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_bizname, "field 'tvBizName'");
    target.tvBizName = finder.castView(view, R.id.tv_bizname, "field 'tvBizName'");
    view = finder.findRequiredView(source, R.id.tv_bizinfo, "field 'tvBizInfo'");
    target.tvBizInfo = finder.castView(view, R.id.tv_bizinfo, "field 'tvBizInfo'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tv_titlebar_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_titlebar_title, "field 'tvTitle'");
    // The layout id and the field name differ here; the fragment's switch matches on the id, not
    // on the field.
    view = finder.findRequiredView(source, R.id.ll_question1, "field 'llChangeTel' and method 'onClick'");
    target.llChangeTel = finder.castView(view, R.id.ll_question1, "field 'llChangeTel'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_change_pwd, "field 'llChangePwd' and method 'onClick'");
    target.llChangePwd = finder.castView(view, R.id.ll_change_pwd, "field 'llChangePwd'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    // Bound from the ll_esc id; the fragment's case for this id only writes a log line.
    view = finder.findRequiredView(source, R.id.ll_esc, "field 'llFeedback' and method 'onClick'");
    target.llFeedback = finder.castView(view, R.id.ll_esc, "field 'llFeedback'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onClick'");
    target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_about_us, "field 'llAboutUs' and method 'onClick'");
    target.llAboutUs = finder.castView(view, R.id.ll_about_us, "field 'llAboutUs'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_user_agreement, "field 'llUserAgreement' and method 'onClick'");
    target.llUserAgreement = finder.castView(view, R.id.ll_user_agreement, "field 'llUserAgreement'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_information, "field 'llPrivateInfo' and method 'onClick'");
    target.llPrivateInfo = finder.castView(view, R.id.ll_information, "field 'llPrivateInfo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    // The logout button is the only Button among the clickable views; the rest are layouts, and
    // each is cast to its own field type.
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = finder.castView(view, R.id.btn_logout, "field 'btnLogout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_authLogin, "field 'llauthLogin' and method 'onClick'");
    target.llauthLogin = finder.castView(view, R.id.ll_authLogin, "field 'llauthLogin'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clicked
        ) {
          target.onClick(clicked);
        }
      });
    // The last lookup has no click listener; the fragment only writes text to this view.
    view = finder.findRequiredView(source, R.id.tvauthcount, "field 'tvauthcount'");
    target.tvauthcount = finder.castView(view, R.id.tvauthcount, "field 'tvauthcount'");
  }

  /**
   * Only the field references are cleared; the listeners stay on the views. Fragment code that
   * reads these fields after unbind and before the next bind gets null.
   */
  @Override public void unbind(T target) {
    target.llBizInfo0 = null;
    target.llBizInfo = null;
    target.tvBizName = null;
    target.tvBizInfo = null;
    target.tvMobile = null;
    target.tvTitle = null;
    target.llChangeTel = null;
    target.llChangePwd = null;
    target.llFeedback = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.llAboutUs = null;
    target.llUserAgreement = null;
    target.llPrivateInfo = null;
    target.btnLogout = null;
    target.llauthLogin = null;
    target.tvauthcount = null;
  }
}
