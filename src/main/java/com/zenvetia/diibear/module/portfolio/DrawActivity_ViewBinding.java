/*
 * Binds DrawActivity's views: each one is looked up by id under a source view, cast to its field
 * type and stored in the activity. The seven buttons get click listeners that forward to
 * DrawActivity.onClick. The button views are also kept here so that unbind can remove their
 * listeners. unbind nulls every field and listener and may run only once per instance.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.NoScrollViewPager;

public class DrawActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are already
   * gone.
   */
  private DrawActivity target;

  private View viewBackground;

  private View viewPhoto;

  private View viewText;

  private View viewAdd;

  private View viewRemove;

  private View viewPrevious;

  private View viewNext;

  /**
   * Uses the window's decor view as the source, so every id is searched across the whole activity
   * layout.
   */
  @UiThread
  public DrawActivity_ViewBinding(DrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawActivity_ViewBinding(final DrawActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type, so a layout mismatch fails at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    // The description names both the field and onClick, so an error for a missing view reports
    // both uses.
    view = Utils.findRequiredView(source, R.id.btn_background, "field 'backgroundBtn' and method 'onClick'");
    target.backgroundBtn = Utils.castView(view, R.id.btn_background, "field 'backgroundBtn'", TextView.class);
    viewBackground = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_photo, "field 'photoBtn' and method 'onClick'");
    target.photoBtn = Utils.castView(view, R.id.btn_photo, "field 'photoBtn'", TextView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_text, "field 'textBtn' and method 'onClick'");
    target.textBtn = Utils.castView(view, R.id.btn_text, "field 'textBtn'", TextView.class);
    viewText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'addBtn' and method 'onClick'");
    target.addBtn = Utils.castView(view, R.id.btn_add, "field 'addBtn'", TextView.class);
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_remove, "field 'removeBtn' and method 'onClick'");
    target.removeBtn = Utils.castView(view, R.id.btn_remove, "field 'removeBtn'", TextView.class);
    viewRemove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_previous, "field 'previousBtn' and method 'onClick'");
    // Previous and next are cast to ImageView, unlike the five TextView buttons.
    target.previousBtn = Utils.castView(view, R.id.btn_previous, "field 'previousBtn'", ImageView.class);
    viewPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.btn_next, "field 'nextBtn'", ImageView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrawActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.backgroundBtn = null;
    target.photoBtn = null;
    target.textBtn = null;
    target.addBtn = null;
    target.removeBtn = null;
    target.previousBtn = null;
    target.nextBtn = null;

    // Each listener is removed so the view no longer holds the target through the anonymous
    // listener.
    viewBackground.setOnClickListener(null);
    viewBackground = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewText.setOnClickListener(null);
    viewText = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewPrevious.setOnClickListener(null);
    viewPrevious = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
