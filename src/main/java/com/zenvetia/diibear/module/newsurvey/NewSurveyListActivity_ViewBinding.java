/*
 * Looks up the three views named by NewSurveyListActivity's @BindView fields and assigns them;
 * unbind clears them again. The one-argument constructor searches the activity window's decor
 * view, so it has to run after the content view is set.
 */
package com.zenvetia.diibear.module.newsurvey;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class NewSurveyListActivity_ViewBinding implements Unbinder {
  private NewSurveyListActivity target;

  @UiThread
  public NewSurveyListActivity_ViewBinding(NewSurveyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewSurveyListActivity_ViewBinding(NewSurveyListActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception quoting the field description when the id is missing or
    // the view has the wrong type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ptr_layout_teacher = Utils.findRequiredViewAsType(source, R.id.ptr_layout_teacher, "field 'ptr_layout_teacher'", PtrFrameLayout.class);
    target.rv_survey_teacher = Utils.findRequiredViewAsType(source, R.id.rv_survey_teacher, "field 'rv_survey_teacher'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSurveyListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ptr_layout_teacher = null;
    target.rv_survey_teacher = null;
  }
}
