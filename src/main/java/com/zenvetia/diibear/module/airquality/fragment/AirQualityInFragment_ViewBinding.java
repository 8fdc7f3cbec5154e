/*
 * Connects AirQualityInFragment to its layout. The constructor finds each required view under
 * source by id, checks its type, stores it in the fragment's matching field, and routes clicks on
 * the refresh button to the fragment's onClick. unbind detaches that listener and drops the held
 * button reference. It must follow the constructor and run only once, because a second call finds
 * view null.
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

public class AirQualityInFragment_ViewBinding implements Unbinder {
    /**
     * The refresh button, held only so that unbind can remove its listener.
     */
    private View view;
    @UiThread
    public AirQualityInFragment_ViewBinding(final AirQualityInFragment target, View source) {
        // Each lookup throws with the quoted field name when the id is missing from source or the
        // view has another type, so the layout must contain every one of these ids.
        target.tv_air_points = Utils.findRequiredViewAsType(source, R.id.tv_air_points, "field 'tv_air_points'", TextView.class);
        // The fragment's level label is taken from the tv_air_score id.
        target.tv_air_level = Utils.findRequiredViewAsType(source, R.id.tv_air_score, "field 'tv_air_level'", TextView.class);
        target.tv_updatetime = Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'tv_updatetime'", TextView.class);
        target.tv_grain = Utils.findRequiredViewAsType(source, R.id.tv_grain, "field 'tv_grain'", TextView.class);
        target.tv_grain_value = Utils.findRequiredViewAsType(source, R.id.tv_grain_value, "field 'tv_grain_value'", TextView.class);
        target.tv_cho = Utils.findRequiredViewAsType(source, R.id.tv_cho, "field 'tv_cho'", TextView.class);
        target.tv_cho_value = Utils.findRequiredViewAsType(source, R.id.tv_cho_value, "field 'tv_cho_value'", TextView.class);
        target.tv_hmd = Utils.findRequiredViewAsType(source, R.id.tv_hmd, "field 'tv_hmd'", TextView.class);
        target.tv_hmd_value = Utils.findRequiredViewAsType(source, R.id.tv_hmd_value, "field 'tv_hmd_value'", TextView.class);
        target.tv_voc = Utils.findRequiredViewAsType(source, R.id.tv_voc, "field 'tv_voc'", TextView.class);
        target.tv_voc_value = Utils.findRequiredViewAsType(source, R.id.tv_voc_value, "field 'tv_voc_value'", TextView.class);
        target.tv_tpt = Utils.findRequiredViewAsType(source, R.id.tv_tpt, "field 'tv_tpt'", TextView.class);
        target.tv_tpt_value = Utils.findRequiredViewAsType(source, R.id.tv_tpt_value, "field 'tv_tpt_value'", TextView.class);
        target.iv_grain = Utils.findRequiredViewAsType(source, R.id.iv_grain, "field 'iv_grain'", ImageView.class);
        target.iv_cho = Utils.findRequiredViewAsType(source, R.id.iv_cho, "field 'iv_cho'", ImageView.class);
        target.iv_hmd = Utils.findRequiredViewAsType(source, R.id.iv_hmd, "field 'iv_hmd'", ImageView.class);
        target.iv_voc = Utils.findRequiredViewAsType(source, R.id.iv_voc, "field 'iv_voc'", ImageView.class);
        target.iv_tpt = Utils.findRequiredViewAsType(source, R.id.iv_tpt, "field 'iv_tpt'", ImageView.class);
        target.air_level = Utils.findRequiredViewAsType(source, R.id.air_level, "field 'air_level'", RelativeLayout.class);
        // The button is looked up once and used both as the fragment's field and as the click
        // target.
        View view = Utils.findRequiredView(source, R.id.btn_refresh_env, "field 'btnRefreshEnv' and method 'onClick'");
        target.btnRefreshEnv = Utils.castView(view, R.id.btn_refresh_env, "field 'btnRefreshEnv'", ImageView.class);
        this.view = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a fast double
        // tap starts one request rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        view.setOnClickListener(null);
        view = null;
    }
}
