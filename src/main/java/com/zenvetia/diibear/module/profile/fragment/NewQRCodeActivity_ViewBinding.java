/*
 * Binds a NewQRCodeActivity to its views through ButterKnife. The constructor finds each required
 * view, stores it in the activity's fields, forwards rl_close clicks to the activity's click
 * method and reads seven pixel dimensions. unbind only drops the stored activity reference, which
 * also marks the bindings as cleared.
 */
package com.zenvetia.diibear.module.profile.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class NewQRCodeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it to detect a second call.
   */
  private NewQRCodeActivity activityTarget;
  private View rlCloseView;

  @UiThread
  public NewQRCodeActivity_ViewBinding(NewQRCodeActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewQRCodeActivity_ViewBinding(final NewQRCodeActivity target, View source) {
    activityTarget = target;

    View view;
    target.textCodeTitle = Utils.findRequiredViewAsType(source, R.id.text_code_title, "field 'textCodeTitle'", CustomerTextView.class);
    target.imgSmallQRCode = Utils.findRequiredViewAsType(source, R.id.img_small_QR_code, "field 'imgSmallQRCode'", ImageView.class);
    target.rlSignCode = Utils.findRequiredViewAsType(source, R.id.rl_sign_code, "field 'rlSignCode'", RelativeLayout.class);
    target.imgLargeQRCode = Utils.findRequiredViewAsType(source, R.id.img_large_QR_code, "field 'imgLargeQRCode'", ImageView.class);
    target.rlLargeQRCode = Utils.findRequiredViewAsType(source, R.id.fl_large_qr_code, "field 'rlLargeQRCode'", RelativeLayout.class);
    // One lookup serves both the field cast and the listener, and the description string names
    // both in the error thrown when rl_close is missing.
    view = Utils.findRequiredView(source, R.id.rl_close, "field 'rlClose' and method 'click'");
    target.rlClose = Utils.castView(view, R.id.rl_close, "field 'rlClose'", RelativeLayout.class);
    rlCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize rounds to whole pixels, which fits the int fields the activity
    // animates with.
    target.smallQRContentSize = res.getDimensionPixelSize(R.dimen.dp190);
    target.smallQRCodeSize = res.getDimensionPixelSize(R.dimen.dp200);
    target.largeQRCodeSize = res.getDimensionPixelSize(R.dimen.dp300);
    target.largeQRCodeAnimStartY = res.getDimensionPixelSize(R.dimen.dp300);
    target.largeQRCodeAnimEndY = res.getDimensionPixelSize(R.dimen.dp170);
    target.largeQRCodeAnimEndX = res.getDimensionPixelSize(R.dimen.dp30);
    target.smallQRCodeDefaultX = res.getDimensionPixelSize(R.dimen.dp80);
  }

  @Override
  public void unbind() {
    NewQRCodeActivity target = activityTarget;
    // A second unbind throws IllegalStateException because the reference was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activityTarget = null;

  }
}
