/*
 * Binds CommitDailyInfoActivity's views by id into its fields and wires the refresh and commit
 * text views to the activity's onViewClicked handler. Every lookup is required, so the constructor
 * must run after the activity's layout is set, and a missing id fails right away. unbind undoes
 * both the field assignments and the click listeners, and it may run only once.
 */
package com.zenvetia.diibear.module.epidemic_clock;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class CommitDailyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private CommitDailyInfoActivity target;

    /**
     * Raw views are kept only so unbind can detach their click listeners after the typed fields
     * are nulled.
     */
    private View viewTvRefresh;
    private View viewTvCommit;

    @UiThread
    public CommitDailyInfoActivity_ViewBinding(CommitDailyInfoActivity target) {
        // Uses the window's decor view as the search root, so ids are found anywhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommitDailyInfoActivity_ViewBinding(final CommitDailyInfoActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
        target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        viewTvRefresh = view;
        // Debounced listener: rapid repeat taps reach onViewClicked once. The view passed in lets
        // the handler tell refresh from commit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ll1 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'll1'", LinearLayout.class);
        target.rvHomeList = Utils.findRequiredViewAsType(source, R.id.rv_home_list, "field 'rvHomeList'", RecyclerView.class);
        target.rv_home_list_group = Utils.findRequiredViewAsType(source, R.id.rv_home_list_group, "field 'rv_home_list_group'", RecyclerView.class);
        target.rv_home_list_group_other = Utils.findRequiredViewAsType(source, R.id.rv_home_list_group_other, "field 'rv_home_list_group_other'", RecyclerView.class);
        target.scrollAll = Utils.findRequiredViewAsType(source, R.id.scroll_all, "field 'scrollAll'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
        viewTvCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl_3, "field 'rl3'", RelativeLayout.class);
        target.tv_1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv_1'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommitDailyInfoActivity target = this.target;
        // A second call throws instead of silently doing nothing, because target was nulled on the
        // first pass.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvRefresh = null;
        target.ll1 = null;
        target.rvHomeList = null;
        target.rv_home_list_group = null;
        target.rv_home_list_group_other = null;
        target.scrollAll = null;
        target.tvCommit = null;
        target.rl3 = null;
        target.tv_1 = null;

        // Removing the listeners means the views no longer hold anonymous classes that reference
        // the activity.
        viewTvRefresh.setOnClickListener(null);
        viewTvRefresh = null;
        viewTvCommit.setOnClickListener(null);
        viewTvCommit = null;
    }
}
