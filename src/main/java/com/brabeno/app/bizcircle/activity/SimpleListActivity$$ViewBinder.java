/*
 * Binds SimpleListActivity's list view. bind looks up R.id.listview, failing if it is absent,
 * casts it and stores it on the target; unbind sets the field back to null.
 */
package com.brabeno.app.bizcircle.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;

public class SimpleListActivity$$ViewBinder<T extends com.brabeno.app.bizcircle.activity.SimpleListActivity> implements
		ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		view = (View) finder.findRequiredView(source, R.id.listview,
				"field 'listview'");
		target.listview = finder.castView(view, R.id.listview, "field 'listview'");

	}

	@Override
	public void unbind(T target) {

		target.listview = null;
	}
}
