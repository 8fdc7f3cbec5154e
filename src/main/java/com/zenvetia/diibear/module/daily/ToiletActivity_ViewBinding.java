/*
 * Binds the toilet-record screen: it finds views under a source view, assigns them to
 * ToiletActivity fields, and sends clicks from six views to the activity's click(View). The type
 * radio buttons and the three groups of check boxes for diaper, potty and accident are bound as
 * plain fields with no listeners here. Lookups happen once in the constructor and fail fast with
 * IllegalStateException on a missing id or a wrong class. unbind, allowed once, nulls every field
 * and removes the six listeners it recorded.
 */
package com.zenvetia.diibear.module.daily;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class ToiletActivity_ViewBinding implements Unbinder {
  private ToiletActivity target;

  /**
   * Each view given a listener is stored so unbind can detach it; nothing else reads these fields.
   */
  private View viewChildSelect;

  private View viewTimeToilet;

  private View viewAddStudent;

  private View viewTakePhoto;

  private View viewEndTime;

  private View viewInterval;

  @UiThread
  public ToiletActivity_ViewBinding(ToiletActivity target) {
    // Uses the decor view as root, so the layout must be set before construction.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToiletActivity_ViewBinding(final ToiletActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_infant_child_modify, "field 'mChildSelect' and method 'click'");
    target.mChildSelect = Utils.castView(view, R.id.img_infant_child_modify, "field 'mChildSelect'", ImageView.class);
    viewChildSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The time-modify icon is a field only and gets no listener. Taps on the time go through
    // time_toilet below.
    target.mTimeToiletChange = Utils.findRequiredViewAsType(source, R.id.img_infant_time_modify, "field 'mTimeToiletChange'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.time_toilet, "field 'mTimeToilet' and method 'click'");
    target.mTimeToilet = Utils.castView(view, R.id.time_toilet, "field 'mTimeToilet'", TextView.class);
    viewTimeToilet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    target.rgToiletTypeOption = Utils.findRequiredViewAsType(source, R.id.rg_infant_toilet_option_type_container, "field 'rgToiletTypeOption'", RadioGroup.class);
    // The handler sees the id btn_study_add_activity; the view is cast to a plain Button for the
    // btAddStudent field.
    view = Utils.findRequiredView(source, R.id.btn_study_add_activity, "field 'btAddStudent' and method 'click'");
    target.btAddStudent = Utils.castView(view, R.id.btn_study_add_activity, "field 'btAddStudent'", Button.class);
    viewAddStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The three type radio buttons are bound without listeners, so reacting to a type change is
    // left to the activity.
    target.rbAccident = Utils.findRequiredViewAsType(source, R.id.rb_accident, "field 'rbAccident'", AppCompatRadioButton.class);
    target.rbDiaper = Utils.findRequiredViewAsType(source, R.id.rb_diaper, "field 'rbDiaper'", AppCompatRadioButton.class);
    target.rbPotty = Utils.findRequiredViewAsType(source, R.id.rb_potty, "field 'rbPotty'", AppCompatRadioButton.class);
    target.etToiletRecord = Utils.findRequiredViewAsType(source, R.id.text_infant_toilet_record, "field 'etToiletRecord'", EditText.class);
    // rgDiaper, rgPotty and rgAccident are LinearLayouts holding check boxes, which are
    // independent of each other, so several can be checked at once within a group.
    target.rgDiaper = Utils.findRequiredViewAsType(source, R.id.rg_toilet_diaper, "field 'rgDiaper'", LinearLayout.class);
    target.selectWetDiaper = Utils.findRequiredViewAsType(source, R.id.rb_toilet_wet, "field 'selectWetDiaper'", AppCompatCheckBox.class);
    target.selectBmDiaper = Utils.findRequiredViewAsType(source, R.id.rb_toilet_bm, "field 'selectBmDiaper'", AppCompatCheckBox.class);
    target.selectDryDiaper = Utils.findRequiredViewAsType(source, R.id.rb_toilet_dry, "field 'selectDryDiaper'", AppCompatCheckBox.class);
    target.rgPotty = Utils.findRequiredViewAsType(source, R.id.rg_toilet_potty, "field 'rgPotty'", LinearLayout.class);
    target.selectPeePotty = Utils.findRequiredViewAsType(source, R.id.rb_toilet_potty_pee, "field 'selectPeePotty'", AppCompatCheckBox.class);
    target.selectBmPotty = Utils.findRequiredViewAsType(source, R.id.rb_toilet_potty_bm, "field 'selectBmPotty'", AppCompatCheckBox.class);
    target.selectAccidentPotty = Utils.findRequiredViewAsType(source, R.id.rb_toilet_potty_accident, "field 'selectAccidentPotty'", AppCompatCheckBox.class);
    target.rgAccident = Utils.findRequiredViewAsType(source, R.id.rg_toilet_accident, "field 'rgAccident'", LinearLayout.class);
    target.selectPeeAccident = Utils.findRequiredViewAsType(source, R.id.rb_toilet_accident_pee, "field 'selectPeeAccident'", AppCompatCheckBox.class);
    target.selectBmAccident = Utils.findRequiredViewAsType(source, R.id.rb_toilet_accident_bm, "field 'selectBmAccident'", AppCompatCheckBox.class);
    // The photo icon is both the takePhoto field and a click target.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'takePhoto' and method 'click'");
    target.takePhoto = Utils.castView(view, R.id.iv_photo, "field 'takePhoto'", ImageView.class);
    viewTakePhoto = view;
    // Debounced like the others: a tap arriving before the previous debounced click's re-enable
    // post has run is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGridView'", GridView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The end_time row is stored as rela_end_time and also forwards taps to click.
    view = Utils.findRequiredView(source, R.id.end_time, "field 'rela_end_time' and method 'click'");
    target.rela_end_time = Utils.castView(view, R.id.end_time, "field 'rela_end_time'", RelativeLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_interval, "field 'rel_interval' and method 'click'");
    target.rel_interval = Utils.castView(view, R.id.rel_interval, "field 'rel_interval'", RelativeLayout.class);
    viewInterval = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // tv_hour is a field only, with no listener.
    target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so clearing can continue after this.target is nulled.
    ToiletActivity target = this.target;
    // A repeated unbind throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the view references. Any later use of these fields by the
    // activity would hit null.
    target.mChildSelect = null;
    target.mTimeToiletChange = null;
    target.mTimeToilet = null;
    target.rvChildList = null;
    target.rgToiletTypeOption = null;
    target.btAddStudent = null;
    target.rbAccident = null;
    target.rbDiaper = null;
    target.rbPotty = null;
    target.etToiletRecord = null;
    target.rgDiaper = null;
    target.selectWetDiaper = null;
    target.selectBmDiaper = null;
    target.selectDryDiaper = null;
    target.rgPotty = null;
    target.selectPeePotty = null;
    target.selectBmPotty = null;
    target.selectAccidentPotty = null;
    target.rgAccident = null;
    target.selectPeeAccident = null;
    target.selectBmAccident = null;
    target.takePhoto = null;
    target.mGridView = null;
    target.mTitleBar = null;
    target.rela_end_time = null;
    target.rel_interval = null;
    target.tv_hour = null;

    // Removes the six listeners so the views no longer reach the activity through them.
    viewChildSelect.setOnClickListener(null);
    viewChildSelect = null;
    viewTimeToilet.setOnClickListener(null);
    viewTimeToilet = null;
    viewAddStudent.setOnClickListener(null);
    viewAddStudent = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
    viewInterval.setOnClickListener(null);
    viewInterval = null;
  }
}
