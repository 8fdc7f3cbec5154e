/*
 * Binds ScanQRCodeActivity's service title, its two image views and its back button from the
 * layout. Taps on the back button are sent to the activity's onClick through a debouncing
 * listener, and unbind undoes both the field assignments and the listener.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public final class ScanQRCodeActivity_ViewBinding implements Unbinder {
  private ScanQRCodeActivity target;

  /**
   * Holds the back view only so unbind can detach its listener later.
   */
  private View viewBack;

  @UiThread
  public ScanQRCodeActivity_ViewBinding(ScanQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQRCodeActivity_ViewBinding(final ScanQRCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", CustomerTextView.class);
    target.iv_qr_image = Utils.findRequiredViewAsType(source, R.id.iv_qr_image, "field 'iv_qr_image'", ImageView.class);
    target.iv_show = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'iv_show'", ImageView.class);
    // Binds no field for this view; the description string is what the error message reports if
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    viewBack = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ScanQRCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mServiceTitle = null;
    target.iv_qr_image = null;
    target.iv_show = null;

    // Detaching the listener matters because the anonymous listener captures the activity and
    // would keep it reachable through the view.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
