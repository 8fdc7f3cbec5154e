/*
 * Connects AddPaymentActivity's four view fields to views in its layout and clears them again
 * later. Construction looks up each view by id and casts it to the field's type. unbind nulls the
 * fields and can run only once per instance.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class AddPaymentActivity_ViewBinding implements Unbinder {
    private AddPaymentActivity target;

    @UiThread
    public AddPaymentActivity_ViewBinding(AddPaymentActivity target) {
        // Without an explicit root, lookups search the activity window's decor view, so the
        // activity's content must already be inflated or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddPaymentActivity_ViewBinding(AddPaymentActivity target, View source) {
        this.target = target;

        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
        target.tv_pay_no = Utils.findRequiredViewAsType(source, R.id.tv_pay_no, "field 'tv_pay_no'", TextView.class);
        target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
        target.tv_pay_time = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tv_pay_time'", TextView.class);
    }

    @Override
    public void unbind() {
        AddPaymentActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.tv_pay_no = null;
        target.tv_pay_money = null;
        target.tv_pay_time = null;
    }
}
