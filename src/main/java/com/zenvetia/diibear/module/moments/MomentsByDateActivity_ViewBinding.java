/*
 * Connects MomentsByDateActivity's fields to views found under a root view, and sends clicks from
 * five controls (t_func, tv_download, ll_activity, ll_attendance and b_back) to the activity's
 * click method, which has to tell them apart by view id. The constructor does all lookups at once.
 * unbind clears the ten view fields and the five listeners, and it throws if run a second time. A
 * missing id or a different view type in the layout fails in the constructor.
 */
package com.zenvetia.diibear.module.moments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MomentsByDateActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, marking the bindings as already cleared.
     */
    private MomentsByDateActivity target;

    /**
     * The five clickable views are kept so their listeners can be detached in unbind.
     */
    private View viewTFunc;
    private View viewTvDownload;
    private View viewLlActivity;
    private View viewLlAttendance;
    private View viewBBack;

    @UiThread
    public MomentsByDateActivity_ViewBinding(MomentsByDateActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MomentsByDateActivity_ViewBinding(final MomentsByDateActivity target, View source) {
        this.target = target;

        View view;
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_moments, "field 'mRecyclerView'", RecyclerView.class);
        // The pull-to-refresh container comes from the in.srain cube ptr library.
        target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
        target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
        target.rl_title_main = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'rl_title_main'", RelativeLayout.class);
        // Views that are both fields and click targets are found once, cast to their field type,
        // and given a debouncing listener that forwards to click.
        view = Utils.findRequiredView(source, R.id.t_func, "field 't_func' and method 'click'");
        target.t_func = Utils.castView(view, R.id.t_func, "field 't_func'", CustomerTextView.class);
        viewTFunc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'tv_download' and method 'click'");
        target.tv_download = Utils.castView(view, R.id.tv_download, "field 'tv_download'", TextView.class);
        this.viewTvDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // rl_rooter is bound as a field only and gets no click listener.
        target.rl_rooter = Utils.findRequiredViewAsType(source, R.id.rl_rooter, "field 'rl_rooter'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_activity, "field 'll_activity' and method 'click'");
        target.ll_activity = Utils.castView(view, R.id.ll_activity, "field 'll_activity'", LinearLayout.class);
        viewLlActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_attendance, "field 'll_attendance' and method 'click'");
        target.ll_attendance = Utils.castView(view, R.id.ll_attendance, "field 'll_attendance'", LinearLayout.class);
        viewLlAttendance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        // b_back has no field and is kept only in viewBBack, so its listener can be removed.
        view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
        viewBBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MomentsByDateActivity target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tService = null;
        target.mRecyclerView = null;
        target.mPullToRefreshFrame = null;
        target.noDataText = null;
        target.rl_title_main = null;
        target.t_func = null;
        target.tv_download = null;
        target.rl_rooter = null;
        target.ll_activity = null;
        target.ll_attendance = null;

        // The listeners are detached in a different order from binding, but each of the five views
        // is cleared exactly once.
        viewTFunc.setOnClickListener(null);
        viewTFunc = null;

        viewBBack.setOnClickListener(null);
        viewBBack = null;

        viewTvDownload.setOnClickListener(null);
        viewTvDownload = null;

        viewLlActivity.setOnClickListener(null);
        viewLlActivity = null;

        viewLlAttendance.setOnClickListener(null);
        viewLlAttendance = null;

    }
}
