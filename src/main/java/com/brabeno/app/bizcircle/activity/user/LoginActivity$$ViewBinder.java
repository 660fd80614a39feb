/*
 * Connects LoginActivity's view fields and click handling to an inflated layout. bind looks up
 * each id in the source through the finder, casts the view to the field's declared type and stores
 * it on the target; five of the views also get a listener that forwards clicks to target.onClick.
 * unbind clears the same ten fields and leaves the listeners attached to the views.
 */
package com.brabeno.app.bizcircle.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description when an id is absent from source, so
     * every id used here must exist in the layout. The description names the field and, where a
     * click is bound, the method too, which makes that error point at the right declaration.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
        target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
        view = finder.findRequiredView(source, R.id.isShowPassword, "field 'isShowPassword'");
        target.isShowPassword = finder.castView(view, R.id.isShowPassword, "field 'isShowPassword'");
        // The same view is both stored in the field and given a listener.
        // DebouncingOnClickListener drops a second click that lands right after the first, and
        // passes the clicked view on so onClick can switch on its id.
        view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = finder.castView(view, R.id.btnLogin, "field 'btnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tvForgetPwd, "field 'tvForgetPwd' and method 'onClick'");
        target.tvForgetPwd = finder.castView(view, R.id.tvForgetPwd, "field 'tvForgetPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tvActivate, "field 'tvActivate' and method 'onClick'");
        target.tvActivate = finder.castView(view, R.id.tvActivate, "field 'tvActivate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.tvLoginByQuanQuan, "field 'tvLoginByQuanQuan' and method 'onClick'");
        target.tvLoginByQuanQuan = finder.castView(view, R.id.tvLoginByQuanQuan, "field 'tvLoginByQuanQuan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_private_info, "field 'llPrivateInfo' and method 'onClick'");
        target.llPrivateInfo = finder.castView(view, R.id.ll_private_info, "field 'llPrivateInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View clicked
            ) {
                target.onClick(clicked);
            }
        });
        // These two views get no listener here; the activity attaches its own click listener to
        // the layout and a text watcher to the label in init.
        view = finder.findRequiredView(source, R.id.tv_api_service_switch, "field 'tvApiServiceSwitch'");
        target.tvApiServiceSwitch = finder.castView(view, R.id.tv_api_service_switch, "field 'tvApiServiceSwitch'");
        view = finder.findRequiredView(source, R.id.api_service_switch_layout, "field 'llApiServiceSwitch'");
        target.llApiServiceSwitch = finder.castView(view, R.id.api_service_switch_layout, "field 'llApiServiceSwitch'");
    }

    /**
     * Only the fields are cleared; the click listeners set in bind remain on the views.
     */
    @Override public void unbind(T target) {
        target.etPhone = null;
        target.etPwd = null;
        target.isShowPassword = null;
        target.btnLogin = null;
        target.tvForgetPwd = null;
        target.tvActivate = null;
        target.tvLoginByQuanQuan = null;
        target.llPrivateInfo = null;
        target.tvApiServiceSwitch = null;
        target.llApiServiceSwitch = null;
    }
}
