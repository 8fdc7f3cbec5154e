/*
 * Routes taps on DrawDraftActivity's edit button to its click method through a debouncing
 * listener. The view is kept so unbind can detach the listener, and unbind throws if called twice.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class DrawDraftActivity_ViewBinding implements Unbinder {
  private DrawDraftActivity target;

  private View viewEdit;

  @UiThread
  public DrawDraftActivity_ViewBinding(DrawDraftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawDraftActivity_ViewBinding(final DrawDraftActivity target, View source) {
    this.target = target;

    View view;
    // No field is bound here, only the click, so the description names the method alone.
    view = Utils.findRequiredView(source, R.id.btn_edit, "method 'click'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawDraftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
