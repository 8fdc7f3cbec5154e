/*
 * Fetches a QR code string from the server once the activity initialises its data and draws it as
 * a bitmap into the large image view. initData calls loadQrCode, and the request callback's parse
 * step keeps the code only when the JSON has both "status" and "qrcode" and status equals 1.
 * onSuccess turns that string into a bitmap and shows it. An empty result or a request failure
 * leaves the view unchanged.
 */
package com.zenvetia.diibear.module.home;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.BindView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.QrCodeUtils;
import com.zenvetia.diibear.view.TitleBar;

public final class QRCodeForWonderlitActivity extends BaseActivity {

  @BindView(R.id.title_bar)
  TitleBar titleBar;

  @BindView(R.id.img_large_QR_code)
  ImageView imgLargeQRCode;

  @BindView(R.id.fl_large_qr_code)
  RelativeLayout flLargeQrCode;

  /**
   * The binding class fills these dimension fields in pixels; of them, only smallQRContentSize is
   * read in this class.
   */
  @BindDimen(R.dimen.dp200)
  int smallQRCodeSize;
  @BindDimen(R.dimen.dp190)
  int smallQRContentSize;

  @BindDimen(R.dimen.dp300)
  int largeQRCodeSize;
  @BindDimen(R.dimen.dp170)
  int largeQRCodeAnimEndY;
  @BindDimen(R.dimen.dp30)
  int largeQRCodeAnimEndX;

  @BindDimen(R.dimen.dp80)
  int smallQRCodeDefaultX;

  @BindDimen(R.dimen.dp300)
  int largeQRCodeAnimStartY;

  @Override
  protected int getLayoutId() {
    return R.layout.layout_course_qrcode;
  }

  @Override
  protected void initData() {
    super.initData();
    loadQrCode();
  }

  private void loadQrCode() {
    HttpClient.get("/api/attendance/qrcode/", this, new HttpClient.ResponseCallback<String>() {
      @Override
      public String parse(String s) {
        // Gson throws here when the body is not valid JSON or is not a JSON object.
        JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();
        String qrcode = null;
        if (jsonObject.has("status") && jsonObject.has("qrcode")
            && jsonObject.get("status").getAsInt() == 1) {
          qrcode = jsonObject.get("qrcode").getAsString();
        }
        return qrcode;
      }

      @Override
      public void onSuccess(String qrcode) {
        // parse returns null when status is not 1 or a key is missing, and isEmpty treats both
        // null and "" as nothing to draw.
        if (TextUtils.isEmpty(qrcode)) {
          return;
        }
        // The bitmap is a square whose side is the dp190 dimension converted to pixels.
        Bitmap bitmap = QrCodeUtils.createQrCode(qrcode, smallQRContentSize, smallQRContentSize,
            Color.RED, Color.RED, Color.argb(255, 0, 143, 234), true, null);
        // When no bitmap comes back, neither the background nor the image is changed.
        if (bitmap != null) {
          imgLargeQRCode.setBackgroundResource(R.drawable.bg_qr_code);
          imgLargeQRCode.setImageBitmap(bitmap);
        }
      }

      @Override
      public void onFailure(int statusCode, String statusMsg, String fullMsg) {

      }
    });
  }

}
