/*
 * Fills AssessmentTitleHolder's title text and point row from a row's view when ButterKnife.bind
 * runs in the holder's constructor. Both views are looked up by id inside the row and cast to the
 * field's type; a missing id or mismatched type fails with an error naming the field, so the title
 * layout must hold both ids.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class AssessmentAdapter$AssessmentTitleHolder_ViewBinding implements Unbinder {
  @UiThread
  public AssessmentAdapter$AssessmentTitleHolder_ViewBinding(AssessmentAdapter.AssessmentTitleHolder target,
      View source) {
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", CustomerTextView.class);
    target.linear_point = Utils.findRequiredViewAsType(source, R.id.linear_point, "field 'linear_point'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
