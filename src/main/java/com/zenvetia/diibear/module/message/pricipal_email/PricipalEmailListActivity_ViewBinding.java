/*
 * Looks up the screen's title bar, list, pull-to-refresh layout, empty-state view and
 * upload-progress views by id, assigns them to the activity's fields, and clears those fields
 * again on unbind. The activity constructor passes the window's decor view to the two-argument
 * constructor, which does all the lookups, so binding has to happen after the activity's content
 * view is set.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class PricipalEmailListActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards, which is how a second unbind is
   * detected.
   */
  private PricipalEmailListActivity target;

  @UiThread
  public PricipalEmailListActivity_ViewBinding(PricipalEmailListActivity target) {
    // The decor view is the root of the whole window, so every id below is searched for in the
    // activity's full content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PricipalEmailListActivity_ViewBinding(PricipalEmailListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field, so a layout change fails at bind time instead of at first use.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvFamilyTask = Utils.findRequiredViewAsType(source, R.id.rv_family_task, "field 'rvFamilyTask'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.relEmpty = Utils.findRequiredViewAsType(source, R.id.rel_empty, "field 'relEmpty'", RelativeLayout.class);
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    target.uploading_speed = Utils.findRequiredViewAsType(source, R.id.uploading_speed, "field 'uploading_speed'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricipalEmailListActivity target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the views can no longer be reached through the activity once
    // unbinding is done.
    target.titleBar = null;
    target.rvFamilyTask = null;
    target.refreshLayout = null;
    target.relEmpty = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.uploading_speed = null;
  }
}
