/*
 * Binds HomeworkCommitPdfActivity's view fields to ids found under a root view. Clicks on t_left,
 * t_func, tv_clear and tv_add_pdf go through debouncing listeners to the activity's onViewClicked.
 * The one-argument constructor uses the window's decor view as root. unbind clears every field and
 * listener it set, and a second call throws IllegalStateException.
 */
package com.zenvetia.diibear.module.homework;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class HomeworkCommitPdfActivity_ViewBinding implements Unbinder {
  private HomeworkCommitPdfActivity target;

  /**
   * The four clickable views are kept so unbind can detach their listeners after the activity's
   * own fields are nulled.
   */
  private View tLeftView;

  private View tFuncView;

  private View tvClearView;

  private View tvAddPdfView;

  @UiThread
  public HomeworkCommitPdfActivity_ViewBinding(HomeworkCommitPdfActivity target) {
    // Uses the whole window as root, so the layout must already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeworkCommitPdfActivity_ViewBinding(final HomeworkCommitPdfActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting this description, when the id is absent, so every listed id
    // must exist in the bound layout.
    view = Utils.findRequiredView(source, R.id.t_left, "field 'tLeft' and method 'onViewClicked'");
    target.tLeft = Utils.castView(view, R.id.t_left, "field 'tLeft'", CustomerTextView.class);
    tLeftView = view;
    // All four listeners call the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t_func, "field 'tFunc' and method 'onViewClicked'");
    target.tFunc = Utils.castView(view, R.id.t_func, "field 'tFunc'", CustomerTextView.class);
    tFuncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTitleMain = Utils.findRequiredViewAsType(source, R.id.rl_title_main, "field 'rlTitleMain'", RelativeLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_pdf, "field 'tv_add_pdf' and method 'onViewClicked'");
    target.tv_add_pdf = Utils.castView(view, R.id.tv_add_pdf, "field 'tv_add_pdf'", TextView.class);
    tvAddPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTopInput = Utils.findRequiredViewAsType(source, R.id.rl_top_input, "field 'rlTopInput'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.linearAll = Utils.findRequiredViewAsType(source, R.id.linear_all, "field 'linearAll'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkCommitPdfActivity target = this.target;
    // Nulling target straight after this check makes any later call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tLeft = null;
    target.tFunc = null;
    target.rlTitleMain = null;
    target.edtContent = null;
    target.tvClear = null;
    target.tv_add_pdf = null;
    target.rlTopInput = null;
    target.recycler = null;
    target.linearAll = null;
    target.scrollview = null;

    // Listeners are removed from the saved views because the activity's fields are already null at
    // this point.
    tLeftView.setOnClickListener(null);
    tLeftView = null;
    tFuncView.setOnClickListener(null);
    tFuncView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    tvAddPdfView.setOnClickListener(null);
    tvAddPdfView = null;
  }
}
