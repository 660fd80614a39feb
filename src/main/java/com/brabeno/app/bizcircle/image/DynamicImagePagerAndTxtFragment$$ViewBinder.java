/*
 * Binds the image pager screen's views into its fragment. bind finds the counter text, the pager
 * and the delete icon by id and stores each in the target's fields. It also sends taps on the
 * delete icon to target.onClick(). unbind clears the same three fields.
 */
package com.brabeno.app.bizcircle.image;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class DynamicImagePagerAndTxtFragment$$ViewBinder<T extends DynamicImagePagerAndTxtFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void
            bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tvNumIndicate, "field 'tvNumIndicate'");
        target.tvNumIndicate = finder.castView(view, R.id.tvNumIndicate, "field 'tvNumIndicate'");
        view = (View) finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = finder.castView(view, R.id.pager, "field 'pager'");
        // The lookup is required, so a layout without this id fails here; the message names both
        // the field and the click method that need it.
        view = (View) finder.findRequiredView(source, R.id.ivDelete, "field 'ivDelete' and method 'onClick'");
        target.ivDelete = finder.castView(view, R.id.ivDelete, "field 'ivDelete'");
        // The debouncing listener lets a burst of rapid taps reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void
                    doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void
            unbind(T target) {
        // Nulling the fields keeps the fragment from holding views after they are torn down.
        target.tvNumIndicate = null;
        target.pager = null;
        target.ivDelete = null;
    }
}
