/*
 * Shows a QR payment: the amount, the QR image loaded from the payment's URL, and the QR's expiry
 * day and month. initData reads the payment from the ocbcPay extra and fills the views through
 * initView. The Glide callback sets qrLoaded, which the download button requires before it saves
 * the image to the gallery. The payment result arrives through onNewIntent as a data string: a
 * status=0 marker shows a success dialog that posts RefreshPayEvent and closes the screen, and
 * anything else shows a failure dialog.
 */
package com.zenvetia.diibear.module.finance;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import core.base.enums.PayChannel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.EnumMap;

import me.grantland.widget.AutofitTextView;

public class DBSActivity extends BaseActivity {

    /**
     * Read from the ocbcPay extra in initData. It is null when the extra is absent, in which case
     * initView is skipped.
     */
    private OcbcPay.DataBean ocbcPay;

    /**
     * Changed only by the handler: message 1 increments it and message 2 resets it to 0.
     */
    private int retryCount = 0;

    @BindView(R.id.t_service)
    CustomerTextView t_service;

    @BindView(R.id.tv_pay)
    CustomerTextView tv_pay;

    @BindView(R.id.btn_download_qr)
    CustomerButton btn_download_qr;

    @BindView(R.id.tv_downloaded)
    TextView tv_downloaded;

    @BindView(R.id.iv_oc_code)
    ImageView iv_oc_code;

    @BindView(R.id.linear_pay)
    LinearLayout linear_pay;

    @BindView(R.id.qr_date)
    AutofitTextView qr_date;

    private static final EnumMap<PayChannel, String> errMessages = new EnumMap<PayChannel, String>(PayChannel.class);

    /**
     * Maps a two-digit month string to a short English name, for example "03" to "Mar". September
     * becomes "Sept", and any other input, including "3" without its leading zero, falls back to
     * "Jan".
     */
    private String monthAbbreviation(String month) {
        // 使用条件表达式来返回对应的月份缩写
        return "01".equals(month) ? "Jan" :
                "02".equals(month) ? "Feb" :
                        "03".equals(month) ? "Mar" :
                                "04".equals(month) ? "Apr" :
                                        "05".equals(month) ? "May" :
                                                "06".equals(month) ? "Jun" :
                                                        "07".equals(month) ? "Jul" :
                                                                "08".equals(month) ? "Aug" :
                                                                        "09".equals(month) ? "Sept" :
                                                                                "10".equals(month) ? "Oct" :
                                                                                        "11".equals(month) ? "Nov" :
                                                                                                "12".equals(month) ? "Dec" : "Jan";
    }


    private void initView() {
        t_service.setText(getResources().getString(R.string.make_payment));

        // Shows the amount with a $ prefix and its default string form.
        tv_pay.setText("$" + String.valueOf(ocbcPay.getAmount()));

        // The image arrives asynchronously. Only once it is set does qrLoaded become true and the
        // download button start to work.
        Glide.with(context).load(ocbcPay.getQr_url()).apply(new RequestOptions()).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                iv_oc_code.setImageDrawable(resource);
                qrLoaded = true;
            }
        });
        if (ocbcPay != null) {
            if (!TextUtils.isEmpty(ocbcPay.getQr_expiry())) {
                // Requires at least ten characters so that both substrings below stay in range.
                if (ocbcPay.getQr_expiry().length() >= 10) {
                    // 取月份，假设格式为 "YYYY-MM-DD"，所以月份在索引 5 到 7 之间
                    String month = ocbcPay.getQr_expiry().substring(5, 7);

                    // 取日期，假设格式为 "YYYY-MM-DD"，所以日期在索引 8 到 10 之间
                    String day = ocbcPay.getQr_expiry().substring(8, 10);

                    // The arguments are (month, day) in Chinese and (day, abbreviated month)
                    // otherwise, so R.string.ocbc_qr_date must be written for that order in each
                    // language.
                    if (LanguageUtil.isChinese(context)){
                        qr_date.setText(String.format(context.getResources().getString(R.string.ocbc_qr_date), month, day));
                    }else {
                        String shortMonth = monthAbbreviation(month);

                        qr_date.setText(String.format(context.getResources().getString(R.string.ocbc_qr_date), day, shortMonth));
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dbs;
    }

    @Override
    protected void initData() {
        super.initData();
        ocbcPay = getIntent().getParcelableExtra("ocbcPay");
        // Without payment data nothing is shown, and tapping download does nothing.
        if (ocbcPay == null) {
            return;
        }
        initView();
    }

    /**
     * Handles the back and download buttons, both wired by the view binding.
     */
    @OnClick(value = {R.id.b_back, R.id.btn_download_qr})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.btn_download_qr:
                // Download is ignored until a payment with a QR URL exists and Glide has put the
                // image into iv_oc_code, since the gallery copy is taken from that view.
                if (ocbcPay == null || TextUtils.isEmpty(ocbcPay.getQr_url())) {
                    return;
                }
                if (!qrLoaded) {
                    return;
                }
                Bitmap bitmap = ImageLoader.saveToGallery(iv_oc_code, context);
                // When saveToGallery returns no bitmap the button stays visible; otherwise it is
                // swapped for the downloaded label.
                if (bitmap == null) {
                    return;
                }else {
                    tv_downloaded.setVisibility(View.VISIBLE);
                    btn_download_qr.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Message 1 counts a retry, 2 resets the count, and 3 shows the txt_install_payment_ocbc
     * toast; other codes are ignored.
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    retryCount++;
                    break;
                case 2:
                    retryCount = 0;
                    break;
                case 3:
                    Toast.makeText(context, getString(R.string.txt_install_payment_ocbc), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Set only by the Glide callback in initView, and false until the QR image is displayed.
     */
    private boolean qrLoaded;


    @Override
    protected void onNewIntent(Intent intent) {
        // The result arrives as the new intent's data string, and an empty one is only logged.
        String url = intent.getDataString();



        if (!TextUtils.isEmpty(url)) {
            LogUtil.debug("zkf url:" + url);

            // Any data string containing status=0 counts as success; every other non-empty value
            // is treated as a failure.
            if (url.contains("status=0")) {

                LogUtil.debug("zkf success:");

                new AlertDialog.Builder(this)
                        .setMessage("Payment Success. Receipt will be generated shortly.")
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Posts RefreshPayEvent only once the user confirms, then closes
                                // the screen.
                                postEvent(new RefreshPayEvent());

                                dialog.cancel();
                                finish();
                            }
                        })
                        .create()
                        .show();

            } else {

                LogUtil.debug("zkf failure:");

                new AlertDialog.Builder(this)
                        .setMessage("Payment Failed.")
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .create()
                        .show();

            }

        } else {
            LogUtil.debug("zkf url is null");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
