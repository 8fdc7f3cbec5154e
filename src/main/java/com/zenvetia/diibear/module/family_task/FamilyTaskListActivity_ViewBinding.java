/*
 * Binds nine views of the task list layout to fields of the given activity, and unbind() sets them
 * back to null. A second unbind() throws, because a null stored activity is what marks the
 * bindings as cleared.
 */
package com.zenvetia.diibear.module.family_task;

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

public class FamilyTaskListActivity_ViewBinding implements Unbinder {
    private FamilyTaskListActivity target;

    @UiThread
    public FamilyTaskListActivity_ViewBinding(FamilyTaskListActivity target) {
        // Searches the whole window, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FamilyTaskListActivity_ViewBinding(FamilyTaskListActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has a different type, so every one
        // of these ids must exist in the list layout.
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
        FamilyTaskListActivity target = this.target;
        // Only the first call succeeds; a second call finds the reference already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears exactly the fields assigned in the constructor; a new binding needs a matching
        // line here.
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
