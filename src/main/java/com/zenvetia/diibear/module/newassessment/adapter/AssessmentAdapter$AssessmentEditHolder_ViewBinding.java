/*
 * Fills AssessmentEditHolder's text view from a row's view when ButterKnife.bind runs in the
 * holder's constructor; a missing id or a view of another type fails with an error naming the
 * field.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class AssessmentAdapter$AssessmentEditHolder_ViewBinding implements Unbinder {
  @UiThread
  public AssessmentAdapter$AssessmentEditHolder_ViewBinding(AssessmentAdapter.AssessmentEditHolder target,
      View source) {
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
