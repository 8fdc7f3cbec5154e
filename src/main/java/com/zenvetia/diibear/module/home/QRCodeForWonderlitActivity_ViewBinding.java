/*
 * Looks up three views from the QR code screen's layout and loads seven dimension resources into
 * the activity's int fields. Each dimension is read as whole pixels from the resources of the
 * source view's context. unbind clears only the view references, because the dimension values are
 * plain ints that hold no view.
 */
package com.zenvetia.diibear.module.home;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public final class QRCodeForWonderlitActivity_ViewBinding implements Unbinder {
  private QRCodeForWonderlitActivity target;

  @UiThread
  public QRCodeForWonderlitActivity_ViewBinding(QRCodeForWonderlitActivity target) {
    // The decor view is used as the root, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeForWonderlitActivity_ViewBinding(QRCodeForWonderlitActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.imgLargeQRCode = Utils.findRequiredViewAsType(source, R.id.img_large_QR_code, "field 'imgLargeQRCode'", ImageView.class);
    target.flLargeQrCode = Utils.findRequiredViewAsType(source, R.id.fl_large_qr_code, "field 'flLargeQrCode'", RelativeLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // getDimensionPixelSize converts the dp value for the current screen density and rounds it to
    // a whole, non-zero pixel count.
    target.smallQRContentSize = res.getDimensionPixelSize(R.dimen.dp190);
    target.smallQRCodeSize = res.getDimensionPixelSize(R.dimen.dp200);
    target.largeQRCodeSize = res.getDimensionPixelSize(R.dimen.dp300);
    // The same dp300 resource fills both largeQRCodeSize and largeQRCodeAnimStartY.
    target.largeQRCodeAnimStartY = res.getDimensionPixelSize(R.dimen.dp300);
    target.largeQRCodeAnimEndY = res.getDimensionPixelSize(R.dimen.dp170);
    target.largeQRCodeAnimEndX = res.getDimensionPixelSize(R.dimen.dp30);
    target.smallQRCodeDefaultX = res.getDimensionPixelSize(R.dimen.dp80);
  }

  @Override
  public void unbind() {
    QRCodeForWonderlitActivity target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.imgLargeQRCode = null;
    target.flLargeQrCode = null;
  }
}
