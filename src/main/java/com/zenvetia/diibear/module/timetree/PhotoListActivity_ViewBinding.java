/*
 * Binds PhotoListActivity's layout views onto the activity's fields, wires six clickable views to
 * its click or modifyMenuClick handlers, and loads one dimension and four strings into the
 * activity. All lookups happen in the constructor, against a root view that already holds the
 * inflated layout. unbind clears the 22 view fields, takes each listener off, and nulls the
 * private view references, after which the binding cannot be used again.
 */
package com.zenvetia.diibear.module.timetree;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.TitleBar;

import org.apmem.tools.layouts.FlowLayout;

public class PhotoListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; null after unbind, which is how a repeated unbind is detected.
   */
  private PhotoListActivity target;

  private View imgTimeLineView;

  private View imgUploadPhotoView;

  private View textAllTagsView;

  private View textModifyMenuDeleteView;

  private View textModifyMenuShareView;

  private View textModifyMenuDownloadView;

  @UiThread
  public PhotoListActivity_ViewBinding(PhotoListActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoListActivity_ViewBinding(final PhotoListActivity target, View source) {
    this.target = target;

    View view;
    // img_time_line is both an activity field and a click source, so it is found once, cast, and
    // also kept here for unbind.
    view = Utils.findRequiredView(source, R.id.img_time_line, "field 'imgTimeLine' and method 'click'");
    target.imgTimeLine = Utils.castView(view, R.id.img_time_line, "field 'imgTimeLine'", ImageView.class);
    imgTimeLineView = view;
    imgTimeLineView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.linearPhotoListUpload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linearPhotoListUpload'", LinearLayout.class);
    // The lookup is by id, not by field name: the id and the field are named differently here, so
    // renaming either one does not affect the other.
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
    // Same case as above: the field name and the layout id differ, and only the id matters for the
    // lookup.
    target.linearNoPhoto = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_no_photo, "field 'linearNoPhoto'", LinearLayout.class);
    target.relHeadMenu = Utils.findRequiredViewAsType(source, R.id.rel_header_menu, "field 'relHeadMenu'", RelativeLayout.class);
    // A required lookup throws at bind time if the layout has no view with this id or it is not a
    // PullToRefreshListView, so a layout change shows up at once rather than as a later null.
    target.ptrPhotoList = Utils.findRequiredViewAsType(source, R.id.ptr_photo_list, "field 'ptrPhotoList'", PullToRefreshListView.class);
    target.textHeaderDesc = Utils.findRequiredViewAsType(source, R.id.text_header_desc, "field 'textHeaderDesc'", TextView.class);
    target.linearSelectedTags = Utils.findRequiredViewAsType(source, R.id.linear_select_tags, "field 'linearSelectedTags'", LinearLayout.class);
    target.linearModifyMenu = Utils.findRequiredViewAsType(source, R.id.linear_modify_menu, "field 'linearModifyMenu'", LinearLayout.class);
    // The upload image goes to the same click handler as the time-line image, so the activity must
    // branch on the view id.
    view = Utils.findRequiredView(source, R.id.img_upload_photo, "field 'imgUploadPhoto' and method 'click'");
    target.imgUploadPhoto = Utils.castView(view, R.id.img_upload_photo, "field 'imgUploadPhoto'", ImageView.class);
    imgUploadPhotoView = view;
    imgUploadPhotoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.linearSharePictorial = Utils.findRequiredViewAsType(source, R.id.linear_share_pictorial, "field 'linearSharePictorial'", LinearLayout.class);
    target.gridChild = Utils.findRequiredViewAsType(source, R.id.grid_child, "field 'gridChild'", CustomGridView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
    target.imgPictorial = Utils.findRequiredViewAsType(source, R.id.img_pictorial, "field 'imgPictorial'", ImageView.class);
    target.flowTags = Utils.findRequiredViewAsType(source, R.id.flow_tags, "field 'flowTags'", FlowLayout.class);
    target.scrollPictorial = Utils.findRequiredViewAsType(source, R.id.scroll_pictorial, "field 'scrollPictorial'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.text_all_tags, "field 'textAllTags' and method 'click'");
    target.textAllTags = Utils.castView(view, R.id.text_all_tags, "field 'textAllTags'", TextView.class);
    textAllTagsView = view;
    textAllTagsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Bound from a differently named id; the description text only names the field in the error
    // message if the lookup fails.
    target.textMore = Utils.findRequiredViewAsType(source, R.id.text_download_learn_more, "field 'textMore'", TextView.class);
    // The three modify-menu items bind only the modifyMenuClick method, so no activity field is
    // set. The private field is needed so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.text_modify_menu_delete, "method 'modifyMenuClick'");
    textModifyMenuDeleteView = view;
    // Debouncing drops a second tap that arrives right after the first, so one quick double tap
    // runs the handler once.
    textModifyMenuDeleteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_modify_menu_share, "method 'modifyMenuClick'");
    textModifyMenuShareView = view;
    textModifyMenuShareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyMenuClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_modify_menu_download, "method 'modifyMenuClick'");
    textModifyMenuDownloadView = view;
    textModifyMenuDownloadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyMenuClick(v);
      }
    });

    // Resources come from the source view's context and are read once at bind time. A locale or
    // configuration change after binding is not seen until a new binding is made.
    Resources res = source.getContext().getResources();
    // getDimensionPixelSize converts the dimension to whole pixels for the current density; for
    // example, a 120dp value on a density-2.0 screen comes out as 240.
    target.timeLinePopWidth = res.getDimensionPixelSize(R.dimen.dp120);
    target.year = res.getString(R.string.year);
    target.month = res.getString(R.string.month);
    target.years = res.getString(R.string.years);
    target.months = res.getString(R.string.months);
  }

  @Override
  public void unbind() {
    PhotoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above rejects any later unbind call.
    this.target = null;

    // Nulling the view fields lets the activity stop holding the views, and any later code that
    // uses them must check for null.
    target.imgTimeLine = null;
    target.titleBar = null;
    target.linearPhotoListUpload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;
    target.linearNoPhoto = null;
    target.relHeadMenu = null;
    target.ptrPhotoList = null;
    target.textHeaderDesc = null;
    target.linearSelectedTags = null;
    target.linearModifyMenu = null;
    target.imgUploadPhoto = null;
    target.linearSharePictorial = null;
    target.gridChild = null;
    target.textDate = null;
    target.textContent = null;
    target.imgPictorial = null;
    target.flowTags = null;
    target.scrollPictorial = null;
    target.textAllTags = null;
    target.textMore = null;

    // Each listener's anonymous class holds the activity, so removing it breaks that reference
    // from the view tree.
    imgTimeLineView.setOnClickListener(null);
    imgTimeLineView = null;
    imgUploadPhotoView.setOnClickListener(null);
    imgUploadPhotoView = null;
    textAllTagsView.setOnClickListener(null);
    textAllTagsView = null;
    textModifyMenuDeleteView.setOnClickListener(null);
    textModifyMenuDeleteView = null;
    textModifyMenuShareView.setOnClickListener(null);
    textModifyMenuShareView = null;
    textModifyMenuDownloadView.setOnClickListener(null);
    textModifyMenuDownloadView = null;
  }
}
