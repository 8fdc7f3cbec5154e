/*
 * Assigns FeedbackActivity's four view fields from a root view and clears them on unbind. No
 * listeners are attached here; the activity sets the send listener itself.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.SendButton;
import com.zenvetia.diibear.view.TitleBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'content'", EditText.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.feedback_tel, "field 'tel'", EditText.class);
    target.feedbackBtn = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedbackBtn'", SendButton.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so a second unbind throws at the check above.
    this.target = null;

    target.content = null;
    target.tel = null;
    target.feedbackBtn = null;
    target.titleBar = null;
  }
}
