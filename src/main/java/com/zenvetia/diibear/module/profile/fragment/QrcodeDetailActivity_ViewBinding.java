/*
 * Binds QrcodeDetailActivity's view fields to views found in its layout and resolves its dp196
 * dimension to pixels. unbind clears those fields again.
 */
package com.zenvetia.diibear.module.profile.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class QrcodeDetailActivity_ViewBinding implements Unbinder {
  private QrcodeDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  @UiThread
  public QrcodeDetailActivity_ViewBinding(QrcodeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrcodeDetailActivity_ViewBinding(QrcodeDetailActivity target, View source) {
    this.target = target;

    target.imgLargeQRCode = Utils.findRequiredViewAsType(source, R.id.img_large_QR_code, "field 'imgLargeQRCode'", ImageView.class);
    target.rlLargeQRCode = Utils.findRequiredViewAsType(source, R.id.fl_large_qr_code, "field 'rlLargeQRCode'", RelativeLayout.class);
    target.rlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.text_code_save, "field 'tvSave'", TextView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);

    Context context = source.getContext();
    Resources r = context.getResources();
    target.smallQRContentSize = r.getDimensionPixelSize(R.dimen.dp196);
  }

  /**
   * Can be called once only: a second call throws because the first set target to null. The view
   * fields are nulled so the activity no longer references them.
   */
  @Override
  @CallSuper
  public void unbind() {
    QrcodeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLargeQRCode = null;
    target.rlLargeQRCode = null;
    target.rlClose = null;
    target.tvSave = null;
    target.title_bar = null;
  }
}
