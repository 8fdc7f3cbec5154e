/*
 * Fills AssessmentContentHolder's text view and its three rating images from a row's view;
 * ButterKnife.bind in the holder's constructor reaches this constructor with the row as source.
 * Each view is looked up by id inside source and cast to the field's type, failing with an error
 * naming the field if the id is missing or the type differs, so the choice row layout must contain
 * all four ids.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class AssessmentAdapter$AssessmentContentHolder_ViewBinding implements Unbinder {
  @UiThread
  public AssessmentAdapter$AssessmentContentHolder_ViewBinding(AssessmentAdapter.AssessmentContentHolder target,
      View source) {
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.iv_perfect = Utils.findRequiredViewAsType(source, R.id.iv_perfect, "field 'iv_perfect'", ImageView.class);
    target.iv_good = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'iv_good'", ImageView.class);
    target.iv_commom = Utils.findRequiredViewAsType(source, R.id.iv_commom, "field 'iv_commom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
