/*
 * Connects the views of CreateRecipeActivity's layout to its annotated fields, then disconnects
 * them again. bind looks up each view by resource id through the Finder, which throws when a
 * required view is absent, and then casts it to the field's declared type. The quoted field name
 * is only used in the error message when the lookup or the cast fails. unbind sets each of the
 * same fields back to null, so the activity stops holding the views.
 */
package com.brabeno.app.bizcircle.activity.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brabeno.app.bizcircle.R;
import com.brabeno.app.bizcircle.widget.NoScrollListView;
import com.brabeno.app.bizcircle.widget.WarpGridView;

/**
 * The generic bound lets this binder serve CreateRecipeActivity and any subclass of it.
 * ButterKnife.bind(this) in the activity locates this class by the $$ViewBinder suffix on the
 * target's class name.
 */
public class CreateRecipeActivity$$ViewBinder<T extends CreateRecipeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, here the activity itself. Because each lookup throws
   * on a missing view, a failure part way through leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.left_button, "field 'leftButton'");
    target.leftButton = (ImageButton) finder.castView(view, R.id.left_button, "field 'leftButton'");
    view = (View) finder.findRequiredView(source, R.id.titleTxt, "field 'titleTxt'");
    target.titleTxt = (TextView) finder.castView(view, R.id.titleTxt, "field 'titleTxt'");
    view = (View) finder.findRequiredView(source, R.id.right_text, "field 'right_text'");
    target.right_text = (TextView) finder.castView(view, R.id.right_text, "field 'right_text'");
    view = (View) finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    // The layout id news_add_photo_gridview is bound to the field photo_gridview. The message
    // string names the field, not the id, so renaming the field means updating both lines.
    view = (View) finder.findRequiredView(source, R.id.news_add_photo_gridview, "field 'photo_gridview'");
    target.photo_gridview = (WarpGridView) finder.castView(view, R.id.news_add_photo_gridview, "field 'photo_gridview'");
    view = (View) finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = (EditText) finder.castView(view, R.id.et_name, "field 'et_name'");
    view = (View) finder.findRequiredView(source, R.id.add_zhu_tv, "field 'add_zhu_tv'");
    target.add_zhu_tv = (TextView) finder.castView(view, R.id.add_zhu_tv, "field 'add_zhu_tv'");
    view = (View) finder.findRequiredView(source, R.id.zhu_material_list, "field 'zhu_material_list'");
    // Casts to the project's NoScrollListView, so the layout element with this id must be that
    // widget or a subclass, or castView fails.
    target.zhu_material_list = (NoScrollListView) finder.castView(view, R.id.zhu_material_list, "field 'zhu_material_list'");
    view = (View) finder.findRequiredView(source, R.id.add_pei_tv, "field 'add_pei_tv'");
    target.add_pei_tv = (TextView) finder.castView(view, R.id.add_pei_tv, "field 'add_pei_tv'");
    view = (View) finder.findRequiredView(source, R.id.pei_material_list, "field 'pei_material_list'");
    target.pei_material_list = (NoScrollListView) finder.castView(view, R.id.pei_material_list, "field 'pei_material_list'");
    view = (View) finder.findRequiredView(source, R.id.add_tiao_tv, "field 'add_tiao_tv'");
    target.add_tiao_tv = (TextView) finder.castView(view, R.id.add_tiao_tv, "field 'add_tiao_tv'");
    view = (View) finder.findRequiredView(source, R.id.tiao_material_list, "field 'tiao_material_list'");
    target.tiao_material_list = (NoScrollListView) finder.castView(view, R.id.tiao_material_list, "field 'tiao_material_list'");
    view = (View) finder.findRequiredView(source, R.id.kind_count_tv, "field 'kind_count_tv'");
    target.kind_count_tv = (TextView) finder.castView(view, R.id.kind_count_tv, "field 'kind_count_tv'");
    view = (View) finder.findRequiredView(source, R.id.content_tv, "field 'content_tv'");
    target.content_tv = (TextView) finder.castView(view, R.id.content_tv, "field 'content_tv'");
    view = (View) finder.findRequiredView(source, R.id.et_function, "field 'et_function'");
    target.et_function = (EditText) finder.castView(view, R.id.et_function, "field 'et_function'");
  }

  /**
   * Clears exactly the fifteen fields assigned in bind. Any binding added above needs a matching
   * null here, or the view stays referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.leftButton = null;
    target.titleTxt = null;
    target.right_text = null;
    target.scroll_view = null;
    target.photo_gridview = null;
    target.et_name = null;
    target.add_zhu_tv = null;
    target.zhu_material_list = null;
    target.add_pei_tv = null;
    target.pei_material_list = null;
    target.add_tiao_tv = null;
    target.tiao_material_list = null;
    target.kind_count_tv = null;
    target.content_tv = null;
    target.et_function = null;
  }
}
