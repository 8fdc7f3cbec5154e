/*
 * Butter Knife binding for WonderlitPdfActivity: the constructor finds the PDF viewer, the header
 * buttons and the title in the given root and assigns them to the activity's fields. It routes
 * clicks on back, title and share to the activity's click method. unbind clears those fields and
 * listeners, and throws if it runs a second time.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.zenvetia.diibear.R;

public class WonderlitPdfActivity_ViewBinding implements Unbinder {
  private WonderlitPdfActivity target;

  private View backView;

  private View serviceTitleView;

  private View shareView;

  @UiThread
  public WonderlitPdfActivity_ViewBinding(WonderlitPdfActivity target) {
    // Looks views up from the decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WonderlitPdfActivity_ViewBinding(final WonderlitPdfActivity target, View source) {
    this.target = target;

    View view;
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    // A missing id or a mismatched view type throws IllegalStateException naming the field.
    view = Utils.findRequiredView(source, R.id.b_back, "field 'back' and method 'click'");
    target.back = Utils.castView(view, R.id.b_back, "field 'back'", ImageButton.class);
    backView = view;
    // Debounced: further clicks are ignored until the main thread has handled this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.t_service, "field 'mServiceTitle' and method 'click'");
    target.mServiceTitle = Utils.castView(view, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    serviceTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_share, "field 'ibShare' and method 'click'");
    target.ibShare = Utils.castView(view, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These two are bound without listeners; initData installs the favourite icon's own listener.
    target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
    target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WonderlitPdfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.back = null;
    target.mServiceTitle = null;
    target.ibShare = null;
    target.ibComment = null;
    target.cbFavourite = null;

    // Detaching the listeners stops the views from holding the activity through these inner
    // classes.
    backView.setOnClickListener(null);
    backView = null;
    serviceTitleView.setOnClickListener(null);
    serviceTitleView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
