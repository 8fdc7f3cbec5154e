/*
 * Copies four required views of OutstandingDetailActivity out of a view tree into its fields, and
 * unbind() clears them again. The one-argument constructor searches the activity's decor view.
 * unbind() works once only: it drops the target first, so a second call finds none and throws.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.TitleBar;

/**
 * Binds the invoice detail's title bar, web view, receipt list and Pay button.
 */
public class OutstandingDetailActivity_ViewBinding implements Unbinder {
    private OutstandingDetailActivity target;

    @UiThread
    public OutstandingDetailActivity_ViewBinding(OutstandingDetailActivity target) {
        // The decor view is the window's root, so the searches below reach every view the activity
        // has set as content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutstandingDetailActivity_ViewBinding(OutstandingDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
        // another type, so the layout must hold all four ids with these types.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.webView1 = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView1'", WebView.class);
        target.lvInvoice = Utils.findRequiredViewAsType(source, R.id.lv_invoice, "field 'lvInvoice'", ListView.class);
        target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    }

    @Override
    public void unbind() {
        OutstandingDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before clearing the fields is what makes a repeated unbind() fail at
        // the check above.
        this.target = null;

        target.titleBar = null;
        target.webView1 = null;
        target.lvInvoice = null;
        target.tv_pay = null;
    }
}
