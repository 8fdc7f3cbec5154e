/*
 * Connects MyAttendanceConfirmActivity's annotated fields to views found by id, and routes clicks
 * on five views to its click method. Each lookup goes through Utils, whose description string
 * names the field or method in the error raised when a required view is missing or has the wrong
 * type. The views that carry listeners are kept in fields so unbind can detach them; unbind then
 * clears the activity's fields and may run only once.
 */
package com.zenvetia.diibear.module.home.attendance_confirm;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.king.view.arcseekbar.ArcSeekBar;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.TitleBar;

public class MyAttendanceConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MyAttendanceConfirmActivity target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View imgSelectLeftView;

  private View tvSelectDateView;

  private View imgSelectRightView;

  private View tvCommitView;

  private View tvPayView;

  @UiThread
  public MyAttendanceConfirmActivity_ViewBinding(MyAttendanceConfirmActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttendanceConfirmActivity_ViewBinding(final MyAttendanceConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    target.num01 = Utils.findRequiredViewAsType(source, R.id.num_01, "field 'num01'", TextView.class);
    target.num02 = Utils.findRequiredViewAsType(source, R.id.num_02, "field 'num02'", TextView.class);
    target.num03 = Utils.findRequiredViewAsType(source, R.id.num_03, "field 'num03'", TextView.class);
    target.num04 = Utils.findRequiredViewAsType(source, R.id.num_04, "field 'num04'", TextView.class);
    target.num05 = Utils.findRequiredViewAsType(source, R.id.num_05, "field 'num05'", TextView.class);
    target.num06 = Utils.findRequiredViewAsType(source, R.id.num_06, "field 'num06'", TextView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
    target.numAndNum = Utils.findRequiredViewAsType(source, R.id.num_and_num, "field 'numAndNum'", TextView.class);
    target.arcSeekBar = Utils.findRequiredViewAsType(source, R.id.arcSeekBar, "field 'arcSeekBar'", ArcSeekBar.class);
    // Looked up as a plain view first, so the same instance can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.img_select_left, "field 'imgSelectLeft' and method 'click'");
    target.imgSelectLeft = Utils.castView(view, R.id.img_select_left, "field 'imgSelectLeft'", ImageView.class);
    imgSelectLeftView = view;
    // The debouncing listener ignores clicks that follow too quickly after one it just handled;
    // the view is passed on so click can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tvSelectDate' and method 'click'");
    target.tvSelectDate = Utils.castView(view, R.id.tv_select_date, "field 'tvSelectDate'", CustomerTextView.class);
    tvSelectDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_right, "field 'imgSelectRight' and method 'click'");
    target.imgSelectRight = Utils.castView(view, R.id.img_select_right, "field 'imgSelectRight'", ImageView.class);
    imgSelectRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'click'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvWho = Utils.findRequiredViewAsType(source, R.id.tv_who, "field 'tvWho'", TextView.class);
    target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl_3, "field 'rl3'", RelativeLayout.class);
    target.num07 = Utils.findRequiredViewAsType(source, R.id.num_07, "field 'num07'", TextView.class);
    // This view has no field in the activity and is bound only for its click handler, so the
    // description mentions only the method.
    view = Utils.findRequiredView(source, R.id.tv_pay, "method 'click'");
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttendanceConfirmActivity target = this.target;
    // A second unbind fails fast instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree.
    target.rvMonth = null;
    target.num01 = null;
    target.num02 = null;
    target.num03 = null;
    target.num04 = null;
    target.num05 = null;
    target.num06 = null;
    target.rvData = null;
    target.numAndNum = null;
    target.arcSeekBar = null;
    target.imgSelectLeft = null;
    target.tvSelectDate = null;
    target.imgSelectRight = null;
    target.titleBar = null;
    target.tvHint = null;
    target.tvCommit = null;
    target.tvConfirm = null;
    target.tvWho = null;
    target.rl3 = null;
    target.num07 = null;

    // Listeners are removed so the views no longer call back into the released activity.
    imgSelectLeftView.setOnClickListener(null);
    imgSelectLeftView = null;
    tvSelectDateView.setOnClickListener(null);
    tvSelectDateView = null;
    imgSelectRightView.setOnClickListener(null);
    imgSelectRightView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
