/*
 * Connects AirQualityOutFragment to its smaller outdoor layout. The constructor finds each
 * required view under source by id, checks its type and stores it in the fragment's field, then
 * sends refresh button clicks to the fragment's click method. unbind removes that listener and
 * drops the held button, so it may run only once after construction.
 */
package com.zenvetia.diibear.module.airquality.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.diibear.R;

public class AirQualityOutFragment_ViewBinding implements Unbinder {
    private View view;
    @UiThread
    public AirQualityOutFragment_ViewBinding(final AirQualityOutFragment target, View source) {
        // Each lookup throws with the quoted field name when the id is absent or the view has
        // another type, so the outdoor layout must contain all of these ids.
        target.tv_air_points = Utils.findRequiredViewAsType(source, R.id.tv_air_points, "field 'tv_air_points'", TextView.class);
        target.tv_air_level = Utils.findRequiredViewAsType(source, R.id.tv_air_score, "field 'tv_air_level'", TextView.class);
        target.tv_updatetime = Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'tv_updatetime'", TextView.class);
        target.tv_grain = Utils.findRequiredViewAsType(source, R.id.tv_grain, "field 'tv_grain'", TextView.class);
        target.tv_grain_value = Utils.findRequiredViewAsType(source, R.id.tv_grain_value, "field 'tv_grain_value'", TextView.class);
        target.tv_hmd = Utils.findRequiredViewAsType(source, R.id.tv_hmd, "field 'tv_hmd'", TextView.class);
        target.tv_tpt_value = Utils.findRequiredViewAsType(source, R.id.tv_tpt_value, "field 'tv_tpt_value'", TextView.class);
        target.tv_hmd_value = Utils.findRequiredViewAsType(source, R.id.tv_hmd_value, "field 'tv_hmd_value'", TextView.class);
        target.iv_grain = Utils.findRequiredViewAsType(source, R.id.iv_grain, "field 'iv_grain'", ImageView.class);
        target.iv_hmd = Utils.findRequiredViewAsType(source, R.id.iv_hmd, "field 'iv_hmd'", ImageView.class);
        target.iv_tpt = Utils.findRequiredViewAsType(source, R.id.iv_tpt, "field 'iv_tpt'", ImageView.class);
        target.air_level = Utils.findRequiredViewAsType(source, R.id.air_level, "field 'air_level'", RelativeLayout.class);
        // The button is kept in view so unbind can later clear its listener.
        View view = Utils.findRequiredView(source, R.id.btn_refresh_env, "field 'btnRefreshEnv' and method 'click'");
        target.btnRefreshEnv = Utils.castView(view, R.id.btn_refresh_env, "field 'btnRefreshEnv'", ImageView.class);
        this.view = view;
        // Repeated clicks in quick succession are dropped, so one tap starts one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    public void unbind() {
        view.setOnClickListener(null);
        view = null;
    }
}
