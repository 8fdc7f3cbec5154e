/*
 * Shows a training center's class detail for one student. onResume reads the ids from the
 * "offline" bundle extra and, when the student and class ids are both present, requests the detail
 * from the server. The response is parsed with Gson into offlineClass, and the outcome goes to the
 * handler as message 0 (show) or message 1 (failure toast). Phone, address and sign-up clicks are
 * bound only after a successful show, so onClick can rely on offlineClass. The address opens a
 * bottom sheet that lists the installed map apps, and sign-up forwards the student, center, price
 * and lesson details to SignUpActivity.
 */
package com.zenvetia.diibear.module.offline;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import butterknife.BindView;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.google.gson.Gson;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.OffLineClass;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.QrCodeUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class HealthTestClassActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are package-private so the binding class in this package can assign them
     * directly.
     */
    @BindView(R.id.tb_ht_online)
    CommonTitleBar tbHtOnline;
    @BindView(R.id.iv_oc)
    ImageView ivOc;
    @BindView(R.id.tv_oc_center)
    TextView tvOcCenter;
    @BindView(R.id.etv_oc)
    ExpandableTextView etvOc;
    @BindView(R.id.tv_oc_address)
    TextView tvOcAddress;
    @BindView(R.id.tv_oc_phone)
    TextView tvOcPhone;
    @BindView(R.id.tv_oc_classname)
    TextView tvOcClassName;
    @BindView(R.id.tv_oc_classfor)
    TextView tvOcClassFor;
    @BindView(R.id.tv_oc_classdate)
    TextView tvOcClassDate;
    @BindView(R.id.tv_oc_classplan)
    TextView tvOcClassPlan;
    @BindView(R.id.ll_oc_singup)
    LinearLayout llOcSingups;
    @BindView(R.id.iv_oc_code)
    ImageView ivOcCode;
    @BindView(R.id.tv_oc_submit)
    TextView tv_oc_submit;

    @BindView(R.id.tv_price)
    TextView tv_price;


    @BindView(R.id.ll_oc_phone)
    LinearLayout llOcPhone;
    @BindView(R.id.ll_oc_address)
    LinearLayout llOcAddress;


    /**
     * Set to this activity in initData; the toasts, the image loader and the HTTP call all use it.
     */
    private Context context;

    /**
     * Read again from the bundle on every resume; -1 marks a missing id.
     */
    private int classId;

    private int centerId;
    private int studentId;
    private OffLineClass offlineClass;
    /**
     * When true, the sign-up button is hidden.
     */
    private boolean isSignedUp;

    private Dialog mapDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_test_class;
    }

    @Override
    protected void initData() {
        super.initData();
        context = this;
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the detail reloads each time the screen returns to the
        // front. Without the bundle the screen stays unfilled and no message is shown.
        Bundle bundle = getIntent().getBundleExtra("offline");
        if (bundle == null) {
            return;
        }
        studentId = bundle.getInt("stuId", -1);
        classId = bundle.getInt("classId", -1);
        isSignedUp = bundle.getBoolean("is_singup", false);
        centerId = bundle.getInt("centerId", -1);
        if (isSignedUp) {
            tv_oc_submit.setVisibility(View.GONE);
        }

        // A missing student or class id (default -1) stops the load and shows the failure toast.
        if (studentId == -1 || classId == -1) {
            Toast.makeText(context, getString(R.string.off_line_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        loadDetail();
    }

    /**
     * A Handler built without a looper uses the looper of the thread that creates the activity, so
     * the views are changed on that thread whatever thread the network callbacks run on.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    showDetail();
                    bindClickListeners();
                    break;
                case 1:
                    Toast.makeText(context, getString(R.string.off_line_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void initTitleBar() {
        tbHtOnline.setTitleTxt(getString(R.string.class_detail));
        tbHtOnline.setLeftBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Collects the package name of every installed package and checks for an exact match; a null
     * list gives false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String information = packageInfos.get(i).packageName;
                packageNames.add(information);
            }
        }
        return packageNames.contains(packageName);
    }

    private void loadDetail() {
        // The loading dialog is closed in onFinish and again in onFailed.
        showLoadDialog();
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        // Example: class 12 and student 7 give
        // /api/training_center/trainingcenter/12/detail/?student_id=7, and params stays empty.
        String url = String.format("/api/training_center/trainingcenter/%1$d/detail/?student_id=%2$d",
                classId, studentId);

        HttpClient.request(url, params,
                context, new HttpClient.ResponseCallback<String>() {

                    @Override
                    public void onFinish() {
                        cancelLoadDialog();
                    }

                    @Override
                    public void onFailed(int code, String message, String errorCode) {
                        cancelLoadDialog();
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public String parseResponse(String responseBody) {
                        // All parsing happens here, and onSuccess is left empty. A status_code of
                        // 1 sends message 0; any other code, or any exception such as malformed
                        // JSON, sends message 1. The raw body is also written to the error log.
                        try {
                            logError(responseBody);
                            Gson gson = new Gson();
                            offlineClass = gson.fromJson(responseBody, OffLineClass.class);
                            if (offlineClass.getStatus_code() == 1) {
                                handler.sendEmptyMessage(0);
                            } else {
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(1);
                        }
                        return null;
                    }

                    @Override
                    public void onSuccess(String result) {
                    }


                });
    }

    /**
     * set data
     */
    private void showDetail() {
        // This runs only after a successful parse, so offlineClass and its center detail are set.
        OffLineClass.CenterdetailBean centerdetailBean = offlineClass.getCenterdetail();
        ImageLoader.getInstance().loadImage(context, centerdetailBean.getImage_url(), ivOc);
        tvOcCenter.setText(centerdetailBean.getName());

        etvOc.setText((centerdetailBean.getIntroduce()));

        tvOcAddress.setText(centerdetailBean.getAddress());
        tvOcPhone.setText(centerdetailBean.getPhone());

        /**
         * a qrcode to sign up
         * The button is gone if qrcode is present
         */
        if (!TextUtils.isEmpty(centerdetailBean.getSingup_info())) {
            tv_oc_submit.setVisibility(View.GONE);
        }
        // A null, empty or whitespace-only sign-up value hides the QR section; otherwise the value
        // is encoded as a 350 by 350 QR image.
        if (centerdetailBean.getSingup_info() == null || centerdetailBean.getSingup_info().trim().equals("")) {
            llOcSingups.setVisibility(View.GONE);
        } else {
            Bitmap qrImage = QrCodeUtils.createQrCode(centerdetailBean.getSingup_info(), 350, 350);
            ivOcCode.setImageBitmap(qrImage);

        }

        tvOcClassName.setText(centerdetailBean.getLesson_name());
        tvOcClassFor.setText(centerdetailBean.getFor_child());
        tvOcClassDate.setText(centerdetailBean.getLesson_time());
        tvOcClassPlan.setText(centerdetailBean.getRemarks());
        // The price gets an "S$ " prefix, so 120 shows as "S$ 120".
        tv_price.setText("S$ " + centerdetailBean.getPrice());
    }

    private void bindClickListeners() {
        // Bound only here, after the data has arrived, because each of these click targets reads
        // offlineClass.
        llOcPhone.setOnClickListener(this);
        llOcAddress.setOnClickListener(this);
        tv_oc_submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_oc_phone:
                callPhone(offlineClass.getCenterdetail().getPhone());
                break;
            case R.id.ll_oc_address:
                showMapDialog();
                break;
            // Forwards the student and center ids from this screen's bundle along with the fetched
            // price, lesson time and lesson name.
            case R.id.tv_oc_submit:
                Bundle bundle = new Bundle();
                bundle.putInt("stuId", studentId);
                bundle.putInt("centerId", centerId);
                bundle.putInt("price", offlineClass.getCenterdetail().getPrice());
                LogUtil.log("xyz offLineClass.getCenterdetail().getPrice():" + offlineClass.getCenterdetail().getPrice());
                bundle.putString("dateDetail", offlineClass.getCenterdetail().getLesson_time());
                bundle.putString("courseDetail", offlineClass.getCenterdetail().getLesson_name());
                openActivity(SignUpActivity.class, bundle);
                break;
        }
    }

    private void callPhone(String number) {
        try {
            // The dialer only shows the number for the user to call, which needs no permission.
            startActivity(new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + number)));
        } catch (Exception e) {
            // If the dialer cannot be started, the failure is only logged and the user sees
            // nothing.
            logError("call error " + e.getMessage());
        }
    }


    @SuppressLint("LongLogTag")
    private void logError(String msg) {
        // Messages go to the log at error level, tagged with the class name; this includes every
        // raw response body.
        Log.e("HealthTestClassActivity", msg);
    }


    private void showMapDialog() {
        // The sheet is built once and then reused. Which map options appear is decided only at
        // that first build, so an app installed later appears only in a new activity instance.
        if (mapDialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.popup_offline_map, null);

            mapDialog = new Dialog(this, R.style.Theme_Light_Dialog);
            Window window = mapDialog.getWindow();
            // The sheet is anchored to the bottom, full width and content height, with the decor
            // padding removed so it spans edge to edge.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle); //添加动画
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mapDialog.setContentView(view);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_baidu_map:
                            openBaiduMap();
                            break;
                        case R.id.tv_tencent_map:
                            openTencentMap();
                            break;
                        case R.id.tv_gaode_map:
                            openGaodeMap();
                            break;
                        case R.id.tv_cancel:
                            mapDialog.dismiss();
                            break;
                    }
                    // Every tap, Cancel included, ends by cancelling the sheet, so it closes after
                    // a map is launched.
                    mapDialog.cancel();
                }
            };
            CustomerTextView tvBaiduMap = (CustomerTextView) view.findViewById(R.id.tv_baidu_map);
            CustomerTextView tvTencentMap = (CustomerTextView) view.findViewById(R.id.tv_tencent_map);
            CustomerTextView tvGaodeMap = (CustomerTextView) view.findViewById(R.id.tv_gaode_map);
            CustomerTextView tvCancel = (CustomerTextView) view.findViewById(R.id.tv_cancel);
            tvBaiduMap.setOnClickListener(listener);
            tvTencentMap.setOnClickListener(listener);
            tvGaodeMap.setOnClickListener(listener);
            tvCancel.setOnClickListener(listener);

            // Each map option is shown only when its package is installed.
            if (isAppInstalled(context, "com.baidu.BaiduMap")) {
                tvBaiduMap.setVisibility(View.VISIBLE);
            } else {
                tvBaiduMap.setVisibility(View.GONE);
            }

            if (isAppInstalled(context, "com.tencent.map")) {
                tvTencentMap.setVisibility(View.VISIBLE);
            } else {
                tvTencentMap.setVisibility(View.GONE);
            }
            if (isAppInstalled(context, "com.autonavi.minimap")) {
                tvGaodeMap.setVisibility(View.VISIBLE);
            } else {
                tvGaodeMap.setVisibility(View.GONE);
            }

        }
        // Skips show() when the sheet is already visible.
        if (!mapDialog.isShowing()) {
            mapDialog.show();
        }
    }

    /**
     * open android baidu map
     */
    private void openBaiduMap() {
        try {
            Intent intent = new Intent();
            // The intent carries only a data URI, so the system picks the handling app by its
            // scheme. Latitude comes before longitude in the location pair. If nothing handles the
            // URI, the exception is logged.
            intent.setData(Uri.parse("baidumap://map/marker?location=" + offlineClass.getCenterdetail().getLatitude() + "," + offlineClass.getCenterdetail().getLongitude()
                    + "&title=" + offlineClass.getCenterdetail().getName() + "&content=" + offlineClass.getCenterdetail().getAddress() + "&traffic=on"));
            context.startActivity(intent);
        } catch (Exception e) {
            logError(" Baidu Map Error" + e.getMessage());
        }
    }


    /**
     * open android tencent map
     */
    private void openTencentMap() {
        try {
            Intent intent = new Intent();
            // Same pattern, using this app's marker format, where the coord, title and addr fields
            // are separated by semicolons.
            intent.setData(Uri.parse("qqmap://map/marker?marker=coord:" + offlineClass.getCenterdetail().getLatitude() + "," + offlineClass.getCenterdetail().getLongitude()
                    + ";title:" + offlineClass.getCenterdetail().getName() + ";addr:" + offlineClass.getCenterdetail().getAddress()
                    + "&referer=YOUR_TENCENT_MAP_KEY"));
            context.startActivity(intent);
        } catch (Exception e) {
            logError(" Tencent Map Error" + e.getMessage());
        }
    }


    private void openGaodeMap() {
        try {
            // Intent.getIntent parses the string into an intent; a malformed string throws and is
            // logged in the same way as a missing handler.
            Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=diibear&poiname="
                    + offlineClass.getCenterdetail().getName() + "&lat=" + offlineClass.getCenterdetail().getLatitude() +
                    "&lon=" + offlineClass.getCenterdetail().getLongitude() + "&dev=0");
            context.startActivity(intent);
        } catch (Exception e) {
            logError(" Gaode Map Error" + e.getMessage());
        }
    }

}
