/*
 * Binds MomentsFragment's four view fields from the inflated layout by id through ButterKnife's
 * helper, which throws when a required view is absent or has another type; the string argument
 * names the field in that error. unbind leaves the fields as they are.
 */
package com.zenvetia.diibear.module.moments.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MomentsFragment_ViewBinding implements Unbinder {

	@UiThread
	public MomentsFragment_ViewBinding(MomentsFragment target, View source) {
		target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
		target.inputLayout = Utils.findRequiredViewAsType(source, R.id.moments_input, "field 'inputLayout'", RelativeLayout.class);
		target.mMomentRv = Utils.findRequiredViewAsType(source, R.id.rv_moments, "field 'mMomentRv'", RecyclerView.class);
		target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
	}

	@Override
	public void unbind() {
	}

}
