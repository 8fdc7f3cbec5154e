package com.zenvetia.diibear.module.infant.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * This binds the four views of PicFragMent by id. Each field must match a view of the named type
 * in the source layout.
 */
public class PicFragMent_ViewBinding implements Unbinder {

    @UiThread
    public PicFragMent_ViewBinding(PicFragMent target, View source) {
        // The string names the field for the error message when the id or type does not match.
        target.mPullToRefreshFrame = Utils.e(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
        target.inputLayout = Utils.e(source, R.id.moments_input, "field 'inputLayout'", RelativeLayout.class);
        target.mMomentRv = Utils.e(source, R.id.rv_moments, "field 'mMomentRv'", RecyclerView.class);
        target.noDataText = Utils.e(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
    }


}
