/*
 * Connects PortfolioPdfActivity's toolbar and PDF view fields to its layout, and routes clicks on
 * the back button and the title to its click method. The back and title views are also kept here,
 * because unbind must detach their listeners after nulling the activity's fields. Otherwise those
 * views would keep the listeners, which hold the activity.
 */
package com.zenvetia.diibear.module.portfolio;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.zenvetia.diibear.R;

public class PortfolioPdfActivity_ViewBinding implements Unbinder {
    private PortfolioPdfActivity target;

    /**
     * The back and title views, kept only so unbind can remove their click listeners.
     */
    private View backView;
    private View titleView;

    @UiThread
    public PortfolioPdfActivity_ViewBinding(PortfolioPdfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PortfolioPdfActivity_ViewBinding(final PortfolioPdfActivity target, View source) {
        this.target = target;

        target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);

        View view1;
        // findRequiredView followed by castView lets one lookup serve both the field and the click
        // listener. The description names both uses, so a missing view reports each of them.
        view1 = Utils.findRequiredView(source, R.id.b_back, "field 'back' and method 'click'");
        target.back = Utils.castView(view1, R.id.b_back, "field 'back'", ImageButton.class);
        backView = view1;
        // The debouncing listener ignores clicks that follow another too closely, then calls
        // target.click with the tapped view.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
        view1 = Utils.findRequiredView(source, R.id.t_service, "field 'mServiceTitle' and method 'click'");
        target.mServiceTitle = Utils.castView(view1, R.id.t_service, "field 'mServiceTitle'", TextView.class);
        titleView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });

        target.ibShare = Utils.findRequiredViewAsType(source, R.id.ib_share, "field 'ibShare'", ImageButton.class);
        target.ibComment = Utils.findRequiredViewAsType(source, R.id.ib_comment, "field 'ibComment'", ImageButton.class);
        target.cbFavourite = Utils.findRequiredViewAsType(source, R.id.cb_favourite, "field 'cbFavourite'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PortfolioPdfActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pdfView = null;
        target.back = null;
        target.mServiceTitle = null;
        target.ibShare = null;
        target.ibComment = null;
        target.cbFavourite = null;

        // Removing the listeners stops the views from calling into the activity after unbinding.
        backView.setOnClickListener(null);
        backView = null;
        titleView.setOnClickListener(null);
        titleView = null;
    }
}
