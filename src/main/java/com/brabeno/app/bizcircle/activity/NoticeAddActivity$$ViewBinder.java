/*
 * Wires a NoticeAddActivity to its layout. bind looks up the two text fields by id, casts them and
 * stores them on the target, then attaches a debouncing click listener to the title bar's right
 * view that forwards to target.onClick. unbind clears only the two fields.
 */
package com.brabeno.app.bizcircle.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

public class NoticeAddActivity$$ViewBinder<T extends NoticeAddActivity> implements
		ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {

		View view;
		// findRequiredView fails if the layout lacks this id, and the quoted text names the member
		// that needed it in the failure message.
		view = (View) finder.findRequiredView(source, R.id.et,
				"field 'et'");
		target.et = finder.castView(view, R.id.et, "field 'et'");
		view = (View) finder.findRequiredView(source, R.id.et2,
				"field 'et2'");
		target.et2 = finder.castView(view, R.id.et2, "field 'et2'");

		view = (View) finder.findRequiredView(source, R.id.tv_titlebar_right,
				"method 'onClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onClick(view);
			}
		});

	}

	@Override
	public void unbind(T target) {

		target.et = null;
		target.et2 = null;
	}
}
