/*
 * Connects GoodDetailActivity's fields to views found under a source view, by default the window's
 * decor view, and routes clicks on b_back and tv_buy to onViewClicked. Each lookup is required, so
 * a missing id or wrong view type fails in the constructor with the quoted field name in the
 * message. unbind clears every field and both click listeners and may run only once.
 */
package com.zenvetia.diibear.module.newestore;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.view.CustomerViewPager;

public class GoodDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private GoodDetailActivity target;

    /**
     * Kept so unbind can detach the click listeners it set.
     */
    private View bBackView;
    private View buyView;

    @UiThread
    public GoodDetailActivity_ViewBinding(GoodDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodDetailActivity_ViewBinding(final GoodDetailActivity target, View source) {
        this.target = target;

        View view;
        // The same view found here fills the field and gets the click listener.
        view = Utils.findRequiredView(source, R.id.b_back, "field 'bBack' and method 'onViewClicked'");
        target.bBack = Utils.castView(view, R.id.b_back, "field 'bBack'", ImageButton.class);
        bBackView = view;
        // The debouncing listener filters rapid repeated taps before calling onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tService = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'tService'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomerViewPager.class);
        target.tvNumTags = Utils.findRequiredViewAsType(source, R.id.tv_num_tags, "field 'tvNumTags'", TextView.class);
        target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
        target.tvGoodsPay = Utils.findRequiredViewAsType(source, R.id.tv_goods_pay, "field 'tvGoodsPay'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
        target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        buyView = view;
        // Shares onViewClicked with the back button; the handler tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    }

    @Override
    public void unbind() {
        GoodDetailActivity target = this.target;
        // A second unbind throws instead of silently clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bBack = null;
        target.tService = null;
        target.viewPager = null;
        target.tvNumTags = null;
        target.tvGoodsName = null;
        target.tvGoodsPay = null;
        target.tvIntro = null;
        target.tvBuy = null;
        target.tvIntroduce = null;

        // Listeners are removed so the views no longer call back into the activity.
        bBackView.setOnClickListener(null);
        bBackView = null;
        buyView.setOnClickListener(null);
        buyView = null;
    }
}
