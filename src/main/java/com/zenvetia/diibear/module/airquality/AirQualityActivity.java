/*
 * Binds text and image views for an air score, an update time and five measurement rows. initData
 * then asks HttpClient for the environment endpoint, and the response text is turned into a
 * Weather object through JsonUtils in parse.
 */
package com.zenvetia.diibear.module.airquality;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Weather;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;

public class AirQualityActivity extends BaseActivity {

    @BindView(R.id.tv_air_points)
    TextView tv_air_points;
    @BindView(R.id.tv_air_score)
    TextView tv_air_score;
    @BindView(R.id.tv_updatetime)
    TextView tv_updatetime;
    @BindView(R.id.tv_grain)
    TextView tv_grain;
    @BindView(R.id.tv_grain_value)
    TextView tv_grain_value;
    @BindView(R.id.tv_cho)
    TextView tv_cho;
    @BindView(R.id.tv_cho_value)
    TextView tv_cho_value;
    @BindView(R.id.tv_hmd)
    TextView tv_hmd;
    @BindView(R.id.tv_hmd_value)
    TextView tv_hmd_value;
    @BindView(R.id.tv_voc)
    TextView tv_voc;
    @BindView(R.id.tv_voc_value)
    TextView tv_voc_value;
    @BindView(R.id.tv_tpt)
    TextView tv_tpt;
    @BindView(R.id.tv_tpt_value)
    TextView tv_tpt_value;
    @BindView(R.id.iv_grain)
    ImageView iv_grain;
    @BindView(R.id.iv_cho)
    ImageView iv_cho;
    @BindView(R.id.iv_hmd)
    ImageView iv_hmd;
    @BindView(R.id.iv_voc)
    ImageView iv_voc;
    @BindView(R.id.iv_tpt)
    ImageView iv_tpt;
    private void initPageData() {
        // The path and the activity itself go to request. The callback's type parameter fixes
        // Weather as both parse's result and onSuccess's argument.
        HttpClient.request("/api/environment/", this, new HttpClient.ResponseCallback<Weather>() {
            @Override
            public Weather parse(String data) {
                // Whatever JsonUtils.fromJson returns for the raw text is passed on unchanged; no
                // field is checked here.
                return JsonUtils.fromJson(data, Weather.class);
            }

            @Override
            public void onSuccess(Weather data) {
            }
        });
    }

    @Override
    protected void initData() {
        // The request is made each time initData runs, with no caching in this class.
        initPageData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_airquality;
    }
}
