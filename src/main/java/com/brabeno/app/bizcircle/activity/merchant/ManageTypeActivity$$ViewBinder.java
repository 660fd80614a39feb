/*
 * Binds ManageTypeActivity's two list views by id and nulls them on unbind. Each lookup is
 * required, so binding throws if either view is missing from the layout.
 */
package com.brabeno.app.bizcircle.activity.merchant;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class ManageTypeActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.merchant.ManageTypeActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView returns the found view as the field's ListView type. The quoted text only names
        // the field in the error message.
        view = finder.findRequiredView(source, R.id.lvLeft, "field 'lvLeft'");
        target.lvLeft = finder.castView(view, R.id.lvLeft, "field 'lvLeft'");
        view = finder.findRequiredView(source, R.id.lvRight, "field 'lvRight'");
        target.lvRight = finder.castView(view, R.id.lvRight, "field 'lvRight'");
    }

    @Override public void unbind(T target) {
        target.lvLeft = null;
        target.lvRight = null;
    }
}
