/*
 * Wires a DrawFragment to its inflated layout. The constructor looks up five views by id and
 * stores them in the fragment's fields. It then attaches a click listener to six controls, two
 * panel-close buttons and four color swatches, and each listener forwards to the fragment's single
 * onClick(View), which tells them apart by the clicked view's id. Every lookup is a required one,
 * so the layout must contain all eleven ids; a missing one stops construction part way, with
 * earlier fields already set.
 */
package com.zenvetia.diibear.module.portfolio.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zenvetia.diibear.R;

import it.sephiroth.android.library.widget.HListView;

public class DrawFragment_ViewBinding implements Unbinder {
  /**
   * Keep the six clickable views found by the constructor; only the constructor writes them, and
   * unbind does not read them.
   */
  private View view2;
  private View view3;
  private View view4;
  private View view5;
  private View view6;
  private View view7;

  @UiThread
  public DrawFragment_ViewBinding(final DrawFragment target, View source) {
    View view;
    // Throws IllegalStateException naming the field when the id is missing, and also fails when
    // the view is not a SlidingUpPanelLayout.
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.textEditLayout = Utils.findRequiredViewAsType(source, R.id.text_edit_layout, "field 'textEditLayout'", RelativeLayout.class);
    target.imageEditLayout = Utils.findRequiredViewAsType(source, R.id.image_edit_layout, "field 'imageEditLayout'", LinearLayout.class);
    target.drawContainer = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'drawContainer'", RelativeLayout.class);
    target.hListView = Utils.findRequiredViewAsType(source, R.id.horizontal_listview, "field 'hListView'", HListView.class);
    view = Utils.findRequiredView(source, R.id.panel_close, "method 'onClick'");
    view2 = view;
    // The debouncing listener drops a click that arrives before an earlier debounced click has
    // been released on the main thread, so a fast double tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color1, "method 'onClick'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color2, "method 'onClick'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color3, "method 'onClick'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.color4, "method 'onClick'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.panel_close2, "method 'onClick'");
    view7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Does nothing, so the fragment's fields and all six click listeners stay in place after this
   * returns.
   */
  @Override
  public void unbind() {
  }
}
