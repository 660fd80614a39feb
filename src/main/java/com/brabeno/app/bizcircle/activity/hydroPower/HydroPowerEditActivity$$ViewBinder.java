/*
 * Connects the activity's view fields to the views of its layout. bind looks up each id in source
 * through the finder, casts the view, and stores it in the matching field of target. unbind clears
 * the same fifteen fields so that target no longer references them. The fields must be reachable
 * from this package, because they are assigned directly.
 */
package com.brabeno.app.bizcircle.activity.hydroPower;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class HydroPowerEditActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.hydroPower.HydroPowerEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so each of these ids must exist in the inflated layout. A
   * missing id makes ButterKnife throw an error that names the field from the description string,
   * instead of leaving the field null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView checks the view against the field's type. If the view under an id has a different
    // class, binding fails here rather than at the view's first use.
    target.leftButton = (ImageButton) finder.castView((View) finder.findRequiredView(source, R.id.left_button, "field 'leftButton'"), R.id.left_button, "field 'leftButton'");
    target.titleTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'"), R.id.titleTxt, "field 'titleTxt'");
    target.rightText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.right_text, "field 'rightText'"), R.id.right_text, "field 'rightText'");
    target.houseManageTitleLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.house_manage_title_layout, "field 'houseManageTitleLayout'"), R.id.house_manage_title_layout, "field 'houseManageTitleLayout'");
    target.waterNoSao = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.water_no_sao, "field 'waterNoSao'"), R.id.water_no_sao, "field 'waterNoSao'");
    target.waterNo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.water_no, "field 'waterNo'"), R.id.water_no, "field 'waterNo'");
    target.waterFactory = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.water_factory, "field 'waterFactory'"), R.id.water_factory, "field 'waterFactory'");
    target.electricNoSao = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.electric_no_sao, "field 'electricNoSao'"), R.id.electric_no_sao, "field 'electricNoSao'");
    target.electricNo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.electric_no, "field 'electricNo'"), R.id.electric_no, "field 'electricNo'");
    target.electricFactory = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.electric_factory, "field 'electricFactory'"), R.id.electric_factory, "field 'electricFactory'");
    target.userName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
    target.phoneFactory = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.phone_factory, "field 'phoneFactory'"), R.id.phone_factory, "field 'phoneFactory'");
    target.identityNo = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.identity_no, "field 'identityNo'"), R.id.identity_no, "field 'identityNo'");
    // deviceLayout and userLayout are bound as CardView, so those two ids must be CardViews in the
    // layout.
    target.deviceLayout = (CardView) finder.castView((View) finder.findRequiredView(source, R.id.device_layout, "field 'deviceLayout'"), R.id.device_layout, "field 'deviceLayout'");
    target.userLayout = (CardView) finder.castView((View) finder.findRequiredView(source, R.id.user_layout, "field 'userLayout'"), R.id.user_layout, "field 'userLayout'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order. target must not touch these views
   * after this call.
   */
  @Override
  public void unbind(T target) {
    target.leftButton = null;
    target.titleTxt = null;
    target.rightText = null;
    target.houseManageTitleLayout = null;
    target.waterNoSao = null;
    target.waterNo = null;
    target.waterFactory = null;
    target.electricNoSao = null;
    target.electricNo = null;
    target.electricFactory = null;
    target.userName = null;
    target.phoneFactory = null;
    target.identityNo = null;
    target.deviceLayout = null;
    target.userLayout = null;
  }
}
