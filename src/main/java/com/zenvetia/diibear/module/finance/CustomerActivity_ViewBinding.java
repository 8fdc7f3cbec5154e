/*
 * Links CustomerActivity's title bar, three input fields and submit button to views in its layout,
 * looking each up by id and casting it to the field's type. unbind nulls all five fields. The
 * submit listener comes from CustomerActivity itself, so none is detached here.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class CustomerActivity_ViewBinding implements Unbinder {
    private CustomerActivity target;

    @UiThread
    public CustomerActivity_ViewBinding(CustomerActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerActivity_ViewBinding(CustomerActivity target, View source) {
        this.target = target;

        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
        target.et_customer_name = Utils.findRequiredViewAsType(source, R.id.et_customer_name, "field 'et_customer_name'", EditText.class);
        target.et_customer_email = Utils.findRequiredViewAsType(source, R.id.et_customer_email, "field 'et_customer_email'", EditText.class);
        target.et_customer_phone = Utils.findRequiredViewAsType(source, R.id.et_customer_phone, "field 'et_customer_phone'", EditText.class);
        target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomerActivity target = this.target;
        // Clearing target first makes a repeat unbind throw rather than run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.title_bar = null;
        target.et_customer_name = null;
        target.et_customer_email = null;
        target.et_customer_phone = null;
        target.tv_submit = null;
    }
}
