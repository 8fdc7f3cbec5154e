/*
 * Shows the signed-in user's name, avatar, a blurred copy of the avatar as a backdrop, a child
 * count, and an attendance QR code fetched from the server. initData starts the QR request and
 * fills the user info. onResume fills the user info again, so changes made in the edit screen
 * appear on return. Tapping the small code runs animateQrCode to grow a large copy into view, and
 * tapping the large one reverses it, posting QrVisibilityEvent each time. Main-thread EventBus
 * handlers reload the avatar on ProfileUpdateEvent and rebuild the child list for a chosen course
 * on CourseSelectEvent.
 */
package com.zenvetia.diibear.module.profile.fragment;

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
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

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
import com.zenvetia.diibear.event.CourseSelectEvent;
import com.zenvetia.diibear.event.ProfileUpdateEvent;
import com.zenvetia.diibear.event.QrVisibilityEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CourseStuInfo;
import com.zenvetia.diibear.module.base.BaseFragment;
import com.zenvetia.diibear.module.course.CourseHomeActivity;
import com.zenvetia.diibear.module.profile.JGEditProfileActivity;
import com.zenvetia.diibear.module.profile.JGSettingActivity;
import com.zenvetia.diibear.util.BlurTransformation;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.QrCodeUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends BaseFragment {

    @BindView(R.id.iv_user_avatar)
    ImageView mUserAvatarIv;
    @BindView(R.id.tv_user_name)
    CustomerTextView mUserNameTv;
    @BindView(R.id.tv_children_count)
    CustomerTextView mChildrenCountTv;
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


    /**
     * Pixel sizes set by the binding class. smallQRContentSize is the bitmap edge, the ratio of
     * largeQRCodeSize to smallQRCodeSize sets the zoom, and the two AnimY values are the absolute
     * y positions the large code moves between.
     */
    @BindDimen(R.dimen.dp190)
    int smallQRContentSize;
    @BindDimen(R.dimen.dp200)
    int smallQRCodeSize;
    @BindDimen(R.dimen.dp300)
    int largeQRCodeSize;
    @BindDimen(R.dimen.dp300)
    int largeQRCodeAnimStartY;
    @BindDimen(R.dimen.dp170)
    int largeQRCodeAnimEndY;
    @BindDimen(R.dimen.dp30)
    int largeQRCodeAnimEndX;
    @BindDimen(R.dimen.dp80)
    int smallQRCodeDefaultX;


    /**
     * Filled only by refreshTitleStu. showUserInfo counts from GlobalState.currentUser instead.
     */
    private ArrayList<ChildBean> children = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    /**
     * Renders the code once and puts the same bitmap into both the small and large views, so the
     * two differ only in view size and animation scale. Failures are ignored, which leaves
     * rlSignCode with its layout visibility.
     */
    private void loadQrCode() {
        HttpClient.get("/api/attendance/qrcode/", this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                JsonObject obj = new JsonParser().parse(response).getAsJsonObject();
                // Only a body with both keys and status 1 yields a code. Any other shape gives
                // null, which onSuccess treats as nothing to show.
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
                // Square bitmap with smallQRContentSize pixels per side; the colour arguments go
                // straight to QrCodeUtils.
                Bitmap bmp = QrCodeUtils.createQrCode(result, smallQRContentSize, smallQRContentSize, Color.RED, Color.RED, Color.argb(255, 0, 143, 234), true, null);
                if (bmp != null) {
                    rlSignCode.setVisibility(View.VISIBLE);
                    imgSmallQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgSmallQRCode.setImageBitmap(bmp);

                    imgLargeQRCode.setBackgroundResource(R.drawable.bg_qr_code);
                    imgLargeQRCode.setImageBitmap(bmp);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorLog, String error) {

            }
        });
    }

    /**
     * Counts only children whose school count is above zero. The label uses the singular for 0 or
     * 1, so 0 gives 0 child and 3 gives 3 children.
     */
    private void showUserInfo() {
        mUserNameTv.setText(GlobalState.currentUser.getFullName());
        int schoolCount = 0;
        for (ChildBean child : GlobalState.currentUser.getChildren()) {
            if (child.getSchoolCount() > 0) {
                schoolCount = schoolCount + 1;
            }
        }
        mChildrenCountTv.setText(schoolCount + " " + ((schoolCount <= 1) ? "child" : "children"));

        // The same avatar URL is loaded twice: once blurred as the header background and once
        // unmodified into the avatar view.
        Glide.with(context).load(GlobalState.currentUser.getAvatar())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(getActivity())))
                .into(imgBackground);
        Glide.with(context).load(GlobalState.currentUser.getAvatar()).into(mUserAvatarIv);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initData() {
        super.initData();
        loadQrCode();
        showUserInfo();
    }

    /**
     * Moves, scales and fades the large code over 300 ms. When showing, it goes from
     * largeQRCodeAnimStartY to largeQRCodeAnimEndY, scale 1 to the size ratio, and alpha 0 to 1,
     * with an overshoot. When hiding, every pair is swapped and the easing is
     * accelerate-decelerate.
     */
    private void animateQrCode(final boolean show) {
        float alpha1, alpha2, scale1, scale2;

        int stardY = largeQRCodeAnimStartY;
        int endY = largeQRCodeAnimEndY;

        // Zoom factor. For example, dp300 over dp200 gives 1.5.
        float scale = (largeQRCodeSize * 1.0f / smallQRCodeSize);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alpha;
        ObjectAnimator animYLargeQRCode;
        ObjectAnimator animScaleXLargeQRCode;
        ObjectAnimator animScaleYLargeQRCode;
        if (show) {
            animatorSet.setInterpolator(new OvershootInterpolator());

            scale1 = 1.0f;
            scale2 = scale;
            alpha1 = 0.0f;
            alpha2 = 1.0f;
        } else {
            stardY = endY;
            endY = largeQRCodeAnimStartY;

            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

            scale1 = scale;
            scale2 = 1.0f;
            alpha1 = 1.0f;
            alpha2 = 0.0f;
        }
        animYLargeQRCode = ObjectAnimator.ofFloat(imgLargeQRCode, "y", stardY, endY);
        animScaleXLargeQRCode = ObjectAnimator.ofFloat(imgLargeQRCode, "scaleX", scale1, scale2);
        animScaleYLargeQRCode = ObjectAnimator.ofFloat(imgLargeQRCode, "scaleY", scale1, scale2);
        alpha = ObjectAnimator.ofFloat(imgLargeQRCode, "alpha", alpha1, alpha2);


        // Visibility switches at the start of a show and at the end of a hide, so the large
        // container stays visible for the whole animation in both directions.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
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
        animatorSet.playTogether(animYLargeQRCode, animScaleXLargeQRCode, animScaleYLargeQRCode, alpha);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_edit_profile:
                startActivity(new Intent(context, JGEditProfileActivity.class));
                break;
            case R.id.rl_settings:
                startActivity(new Intent(context, JGSettingActivity.class));
                break;
        }
    }

    /**
     * The binding class attaches this to the two QR images: the large one collapses and the small
     * one expands.
     */
    @OnClick
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_large_QR_code:
                animateQrCode(false);
                break;
            case R.id.img_small_QR_code:
                animateQrCode(true);
                break;
        }
    }

    /**
     * Also overwrites any child count that refreshTitleStu set.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUserInfo();
    }


    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshAvatar(ProfileUpdateEvent event) {
        Glide.with(context).load(GlobalState.currentUser.getAvatar())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(getActivity())))
                .into(imgBackground);
        Glide.with(context).load(GlobalState.currentUser.getAvatar()).into(mUserAvatarIv);
    }


    /**
     * Selects the course whose enrichment id equals the event's course id and deselects the rest.
     * It stores that id under course_id and rebuilds children from that course's students. Each
     * match clears and refills the list, so the last matching course wins. If none match, the list
     * and the label stay as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitleStu(CourseSelectEvent event) {
        for (CourseStuInfo infoBean : CourseHomeActivity.courseList) {
            if (infoBean.getEnrichment_id() == event.getCourseId()) {
                infoBean.setSelected(true);
                PrefsUtil.put("course_id", event.getCourseId());
                if (children.size() > 0) {
                    children.clear();
                }
                for (CourseStuInfo.StudentsBean students : infoBean.getStudents()) {
                    ChildBean item = new ChildBean();
                    item.setAvatar(students.getAvatar());
                    item.setId(students.getId());
                    item.setFullname(students.getName());
                    item.setSchoolCount(event.getCourseId());
                    children.add(item);
                }
                mChildrenCountTv.setText(children.size() + " " + ((children.size() <= 1) ? "child" : "children"));
            } else {
                infoBean.setSelected(false);
            }
        }
    }
}
