/*
 * Shows the profile tab: the current user's name, a count of children with schools, the avatar
 * over a blurred copy of it, and an attendance QR code. It also has entries that open the
 * feedback, switch, about, child and parent, profile and settings screens. initData sets up the
 * static views and starts the QR request, whose response is drawn into both the small and the
 * large QR image views. onResume refreshes the user section from GlobalState.currentUser. The
 * large QR code can be animated in and out over the small one, and each swap of which one is
 * visible is announced with a QrVisibilityEvent.
 */
package com.zenvetia.diibear.module.profile.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.event.QrVisibilityEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.home.AboutActivity;
import com.zenvetia.diibear.module.home.SwichActivity;
import com.zenvetia.diibear.module.home.newfacdback.FeedBackAddActivity;
import com.zenvetia.diibear.module.profile.EditProfileActivity;
import com.zenvetia.diibear.module.profile.SettingActivity;
import com.zenvetia.diibear.module.profile.receive.NewChildAndParentReceiveActivity;
import com.zenvetia.diibear.util.AppUtil;
import com.zenvetia.diibear.util.BlurTransformation;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.QrCodeUtils;
import com.zenvetia.diibear.view.CustomerTextView;

public class NewPersonFragment extends BaseFragment {
    /**
     * Duration in milliseconds of the whole QR show/hide animation set; all four property
     * animators share it.
     */
    private static final int ANIMATION_DURATION = 300;


    @BindView(R.id.tv_username)
    CustomerTextView tv_username;
    @BindView(R.id.ll_switch)
    LinearLayout ll_switch;

    @BindView(R.id.rl_about_school)
    LinearLayout rlAboutSchool;
    @BindView(R.id.rl_feedback)
    LinearLayout rl_feedback;
    @BindView(R.id.img_background)
    ImageView imgBackground;
    @BindView(R.id.img_user_avatar)
    ImageView mUserAvatarIv;
    @BindView(R.id.tv_user_name)
    CustomerTextView mUserNameTv;
    @BindView(R.id.tv_children_count)
    CustomerTextView mChildrenCountTv;
    @BindView(R.id.rl_sign_code)
    RelativeLayout rlSignCode;
    @BindView(R.id.img_small_QR_code)
    ImageView imgSmallQRCode;
    @BindView(R.id.rl_large_QR_code)
    RelativeLayout rlLargeQRCode;
    @BindView(R.id.img_large_QR_code)
    ImageView imgLargeQRCode;
    @BindView(R.id.change_people)
    TextView change_people;
    @BindView(R.id.tv_settings)
    TextView tv_settings;
    @BindView(R.id.tv_new_message)
    TextView tv_new_message;

    /**
     * Last avatar URL handed to the image loaders; it starts null, so the first updateUserInfo
     * always loads, and later resumes reload only when the URL has changed.
     */
    String avatarUrl;

    /**
     * Pixel sizes resolved from dimension resources at bind time; animateQrCode takes its scale
     * factor from the two QR widths and its vertical path from the two Y values.
     */
    @BindDimen(R.dimen.width_qr_code_small)
    int smallQRCodeSize;
    @BindDimen(R.dimen.width_qr_code_large)
    int largeQRCodeSize;
    @BindDimen(R.dimen.top_img_large_qr_code_start)
    int largeQRCodeAnimStartY;
    @BindDimen(R.dimen.margin_start_small_qr_code)
    int smallQRCodeDefaultX;
    @BindDimen(R.dimen.padding_small_qr_content)
    int smallQRContentSize;
    @BindDimen(R.dimen.top_img_large_qr_code_end)
    int largeQRCodeAnimEndY;
    @BindDimen(R.dimen.small_QR_code_top)
    int largeQRCodeAnimEndX;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_new;
    }

    /**
     * Requests the QR payload: parseResponse turns the raw body into the payload string or null,
     * and onSuccess renders it into both QR image views.
     */
    private void fetchQrCode() {
        HttpClient.get("/api/attendance/qrcode/", this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                // Yields the qrcode string only when the object has both status and qrcode and
                // status equals 1; a status of 0 gives null even if qrcode is present, and a body
                // that is not a JSON object makes getAsJsonObject throw.
                JsonParser parser = new JsonParser();
                JsonObject jsonResponse = parser.parse(response).getAsJsonObject();
                if (jsonResponse.has("status") && jsonResponse.has("qrcode")) {
                    int status = jsonResponse.get("status").getAsInt();
                    if (status == 1) {
                        String data = jsonResponse.get("qrcode").getAsString();
                        return data;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(String data) {
                // Null or empty covers both a rejected response and an empty qrcode value, and
                // leaves the views unchanged.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                // One bitmap of smallQRContentSize pixels per side is shared by both views; the
                // large view gets no separate, larger bitmap.
                int size = smallQRContentSize;
                Bitmap bitmap = QrCodeUtils.createQrCode(data, size, size, 0xFFFF0000, Color.RED,
                        Color.argb(255, 0, 143, 234), true, null);
                // Backgrounds are set only once a bitmap exists, so if encoding fails the views
                // keep whatever they showed before.
                if (bitmap != null) {

                    imgSmallQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgSmallQRCode.setImageBitmap(bitmap);
                    imgLargeQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgLargeQRCode.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onError(int code, String msg, String detail) {

            }
        });
    }

    /**
     * Fills the user section from GlobalState.currentUser; it runs on every resume, so changes
     * made on other screens appear on return.
     */
    private void updateUserInfo() {
        mUserNameTv.setText(GlobalState.currentUser.getFullName());

        // Counts only children with at least one school; for example, school counts 2, 0 and 1
        // give 2, shown as "2 children", while 0 or 1 give "0 child" or "1 child".
        int enrolled = 0;
        for (ChildBean child : GlobalState.currentUser.getChildren()) {
            if (child.getSchoolCount() > 0) {
                enrolled++;
            }
        }

        mChildrenCountTv.setText(enrolled + " " + (enrolled > 1 ? "children" : "child"));

        String avatar = GlobalState.currentUser.getAvatar();
        // Both avatar images are reloaded only when the URL differs from the last one loaded,
        // which avoids a new load and blur on each resume.
        if (!avatar.equals(avatarUrl)) {

            avatarUrl = avatar;
            ImageLoader.load(activity, avatar, mUserAvatarIv, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
            // The same URL is loaded a second time through Glide with a blur transformation into
            // the background view, so the header shows a blurred copy behind the avatar.
            BlurTransformation blurTransformation = new BlurTransformation(activity);
            Glide.with(activity)
                    .load(GlobalState.currentUser.getAvatar())
                    .apply(RequestOptions
                            .bitmapTransform(blurTransformation))
                    .into(imgBackground);
            GlobalState.isFirstLaunch = true;
        }
    }

    /**
     * Animates the large QR code's y, scaleX, scaleY and alpha together: show moves it from the
     * start Y to the end Y while scaling from 1.0 to the size ratio and fading in, and hide plays
     * the same values in reverse.
     */
    private void animateQrCode(final boolean show) {
        // Scale factor from the small width to the large; widths of 60 and 240 px give 4.0, and
        // multiplying by 1.0f forces float division, so 100 over 60 gives about 1.67 rather than
        // 1.
        float smallToLarge = largeQRCodeSize * 1.0f / smallQRCodeSize;
        float startY = largeQRCodeAnimStartY;
        float endY = largeQRCodeAnimEndY;

        float scaleXStart;
        float scaleXEnd;
        float scaleYStart;
        float scaleYEnd;
        float alphaStart;
        float alphaEnd;
        AnimatorSet set = new AnimatorSet();

        if (show) {
            scaleXStart = 1.0f;
            scaleXEnd = smallToLarge;
            scaleYStart = 1.0f;
            scaleYEnd = smallToLarge;
            alphaStart = 0;
            alphaEnd = 1.0f;

            // Overshoot lets the code grow slightly past its final scale and position before
            // settling; hiding uses a plain accelerate-decelerate curve.
            set.setInterpolator(new OvershootInterpolator());
        } else {
            startY = largeQRCodeAnimEndY;
            endY = largeQRCodeAnimStartY;
            scaleXStart = smallToLarge;
            scaleXEnd = 1.0f;
            scaleYStart = smallToLarge;
            scaleYEnd = 1.0f;
            alphaStart = 1.0f;
            alphaEnd = 0;

            set.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(imgLargeQRCode, "y", startY, endY);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(imgLargeQRCode, "scaleX", scaleXStart, scaleXEnd);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(imgLargeQRCode, "scaleY", scaleYStart, scaleYEnd);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(imgLargeQRCode, "alpha", alphaStart, alphaEnd);
        // Visibility swaps happen at the ends of the animation: on show, the large layout appears
        // and the small image hides as soon as it starts, so the growth can be seen; on hide, they
        // swap back only after it ends, so the shrink plays before the large layout is removed.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    // True is posted when the small code becomes visible again, and false when the
                    // large one takes over in onAnimationStart.
                    postEvent(new QrVisibilityEvent(true));

                    imgSmallQRCode.setVisibility(View.VISIBLE);
                    rlLargeQRCode.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (show) {
                    postEvent(new QrVisibilityEvent(false));

                    imgSmallQRCode.setVisibility(View.GONE);
                    rlLargeQRCode.setVisibility(View.VISIBLE);
                }
            }
        });
        // Playing all four animators together keeps position, scale and fade in step under the
        // set's single duration and interpolator.
        set.playTogether(yAnimator, scaleXAnimator, scaleYAnimator, alphaAnimator);
        set.setDuration(ANIMATION_DURATION);
        set.start();
    }

    /**
     * Tapping the large QR code animates it back down, the sign code row opens
     * QrcodeDetailActivity, and each other id starts its own screen.
     */
    @OnClick({R.id.img_large_QR_code, R.id.ll_sign_code, R.id.ll_switch, R.id.rl_about_school, R.id.rl_feedback})
    void click(View v) {
        switch (v.getId()) {
            case R.id.ll_sign_code:
                startActivity(new Intent(getActivity(), QrcodeDetailActivity.class));
                break;
            case R.id.img_large_QR_code:
                animateQrCode(false);
                break;

            case R.id.rl_feedback:

                startActivity(new Intent(activity, FeedBackAddActivity.class));
                break;

            case R.id.ll_switch:

                startActivity(new Intent(activity, SwichActivity.class));

                break;

            case R.id.rl_about_school:

                startActivity(new Intent(activity, AboutActivity.class));

                break;
        }
    }

    /**
     * Second click handler for the three profile-section rows; each starts its activity with no
     * extras.
     */
    @OnClick({R.id.rl_child_parent, R.id.rl_my_profile, R.id.rl_settings})
    void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_child_parent:

                startActivity(new Intent(activity, NewChildAndParentReceiveActivity.class));
                break;

            case R.id.rl_my_profile:

                startActivity(new Intent(activity, EditProfileActivity.class));
                break;


            case R.id.rl_settings:

                startActivity(new Intent(activity, SettingActivity.class));

                break;

        }
    }

    @Override
    protected void initData() {
        super.initData();


        rlAboutSchool.setVisibility(View.VISIBLE);


        // A stored flag decides whether the new-message marker is shown; the false default hides
        // it when the flag was never written.
        if (PrefsUtil.getBoolean("gwdiibearupdate", false)) {

            tv_new_message.setVisibility(View.VISIBLE);
        } else {
            tv_new_message.setVisibility(View.GONE);
        }


        rl_feedback.setVisibility(View.VISIBLE);


        // Falls back to an empty string, so the username view never keeps earlier text when no
        // email is stored.
        if (!TextUtils.isEmpty(GlobalState.userEmail)) {


            tv_username.setText(GlobalState.userEmail);
        } else {
            tv_username.setText("");
        }
        // R.string.string_about is used as a format pattern, with the app's version name as its
        // argument.
        tv_settings.setText(String.format(getResources().getString(R.string.string_about),
                AppUtil.getVersionName(activity)));

        // The QR request is sent last, after the static views are set; its callback fills the QR
        // images when the response arrives.
        fetchQrCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume rather than only in initData, so the name, child count and
        // avatar follow changes made elsewhere.
        updateUserInfo();
    }
}
