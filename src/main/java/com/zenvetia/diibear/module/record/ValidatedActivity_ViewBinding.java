/*
 * Connects the activity's bound fields to the views in its layout and clears them again. The
 * one-argument constructor searches the window's decor view, and each lookup needs a view with
 * that id and type. unbind nulls every field and can run only once; a second call throws.
 */
package com.zenvetia.diibear.module.record;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

public class ValidatedActivity_ViewBinding implements Unbinder{

  /**
   * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private ValidatedActivity target;

  @UiThread
  public ValidatedActivity_ViewBinding(ValidatedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidatedActivity_ViewBinding(ValidatedActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error message when a view is missing or has a different
    // type.
    target.rv_photo = Utils.findRequiredViewAsType(source,R.id.rv_photo,"field 'rv_photo'", RecyclerView.class);
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarIV'", ImageView.class);
    target.mPublishBy = Utils.findRequiredViewAsType(source,R.id.tv_username,"field 'mPublishBy'", CustomerTextView.class);
    target.mArticleTime = Utils.findRequiredViewAsType(source,R.id.tv_time,"field 'mArticleTime'", CustomerTextView.class);
    target.title_bar = Utils.findRequiredViewAsType(source,R.id.title_bar,"field 'title_bar'", CommonTitleBar.class);
    target.tv_content = Utils.findRequiredViewAsType(source,R.id.tv_content,"field 'tv_content'", CustomerTextView.class);



  }

  @Override
  public void unbind() {
    ValidatedActivity target = this.target;
    // Guards against a second unbind after the fields have already been cleared.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.rv_photo = null;
    target.mAvatarIV = null;
    target.mPublishBy = null;
    target.mArticleTime = null;
    target.title_bar = null;
    target.tv_content = null;
  }

}
