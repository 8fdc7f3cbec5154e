/*
 * Connects the fields of Portfolio3ConfirmOrderActivity to the views of its layout and routes
 * clicks on the pay button, back button and edit icon to the activity's onClick. The one-argument
 * constructor searches from the window's decor view, so it needs the layout to be set already.
 * Each lookup fails with an exception naming the field when its id is missing or the view has the
 * wrong type. unbind reverses the work: it clears every bound field and the three click listeners,
 * and a second call throws because target is already null.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class Portfolio3ConfirmOrderActivity_ViewBinding implements Unbinder {
    private Portfolio3ConfirmOrderActivity target;

    /**
     * These views carry click listeners and are kept so unbind can detach them.
     */
    private View btnPayView;
    private View backButtonView;
    private View editInfoView;

    @UiThread
    public Portfolio3ConfirmOrderActivity_ViewBinding(Portfolio3ConfirmOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Portfolio3ConfirmOrderActivity_ViewBinding(final Portfolio3ConfirmOrderActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'onClick'");
        target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", TextView.class);
        btnPayView = view;
        // The debouncing listener drops clicks that follow a handled click before the main thread
        // returns to its queue, which damps rapid double taps on pay.
        btnPayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", TextView.class);

        view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onClick'");
        target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
        backButtonView = view;
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tFunc = Utils.findRequiredViewAsType(source, R.id.t_func, "field 'tFunc'", TextView.class);

        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tvLessonName'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        target.linearGoods = Utils.findRequiredViewAsType(source, R.id.linear_goods, "field 'linearGoods'", RelativeLayout.class);
        target.tvBottomTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_bottom_total_price, "field 'tvBottomTotalPrice'", TextView.class);

        view = Utils.findRequiredView(source, R.id.edit_info, "field 'editInfo' and method 'onClick'");
        target.editInfo = Utils.castView(view, R.id.edit_info, "field 'editInfo'", ImageView.class);
        editInfoView = view;
        editInfoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.tvFullname = Utils.findRequiredViewAsType(source, R.id.tv_fullname, "field 'tvFullname'", TextView.class);
        target.tvPhoneno = Utils.findRequiredViewAsType(source, R.id.tv_phoneno, "field 'tvPhoneno'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Portfolio3ConfirmOrderActivity target = this.target;
        // target doubles as the bound flag; null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_pay = null;
        target.tService = null;
        target.bBack = null;
        target.tFunc = null;
        target.ivCover = null;
        target.tvLessonName = null;
        target.tvPrice = null;
        target.tvNumber = null;
        target.tvName = null;
        target.tvTotalPrice = null;
        target.linearGoods = null;
        target.tvBottomTotalPrice = null;
        target.editInfo = null;
        target.tvFullname = null;
        target.tvPhoneno = null;

        // Detaching the listeners releases the anonymous classes, each of which holds the target
        // activity.
        btnPayView.setOnClickListener(null);
        btnPayView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        editInfoView.setOnClickListener(null);
        editInfoView = null;
    }
}
