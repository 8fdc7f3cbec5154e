/*
 * Shows a QR code in an activity. initData fetches the code text from the server and immediately
 * plays an animation that grows the large image from the small one's size. The fetch callback
 * parses the JSON reply into a string, renders it into one bitmap and puts that bitmap in both the
 * small and the large image view. animateQrCode reads the bound views and pixel sizes, so they
 * must be bound before initData calls it. Tapping rl_close finishes the activity.
 */
package com.zenvetia.diibear.module.profile.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.QrVisibilityEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.QrCodeUtils;
import com.zenvetia.diibear.view.CustomerTextView;

public class NewQRCodeActivity extends BaseActivity {

    @BindView(R.id.rl_sign_code)
    RelativeLayout rlSignCode;
    @BindView(R.id.img_small_QR_code)
    ImageView imgSmallQRCode;
    @BindView(R.id.img_large_QR_code)
    ImageView imgLargeQRCode;
    @BindView(R.id.fl_large_qr_code)
    RelativeLayout rlLargeQRCode;
    @BindView(R.id.rl_close)
    RelativeLayout rlClose;
    @BindView(R.id.text_code_title)
    CustomerTextView textCodeTitle;


    /**
     * All these sizes are pixel values from getDimensionPixelSize, not dp.
     */
    @BindDimen(R.dimen.dp190)
    int smallQRContentSize;
    @BindDimen(R.dimen.dp200)
    int smallQRCodeSize;

    @BindDimen(R.dimen.dp300)
    int largeQRCodeSize;

    // 上移动画起始y坐标
    @BindDimen(R.dimen.dp300)
    int largeQRCodeAnimStartY;

    // 上移动画结束y坐标
    @BindDimen(R.dimen.dp170)
    int largeQRCodeAnimEndY;

    // 动画结束x坐标
    @BindDimen(R.dimen.dp30)
    int largeQRCodeAnimEndX;

    // 默认小二维码 x 坐标
    @BindDimen(R.dimen.dp80)
    int smallQRCodeDefaultX;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcoe_new;
    }

    @Override
    protected void initData() {
        super.initData();
        // animateQrCode is called right after the request is issued, so the large view may animate
        // before onSuccess has set any bitmap.
        requestQrCode();
        animateQrCode(true);
    }

    @OnClick({R.id.rl_close
            })
    void click(View view) {
        int id = view.getId();
        if (id == R.id.rl_close)  {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestQrCode(){
        HttpClient.request("/api/attendance/qrcode/", NewQRCodeActivity.this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFailure(int i, String s, String s1) {

            }

            @Override
            public String parse(String s) {
                // qrPath stays null unless the reply has both keys and status equals 1. A body
                // that is not a JSON object makes getAsJsonObject throw, and malformed text makes
                // the parser throw.
                String qrPath = null;
                JsonObject json = new JsonParser().parse(s).getAsJsonObject();
                if(json.has("status") && json.has("qrcode")) {
                    int status = json.get("status").getAsInt();
                    if(status == 1) {  // success
                        qrPath = json.get("qrcode").getAsString();
                    }
                }

                return qrPath;
            }

            @Override
            public void onSuccess(String s) {
                // Catches the null that parse returns for a failed status, leaving both image
                // views unchanged.
                if(TextUtils.isEmpty(s)) {
                    return;
                }

                // The bitmap is rendered once as a smallQRContentSize square and shared by both
                // views. The large view looks bigger only through the scale animation, not through
                // a larger bitmap.
                Bitmap bitmap = QrCodeUtils.createQrCode(s, smallQRContentSize, smallQRContentSize,
                        Color.RED, Color.RED, Color.argb(255,0,143, 234), true, null);
                if(bitmap != null) {
                    imgSmallQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgSmallQRCode.setImageBitmap(bitmap);
                    imgLargeQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgLargeQRCode.setImageBitmap(bitmap);
                }

            }
        });
    }

    private void animateQrCode(final boolean show) {
        float fromScaleX = 1.0f;
        // The 1.0f factor forces float division. With largeQRCodeSize 600 and smallQRCodeSize 400
        // the target scale is 1.5, whereas plain int division would give 1 and no growth.
        float toScaleX = largeQRCodeSize * 1.0f / smallQRCodeSize;
        float fromScaleY = fromScaleX;
        float toScaleY = toScaleX;
        float fromY = largeQRCodeAnimStartY;
        float toY = largeQRCodeAnimEndY;

        float alphaFrom = 0, alphaTo = 0;

        AnimatorSet set = new AnimatorSet();
        if(show) {
            set.setInterpolator(new OvershootInterpolator());
            alphaFrom = 0f;
            alphaTo = 1.0f;
        }
        else {
            // Hiding swaps every from/to pair, so the view shrinks from the ratio back to 1, moves
            // from the end Y back to the start Y and fades from 1 to 0.
            fromScaleX = toScaleX;fromScaleY = toScaleY;fromY = largeQRCodeAnimEndY;toY = largeQRCodeAnimStartY;toScaleX = 1.0f;toScaleY = 1.0f;
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            alphaFrom = 1.0f;
            alphaTo = 0.0f;
        }
        // The y property sets the view's absolute top within its parent, so fromY and toY are
        // pixel positions rather than offsets.
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(imgLargeQRCode, "y", fromY, toY);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imgLargeQRCode, "scaleX", fromScaleX, toScaleX);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imgLargeQRCode, "scaleY", fromScaleY, toScaleY);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(imgLargeQRCode, "alpha", alphaFrom, alphaTo);

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When showing, the container becomes visible at the start so the growth can be
                // seen, and the small image is hidden so only one code is on screen.
                if(show) {
                    postEvent(new QrVisibilityEvent(false));
                    imgSmallQRCode.setVisibility(View.GONE);
                    rlLargeQRCode.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When hiding, the swap waits until the end so the fade-out finishes on screen
                // before the small image returns and QrVisibilityEvent(true) is posted.
                if(!show) {
                    postEvent(new QrVisibilityEvent(true));
                    imgSmallQRCode.setVisibility(View.VISIBLE);
                    rlLargeQRCode.setVisibility(View.GONE);
                }
            }
        });
        // All four animators share the set's interpolator and its 300 ms duration, so they finish
        // together.
        set.playTogether(yAnim, scaleXAnim, scaleYAnim, alphaAnim);
        set.setDuration(300);
        set.start();
    }

}
