/*
 * Finds PdfActivity's views under a root view and assigns them to its fields. Clicks on back,
 * title and share are routed to PdfActivity.click through debouncing listeners. backView,
 * serviceTitleView and shareView keep the clickable views so unbind can detach their listeners
 * after nulling the fields. Every lookup throws if its id is absent, so the activity's layout must
 * contain all six views.
 */
package com.zenvetia.diibear.module.message;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class PdfActivity_ViewBinding implements Unbinder {
    private PdfActivity target;

    private View backView;
    private View serviceTitleView;
    private View shareView;

    @UiThread
    public PdfActivity_ViewBinding(PdfActivity activity) {
        // Searches from the window's decor view, so the content view must already be set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PdfActivity_ViewBinding(PdfActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is absent, and castView throws
        // if the view is not an ImageButton.
        view = Utils.findRequiredView(source, R.id.b_back, "field 'back' and method 'click'");
        target.back = Utils.castView(view, R.id.b_back, "field 'back'", ImageButton.class);
        backView = view;
        // The debouncing listener ignores further clicks until its posted reset runs, so a quick
        // double tap calls click once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.t_service, "field 'mServiceTitle' and method 'click'");
        target.mServiceTitle = Utils.castView(view, R.id.t_service, "field 'mServiceTitle'", TextView.class);
        serviceTitleView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_share, "field 'ibShare' and method 'click'");
        target.ibShare = Utils.castView(view, R.id.ib_share, "field 'ibShare'", ImageButton.class);
        shareView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
        target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);

    }

    @Override
    public void unbind() {
        PdfActivity target = this.target;
        // A second unbind throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.mServiceTitle = null;
        target.ibShare = null;
        target.ibComment = null;
        target.cbFavourite = null;
        target.mWebView = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        backView.setOnClickListener(null);
        backView = null;
        serviceTitleView.setOnClickListener(null);
        serviceTitleView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
