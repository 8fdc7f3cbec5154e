/*
 * Fills the header holder's text_head field with the CustomerTextView found by id, throwing if
 * that view is missing or of another class. unbind leaves the field set.
 */
package com.zenvetia.diibear.module.finance.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class CourseICreditsAdapter$CreditsListHeaderHolder_ViewBinding implements Unbinder {
  @UiThread
  public CourseICreditsAdapter$CreditsListHeaderHolder_ViewBinding(CourseICreditsAdapter.CreditsListHeaderHolder target,
      View source) {
    target.text_head = Utils.findRequiredViewAsType(source, R.id.text_head, "field 'text_head'", CustomerTextView.class);
  }

  @Override
  public void unbind() {
  }
}
