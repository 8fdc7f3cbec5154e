/*
 * Connects FeedBackAddActivity to its layout by finding each bound view by id and assigning it to
 * the activity's field. Clicks on the back button, title action, picture picker and next button
 * are routed to the activity's onClick. unbind reverses this by nulling those fields and removing
 * the listeners.
 */
package com.zenvetia.diibear.module.home.newfacdback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class FeedBackAddActivity_ViewBinding implements Unbinder {
  private FeedBackAddActivity target;

  /**
   * The clickable views are kept here so unbind can still detach their listeners after the
   * activity's fields are cleared.
   */
  private View viewBBack;

  private View viewTFunc;

  private View viewImgSelectPic;

  private View viewBtnNext;

  @UiThread
  public FeedBackAddActivity_ViewBinding(FeedBackAddActivity target) {
    // Uses the window's decor view as the root in which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackAddActivity_ViewBinding(final FeedBackAddActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing or the view has
    // a different type.
    view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onClick'");
    target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
    viewBBack = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession and forwards
    // the rest to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.t_func, "field 'tFunc' and method 'onClick'");
    target.tFunc = Utils.castView(view, R.id.t_func, "field 'tFunc'", CustomerTextView.class);
    viewTFunc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.content = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'content'", EditText.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.feedback_tel, "field 'tel'", EditText.class);
    target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_select_pic, "field 'imgSelectPic' and method 'onClick'");
    target.imgSelectPic = Utils.castView(view, R.id.img_select_pic, "field 'imgSelectPic'", ImageView.class);
    viewImgSelectPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
  @CallSuper
  public void unbind() {
    FeedBackAddActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bBack = null;
    target.tService = null;
    target.tFunc = null;
    target.content = null;
    target.tel = null;
    target.rvPictureList = null;
    target.imgSelectPic = null;
    target.btnNext = null;

    // Listeners are removed so the views no longer reach back into the activity.
    viewBBack.setOnClickListener(null);
    viewBBack = null;
    viewTFunc.setOnClickListener(null);
    viewTFunc = null;
    viewImgSelectPic.setOnClickListener(null);
    viewImgSelectPic = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
