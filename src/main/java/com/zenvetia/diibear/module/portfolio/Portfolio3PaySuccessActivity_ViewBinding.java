/*
 * Binds the title bar, loading text and register button of Portfolio3PaySuccessActivity from its
 * layout and forwards clicks on the last two to the activity's onClick. Lookups start at the given
 * root or, in the one-argument constructor, at the window's decor view. They throw when an id is
 * missing or the view type does not match. unbind nulls all three fields, detaches both click
 * listeners and throws if called again.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class Portfolio3PaySuccessActivity_ViewBinding implements Unbinder {
    private Portfolio3PaySuccessActivity target;

    /**
     * Kept so unbind can remove their listeners, which hold the activity.
     */
    private View atLoadingView;
    private View btnParentRegisterView;

    @UiThread
    public Portfolio3PaySuccessActivity_ViewBinding(Portfolio3PaySuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Portfolio3PaySuccessActivity_ViewBinding(final Portfolio3PaySuccessActivity target, View source) {
        this.target = target;

        View view;
        target.titleBarMain = Utils.findRequiredViewAsType(source, R.id.title_bar_main, "field 'titleBarMain'", TitleBar.class);

        view = Utils.findRequiredView(source, R.id.at_loading, "field 'atLoading' and method 'onClick'");
        target.atLoading = Utils.castView(view, R.id.at_loading, "field 'atLoading'", AppCompatTextView.class);
        atLoadingView = view;
        // The debounced listener damps rapid repeated taps before they reach onClick.
        atLoadingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_parent_register, "field 'btnParentRegister' and method 'onClick'");
        target.btnParentRegister = Utils.castView(view, R.id.btn_parent_register, "field 'btnParentRegister'", Button.class);
        btnParentRegisterView = view;
        btnParentRegisterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Portfolio3PaySuccessActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBarMain = null;
        target.atLoading = null;
        target.btnParentRegister = null;

        atLoadingView.setOnClickListener(null);
        atLoadingView = null;
        btnParentRegisterView.setOnClickListener(null);
        btnParentRegisterView = null;
    }
}
