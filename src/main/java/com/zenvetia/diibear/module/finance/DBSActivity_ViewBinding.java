/*
 * Links DBSActivity's view fields to its layout and routes clicks on the download and back buttons
 * to the activity's onClick. Construction looks up each required view by id, casts it to the
 * field's type and attaches debouncing click listeners. unbind clears the fields, detaches those
 * listeners and may run only once.
 */
package com.zenvetia.diibear.module.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;

import me.grantland.widget.AutofitTextView;

public class DBSActivity_ViewBinding implements Unbinder {
    private DBSActivity target;

    /**
     * Kept so that unbind can remove the download button's listener after the activity's field has
     * been nulled.
     */
    private View viewDownloadQr;

    /**
     * The back button has no field on the activity, so this is the only reference unbind can use
     * to detach its listener.
     */
    private View viewBack;

    @UiThread
    public DBSActivity_ViewBinding(DBSActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DBSActivity_ViewBinding(final DBSActivity target, View source) {
        this.target = target;

        View view;
        target.t_service = Utils.findRequiredViewAsType(source, R.id.t_service, "field 't_service'", CustomerTextView.class);
        target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", CustomerTextView.class);
        target.iv_oc_code = Utils.findRequiredViewAsType(source, R.id.iv_oc_code, "field 'iv_oc_code'", ImageView.class);
        // The button is both a field and a click source. It is found once as a plain view, then
        // cast for the field and given the listener.
        view = Utils.findRequiredView(source, R.id.btn_download_qr, "field 'btn_download_qr' and method 'onClick'");
        target.btn_download_qr = Utils.castView(view, R.id.btn_download_qr, "field 'btn_download_qr'", CustomerButton.class);
        viewDownloadQr = view;
        // The debouncing listener ignores rapid repeated taps and passes the clicked view to
        // onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
        target.tv_downloaded = Utils.findRequiredViewAsType(source, R.id.tv_downloaded, "field 'tv_downloaded'", TextView.class);
        target.linear_pay = Utils.findRequiredViewAsType(source, R.id.linear_pay, "field 'linear_pay'", LinearLayout.class);
        target.qr_date = Utils.findRequiredViewAsType(source, R.id.qr_date, "field 'qr_date'", AutofitTextView.class);
        view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClick(p);
            }
        });
    }

    @Override
    public void unbind() {
        DBSActivity target = this.target;
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.t_service = null;
        target.tv_pay = null;
        target.iv_oc_code = null;
        target.btn_download_qr = null;
        target.tv_downloaded = null;
        target.linear_pay = null;
        target.qr_date = null;

        // Removing the listeners stops later taps from reaching an activity whose fields are now
        // null.
        viewDownloadQr.setOnClickListener(null);
        viewDownloadQr = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
