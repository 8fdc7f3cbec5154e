/*
 * Finds TextFontFragment's three font buttons and its preview text by id, assigns each to its
 * field, and gives each one a click listener that calls the fragment's onClick(View). Each view is
 * looked up once and then cast, so a single lookup serves both the field and the listener.
 */
package com.zenvetia.diibear.module.portfolio.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class TextFontFragment_ViewBinding implements Unbinder {
  /**
   * Hold the four clickable views; only the constructor writes them.
   */
  private View view2;
  private View view3;
  private View view4;
  private View view5;

  @UiThread
  public TextFontFragment_ViewBinding(final TextFontFragment target, View source) {
    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // TextView; the description names both the field and the method for that message.
    view = Utils.findRequiredView(source, R.id.tv_font_monospace, "field 'fontMonospace' and method 'onClick'");
    target.fontMonospace = Utils.castView(view, R.id.tv_font_monospace, "field 'fontMonospace'", TextView.class);
    view2 = view;
    // Debounced: a second tap that arrives before the first click is released on the main thread
    // is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_serif, "field 'fontSerif' and method 'onClick'");
    target.fontSerif = Utils.castView(view, R.id.tv_font_serif, "field 'fontSerif'", TextView.class);
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_font_sans_serif, "field 'fontSansSerif' and method 'onClick'");
    target.fontSansSerif = Utils.castView(view, R.id.tv_font_sans_serif, "field 'fontSansSerif'", TextView.class);
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'previewTv' and method 'onClick'");
    target.previewTv = Utils.castView(view, R.id.tv_preview, "field 'previewTv'", TextView.class);
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Empty, so the fields and the listeners stay set after this call.
   */
  @Override
  public void unbind() {
  }
}
