/*
 * Binds the three views `SurveyListActivity` uses into its fields by id, and `unbind` sets them
 * back to null. The one-argument constructor searches the activity window's decor view.
 */
package com.zenvetia.diibear.module.survey;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class SurveyListActivity_ViewBinding implements Unbinder {
  private SurveyListActivity target;

  @UiThread
  public SurveyListActivity_ViewBinding(SurveyListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyListActivity_ViewBinding(SurveyListActivity target, View source) {
    this.target = target;

    // `findRequiredViewAsType` throws if the id is missing from the layout or the view has another
    // type, so a layout change must keep these ids and types.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ptrSurveyList = Utils.findRequiredViewAsType(source, R.id.ptr_survey_list, "field 'ptrSurveyList'", PullToRefreshListView.class);
    target.textNoData = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'textNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyListActivity target = this.target;
    // Calling `unbind` a second time throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ptrSurveyList = null;
    target.textNoData = null;
  }
}
