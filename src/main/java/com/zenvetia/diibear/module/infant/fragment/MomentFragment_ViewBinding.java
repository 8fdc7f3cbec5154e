package com.zenvetia.diibear.module.infant.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Looks up the seven views MomentFragment declares by id in the inflated layout and assigns them
 * to its fields; unbind sets each field back to null and can run only once per binding.
 */
public class MomentFragment_ViewBinding implements Unbinder {
    private MomentFragment target;


    @UiThread
    public MomentFragment_ViewBinding(MomentFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so the layout behind R.layout.fragment_new_monents must contain all
        // seven views, including the two pull-to-refresh frames and the container.
        target.rvActivityList = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
        target.ptrFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrameLayout'", PtrFrameLayout.class);
        target.rvUploadPhoto = Utils.findRequiredViewAsType(source, R.id.rv_upload_photo, "field 'rvUploadPhoto'", RecyclerView.class);
        target.spActivityType = Utils.findRequiredViewAsType(source, R.id.sp_activity_type, "field 'spActivityType'", AppCompatSpinner.class);
        target.rvCameraList = Utils.findRequiredViewAsType(source, R.id.rv_moment_camera, "field 'rvCameraList'", RecyclerView.class);
        target.ptrCameraFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptr_frame_camera, "field 'ptrCameraFrameLayout'", PtrFrameLayout.class);
        target.fra_fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fra_fragment'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        MomentFragment target = this.target;
        // A cleared target means unbind has already run, so a second call throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the views, so any use of them
        // after unbind finds null.
        target.rvActivityList = null;
        target.ptrFrameLayout = null;
        target.rvUploadPhoto = null;
        target.spActivityType = null;
        target.rvCameraList = null;
        target.ptrCameraFrameLayout = null;
        target.fra_fragment = null;
    }
}
