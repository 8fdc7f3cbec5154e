/*
 * Connects OrderDetailActivity's bound fields to views under the given root and sends taps on the
 * back and pay views to its onClick. Each lookup fails at once if the layout lacks that id or the
 * view has another type, so every bound field is non-null after construction. The two clickable
 * views are kept so unbind can take their listeners off, and unbind may run only once.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerTextView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    private View backButtonView;
    private View payButtonView;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Searches the whole window through its decor view, so the activity's content must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
        this.target = target;

        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", CustomerTextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onClick'");
        target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.orderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'orderList'", RecyclerView.class);
        target.tvContactPerson = Utils.findRequiredViewAsType(source, R.id.tv_contact_person, "field 'tvContactPerson'", TextView.class);
        target.tvContactNo = Utils.findRequiredViewAsType(source, R.id.tv_contact_no, "field 'tvContactNo'", TextView.class);
        target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
        target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
        target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);

        // The pay view is both the tvPay field and a click source, so it is looked up once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onClick'");
        target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
        payButtonView = view;
        // The debouncing listener passes one click through and ignores further clicks until its
        // posted re-enable runs, which keeps a quick double tap on pay from calling onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.orderLine = Utils.findRequiredViewAsType(source, R.id.order_line, "field 'orderLine'", ImageView.class);
    }

    @Override
    public void unbind() {
        OrderDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a second unbind throws instead of clearing the fields
        // again.
        this.target = null;

        target.tService = null;
        target.bBack = null;
        target.orderList = null;
        target.tvContactPerson = null;
        target.tvContactNo = null;
        target.tvOrderNo = null;
        target.tvOrderPrice = null;
        target.tvOrderTime = null;
        target.tvOrderStatus = null;
        target.tvPay = null;
        target.orderLine = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        payButtonView.setOnClickListener(null);
        payButtonView = null;
    }
}
