/*
 * Binds three views of UploadPhotoActivity by id into its package-visible fields and clears them
 * again in unbind. The one-argument constructor binds against the window's decor view, so it must
 * run after the content view is set.
 */
package com.zenvetia.diibear.module.record;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class UploadPhotoActivity_ViewBinding implements Unbinder {
    private UploadPhotoActivity target;

    @UiThread
    public UploadPhotoActivity_ViewBinding(UploadPhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadPhotoActivity_ViewBinding(UploadPhotoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'", RecyclerView.class);
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadPhotoActivity target = this.target;
        // A second unbind throws instead of being ignored, because target is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.rvPhoto = null;
        target.etDesc = null;
    }
}
