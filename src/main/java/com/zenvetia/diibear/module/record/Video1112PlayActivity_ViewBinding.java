/*
 * Binds the player field to its view in the layout and clears it on unbind, which can run only
 * once.
 */
package com.zenvetia.diibear.module.record;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.zenvetia.diibear.R;

public class Video1112PlayActivity_ViewBinding implements Unbinder {
  private Video1112PlayActivity target;

  @UiThread
  public Video1112PlayActivity_ViewBinding(Video1112PlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Video1112PlayActivity_ViewBinding(Video1112PlayActivity target, View source) {
    this.target = target;

    // The layout must contain videoController1 as a JzvdStd; otherwise the lookup fails with the
    // quoted field name in its message.
    target.videoController1 = Utils.findRequiredViewAsType(source, R.id.videoController1, "field 'videoController1'", JzvdStd.class);
  }

  @Override
  public void unbind() {
    Video1112PlayActivity target = this.target;
    // A second unbind throws because the target reference is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.videoController1 = null;
  }

}
