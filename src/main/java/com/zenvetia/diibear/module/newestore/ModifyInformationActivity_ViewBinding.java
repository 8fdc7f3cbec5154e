/*
 * Connects ModifyInformationActivity's fields to views in its layout and routes taps on the done
 * and back views to the activity's onClick. The constructor looks up each view once and keeps the
 * two clickable views so unbind can detach their listeners. unbind may run only once, and
 * afterwards the activity's bound fields are null.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerEditText;

public class ModifyInformationActivity_ViewBinding implements Unbinder {
    private ModifyInformationActivity target;

    /**
     * Kept only so unbind can remove the click listeners set here; the back view has no matching
     * field on the activity.
     */
    private View backView;
    private View doneView;

    @UiThread
    public ModifyInformationActivity_ViewBinding(ModifyInformationActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyInformationActivity_ViewBinding(final ModifyInformationActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.t_func, "field 'mDoneTv' and method 'onClick'");
        target.mDoneTv = Utils.castView(view, R.id.t_func, "field 'mDoneTv'", TextView.class);
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", CustomerEditText.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", CustomerEditText.class);
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", TextView.class);

        view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyInformationActivity target = this.target;
        // A second call finds target null and throws, so unbinding twice fails at once instead of
        // touching fields that are already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDoneTv = null;
        target.tvName = null;
        target.tvTel = null;
        target.tService = null;

        doneView.setOnClickListener(null);
        doneView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
