/*
 * Wires ChoosePhotoActivity to its layout. The two RecyclerViews and localPhotoTv are looked up by
 * id and assigned to the activity's fields, and the buttons btn_local_photo, btn_album and
 * btn_take_photo all forward clicks to the activity's click method. Each listener is a
 * DebouncingOnClickListener, which ignores further clicks until the current one has been handled
 * on the main thread. unbind clears the fields and detaches the listeners, and can run only once.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class ChoosePhotoActivity_ViewBinding implements Unbinder {
  private ChoosePhotoActivity target;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  private View localPhotoView;

  private View albumView;

  private View takePhotoView;

  @UiThread
  public ChoosePhotoActivity_ViewBinding(ChoosePhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChoosePhotoActivity_ViewBinding(final ChoosePhotoActivity target, View source) {
    this.target = target;

    View view;
    // btn_local_photo is both a bound field and a click target, so it is looked up once, cast to
    // TextView for the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.btn_local_photo, "field 'localPhotoTv' and method 'click'");
    target.localPhotoTv = Utils.castView(view, R.id.btn_local_photo, "field 'localPhotoTv'", TextView.class);
    localPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_choose_photo, "field 'mRecyclerView'", RecyclerView.class);
    target.mSelectedRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_selected_photo, "field 'mSelectedRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_album, "method 'click'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'click'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoosePhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.localPhotoTv = null;
    target.mRecyclerView = null;
    target.mSelectedRecyclerView = null;

    // The listeners are removed so the views no longer hold the activity after unbind.
    localPhotoView.setOnClickListener(null);
    localPhotoView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
