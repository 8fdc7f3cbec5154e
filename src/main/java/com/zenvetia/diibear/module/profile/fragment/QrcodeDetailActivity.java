/*
 * Shows the attendance QR code in its own screen with a save button. initData sets the title,
 * sends the same request ProfileFragment makes, and installs a save handler. Once the request has
 * filled qrBitmap, the save handler writes that bitmap to the gallery.
 */
package com.zenvetia.diibear.module.profile.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.QrCodeUtils;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.view.TitleBar;

public class QrcodeDetailActivity extends BaseActivity {

    @BindView(R.id.img_large_QR_code)
    ImageView imgLargeQRCode;
    @BindView(R.id.fl_large_qr_code)
    RelativeLayout rlLargeQRCode;
    @BindView(R.id.text_code_save)
    TextView tvSave;

    @BindView(R.id.rl_close)
    RelativeLayout rlClose;

    @BindDimen(R.dimen.dp196)
    int smallQRContentSize;
    @BindView(R.id.title_bar)
    TitleBar title_bar;

    /**
     * Set by onSuccess, possibly to null; the save handler does nothing while it is null.
     */
    private Bitmap qrBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_new;
    }

    private void loadQrCode() {
        HttpClient.get("/api/attendance/qrcode/", this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                if (obj.has("status") && obj.has("qrcode")) {
                    if (obj.get("status").getAsInt() == 1) {
                        return obj.get("qrcode").getAsString();
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) return;
                // Rendered here at dp196 pixels square rather than at ProfileFragment's dp190.
                Bitmap bmp = QrCodeUtils.createQrCode(result, smallQRContentSize, smallQRContentSize, Color.RED, Color.RED, Color.argb(255, 0, 143, 234), true, null);
                qrBitmap = bmp;
                if (bmp != null) {
                    imgLargeQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgLargeQRCode.setImageBitmap(bmp);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorLog, String error) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        title_bar.setTitle(R.string.txt_profile_sign_code);

        loadQrCode();
        tvSave.setOnClickListener(view -> {
            // The file name is the current time in milliseconds plus .jpg, so saves in different
            // milliseconds get distinct names.
            String fileName = System.currentTimeMillis() + ".jpg";
            if (qrBitmap != null) {
                try {
                    // Errors from saving are only printed to the log.
                    UiUtils.saveImageToGallery(context, qrBitmap, fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
