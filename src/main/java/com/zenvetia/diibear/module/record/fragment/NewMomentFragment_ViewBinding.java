/*
 * Assigns NewMomentFragment's view fields from the inflated layout and wires three clickable views
 * to the fragment's single onClick method. Each click goes through a debouncing listener that
 * forwards the clicked view, so onClick must tell the views apart by id. The constructor keeps
 * references to the clickable views so unbind can detach their listeners after nulling every bound
 * field. A missing id or a wrong view type makes the constructor throw with the field name.
 */
package com.zenvetia.diibear.module.record.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class NewMomentFragment_ViewBinding implements Unbinder {
    private NewMomentFragment target;

    @UiThread
    public NewMomentFragment_ViewBinding(final NewMomentFragment target, View source) {
        this.target = target;
        target.spActivityType = Utils.findRequiredViewAsType(source, R.id.sp_activity_type, "field 'spActivityType'", AppCompatSpinner.class);
        target.rvActivityList = Utils.findRequiredViewAsType(source, R.id.rv_moment, "field 'rvActivityList'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_swiperefreshlayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
        target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
        target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
        target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
        target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
        target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
        // One local is reused for each clickable view in turn, so each listener is attached before
        // view is reassigned.
        View view;
        view = Utils.findRequiredView(source, R.id.img_daily, "field 'img_daily' and method 'onClick'");
        target.img_daily = Utils.castView(view, R.id.img_daily, "field 'img_daily'", ImageView.class);
        // Kept so unbind can remove this listener later, since the field on the fragment is nulled
        // there.
        imgDailyView = view;
        // The debouncing listener filters rapid repeat clicks and passes the clicked view to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tips, "field 'll_tips' and method 'onClick'");
        target.ll_tips = Utils.castView(view, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
        llTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_tips_count = Utils.findRequiredViewAsType(source, R.id.tv_tips_count, "field 'tv_tips_count'", TextView.class);
        // The upload button is bound only for its click listener; the fragment has no field for
        // it.
        view = Utils.findRequiredView(source, R.id.img_upload_photo, "method 'onClick'");
        imgUploadPhotoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    private View imgDailyView;
    private View llTipsView;
    private View imgUploadPhotoView;

    @Override
    public void unbind() {
        NewMomentFragment target = this.target;
        // Unbinding is once-only; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spActivityType = null;
        target.rvActivityList = null;
        target.refreshLayout = null;
        target.noDataText = null;
        target.linear_photo_list_upload = null;
        target.imgPhotoListUploadAnim = null;
        target.textUploadCurrent = null;
        target.textUploadAll = null;
        target.img_daily = null;
        target.ll_tips = null;
        target.tv_tips_count = null;

        // The anonymous listeners capture the fragment, so removing them keeps these views from
        // holding a reference to it after unbind.
        imgDailyView.setOnClickListener(null);
        imgDailyView = null;
        llTipsView.setOnClickListener(null);
        llTipsView = null;
        imgUploadPhotoView.setOnClickListener(null);
        imgUploadPhotoView = null;
    }
}
