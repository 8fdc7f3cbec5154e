/*
 * Connects ImagesActivity's fields to the views of its layout, sends clicks on the back and
 * change-group buttons to its onClick, and reads the dp1 dimension as pixels. The constructor
 * looks views up under the window's decor view, so the content view must already be set. unbind
 * undoes the wiring, and calling it twice throws.
 */
package com.zenvetia.diibear.module.message;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class ImagesActivity_ViewBinding implements Unbinder {
  private ImagesActivity target;

  private View viewChangeGroup;

  private View viewBack;

  @UiThread
  public ImagesActivity_ViewBinding(ImagesActivity target) {
    // The window's decor view is the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagesActivity_ViewBinding(final ImagesActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the view is missing or of another type.
    target.mImagesRV = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'mImagesRV'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.b_change_group, "field 'mChangeGroupBtn' and method 'onClick'");
    target.mChangeGroupBtn = Utils.castView(view, R.id.b_change_group, "field 'mChangeGroupBtn'", Button.class);
    // Kept so unbind can remove the listener later.
    viewChangeGroup = view;
    // Drops a click that arrives right after another. Both buttons share target.onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'", ImageButton.class);
    target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
    target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
    target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
    target.rlImageRooter = Utils.findRequiredViewAsType(source, R.id.rl_image_activity_rooter, "field 'rlImageRooter'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // dp1 converted to a whole number of pixels.
    target.itemDecoration = res.getDimensionPixelSize(R.dimen.dp1);
  }

  @Override
  @UiThread
  public void unbind() {
    ImagesActivity target = this.target;
    // target is cleared first, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImagesRV = null;
    target.mChangeGroupBtn = null;
    target.ibShare = null;
    target.ibComment = null;
    target.cbFavourite = null;
    target.tService = null;
    target.rlImageRooter = null;

    // Removing the listeners stops the views from holding the activity through them.
    viewChangeGroup.setOnClickListener(null);
    viewChangeGroup = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
