/*
 * Shows outdoor air readings: an AQI, a level label and background, an update time and three
 * measurements with colored indicators. initData starts no request here. Data is drawn either from
 * the refresh button's request or from outdoor data that the indoor fragment broadcasts after its
 * own request. This fragment's request reverses those roles: it forwards the indoor part by
 * broadcast and draws the outdoor part. The receiver stores broadcast data in outAirData and posts
 * message 12, and the handler draws from that field. onDestroy undoes the registration made in
 * initData.
 */
package com.zenvetia.diibear.module.airquality.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.Weather;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirQualityOutFragment extends BaseFragment {

    @BindView(R.id.tv_air_points)
    TextView tv_air_points;

    /**
     * Bound to the tv_air_score id, but it shows the level text.
     */
    @BindView(R.id.tv_air_score)
    TextView tv_air_level;

    @BindView(R.id.tv_updatetime)
    TextView tv_updatetime;

    @BindView(R.id.tv_grain)
    TextView tv_grain;

    @BindView(R.id.tv_grain_value)
    TextView tv_grain_value;

    @BindView(R.id.tv_hmd)
    TextView tv_hmd;
    @BindView(R.id.tv_tpt_value)
    TextView tv_tpt_value;
    @BindView(R.id.tv_hmd_value)
    TextView tv_hmd_value;

    @BindView(R.id.iv_grain)
    ImageView iv_grain;

    @BindView(R.id.iv_hmd)
    ImageView iv_hmd;
    @BindView(R.id.iv_tpt)
    ImageView iv_tpt;

    @BindView(R.id.air_level)
    RelativeLayout air_level;

    @BindView(R.id.btn_refresh_env)
    ImageView btnRefreshEnv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_airquality_out;
    }

    /**
     * Written by the receiver and read by the handler on message 12; holds the latest outdoor data
     * received by broadcast.
     */
    private Weather.DataBean.OutBean outAirData;

    /**
     * Unlike the indoor fragment, this only registers the receiver. From API 33 the receiver is
     * not exported, so only this app's broadcasts reach it.
     */
    @Override
    protected void initData() {
        super.initData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvetia.diber.getoutairquality");
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, intentFilter);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            // Only outdoor data under the outair extra is accepted; intents with no action or
            // another extra type are dropped before the handler is involved.
            if (intent.getAction().equals("com.zenvetia.diber.getoutairquality")) {
                Serializable extra = intent.getSerializableExtra("outair");
                if (extra instanceof Weather.DataBean.OutBean) {
                    outAirData = (Weather.DataBean.OutBean) extra;
                    handler.sendEmptyMessage(12);
                }
            }
        }
    };

    // 12: show the data received by broadcast
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 12 is acted on; any other what value, including 1, does nothing here.
            switch (msg.what) {
                case 12:
                    showAirInfo(outAirData);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Same request and comma handling as the indoor fragment, so "12,34" is sent as centerid=12.
     * Every ending callback hides the loading indicator.
     */
    private void fetchEnvironment() {
        String centerId = PrefsUtil.getString("centerId", "");
        LogUtil.debug("centerId:" + centerId);
        if (null == centerId) {
            return;
        }
        boolean flag = centerId.contains(",");
        if (flag) {
            centerId = centerId.substring(0, centerId.indexOf(","));
        }
        String url = new StringBuffer()
                .append("/api/environment/")
                .append("?centerid=").append(centerId)
                .toString();
        HttpClient.get(url, this, new HttpClient.ResponseCallback<Weather>() {

            @Override
            public void onFailure(IOException e, String errot_msg) {
                super.onFailure(e, errot_msg);
                hideLoading();
            }

            @Override
            public void onResponseError(int status, String error_code, String error_msg) {
                super.onResponseError(status, error_code, error_msg);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public Weather parseResponse(String response) {
                return JsonUtils.fromJson(response, Weather.class);
            }

            @Override
            public void onSuccess(Weather weather) {
                // Indoor data is forwarded only on status 1 with outdoor data present, limited to
                // this app's package, so the indoor fragment redraws from the same reply.
                if (weather.getStatus() == 1) {
                    Weather.DataBean.OutBean outBean = weather.getData().getOut();
                    if (outBean != null) {
                        Intent intent = new Intent();
                        intent.setAction("com.zenvetia.diber.getinairquality");
                        intent.setPackage(getActivity().getPackageName());
                        intent.putExtra("inair", weather.getData().getIn());
                        getActivity().sendBroadcast(intent);
                        showAirInfo(outBean);
                    }
                }
            }
        });
    }

    /**
     * Only "GB" and "US" count as non-other; only those locales get the English labels.
     */
    private boolean isOtherRegion() {
        if (!getResources().getConfiguration().locale.getCountry().equals("GB") &&
                !getResources().getConfiguration().locale.getCountry().equals("US")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rejects null and the text "null" that String.valueOf produces for a missing field.
     */
    private boolean isValidValue(String value) {
        return value != null && !value.equals("null");
    }

    // Keeps the date and the HH:mm part of an ISO timestamp
    private String formatTime(String timeText){
        // Keeps the date and HH:mm, turning the T into a space. Without a T, the first five
        // characters are kept.
        if(timeText!=null){
            int indexT=timeText.indexOf("T");
            String newTime=timeText.substring(0,indexT+6).replace("T", " ");
            return newTime;
        }
        return "";
    }

    /**
     * Runs a fresh request; clicks arrive debounced through the binding class.
     */
    @OnClick({R.id.btn_refresh_env})
    void click(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_refresh_env:
                fetchEnvironment();
                break;
            default:
                break;
        }
    }

    private void setIndicatorColor(ImageView view, List<Integer> color) {
        // Needs at least three non-null entries, used as red, green and blue; otherwise the
        // indicator keeps its color.
        if (color == null || color.size() < 3 || color.subList(0, 3).contains(null)) {
            return;
        }
        view.setBackgroundColor(Color.rgb(color.get(0), color.get(1), color.get(2)));
    }

    private void showAirInfo(Weather.DataBean.OutBean outBean) {
        if (outBean == null) {
            return;
        }

        // The AQI text is cut before its first dot, so 57.0 shows as 57. Its text form must
        // contain a dot for the substring to succeed.
        if (isValidValue(String.valueOf(outBean.getOut_aqi()))) {
            String textPoint1 = String.valueOf(outBean.getOut_aqi());
            int indexPoint = textPoint1.indexOf(".");
            tv_air_points.setTextColor(Color.parseColor("#ffffff"));
            tv_air_points.setText(textPoint1.substring(0, indexPoint));
        }

        // The raw level is broadcast under getlevelout before it is localized.
        if (isValidValue(String.valueOf(outBean.getLevel()))) {
            String weatherLevel = String.valueOf(outBean.getLevel());
            Intent intent = new Intent();
            intent.setAction("com.zenvetia.diibear.getlevelout");
            intent.putExtra("weather_out", weatherLevel);
            getActivity().sendBroadcast(intent);
            tv_air_level.setText(weatherLevel);
            // The grade is matched by the Chinese words it contains, in this order. GB and US
            // locales get an English label, and the three polluted grades also set the AQI size to
            // 50 and the label size to 15. An unmatched level keeps its raw text and the current
            // background.
            if (weatherLevel.contains("优")) {
                if (!isOtherRegion()) {
                    tv_air_level.setText("Good");
                }
                air_level.setBackgroundResource(R.drawable.ic_air_great);
            } else if (weatherLevel.contains("良")) {
                if (!isOtherRegion()) {
                    tv_air_level.setText("Moderate");
                }
                handler.sendEmptyMessage(1);
                air_level.setBackgroundResource(R.drawable.ic_air_good);
            } else if (weatherLevel.contains("轻度")) {
                if (!isOtherRegion()) {
                    tv_air_points.setTextSize(50);
                    tv_air_level.setTextSize(15);
                    tv_air_level.setText("Lightly Polluted");
                }
                air_level.setBackgroundResource(R.drawable.ic_air_light);
            } else if (weatherLevel.contains("中度")) {
                if (!isOtherRegion()) {
                    tv_air_points.setTextSize(50);
                    tv_air_level.setTextSize(15);
                    tv_air_level.setText("Moderately Polluted");
                }
                air_level.setBackgroundResource(R.drawable.ic_air_middle);
            } else if (weatherLevel.contains("重度")) {
                if (!isOtherRegion()) {
                    tv_air_points.setTextSize(50);
                    tv_air_level.setTextSize(15);
                    tv_air_level.setText("Heavily Polluted");
                }
                air_level.setBackgroundResource(R.drawable.ic_air_high);
            }
        }

        // Unlike the indoor screen, only PM2.5, temperature and humidity are shown.
        if (isValidValue(String.valueOf(outBean.getCreatetime()))) {
            tv_updatetime.setText(formatTime(String.valueOf(outBean.getCreatetime())));
        }

        if (isValidValue(String.valueOf(outBean.getPm2_5()))) {
            tv_grain_value.setText(String.valueOf(outBean.getPm2_5() + "μg/m³"));
            setIndicatorColor(iv_grain, outBean.getPm2_5_color());
        }

        if (isValidValue(String.valueOf(outBean.getTemperature()))) {
            tv_tpt_value.setText(outBean.getTemperature() + "℃");
            setIndicatorColor(iv_tpt, outBean.getTemperature_color());
        }

        if (isValidValue(String.valueOf(outBean.getHumidity()))) {
            tv_hmd_value.setText(outBean.getHumidity() + "%RH");
            setIndicatorColor(iv_hmd, outBean.getHumidity_color());
        }
        hideLoading();
    }

    /**
     * Undoes the receiver registration from initData, once per registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }
}
