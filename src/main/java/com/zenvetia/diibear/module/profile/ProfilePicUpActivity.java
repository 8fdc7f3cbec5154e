/*
 * Shows the signed-in user's profile screen with an attendance QR code. Each onResume fetches a QR
 * string from the server, renders it once into a bitmap shared by a small and a large image view,
 * and fills in the name, the count of children with a school, and the avatar from
 * GlobalState.currentUser. Tapping the small code animates the large container in, tapping the
 * large one animates it back out, and each direction posts a QrVisibilityEvent. Logout clears
 * stored and global session state and the local database, then replaces this screen with
 * LoginActivity.
 */
package com.zenvetia.diibear.module.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.QrVisibilityEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.QrCodeUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * The view and dimension fields below are assigned by ProfilePicUpActivity_ViewBinding, so they
 * are null until that binding runs and again after its unbind.
 */
public class ProfilePicUpActivity extends BaseActivity {

    @BindView(R.id.img_background)
    ImageView imgBackground;
    @BindView(R.id.rl_sign_code)
    RelativeLayout rlSignCode;
    @BindView(R.id.img_small_QR_code)
    ImageView imgSmallQRCode;
    @BindView(R.id.fl_large_qr_code)
    RelativeLayout rlLargeQRCode;
    @BindView(R.id.img_large_QR_code)
    ImageView imgLargeQRCode;

    // QR code variables
    @BindDimen(R.dimen.dp190)
    int smallQRContentSize;
    /**
     * smallQRCodeSize is only the divisor for the enlarge scale ratio; the generated bitmap itself
     * is smallQRContentSize pixels square.
     */
    @BindDimen(R.dimen.dp200)
    int smallQRCodeSize;
    @BindDimen(R.dimen.dp300)
    int largeQRCodeSize;
    /**
     * The large code moves vertically between these two Y values: it starts at
     * largeQRCodeAnimStartY when enlarging and rests at largeQRCodeAnimEndY once fully shown.
     */
    @BindDimen(R.dimen.dp300)
    int largeQRCodeAnimStartY;
    @BindDimen(R.dimen.dp170)
    int largeQRCodeAnimEndY;
    @BindDimen(R.dimen.dp30)
    int largeQRCodeAnimEndX;
    @BindDimen(R.dimen.dp80)
    int smallQRCodeDefaultX;

    @BindView(R.id.btn_logout)
    LinearLayout btn_logout;

    @BindView(R.id.iv_user_avatar)
    ImageView mUserAvatarIv;
    @BindView(R.id.tv_user_name)
    CustomerTextView mUserNameTv;
    @BindView(R.id.tv_children_count)
    CustomerTextView mChildrenCountTv;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onResume() {
        super.onResume();
        // Both loads run on every resume, not just on creation, so the code and the user details
        // are refreshed when the user comes back from the edit or settings screens.
        loadQrCode();
        showUserInfo();
    }


    /**
     * Handles the small QR, large QR and logout views; the binding class routes those three ids
     * here, and any other id does nothing.
     */
    @OnClick
    void click(View view) {
        int id = view.getId();
        if(id != R.id.btn_logout){
            if(id != R.id.img_large_QR_code){
                if(id == R.id.img_small_QR_code){
                    animateQrCode(true);
                }
            }else{
                animateQrCode(false);
            }
        }else{
            // Logout wipes the saved auto-login flag and token, then the in-memory session and the
            // stored user and children, before LoginActivity starts, so the next screen sees no
            // session.
            PrefsUtil.putBoolean("autoLogin", false);
            PrefsUtil.putString("Properties_token", "");
            GlobalState.sessionToken = "";
            GlobalState.currentUser = null;
            GlobalState.currentChild = null;
            dbManager.deleteUserAndChildren();
            startActivity(new Intent(activity, LoginActivity.class));
            // Finishing removes this screen, so Back from the login screen does not return to a
            // profile with no user.
            finish();
        }
    }

    @OnClick
    void onClick(View view) {
        int id = view.getId();
        if(id != R.id.rl_edit_profile){
            if(id == R.id.rl_settings){
                startActivity(new Intent(activity, SettingActivity.class));
            }
        }else{
            startActivity(new Intent(activity, EditProfileActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pickup;
    }

    private void loadQrCode() {
        HttpClient.get("/api/attendance/qrcode/", this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFailure(int code, String reason, String errorDetail) {
            }

            @Override
            public String parseResponse(String responseString) {
                // Stays null unless the JSON has both keys and status equals 1; for example
                // {"status":0,"qrcode":"x"} yields null and nothing is drawn.
                String qrCodeUuid = null;
                JsonObject json = new JsonParser().parse(responseString).getAsJsonObject();
                if (json.has("status") && json.has("qrcode")) {
                    int status = json.get("status").getAsInt();
                    if (status == 1) {
                        qrCodeUuid = json.get("qrcode").getAsString();
                    }
                }
                return qrCodeUuid;
            }

            @Override
            public void onSuccess(String qrCodeUuid) {
                // Covers both the null from parseResponse and an empty string, so a failed or
                // rejected lookup leaves the QR views as they were.
                if (TextUtils.isEmpty(qrCodeUuid)) {
                    return;
                }
                Bitmap bitmap;

                // One bitmap is built at the content size and reused for both views; the large
                // view is enlarged by view scaling in animateQrCode rather than by a second,
                // larger bitmap.
                bitmap = QrCodeUtils.createQRCode(qrCodeUuid, smallQRContentSize, smallQRContentSize,
                        Color.RED, Color.RED,
                        Color.argb(255, 0, 143, 234), true, null);

                // The sign-code area becomes visible only after a bitmap is produced, so a failed
                // render keeps it hidden.
                if (bitmap != null) {
                    rlSignCode.setVisibility(View.VISIBLE);
                    imgSmallQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgSmallQRCode.setImageBitmap(bitmap);

                    imgLargeQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgLargeQRCode.setImageBitmap(bitmap);
                }
            }
        });
    }

    private void showUserInfo() {
        // Reads GlobalState.currentUser directly, so it must be set whenever this screen resumes.
        mUserNameTv.setText(GlobalState.currentUser.getFullName());

        int schoolChildrenCount = 0;

        // Counts children with at least one school; for example, school counts 0, 2 and 1 give 2.
        for (ChildBean child : GlobalState.currentUser.getChildren()) {
            if(child.getSchoolCount() > 0){
                schoolChildrenCount += 1;
            }
        }

        // Counts of 0 and 1 both take the word "child"; 2 or more take "children", so 2 shows "2
        // children".
        mChildrenCountTv.setText(new StringBuilder().append(schoolChildrenCount).append(" ").append(schoolChildrenCount <= 1 ? "child" : "children").toString());


        Glide.with(activity)
                .load(GlobalState.currentUser.getAvatar())
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .into(mUserAvatarIv);

        // The same avatar is loaded a second time with a blur (radius 23, sampling 4) to fill the
        // background behind the profile.
        Glide.with(activity)
                .load(GlobalState.currentUser.getAvatar())
                .transition(new DrawableTransitionOptions().crossFade(1000))
                .apply(RequestOptions
                        .bitmapTransform(new BlurTransformation(23, 4)))
                .into(imgBackground);

    }

    // Animate QR code to full screen (when enlarge is true) or to
    // default size(在点击二维码 动画 放大或还原到默认大小)
    private void animateQrCode(boolean enlarge) {
        float startScaleX;
        float endScaleX;
        float startScaleY;
        float endScaleY;
        float startY;
        float endY;
        float startAlpha;
        float endAlpha;
        AnimatorSet set = new AnimatorSet();
        // Scale ratio between the large and the small QR code
        endScaleX = largeQRCodeSize * 1.0f / smallQRCodeSize;
        startY = largeQRCodeAnimStartY;
        endY = largeQRCodeAnimEndY;
        // Enlarging scales from 1 up to the large/small ratio; if the large size were 300 px and
        // the small 200 px, the view would grow 1 to 1.5 while fading in from alpha 0, with an
        // overshoot at the end.
        if (enlarge) {
            startScaleX = 1f;
            endScaleX = endScaleX;
            startScaleY = 1f;
            endScaleY = endScaleX;
            startAlpha = 0f;
            endAlpha = 1f;
            set.setInterpolator(new OvershootInterpolator());

        } else {
            // Shrinking swaps every start and end value: Y returns to the start position, scale
            // falls back to 1 and alpha to 0, with no overshoot.
            startY = largeQRCodeAnimEndY;
            endY = largeQRCodeAnimStartY;
            startScaleX = endScaleX;
            endScaleX = 1f;
            startScaleY = startScaleX;
            endScaleY = 1f;
            startAlpha = 1f;
            endAlpha = 0f;
            set.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        // All four animators drive imgLargeQRCode: its Y position, its X and Y scale, and its
        // alpha.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imgLargeQRCode, "y", startY, endY);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imgLargeQRCode, "scaleX", startScaleX, endScaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imgLargeQRCode, "scaleY", startScaleY, endScaleY);
        ObjectAnimator translateX = ObjectAnimator.ofFloat(imgLargeQRCode, "alpha", startAlpha, endAlpha);
        // The large container is shown when an enlarge starts and hidden only when a shrink ends,
        // so the whole motion is visible in both directions.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator arg0) {
                if (!enlarge) {
                    postEvent(new QrVisibilityEvent(true));
                    imgSmallQRCode.setVisibility(View.VISIBLE);
                    rlLargeQRCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                if (enlarge) {
                    postEvent(new QrVisibilityEvent(false));
                    imgSmallQRCode.setVisibility(View.GONE);
                    rlLargeQRCode.setVisibility(View.VISIBLE);
                }
            }
        });
        // The four animations run together and share the set's 300 ms duration and interpolator.
        set.playTogether(alpha, scaleX, scaleY, translateX);
        set.setDuration(300);
        set.start();
    }
}
