/*
 * Binds RefundSaveActivity's view fields to views found by id under a source view. Clicks on the
 * back button, the method field and the next button all go to target.onClick. Each required lookup
 * throws, naming the field, when the id is missing or the view has the wrong class. The three
 * clickable views are also kept in fields of their own so that unbind can detach their listeners.
 * unbind nulls all eleven target fields and may be called only once.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class RefundSaveActivity_ViewBinding implements Unbinder {
  private RefundSaveActivity target;

  private View viewBBack;

  private View viewEtMethod;

  private View viewBtnNext;

  @UiThread
  public RefundSaveActivity_ViewBinding(RefundSaveActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundSaveActivity_ViewBinding(final RefundSaveActivity target, View source) {
    this.target = target;

    View view;
    // Looking up and casting in two steps keeps the plain View at hand, so it can also be stored
    // for removing its listener later.
    view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onClick'");
    target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
    viewBBack = view;
    // DebouncingOnClickListener ignores repeated clicks until the previous one has been handled,
    // so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Utils.findRequiredViewAsType is used for the fields without listeners, so the id lookup and
    // the class check happen in one call.
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.atName = Utils.findRequiredViewAsType(source, R.id.at_name, "field 'atName'", AppCompatTextView.class);
    target.etDate = Utils.findRequiredViewAsType(source, R.id.et_date, "field 'etDate'", AppCompatTextView.class);
    target.tvMethod = Utils.findRequiredViewAsType(source, R.id.tv_method, "field 'tvMethod'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.et_method, "field 'etMethod' and method 'onClick'");
    target.etMethod = Utils.castView(view, R.id.et_method, "field 'etMethod'", AppCompatTextView.class);
    viewEtMethod = view;
    // The method field is clickable too, and it shares the single onClick handler with the two
    // buttons; that handler receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.atSfz = Utils.findRequiredViewAsType(source, R.id.at_sfz, "field 'atSfz'", AppCompatTextView.class);
    // atRelationship and atIcNumEt are bound as AppCompatEditText, unlike the text views around
    // them.
    target.atRelationship = Utils.findRequiredViewAsType(source, R.id.at_relationship, "field 'atRelationship'", AppCompatEditText.class);
    target.atIcNum = Utils.findRequiredViewAsType(source, R.id.at_ic_num, "field 'atIcNum'", AppCompatTextView.class);
    target.atIcNumEt = Utils.findRequiredViewAsType(source, R.id.at_ic_num_et, "field 'atIcNumEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RefundSaveActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bBack = null;
    target.tService = null;
    target.atName = null;
    target.etDate = null;
    target.tvMethod = null;
    target.etMethod = null;
    target.atSfz = null;
    target.atRelationship = null;
    target.atIcNum = null;
    target.atIcNumEt = null;
    target.btnNext = null;

    // Removing the listeners stops the views from keeping references to the activity after
    // unbinding.
    viewBBack.setOnClickListener(null);
    viewBBack = null;
    viewEtMethod.setOnClickListener(null);
    viewEtMethod = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
