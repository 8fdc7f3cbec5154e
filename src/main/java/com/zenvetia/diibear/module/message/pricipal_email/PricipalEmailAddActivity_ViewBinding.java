/*
 * Connects PricipalEmailAddActivity's annotated fields to views looked up by id, and routes clicks
 * on five of them to its onClick. Each lookup is required: a missing id or wrong view type stops
 * binding with an exception. unbind drops the target and nulls the view fields, and a second call
 * throws.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class PricipalEmailAddActivity_ViewBinding implements Unbinder {
  private PricipalEmailAddActivity target;

  @UiThread
  public PricipalEmailAddActivity_ViewBinding(PricipalEmailAddActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PricipalEmailAddActivity_ViewBinding(PricipalEmailAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source; the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onClick'");
    target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
    viewBack = view;
    // The debouncing listener ignores a click that comes too soon after another, then forwards to
    // onClick with the clicked view, whose id onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.t_func, "field 'tFunc' and method 'onClick'");
    target.tFunc = Utils.castView(view, R.id.t_func, "field 'tFunc'", CustomerTextView.class);
    viewFunc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_method, "field 'etMethod' and method 'onClick'");
    target.etMethod = Utils.castView(view, R.id.et_method, "field 'etMethod'", AppCompatTextView.class);
    viewMethod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.atRelationship = Utils.findRequiredViewAsType(source, R.id.at_relationship, "field 'atRelationship'", AppCompatEditText.class);
    target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_select_pic, "field 'imgSelectPic' and method 'onClick'");
    target.imgSelectPic = Utils.castView(view, R.id.img_select_pic, "field 'imgSelectPic'", ImageView.class);
    viewSelectPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * References to the five clickable views, each kept alongside the listener set on it.
   */
  private View viewBack;
  private View viewFunc;
  private View viewMethod;
  private View viewSelectPic;
  private View viewNext;

  @Override
  @CallSuper
  public void unbind() {
    PricipalEmailAddActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the target's fields are cleared; the listeners stay on the views.
    target.bBack = null;
    target.tService = null;
    target.tFunc = null;
    target.etMethod = null;
    target.atRelationship = null;
    target.rvPictureList = null;
    target.imgSelectPic = null;
    target.btnNext = null;

  }
}
