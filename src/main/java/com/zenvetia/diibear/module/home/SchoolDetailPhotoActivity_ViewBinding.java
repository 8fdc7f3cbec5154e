/*
 * Binds nine of SchoolDetailPhotoActivity's view fields by id and attaches debounced click
 * listeners to the close and save views. Both listeners call the same onClick, which tells them
 * apart by view id. unbind nulls the fields and detaches both listeners, and a second unbind
 * throws.
 */
package com.zenvetia.diibear.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerViewPager;

public class SchoolDetailPhotoActivity_ViewBinding implements Unbinder {
    private SchoolDetailPhotoActivity target;

    /**
     * Kept so unbind can remove the close listener, which captures the activity.
     */
    private View viewClose;

    /**
     * Kept so unbind can remove the save listener for the same reason.
     */
    private View viewSave;

    @UiThread
    public SchoolDetailPhotoActivity_ViewBinding(SchoolDetailPhotoActivity target) {
        // Searches from the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SchoolDetailPhotoActivity_ViewBinding(final SchoolDetailPhotoActivity target, View source) {
        this.target = target;

        View view;
        target.photoTitle = Utils.findRequiredViewAsType(source, R.id.tv_photoTitle, "field 'photoTitle'", TextView.class);
        target.mPhotoDesc = Utils.findRequiredViewAsType(source, R.id.rl_img_desc, "field 'mPhotoDesc'", RelativeLayout.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.rl_action_bar, "field 'mActionBar'", RelativeLayout.class);
        target.mPhotoDate = Utils.findRequiredViewAsType(source, R.id.tv_img_date, "field 'mPhotoDate'", TextView.class);
        target.mPhotoComments = Utils.findRequiredViewAsType(source, R.id.tv_img_comments, "field 'mPhotoComments'", TextView.class);
        target.ivPhotoShare = Utils.findRequiredViewAsType(source, R.id.iv_photoShare, "field 'ivPhotoShare'", ImageView.class);
        target.photoShowGallery = Utils.findRequiredViewAsType(source, R.id.gvp_gallery, "field 'photoShowGallery'", CustomerViewPager.class);
        target.textSave = Utils.findRequiredViewAsType(source, R.id.text_save, "field 'textSave'", TextView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
        // The description string names the handler in the error message if the close view is
        // absent.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Reuses the same local for the save view; the field copies are what unbind relies on.
        view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClick'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SchoolDetailPhotoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind fail fast.
        this.target = null;

        target.photoTitle = null;
        target.mPhotoDesc = null;
        target.mActionBar = null;
        target.mPhotoDate = null;
        target.mPhotoComments = null;
        target.ivPhotoShare = null;
        target.photoShowGallery = null;
        target.textSave = null;
        target.iv_share = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back to the activity.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
