package com.zenvetia.diibear.module.finance;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.RefreshPayEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.OcbcPay;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.EnumMap;
import java.util.Hashtable;

import me.grantland.widget.AutofitTextView;

public class OCBCActivity extends BaseActivity {

    @BindView(R.id.t_service)
    CustomerTextView t_service;
    @BindView(R.id.tv_pay)
    CustomerTextView tv_pay;
    @BindView(R.id.iv_oc_code)
    ImageView iv_oc_code;
    @BindView(R.id.btn_download_qr)
    CustomerButton btn_download_qr;
    @BindView(R.id.tv_downloaded)
    TextView tv_downloaded;
    @BindView(R.id.linear_pay)
    LinearLayout linear_pay;
    @BindView(R.id.qr_date)
    AutofitTextView qr_date;
    /**
     * loadQrCode returns at once unless this is positive; it also fills the invoice id in the
     * request path.
     */
    private int invoiceId;
    /**
     * Counts the repeated requests made while the server answers with status 2. Handler message 1
     * increments it and message 2 resets it.
     */
    private int pollCount = 0;
    /**
     * Filled from the intent extra or from a status-1 response. The download and deep-link clicks
     * do nothing while it is null or has no QR URL.
     */
    private OcbcPay.DataBean paymentData;

    static {
        new EnumMap<>(DecodeHintType.class);
    }

    /**
     * 重新加载二维码
     */
    private void loadQrCode() {
        if(this.invoiceId <=0){
            return;
        }
        // The %1$d placeholder takes the invoice id, so an invoiceId of 42 gives
        // "/api/invoice/42/get_epayment_credentials/".
        String url = String.format("/api/invoice/%1$d/get_epayment_credentials/", invoiceId);
        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("epayment", "OCBC PAYNOW");
        LogUtil.debug("dev url:" + url);
        // The callback runs onStart (shows loading), then parseResponse, then onSuccess or
        // onFailed, and finally onFinish (hides loading).
        HttpClient.request(url, params, this, new HttpClient.ResponseCallback<OcbcPay>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailed(int status, String error, String data) {
                super.onFailed(status, error, data);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public OcbcPay parseResponse(String data) {
                hideLoading();
                // Parses the raw body into an OcbcPay whose status decides the branch in
                // onSuccess.
                JsonElement jsonElement = new JsonParser().parse(data);
                OcbcPay pushBean = JsonUtils.fromJson(jsonElement.getAsJsonObject(), OcbcPay.class);
                return pushBean;
            }

            @Override
            public void onSuccess(OcbcPay paymentData) {
                // Status 1 means the credentials are ready, so the amount, the QR image and the
                // expiry are shown. ImageLoader is used here instead of Glide, so qrReady is not
                // set on this path.
                if(paymentData!=null&&paymentData.getStatus() == 1) {
                    OCBCActivity.this.paymentData = paymentData.getData();
                    tv_pay.setText("$"+String.valueOf(paymentData.getData().getAmount()));
                    ImageLoader.getInstance().loadImage(context,paymentData.getData().getQr_url(),iv_oc_code);
                    // The expiry must have at least 10 characters. With a four-digit year, indexes
                    // 5–6 hold the month and 8–9 the day.
                    if(OCBCActivity.this.paymentData!=null&&!TextUtils.isEmpty(OCBCActivity.this.paymentData.getQr_expiry())&&OCBCActivity.this.paymentData.getQr_expiry().length()>=10){
                        String month = OCBCActivity.this.paymentData.getQr_expiry().substring(5,7);
                        String day = OCBCActivity.this.paymentData.getQr_expiry().substring(8,10);
                        // The Chinese format gets the arguments as (month, day); other languages
                        // get (day, abbreviated month). The localized ocbc_qr_date strings must
                        // take their arguments in that order.
                        if(LanguageUtil.isChinese(context)){
                            qr_date.setText(String.format(context.getResources().getString(R.string.ocbc_qr_date),month,day));//填充格式
                        }else{
                            qr_date.setText(String.format(context.getResources().getString(R.string.ocbc_qr_date),day,monthAbbreviation(month)));
                        }
                    }
                }else if(paymentData!=null&&paymentData.getStatus() ==2){
                    LogUtil.debug("dev status is 2");
                    if(pollCount<4){
                        pollHandler.sendEmptyMessageDelayed(1,3000);
                    }else{
                        pollHandler.sendEmptyMessage(2);
                    }
                }
            }
        });
    }

    /**
     * Maps a zero-padded two-digit month to a short English name, for example "09" to "Sept". Any
     * other input, null included, falls through to "Jan".
     */
    private String monthAbbreviation(String month){
        if ("01".equals(month)) {
            return "Jan";
        }
        if ("02".equals(month)) {
            return "Feb";
        }
        if ("03".equals(month)) {
            return "Mar";
        }
        if ("04".equals(month)) {
            return "Apr";
        }

        if ("05".equals(month)) {
            return "May";
        }

        if ("06".equals(month)) {
            return "Jun";
        }

        if ("07".equals(month)) {
            return "Jul";
        }

        if ("08".equals(month)) {
            return "Aug";
        }

        if ("09".equals(month)) {
            return "Sept";
        }

        if ("10".equals(month)) {
            return "Oct";
        }

        if ("11".equals(month)) {
            return "Nov";
        }

        if ("12".equals(month)) {
            return "Dec";
        }
        return "Jan";
    }

    /**
     * Called from initData only when paymentData is non-null. It shows the amount and loads the QR
     * URL with Glide.
     */
    private void initView() {
        t_service.setText(getResources().getString(R.string.make_payment));
        tv_pay.setText("$"+String.valueOf(paymentData.getAmount()));

        Glide.with(context)
                .load(paymentData.getQr_url())
                .apply(new RequestOptions())
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(
                            Drawable resource,
                            Transition<? super Drawable> transition) {
                        iv_oc_code.setImageDrawable(resource);
                        // Set only once Glide has delivered the drawable. Until then both QR click
                        // actions return early, because iv_oc_code has no usable image.
                        qrReady = true;
                    }
                });
        if(paymentData!=null&&!TextUtils.isEmpty(paymentData.getQr_expiry())&&paymentData.getQr_expiry().length()>=10){
            String month = paymentData.getQr_expiry().substring(5,7);
            String day = paymentData.getQr_expiry().substring(8,10);
            if(LanguageUtil.isChinese(context)){

                qr_date.setText(String.format(context.getResources().getString(R.string.ocbc_qr_date),month,day));//填充格式
            }else{
                qr_date.setText(String.format(context.getResources().getString(R.string.ocbc_qr_date),day,(monthAbbreviation(month))));
            }
        }

    }

    /**
     * The message codes are: 1 increments pollCount and reloads, 2 resets pollCount, and 3 shows a
     * toast when no app can open the payment deep link. The no-argument Handler uses the looper of
     * the thread that creates the activity.
     */
    private Handler pollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    pollCount++;
                    loadQrCode();
                    break;
                case 2:
                    pollCount = 0;
                    break;
                case 3:
                    Toast.makeText(context,getString(R.string.txt_install_payment_ocbc),Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    /**
     * Text decoded from the displayed QR code on the last successful tap of the payment row.
     */
    private String recognisedQr;

    private boolean qrReady = false;
    @Override
    protected void initData() {
        super.initData();
        // A Parcelable "ocbcPay" extra skips the network request; without it the credentials are
        // fetched from the server.
        paymentData = getIntent().getParcelableExtra("ocbcPay");
        if(paymentData!=null) {
            initView();
        }else{
            loadQrCode();
        }
    }

    /**
     * Copies every ARGB pixel into an array, wraps it as a luminance source and binarizes it with
     * HybridBinarizer. It then decodes with the PURE_BARCODE hint, which tells the reader the
     * image holds only the code with no surrounding scene. It returns null when no code is found
     * or the checksum or format check fails.
     */
    public Result decodeQr(Bitmap bitmap) {
        if (bitmap == null) {
            LogUtil.debug("dev bitmap is null");
        }
        QRCodeReader reader = new QRCodeReader();
        Result result = null;
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        int width = bitmap.getWidth();//返回位图的宽度
        int height = bitmap.getHeight();//返回位图的高度
        // One int per pixel, so a 500×500 QR image needs 250,000 entries.
        int[] pixels = new int[width * height];//这里保存所有像素的数组，图片宽×高
        bitmap.getPixels(pixels, 0, width, 0, 0,  width-0, height-0);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            result = reader.decode(binaryBitmap,hints);
            return result;
        } catch (NotFoundException e) {
            LogUtil.debug("dev NotFoundException:"+e.toString());
            e.printStackTrace();
        } catch (ChecksumException e) {
            LogUtil.debug("dev ChecksumException:"+e.toString());
            e.printStackTrace();
        } catch (FormatException e) {
            LogUtil.debug("dev FormatException:"+e.toString());
            e.printStackTrace();
        }
        return null;

    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.btn_download_qr:
                // Saving needs both the QR URL and the loaded image, because the file is written
                // from the drawable in iv_oc_code.
                if(paymentData == null || TextUtils.isEmpty(paymentData.getQr_url())){
                    return;
                }
                if(!qrReady){
                    return;
                }
                // A non-null path means the save worked. The button is then hidden and the
                // "downloaded" label is shown.
                String path = ImageLoader.saveImage(iv_oc_code, context);
                if(path != null){
                    tv_downloaded.setVisibility(View.VISIBLE);
                    btn_download_qr.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_payment:
                if(paymentData == null || TextUtils.isEmpty(paymentData.getQr_url())){
                    return;
                }
                if(!qrReady){
                    return;
                }
                // The cast assumes the drawable set on iv_oc_code is bitmap-backed.
                BitmapDrawable bd = (BitmapDrawable) iv_oc_code.getDrawable();
                Bitmap bitmap = bd.getBitmap();
                Result decodeResult = decodeQr(bitmap);
                if(decodeResult != null){
                    recognisedQr = decodeResult.getText();
                    if(TextUtils.isEmpty(recognisedQr)){
                        LogUtil.debug("dev isEmpty");
                        return;
                    }
                    LogUtil.debug("dev recogQRcode :" + recognisedQr);
                    StringBuffer stringBuffer = new StringBuffer();
                    try {
                        // The text is encoded twice, so a space becomes "+" and then "%2B", and
                        // "%" becomes "%25" and then "%2525".
                        String qrString = URLEncoder.encode(URLEncoder.encode(recognisedQr, "utf-8"), "utf-8");
                        // The query carries version, qrString, transactionID, appID, intentAction
                        // and returnURI. If encoding throws, the buffer stays empty and the parse
                        // below gets an empty URI.
                        stringBuffer.append("ocbcmb://readQR?");
                        stringBuffer.append("version=3");
                        stringBuffer.append("&qrString=");
                        stringBuffer.append(qrString);
                        stringBuffer.append("&transactionID=");
                        stringBuffer.append(paymentData.getTransaction_id());
                        stringBuffer.append("&appID=");
                        stringBuffer.append("YOUR_APP_ID");
                        stringBuffer.append("&intentAction=");
                        stringBuffer.append("android.intent.action.SEND");
                        stringBuffer.append("&returnURI=");
                        stringBuffer.append("exampleocbcpay://action");
                        LogUtil.debug("dev stringBuffer :"+stringBuffer.toString());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        // NEW_TASK and CLEAR_TOP are added to the ACTION_VIEW intent. When no
                        // installed app handles the scheme, message 3 shows the install-app toast.
                        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                    } catch (ActivityNotFoundException a) {
                        pollHandler.sendEmptyMessage(3);
                        a.getMessage();
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ocbc;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only a non-empty data string is checked. Any data string containing "status=0" counts as
        // success and anything else as failure.
        String backUrl = intent.getDataString();
        if (!TextUtils.isEmpty(backUrl)) {
            LogUtil.debug("dev url:"+backUrl);
            if (backUrl.contains("status=0")) {
                LogUtil.debug("dev success:");
                new AlertDialog.Builder(this).setMessage("Payment Success. Receipt will be generated shortly.")
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // RefreshPayEvent is posted before finish() so listeners can
                                // reload payment state after this screen closes.
                                postEvent(new RefreshPayEvent());
                                dialog.cancel();
                                finish();
                            }
                        }).create().show();
            } else {
                LogUtil.debug("dev failure:");
                new AlertDialog.Builder(this).setMessage("Payment Failed.")
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();

            }
        } else {
            LogUtil.debug("dev url is null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
