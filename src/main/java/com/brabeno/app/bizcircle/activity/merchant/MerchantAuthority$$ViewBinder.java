/*
 * Connects a MerchantAuthority screen's view fields to its layout and routes its clicks. bind
 * looks up each id in the given source, casts the found view to the field's declared type and
 * stores it on the target. Seven of those views also get a debounced listener that forwards to the
 * target's single onClick, which then switches on the view id. unbind clears the same fields, so
 * bind has to run first, and the fields are null again afterwards.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.WarpGridView;

/**
 * 绑定认证的View
 */
public class MerchantAuthority$$ViewBinder<T extends MerchantAuthority> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup goes through findRequiredView, so no field here is optional: a missing id stops
   * binding with a failure whose message uses the description text, such as "field 'etEmail'". The
   * local view variable is reused for each view that also needs a click listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and onClick because this one view fills
    // llBusinessLicenseType and also carries the listener set just below.
    view = finder.findRequiredView(source, R.id.llBusinessLicenseType, "field 'llBusinessLicenseType' and method 'onClick'");
    target.llBusinessLicenseType = finder.castView(view, R.id.llBusinessLicenseType, "field 'llBusinessLicenseType'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // handled, so a double tap does not open two pickers or submit twice. doClick hands the view
    // to target.onClick, which tells the views apart by getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without a click handler are found and cast in one nested call. castView checks the
    // found view against the field's type, so a layout that put, say, an ImageView under this id
    // would fail here instead of later.
    target.tvBusinessLicenseType = finder.castView(finder.findRequiredView(source, R.id.tvBusinessLicenseType, "field 'tvBusinessLicenseType'"), R.id.tvBusinessLicenseType, "field 'tvBusinessLicenseType'");
    target.llBusinessLicenseName = finder.castView(finder.findRequiredView(source, R.id.llBusinessLicenseName, "field 'llBusinessLicenseName'"), R.id.llBusinessLicenseName, "field 'llBusinessLicenseName'");
    target.etBusinessLicenseName = finder.castView(finder.findRequiredView(source, R.id.etBusinessLicenseName, "field 'etBusinessLicenseName'"), R.id.etBusinessLicenseName, "field 'etBusinessLicenseName'");
    target.llZiZhiName = finder.castView(finder.findRequiredView(source, R.id.llZiZhiName, "field 'llZiZhiName'"), R.id.llZiZhiName, "field 'llZiZhiName'");
    target.etZiZhiName = finder.castView(finder.findRequiredView(source, R.id.etZiZhiName, "field 'etZiZhiName'"), R.id.etZiZhiName, "field 'etZiZhiName'");
    target.llrealName = finder.castView(finder.findRequiredView(source, R.id.llrealName, "field 'llrealName'"), R.id.llrealName, "field 'llrealName'");
    target.etRealName = finder.castView(finder.findRequiredView(source, R.id.etRealName, "field 'etRealName'"), R.id.etRealName, "field 'etRealName'");
    target.llBusinessLicenseNum = finder.castView(finder.findRequiredView(source, R.id.llBusinessLicenseNum, "field 'llBusinessLicenseNum'"), R.id.llBusinessLicenseNum, "field 'llBusinessLicenseNum'");
    target.etBusinessLicenseNum = finder.castView(finder.findRequiredView(source, R.id.etBusinessLicenseNum, "field 'etBusinessLicenseNum'"), R.id.etBusinessLicenseNum, "field 'etBusinessLicenseNum'");
    target.llLegalPersonName = finder.castView(finder.findRequiredView(source, R.id.llLegalPersonName, "field 'llLegalPersonName'"), R.id.llLegalPersonName, "field 'llLegalPersonName'");
    target.etLegalPersonName = finder.castView(finder.findRequiredView(source, R.id.etLegalPersonName, "field 'etLegalPersonName'"), R.id.etLegalPersonName, "field 'etLegalPersonName'");
    target.llSqrName = finder.castView(finder.findRequiredView(source, R.id.llSqrName, "field 'llSqrName'"), R.id.llSqrName, "field 'llSqrName'");
    target.etSqrName = finder.castView(finder.findRequiredView(source, R.id.etSqrName, "field 'etSqrName'"), R.id.etSqrName, "field 'etSqrName'");
    target.llxykhName = finder.castView(finder.findRequiredView(source, R.id.llxykhName, "field 'llxykhName'"), R.id.llxykhName, "field 'llxykhName'");
    target.etxykh = finder.castView(finder.findRequiredView(source, R.id.etxykh, "field 'etxykh'"), R.id.etxykh, "field 'etxykh'");
    target.etIdNum = finder.castView(finder.findRequiredView(source, R.id.etIdNum, "field 'etIdNum'"), R.id.etIdNum, "field 'etIdNum'");
    target.etEmail = finder.castView(finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'"), R.id.etEmail, "field 'etEmail'");
    target.BusinessLicenseImageTitle = finder.castView(finder.findRequiredView(source, R.id.BusinessLicenseImageTitle, "field 'BusinessLicenseImageTitle'"), R.id.BusinessLicenseImageTitle, "field 'BusinessLicenseImageTitle'");
    view = finder.findRequiredView(source, R.id.btnBusinessLicense, "field 'btnBusinessLicense' and method 'onClick'");
    target.btnBusinessLicense = finder.castView(view, R.id.btnBusinessLicense, "field 'btnBusinessLicense'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btnReverseCertificate, "field 'btnReverseCertificate' and method 'onClick'");
    target.btnReverseCertificate = finder.castView(view, R.id.btnReverseCertificate, "field 'btnReverseCertificate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btnFrontCertificate, "field 'btnFrontCertificate' and method 'onClick'");
    target.btnFrontCertificate = finder.castView(view, R.id.btnFrontCertificate, "field 'btnFrontCertificate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btnHoldingCertificate, "field 'btnHoldingCertificate' and method 'onClick'");
    target.btnHoldingCertificate = finder.castView(view, R.id.btnHoldingCertificate, "field 'btnHoldingCertificate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The cast is to the app's WarpGridView, so the layout must use that class under this id.
    target.warpGridView = finder.castView(finder.findRequiredView(source, R.id.warpGridView, "field 'warpGridView'"), R.id.warpGridView, "field 'warpGridView'");
    target.etBusinessDesc = finder.castView(finder.findRequiredView(source, R.id.etBusinessDesc, "field 'etBusinessDesc'"), R.id.etBusinessDesc, "field 'etBusinessDesc'");
    // The layout id is tv_titlebar_right while the field is tvTitlebarRight; the description names
    // the field, so a failure message points at the Java side.
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "field 'tvTitlebarRight' and method 'onClick'");
    target.tvTitlebarRight = finder.castView(view, R.id.tv_titlebar_right, "field 'tvTitlebarRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.reason_tv = finder.castView(finder.findRequiredView(source, R.id.reason_tv, "field 'reason_tv'"), R.id.reason_tv, "field 'reason_tv'");
    // btnSubmit gets the same forwarding listener; in the target's onClick it and the title-bar
    // view can both lead to the submit path.
    view = finder.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = finder.castView(view, R.id.btnSubmit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Sets each of the 28 fields filled in bind back to null so the target stops holding its views;
   * the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.llBusinessLicenseType = null;
    target.tvBusinessLicenseType = null;
    target.llBusinessLicenseName = null;
    target.etBusinessLicenseName = null;
    target.llZiZhiName = null;
    target.etZiZhiName = null;
    target.llrealName = null;
    target.etRealName = null;
    target.llBusinessLicenseNum = null;
    target.etBusinessLicenseNum = null;
    target.llLegalPersonName = null;
    target.etLegalPersonName = null;
    target.llSqrName = null;
    target.etSqrName = null;
    target.llxykhName = null;
    target.etxykh = null;
    target.etIdNum = null;
    target.etEmail = null;
    target.BusinessLicenseImageTitle = null;
    target.btnBusinessLicense = null;
    target.btnReverseCertificate = null;
    target.btnFrontCertificate = null;
    target.btnHoldingCertificate = null;
    target.warpGridView = null;
    target.etBusinessDesc = null;
    target.tvTitlebarRight = null;
    target.reason_tv = null;
    target.btnSubmit = null;
  }
}
