/*
 * Binds views of a GuowaiPdfActivity layout to its fields and connects three of them to its click
 * method. The two-argument constructor looks every view up under a root view, and the one-argument
 * form uses the activity's window decor view as that root. unbind must follow exactly once, after
 * which the fields and listeners are cleared.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class GuowaiPdfActivity_ViewBinding implements Unbinder {
  private GuowaiPdfActivity target;

  /**
   * The clickable views are kept here so unbind can still reach them to detach listeners after the
   * target's fields are nulled.
   */
  private View viewBack;

  private View viewServiceTitle;

  private View viewShare;

  @UiThread
  public GuowaiPdfActivity_ViewBinding(GuowaiPdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuowaiPdfActivity_ViewBinding(final GuowaiPdfActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method, and Butter Knife puts it in the error it raises
    // when this id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.b_back, "field 'back' and method 'click'");
    target.back = Utils.castView(view, R.id.b_back, "field 'back'", ImageButton.class);
    viewBack = view;
    // A debouncing listener filters out rapid repeat clicks before forwarding the tapped view to
    // the activity's click method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.t_service, "field 'mServiceTitle' and method 'click'");
    target.mServiceTitle = Utils.castView(view, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    viewServiceTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_share, "field 'ibShare' and method 'click'");
    target.ibShare = Utils.castView(view, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // These three views are bound as fields only, with no listener attached.
    target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
    target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuowaiPdfActivity target = this.target;
    // A second call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mServiceTitle = null;
    target.ibShare = null;
    target.ibComment = null;
    target.cbFavourite = null;
    target.mWebView = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listener objects.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewServiceTitle.setOnClickListener(null);
    viewServiceTitle = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
