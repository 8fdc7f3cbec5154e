/*
 * Shows indoor air readings for the center whose id is stored in preferences: a score, a level
 * label with a matching background, an update time and five measurements, each with a colored
 * indicator. fetchEnvironment requests the environment endpoint. On success it draws the indoor
 * part itself and forwards the outdoor part by an app-local broadcast. A receiver registered in
 * initData accepts indoor data that the outdoor screen fetched and posts it to the handler, which
 * draws it through showAirInfo. The inAirData field is the state shared between receiver and
 * handler, and the registration made in initData is undone in onDestroy.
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
import android.util.Log;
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

public class AirQualityInFragment extends BaseFragment {

    @BindView(R.id.tv_air_points)
    TextView tv_air_points;

    /**
     * Bound to the tv_air_score id, but it shows the level text, not the score.
     */
    @BindView(R.id.tv_air_score)
    TextView tv_air_level;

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

    /**
     * Container whose background drawable is switched to match the air level.
     */
    @BindView(R.id.air_level)
    RelativeLayout air_level;

    @BindView(R.id.btn_refresh_env)
    ImageView btnRefreshEnv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_airquality;
    }

    /**
     * Written by the broadcast receiver and read by the handler on message 12; holds the latest
     * indoor data that arrived by broadcast rather than from this fragment's own request.
     */
    private Weather.DataBean.InBean inAirData;

    // 1: reset the level background, 12: show the data received by broadcast
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    air_level.setBackgroundResource(R.drawable.ic_air_light);
                    break;
                case 12:
                    showAirInfo(inAirData);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Builds the request from the stored center id and draws the reply asynchronously. All three
     * ending callbacks hide the loading indicator, so it is hidden whether the request fails,
     * errors or finishes.
     */
    private void fetchEnvironment() {
        String centerId = PrefsUtil.getString("centerId", "");
        LogUtil.debug("centerId:" + centerId);
        if (null == centerId) {
            return;
        }
        // The stored value may hold several ids separated by commas, and only the first is sent:
        // "12,34" becomes "12" and the URL /api/environment/?centerid=12.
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
                Log.d("AirQualityInFragment", String.valueOf(weather.getStatus()));
                // Only status 1 counts as a usable reply; any other status leaves the screen and
                // the outdoor fragment unchanged.
                if (weather.getStatus() == 1) {
                    Weather.DataBean.InBean inBean = weather.getData().getIn();
                    if (inBean != null) {
                        // The outdoor part is forwarded only when indoor data is present, and
                        // before drawing, so the outdoor fragment listening for this action
                        // updates from the same reply; setPackage keeps delivery inside this app.
                        Intent intent = new Intent();
                        intent.setAction("com.zenvetia.diber.getoutairquality");
                        intent.setPackage(getActivity().getPackageName());
                        intent.putExtra("outair", weather.getData().getOut());
                        getActivity().sendBroadcast(intent);
                        showAirInfo(inBean);
                    }
                }
            }
        });
    }

    /**
     * True for every country except "GB" and "US"; the English level labels below are set only for
     * those two.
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
     * Getter values reach this through String.valueOf, which turns a null object into the text
     * "null", so this rejects both a null string and a missing field.
     */
    private boolean isValidValue(String value) {
        return value != null && !value.equals("null");
    }

    // Keeps the date and the HH:mm part of an ISO timestamp
    private String formatTime(String timeText){
        // Cuts five characters past the T and turns the T into a space, so yyyy-MM-ddTHH:mm:ss
        // becomes yyyy-MM-dd HH:mm. Without a T, indexOf gives -1 and the first five characters
        // are kept. The text must be long enough for the cut.
        if(timeText!=null){
            int indexT=timeText.indexOf("T");
            String newTime=timeText.substring(0,indexT+6).replace("T", " ");
            return newTime;
        }
        return "";
    }

    private void setIndicatorColor(ImageView view, List<Integer> color) {
        // The first three entries are read as red, green and blue, each expected in 0 to 255, so
        // [0, 200, 80] paints a green background. A shorter list, or a null among the first three,
        // leaves the indicator's current color.
        if (color == null || color.size() < 3 || color.subList(0, 3).contains(null)) {
            return;
        }
        view.setBackgroundColor(Color.rgb(color.get(0), color.get(1), color.get(2)));
    }

    /**
     * Each part of the screen is updated only when its value is present, so a missing field keeps
     * whatever an earlier call showed; the loading indicator is hidden at the end.
     */
    private void showAirInfo(Weather.DataBean.InBean inbean) {
        if (inbean == null) {
            return;
        }

        if (isValidValue(String.valueOf(inbean.getScore()))) {
            tv_air_points.setTextColor(Color.parseColor("#ffffff"));
            tv_air_points.setText(String.valueOf(inbean.getScore()));

        }

        if (isValidValue(String.valueOf(inbean.getLevel()))) {
            String weatherIn = String.valueOf(inbean.getLevel());
            tv_air_level.setText(weatherIn);
            // The raw level text is broadcast under getlevelin before it is replaced by a
            // localized label.
            Intent intent = new Intent();
            intent.setAction("com.zenvetia.diibear.getlevelin");
            intent.putExtra("weather_in", weatherIn);
            getActivity().sendBroadcast(intent);

            // The level is matched by the Chinese grade words it contains, tested in this order.
            // For GB and US locales the label becomes English, and the three polluted grades also
            // set its text size to 15. A level matching none keeps the raw text and the current
            // background.
            if (weatherIn.contains("优")) {
                if (!isOtherRegion()) {
                    tv_air_level.setText("Good");
                }
                air_level.setBackgroundResource(R.drawable.ic_air_great);
            } else if (weatherIn.contains("良")) {
                if (!isOtherRegion()) {
                    tv_air_level.setText("Moderate");
                }
                air_level.setBackgroundResource(R.drawable.ic_air_good);
                LogUtil.debug("set  liang");
            } else if (weatherIn.contains("轻度")) {
                if (!isOtherRegion()) {
                    tv_air_level.setTextSize(15);
                    tv_air_level.setText("Lightly Polluted");
                }
                air_level.setBackgroundResource(R.drawable.ic_air_light);
                LogUtil.debug("set  qingdu");
            } else if (weatherIn.contains("中度")) {
                if (!isOtherRegion()) {
                    tv_air_level.setTextSize(15);
                    tv_air_level.setText("Moderately Polluted");
                }
                air_level.setBackgroundResource(R.drawable.ic_air_middle);
                LogUtil.debug("set  zhongdu");
            } else if (weatherIn.contains("重度")) {
                if (!isOtherRegion()) {
                    tv_air_level.setTextSize(15);
                    tv_air_level.setText("Heavily Polluted");
                }
                air_level.setBackgroundResource(R.drawable.ic_air_high);
                LogUtil.debug("set  zhongdu.");
            }
        }

        if (isValidValue(String.valueOf(inbean.getCreatetime()))) {
            tv_updatetime.setText(formatTime(String.valueOf(inbean.getCreatetime())));
        }

        if (isValidValue(String.valueOf(inbean.getPm2_5()))) {
            tv_grain_value.setText(String.valueOf(inbean.getPm2_5() + "μg/m³"));
            setIndicatorColor(iv_grain, inbean.getPm2_5_color());
        }

        if (isValidValue(String.valueOf(inbean.getVoc()))) {
            tv_voc_value.setText(String.valueOf(inbean.getVoc() + "g/L"));
            setIndicatorColor(iv_voc, inbean.getVoc_color());
        }

        if (isValidValue(String.valueOf(inbean.getFormaldehyde()))) {
            tv_cho_value.setText(inbean.getFormaldehyde() + "μg/m³");
            setIndicatorColor(iv_cho, inbean.getFormaldehyde_color());
        }

        if (isValidValue(String.valueOf(inbean.getTemperature()))) {
            tv_tpt_value.setText(inbean.getTemperature() + "\u2103");
            setIndicatorColor(iv_tpt, inbean.getTemperature_color());
        }

        if (isValidValue(String.valueOf(inbean.getHumidity()))) {
            tv_hmd_value.setText(inbean.getHumidity() + "%RH");
            setIndicatorColor(iv_hmd, inbean.getHumidity_color());
        }
        hideLoading();
    }

    /**
     * Starts a request, then registers for indoor data broadcast by the outdoor fragment. From API
     * 33 the receiver is registered as not exported, so only this app's broadcasts reach it.
     */
    @Override
    protected void initData() {
        super.initData();
        fetchEnvironment();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvetia.diber.getinairquality");
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, intentFilter);
        }

    }

    /**
     * The refresh button re-runs the request; clicks arrive through the binding class's debounced
     * listener.
     */
    @OnClick({R.id.btn_refresh_env})
    void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_refresh_env:
                fetchEnvironment();
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored, and so are extras that are not indoor data,
            // so only an InBean is handed to the handler.
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("com.zenvetia.diber.getinairquality")) {
                Serializable extra = intent.getSerializableExtra("inair");
                if (extra instanceof Weather.DataBean.InBean) {
                    inAirData = (Weather.DataBean.InBean) extra;
                    // Drawing is posted to the handler, which reads inAirData when it handles
                    // message 12.
                    handler.sendEmptyMessage(12);
                }
            }
        }
    };

    /**
     * Undoes the registration from initData on the same activity; each registration must be
     * matched by exactly one unregister.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

}
