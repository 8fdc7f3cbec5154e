/*
 * Binds DailyEpidemicActivity's title bar, two lists, scroll view, hint and commit views by id
 * into its fields. Taps on the add text, commit text and touch-yes image all go to the activity's
 * single onViewClicked handler. Construction resolves every id eagerly and fails on a missing one.
 * unbind must be called at most once, and it nulls the fields before detaching the three
 * listeners.
 */
package com.zenvetia.diibear.module.epidemic_clock;

import android.view.View;
import android.widget.ImageView;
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

public class DailyEpidemicActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses it as the already-cleared flag.
     */
    private DailyEpidemicActivity target;

    /**
     * Kept apart from the typed fields because unbind nulls those first and still needs these
     * views to remove their listeners.
     */
    private View viewTvAdd;
    private View viewTvCommit;
    private View viewIvTouchYes;

    @UiThread
    public DailyEpidemicActivity_ViewBinding(DailyEpidemicActivity target) {
        // Searches the whole decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DailyEpidemicActivity_ViewBinding(final DailyEpidemicActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
        target.rvHomeList = Utils.findRequiredViewAsType(source, R.id.rv_home_list, "field 'rvHomeList'", RecyclerView.class);
        // The description string names both the field and the handler and appears in the error if
        // tv_add is missing. castView then checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
        target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
        viewTvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.scrollAll = Utils.findRequiredViewAsType(source, R.id.scroll_all, "field 'scrollAll'", ScrollView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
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
        view = Utils.findRequiredView(source, R.id.iv_touch_yes, "field 'iv_touch_yes' and method 'onViewClicked'");
        target.iv_touch_yes = Utils.castView(view, R.id.iv_touch_yes, "field 'iv_touch_yes'", ImageView.class);
        viewIvTouchYes = view;
        // All three clickable views share onViewClicked, which has to branch on the view it
        // receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyEpidemicActivity target = this.target;
        // Throws on a repeated unbind, since target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.rvChildList = null;
        target.rvHomeList = null;
        target.tvAdd = null;
        target.scrollAll = null;
        target.tvHint = null;
        target.tvCommit = null;
        target.rl3 = null;
        target.iv_touch_yes = null;

        viewTvAdd.setOnClickListener(null);
        viewTvAdd = null;
        viewTvCommit.setOnClickListener(null);
        viewTvCommit = null;
        // Detaching here drops the anonymous listener's reference to the activity.
        viewIvTouchYes.setOnClickListener(null);
        viewIvTouchYes = null;
    }
}
