/*
 * Binds PhotoVideoPreviewActivity's four views onto its fields and forwards taps on the play icon
 * to its click method. The constructor looks up all views; unbind nulls the fields and removes the
 * single listener, and a second unbind throws.
 */
package com.zenvetia.diibear.module.timetree;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class PhotoVideoPreviewActivity_ViewBinding implements Unbinder {
  private PhotoVideoPreviewActivity target;

  private View imgPlayView;

  @UiThread
  public PhotoVideoPreviewActivity_ViewBinding(PhotoVideoPreviewActivity target) {
    // The decor view is the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoVideoPreviewActivity_ViewBinding(final PhotoVideoPreviewActivity target, View source) {
    this.target = target;

    View view;
    target.imgMedia = Utils.findRequiredViewAsType(source, R.id.img_preview, "field 'imgMedia'", ImageView.class);
    target.frameVideo = Utils.findRequiredViewAsType(source, R.id.frame_video, "field 'frameVideo'", FrameLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_video, "field 'surfaceView'", SurfaceView.class);
    // img_play is both a field and a click source, so the view is also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.img_play, "field 'imgPlay' and method 'click'");
    target.imgPlay = Utils.castView(view, R.id.img_play, "field 'imgPlay'", ImageView.class);
    imgPlayView = view;
    imgPlayView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhotoVideoPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so any later unbind call fails the check above.
    this.target = null;

    target.imgMedia = null;
    target.frameVideo = null;
    target.surfaceView = null;
    target.imgPlay = null;

    imgPlayView.setOnClickListener(null);
    imgPlayView = null;
  }
}
