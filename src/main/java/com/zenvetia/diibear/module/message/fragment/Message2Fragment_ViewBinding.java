/*
 * Binds the required rf_layout and rv_commombook views of an inflated layout into a
 * Message2Fragment's fields, and nulls them again in unbind, which may run only once per binding.
 */
package com.zenvetia.diibear.module.message.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenvetia.diibear.R;

public class Message2Fragment_ViewBinding implements Unbinder {
    private Message2Fragment target;

    @UiThread
    public Message2Fragment_ViewBinding(Message2Fragment newMessageFragment, View view) {
        this.target = newMessageFragment;
        // Butter Knife throws here if the id is missing from the layout or the view is not of the
        // requested type.
        newMessageFragment.refreshLayout = Utils.findRequiredViewAsType(view, R.id.rf_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        newMessageFragment.rv_commombook = Utils.findRequiredViewAsType(view, R.id.rv_commombook, "field 'rv_commombook'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Message2Fragment target = this.target;
        // A second unbind finds target already nulled by the first and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rv_commombook = null;
    }
}
