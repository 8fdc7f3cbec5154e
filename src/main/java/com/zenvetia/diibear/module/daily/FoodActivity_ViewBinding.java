/*
 * Finds the food-record screen's views under a source view, stores them in FoodActivity's fields,
 * and sends clicks from seven views to the activity's single click(View) method. All lookups
 * happen in the constructor, so the layout must already be inflated into the source. A missing id
 * or a view of the wrong class makes ButterKnife's Utils throw IllegalStateException, and the
 * description string names the field or method involved. The binding keeps the target and every
 * clicked view so that unbind can null the target's fields and detach the listeners. unbind may
 * succeed only once per instance.
 */
package com.zenvetia.diibear.module.daily;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

import org.apmem.tools.layouts.FlowLayout;

public class FoodActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled here. unbind sets it to null, and that null state is how a
   * second unbind is detected.
   */
  private FoodActivity target;

  /**
   * Each view that got a listener is kept so unbind can detach it. This matters even for the last
   * three views bound, for which the activity has no field at all.
   */
  private View viewTextAdd;

  private View viewDateModify;

  private View viewChangeTime;

  private View viewInterval;

  private View viewChoiceModify;

  private View viewChildModify;

  private View viewTakePhoto;

  @UiThread
  public FoodActivity_ViewBinding(FoodActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FoodActivity_ViewBinding(final FoodActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the id under source and casts it, throwing if either step
    // fails. The quoted string only appears in that error message.
    target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    target.textInfantFoodDate = Utils.findRequiredViewAsType(source, R.id.text_infant_food_date, "field 'textInfantFoodDate'", TextView.class);
    target.rgInfantFoodOptionTypeContainer = Utils.findRequiredViewAsType(source, R.id.rg_infant_food_option_type_container, "field 'rgInfantFoodOptionTypeContainer'", RadioGroup.class);
    target.rgInfantFoodOptionContainer = Utils.findRequiredViewAsType(source, R.id.rg_infant_food_option_container, "field 'rgInfantFoodOptionContainer'", RadioGroup.class);
    target.spinnerInfantFoodType = Utils.findRequiredViewAsType(source, R.id.spinner_infant_food_type, "field 'spinnerInfantFoodType'", AppCompatSpinner.class);
    target.flowFoodChoiceItem = Utils.findRequiredViewAsType(source, R.id.flow_food_choice_item, "field 'flowFoodChoiceItem'", FlowLayout.class);
    target.llBottleInputArea = Utils.findRequiredViewAsType(source, R.id.ll_bottle_input_area, "field 'llBottleInputArea'", LinearLayout.class);
    target.textInfantFoodRecord = Utils.findRequiredViewAsType(source, R.id.text_infant_food_record, "field 'textInfantFoodRecord'", EditText.class);
    // A view that is both a field and a click target is found once, cast separately for the field,
    // and remembered for unbind.
    view = Utils.findRequiredView(source, R.id.text_infant_add, "field 'textAdd' and method 'click'");
    target.textAdd = Utils.castView(view, R.id.text_infant_add, "field 'textAdd'", TextView.class);
    viewTextAdd = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
    // debounced click is still pending on the main thread. Two fast taps on any of these views
    // therefore reach click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls the same click method, so the activity has to branch on
        // v.getId() to tell text_infant_add, img_infant_date_modify, food_change_time,
        // rel_interval and the three icons apart.
        target.click(v);
      }
    });
    target.edtOunces = Utils.findRequiredViewAsType(source, R.id.edit_food_bottle_ounces, "field 'edtOunces'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGridView'", GridView.class);
    // The six radio buttons are bound as fields only; this binding attaches no listener to them.
    target.rb_food = Utils.findRequiredViewAsType(source, R.id.rb_food, "field 'rb_food'", AppCompatRadioButton.class);
    target.rb_bottle = Utils.findRequiredViewAsType(source, R.id.rb_bottle, "field 'rb_bottle'", AppCompatRadioButton.class);
    target.rb_food_all = Utils.findRequiredViewAsType(source, R.id.rb_food_all, "field 'rb_food_all'", AppCompatRadioButton.class);
    target.rb_food_most = Utils.findRequiredViewAsType(source, R.id.rb_food_most, "field 'rb_food_most'", AppCompatRadioButton.class);
    target.rb_food_some = Utils.findRequiredViewAsType(source, R.id.rb_food_some, "field 'rb_food_some'", AppCompatRadioButton.class);
    target.rb_food_none = Utils.findRequiredViewAsType(source, R.id.rb_food_none, "field 'rb_food_none'", AppCompatRadioButton.class);
    view = Utils.findRequiredView(source, R.id.img_infant_date_modify, "field 'iv_modify_time' and method 'click'");
    target.iv_modify_time = Utils.castView(view, R.id.img_infant_date_modify, "field 'iv_modify_time'", ImageView.class);
    viewDateModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.food_change_time, "field 'chang_time' and method 'click'");
    target.chang_time = Utils.castView(view, R.id.food_change_time, "field 'chang_time'", RelativeLayout.class);
    viewChangeTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.rel_interval, "field 'rel_interval' and method 'click'");
    target.rel_interval = Utils.castView(view, R.id.rel_interval, "field 'rel_interval'", RelativeLayout.class);
    viewInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
    // This view has no field, only a click target, so the description mentions just the method.
    view = Utils.findRequiredView(source, R.id.img_infant_child_modify, "method 'click'");
    viewChildModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_infant_food_take_photo, "method 'click'");
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_infant_food_choice_modify, "method 'click'");
    viewChoiceModify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so its fields can still be cleared after this.target
    // is nulled.
    FoodActivity target = this.target;
    // A repeated unbind lands here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling lets the activity drop its view references. Code in the activity that touches these
    // fields after unbind gets a NullPointerException.
    target.rvChildList = null;
    target.textInfantFoodDate = null;
    target.rgInfantFoodOptionTypeContainer = null;
    target.rgInfantFoodOptionContainer = null;
    target.spinnerInfantFoodType = null;
    target.flowFoodChoiceItem = null;
    target.llBottleInputArea = null;
    target.textInfantFoodRecord = null;
    target.textAdd = null;
    target.edtOunces = null;
    target.mGridView = null;
    target.rb_food = null;
    target.rb_bottle = null;
    target.rb_food_all = null;
    target.rb_food_most = null;
    target.rb_food_some = null;
    target.rb_food_none = null;
    target.iv_modify_time = null;
    target.chang_time = null;
    target.mTitleBar = null;
    target.rel_interval = null;
    target.tv_hour = null;

    // Removing each listener drops the anonymous listener that captured the activity, so the view
    // no longer references it.
    viewTextAdd.setOnClickListener(null);
    viewTextAdd = null;
    viewDateModify.setOnClickListener(null);
    viewDateModify = null;
    viewChangeTime.setOnClickListener(null);
    viewChangeTime = null;
    viewInterval.setOnClickListener(null);
    viewInterval = null;
    viewChoiceModify.setOnClickListener(null);
    viewChoiceModify = null;
    viewChildModify.setOnClickListener(null);
    viewChildModify = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
  }
}
