/*
 * Binds SingleDPVActivity's views by id and routes clicks on t_func, tv_download and b_back to its
 * click method through debouncing listeners. t_func and tv_download each get both a field and a
 * listener, while b_back gets only a listener. funcView, downloadView and backView keep the three
 * clickable views so unbind can remove their listeners after nulling the fields.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SingleDPVActivity_ViewBinding implements Unbinder {

    private SingleDPVActivity target;

    private View funcView;
    private View downloadView;
    private View backView;

    @UiThread
    public SingleDPVActivity_ViewBinding(SingleDPVActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SingleDPVActivity_ViewBinding(SingleDPVActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws if its id is absent or the view has another type, so
        // the layout must contain all of these.
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_moments, "field 'mRecyclerView'", RecyclerView.class);
        target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
        target.noDataText = Utils.findRequiredViewAsType(source, R.id.text_no_data, "field 'noDataText'", TextView.class);
        // The title_bar id is cast to RelativeLayout here, so in this layout that view must be a
        // RelativeLayout or a subclass of it.
        target.rl_title_main = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'rl_title_main'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.t_func, "field 't_func' and method 'click'");
        target.t_func = Utils.castView(view, R.id.t_func, "field 't_func'", CustomerTextView.class);
        funcView = view;
        // All three listeners call the same click method, passing the tapped view.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'tv_download' and method 'click'");
        target.tv_download = Utils.castView(view, R.id.tv_download, "field 'tv_download'", TextView.class);
        downloadView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.rl_rooter = Utils.findRequiredViewAsType(source, R.id.rl_rooter, "field 'rl_rooter'", RelativeLayout.class);
        // The description names only the method because no field holds b_back.
        view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
        backView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

    }

    @Override
    public void unbind() {
        SingleDPVActivity target = this.target;
        // Guards against a second unbind; the first call nulls target.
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

        // Removing the listeners drops the anonymous classes' references to the activity.
        funcView.setOnClickListener(null);
        funcView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
