/*
 * Binds the medicine-request form. The constructor looks up its input widgets and assigns them to
 * the activity, then wires seven tappable views to the activity's single onClick. Each tappable
 * view is kept in a field of this binder so that unbind can detach its listener. Unbind first
 * clears the activity's widget fields, then removes the listeners and drops those references. A
 * second unbind throws, because the target is nulled before any cleanup.
 */
package com.zenvetia.diibear.module.medicine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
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

public class MedicineRequestAcitivity_ViewBinding implements Unbinder {
  private MedicineRequestAcitivity target;

  /**
   * Kept only so unbind can remove the listener; tv_send is also stored on the activity, while the
   * other six click views are not.
   */
  private View viewTvSend;

  private View viewIvReduce;

  private View viewIvAdd;

  private View viewIvTakePhoto;

  private View viewIvNotice;

  private View viewRelativeDosage;

  private View viewSignRl;

  @UiThread
  public MedicineRequestAcitivity_ViewBinding(MedicineRequestAcitivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the click listeners created below capture it.
   */
  @UiThread
  public MedicineRequestAcitivity_ViewBinding(final MedicineRequestAcitivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_dosage = Utils.findRequiredViewAsType(source, R.id.tv_dosage, "field 'tv_dosage'", TextView.class);
    target.edt_medicine_name = Utils.findRequiredViewAsType(source, R.id.edt_medicine_name, "field 'edt_medicine_name'", EditText.class);
    target.rb_oral = Utils.findRequiredViewAsType(source, R.id.rb_oral, "field 'rb_oral'", AppCompatRadioButton.class);
    target.rb_applied = Utils.findRequiredViewAsType(source, R.id.rb_applied, "field 'rb_applied'", AppCompatRadioButton.class);
    target.edi_parents_note = Utils.findRequiredViewAsType(source, R.id.edi_parents_note, "field 'edi_parents_note'", EditText.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.check_agree = Utils.findRequiredViewAsType(source, R.id.check_agree, "field 'check_agree'", AppCompatCheckBox.class);
    View view;
    // The untyped lookup is used because the same view serves both as a field and as a click
    // source; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send' and method 'onClick'");
    target.tv_send = Utils.castView(view, R.id.tv_send, "field 'tv_send'", TextView.class);
    viewTvSend = view;
    // DebouncingOnClickListener filters taps that arrive in quick succession before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click view forwards to the same onClick, so the view passed in is the only thing
        // that tells the taps apart.
        target.onClick(v);
      }
    });
    target.recyclerMedicineTime = Utils.findRequiredViewAsType(source, R.id.recycler_medicine_time, "field 'recyclerMedicineTime'", RecyclerView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // These views are wired for clicks only; the description names the method, so a missing id
    // reports the handler rather than a field.
    view = Utils.findRequiredView(source, R.id.iv_reduce, "method 'onClick'");
    viewIvReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "method 'onClick'");
    viewIvTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notice, "method 'onClick'");
    viewIvNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_dosage, "method 'onClick'");
    viewRelativeDosage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_rl, "method 'onClick'");
    viewSignRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MedicineRequestAcitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tv_time = null;
    target.tv_dosage = null;
    target.edt_medicine_name = null;
    target.rb_oral = null;
    target.rb_applied = null;
    target.edi_parents_note = null;
    target.scrollview = null;
    target.check_agree = null;
    target.tv_send = null;
    target.recyclerMedicineTime = null;
    target.ivShow = null;
    target.recyclerView = null;

    // Detaching each listener drops the anonymous callback that captures the activity, and then
    // the view reference itself is released.
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
    viewIvReduce.setOnClickListener(null);
    viewIvReduce = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewIvTakePhoto.setOnClickListener(null);
    viewIvTakePhoto = null;
    viewIvNotice.setOnClickListener(null);
    viewIvNotice = null;
    viewRelativeDosage.setOnClickListener(null);
    viewRelativeDosage = null;
    viewSignRl.setOnClickListener(null);
    viewSignRl = null;
  }
}
