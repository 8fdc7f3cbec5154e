/*
 * Binds the refund-detail screen's fourteen display views onto RefundDetailActivity's fields and
 * sends back-button clicks to its onClick(View). Construction performs every lookup at once and
 * fails on the first missing or wrongly typed view. unbind() reverses this: it clears the
 * activity's fields, then detaches the back-button listener through a reference this class keeps
 * itself. unbind() may be called only once; a second call throws because the stored target is
 * already null.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class RefundDetailActivity_ViewBinding implements Unbinder {

    /**
     * Null after unbind(), and that null is what makes a repeated unbind() fail fast.
     */
    private RefundDetailActivity target;

    /**
     * Kept here because the activity has no field for the back button, so unbind() has no other
     * way to reach it and remove its listener.
     */
    private View backView;

    /**
     * Looks views up under the window's decor view, which only works after the activity has set
     * its content layout.
     */
    @UiThread
    public RefundDetailActivity_ViewBinding(RefundDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup checks both that the id exists in source and that the view is a CustomerTextView
     * or RelativeLayout, so a layout edit that changes a view's class breaks binding here rather
     * than later at use.
     */
    @UiThread
    public RefundDetailActivity_ViewBinding(final RefundDetailActivity target, View source) {
        this.target = target;

        target.tService = Utils.findRequiredViewAsType(source,R.id.t_service, "field 'tService'", CustomerTextView.class);
        target.textInvoiceDetailType = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_type, "field 'textInvoiceDetailType'", CustomerTextView.class);
        target.textInvoiceDetailName = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_name, "field 'textInvoiceDetailName'", CustomerTextView.class);
        target.textInvoiceDetailTypeDate = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_type_date, "field 'textInvoiceDetailTypeDate'", CustomerTextView.class);
        target.textInvoiceDetailNameDate = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_name_date, "field 'textInvoiceDetailNameDate'", CustomerTextView.class);
        target.textInvoiceDetailDateTitle = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_date_title, "field 'textInvoiceDetailDateTitle'", CustomerTextView.class);
        target.textInvoiceDetailDate = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_date, "field 'textInvoiceDetailDate'", CustomerTextView.class);
        target.rlInvoiceDetail = Utils.findRequiredViewAsType(source,R.id.rl_invoice_detail, "field 'rlInvoiceDetail'", RelativeLayout.class);
        target.textInvoiceDetailDateTitleAccount = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_date_title_account, "field 'textInvoiceDetailDateTitleAccount'", CustomerTextView.class);
        target.textInvoiceDetailDateAccount = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_date_account, "field 'textInvoiceDetailDateAccount'", CustomerTextView.class);
        target.textInvoiceDetailDateTitleRef = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_date_title_ref, "field 'textInvoiceDetailDateTitleRef'", CustomerTextView.class);
        target.textInvoiceDetailDateRef = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_date_ref, "field 'textInvoiceDetailDateRef'", CustomerTextView.class);
        target.textInvoiceDetailTotal = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_total, "field 'textInvoiceDetailTotal'", CustomerTextView.class);
        target.textInvoiceDetailTotalTitle = Utils.findRequiredViewAsType(source,R.id.text_invoice_detail_total_title, "field 'textInvoiceDetailTotalTitle'", CustomerTextView.class);
        // The back button is only looked up, never stored in the activity, so the label mentions
        // the method alone.
        View view = Utils.findRequiredView(source,R.id.b_back, "method 'onClick'");
        backView = view;
        // Debounced so a double tap on back reaches onClick, and finish(), only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls the activity's view fields so that the activity no longer holds any of the bound
     * views.
     */
    @Override
    @CallSuper
    public void unbind() {
        RefundDetailActivity target = this.target;
        // Guards against a second call; without it backView below would already be null and throw
        // a less clear exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tService = null;
        target.textInvoiceDetailType = null;
        target.textInvoiceDetailName = null;
        target.textInvoiceDetailTypeDate = null;
        target.textInvoiceDetailNameDate = null;
        target.textInvoiceDetailDateTitle = null;
        target.textInvoiceDetailDate = null;
        target.rlInvoiceDetail = null;
        target.textInvoiceDetailDateTitleAccount = null;
        target.textInvoiceDetailDateAccount = null;
        target.textInvoiceDetailDateTitleRef = null;
        target.textInvoiceDetailDateRef = null;
        target.textInvoiceDetailTotal = null;
        target.textInvoiceDetailTotalTitle = null;

        // Detaching the listener drops the anonymous listener's reference to the activity, which
        // was captured as the final target.
        backView.setOnClickListener(null);
        backView = null;
    }

}
