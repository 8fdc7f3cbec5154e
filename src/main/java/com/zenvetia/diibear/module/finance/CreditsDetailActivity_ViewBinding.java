/*
 * Links CreditsDetailActivity's title bar and payment-history list to its layout and clears them
 * again. Each lookup is by id with a cast to the field's type, and unbind nulls both fields once.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

public class CreditsDetailActivity_ViewBinding implements Unbinder {
    private CreditsDetailActivity target;

    @UiThread
    public CreditsDetailActivity_ViewBinding(CreditsDetailActivity target) {
        // Searches the activity window's decor view, so the content must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreditsDetailActivity_ViewBinding(CreditsDetailActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.lvInvoice = Utils.findRequiredViewAsType(source, R.id.lv_payment_history, "field 'lvInvoice'", ListView.class);
    }

    @Override
    public void unbind() {
        CreditsDetailActivity target = this.target;
        // target is nulled on the first unbind, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.lvInvoice = null;
    }
}
