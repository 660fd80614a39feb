/*
 * Connects DeliveryParamsSettingActivity to its layout. bind looks each id up in source through
 * the finder and casts the view into the matching target field. The ten edit fields, the two
 * delivery text views and the title-bar button also get a listener that forwards the click to
 * target.onClick. The radio group and its six radio buttons are only stored, and the activity sets
 * up their behaviour itself. unbind clears the nineteen fields that bind filled, so the activity
 * can use them only between the two calls.
 */
package com.brabeno.app.bizcircle.activity.ordermanage;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brabeno.app.bizcircle.R;

/**
 * The bound on T lets the binder assign the activity's package-visible fields directly, so this
 * class must stay in the same package as the activity for that access to compile.
 */
public class DeliveryParamsSettingActivity$$ViewBinder<T extends DeliveryParamsSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup so the found view can be cast into its field and given a
    // listener without a second search.
    View view;
    // findRequiredView throws an exception carrying this description when the id is absent from
    // source. A layout missing any of these ids therefore stops binding at that point instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.et_start_money, "field 'et_start_money' and method 'onClick'");
    // castView converts the view to the field's declared type; a view of another type fails here
    // and is reported with the quoted field description.
    target.et_start_money = finder.castView(view, R.id.et_start_money, "field 'et_start_money'");
    // The debouncing listener drops a click that arrives while a previous debounced click is still
    // being handled, so a quick double tap reaches onClick once. onClick then tells the views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_package_money, "field 'et_package_money' and method 'onClick'");
    target.et_package_money = finder.castView(view, R.id.et_package_money, "field 'et_package_money'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_delivery_money, "field 'et_delivery_money' and method 'onClick'");
    target.et_delivery_money = finder.castView(view, R.id.et_delivery_money, "field 'et_delivery_money'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These lookups carry no "method" in their description because no listener is attached here;
    // the activity installs its own change and click listeners on these radios in initView.
    target.radio_group_type = finder.castView((View) finder.findRequiredView(source, R.id.radio_group_type, "field 'radio_group_type'"), R.id.radio_group_type, "field 'radio_group_type'");
    target.manual_type_radio = finder.castView((View) finder.findRequiredView(source, R.id.manual_type_radio, "field 'manual_type_radio'"), R.id.manual_type_radio, "field 'manual_type_radio'");
    target.grab_type_radio = finder.castView((View) finder.findRequiredView(source, R.id.grab_type_radio, "field 'grab_type_radio'"), R.id.grab_type_radio, "field 'grab_type_radio'");
    target.radio1 = finder.castView((View) finder.findRequiredView(source, R.id.radio1, "field 'radio1'"), R.id.radio1, "field 'radio1'");
    target.radio2 = finder.castView((View) finder.findRequiredView(source, R.id.radio2, "field 'radio2'"), R.id.radio2, "field 'radio2'");
    view = finder.findRequiredView(source, R.id.et_percent1, "field 'et_percent1' and method 'onClick'");
    target.et_percent1 = finder.castView(view, R.id.et_percent1, "field 'et_percent1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_percent1_right, "field 'et_percent1_right' and method 'onClick'");
    target.et_percent1_right = finder.castView(view, R.id.et_percent1_right, "field 'et_percent1_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.radio3 = finder.castView((View) finder.findRequiredView(source, R.id.radio3, "field 'radio3'"), R.id.radio3, "field 'radio3'");
    target.radio4 = finder.castView((View) finder.findRequiredView(source, R.id.radio4, "field 'radio4'"), R.id.radio4, "field 'radio4'");
    view = finder.findRequiredView(source, R.id.et_percent2, "field 'et_percent2' and method 'onClick'");
    target.et_percent2 = finder.castView(view, R.id.et_percent2, "field 'et_percent2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_percent2_right, "field 'et_percent2_right' and method 'onClick'");
    target.et_percent2_right = finder.castView(view, R.id.et_percent2_right, "field 'et_percent2_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_minutes, "field 'et_minutes' and method 'onClick'");
    target.et_minutes = finder.castView(view, R.id.et_minutes, "field 'et_minutes'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_minutes_money_km, "field 'et_minutes_money_km' and method 'onClick'");
    target.et_minutes_money_km = finder.castView(view, R.id.et_minutes_money_km, "field 'et_minutes_money_km'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.et_km, "field 'et_km' and method 'onClick'");
    target.et_km = finder.castView(view, R.id.et_km, "field 'et_km'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.delivery_count_tv, "field 'delivery_count_tv' and method 'onClick'");
    target.delivery_count_tv = finder.castView(view, R.id.delivery_count_tv, "field 'delivery_count_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.delivery_time_tv, "field 'delivery_time_tv' and method 'onClick'");
    target.delivery_time_tv = finder.castView(view, R.id.delivery_time_tv, "field 'delivery_time_tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The title-bar button has no field in the activity, so it is only looked up and given a
    // listener, and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_titlebar_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; the listeners set in bind stay attached to their
    // views.
    target.et_start_money = null;
    target.et_package_money = null;
    target.et_delivery_money = null;
    target.radio_group_type = null;
    target.manual_type_radio = null;
    target.grab_type_radio = null;
    target.radio1 = null;
    target.radio2 = null;
    target.et_percent1 = null;
    target.et_percent1_right = null;
    target.radio3 = null;
    target.radio4 = null;
    target.et_percent2 = null;
    target.et_percent2_right = null;
    target.et_minutes = null;
    target.et_minutes_money_km = null;
    target.et_km = null;
    target.delivery_count_tv = null;
    target.delivery_time_tv = null;
  }
}
