/*
 * Binds PictorialActivity's image view onto its field and forwards taps on img_back to its click
 * method. The constructor does both; unbind nulls the field and removes the listener, and calling
 * it twice throws.
 */
package com.zenvetia.diibear.module.timetree;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class PictorialActivity_ViewBinding implements Unbinder {
  private PictorialActivity target;

  private View backView;

  @UiThread
  public PictorialActivity_ViewBinding(PictorialActivity target) {
    // Searches from the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictorialActivity_ViewBinding(final PictorialActivity target, View source) {
    this.target = target;

    View view;
    target.imgPictorial = Utils.findRequiredViewAsType(source, R.id.img_pictorial, "field 'imgPictorial'", ImageView.class);
    // The back button binds only a method, so the activity gets no field for it; backView is the
    // only reference unbind can use.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'click'");
    backView = view;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    PictorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set to null before the teardown, so a second unbind hits the check above.
    this.target = null;

    target.imgPictorial = null;

    // Removing the listener drops the anonymous class that holds the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
