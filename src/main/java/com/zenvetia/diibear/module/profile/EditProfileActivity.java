/*
 * Shows the signed-in user's profile from GlobalState.currentUser, refreshes it from the server,
 * and lets the user edit fields, change the avatar, switch screens or log out. initData fills the
 * views from the cached user, reads the canEditInfo preference and, when online, fetches the
 * profile, which updates GlobalState, the local database and the views. Edits go to
 * ChangeUserInfoActivity or the picture selector and come back through onActivityResult, which
 * re-reads GlobalState or uploads the image at avatarPath. avatarPath is shared state: startCrop
 * and the selector result set it, and the crop-result and upload steps read it. Logout calls the
 * server, then clears the stored session and opens LoginActivity.
 */
package com.zenvetia.diibear.module.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.event.CloseActivityEvent;
import com.zenvetia.diibear.event.ProfileUpdateEvent;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.home.SwichActivity;
import com.zenvetia.diibear.module.login.LoginActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.BlurTransformation;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class EditProfileActivity extends BaseActivity {

    @BindView(R.id.iv_user_avatar)
    ImageView mUserAvatarIv;
    @BindView(R.id.tv_profile_name)
    CustomerTextView mNameTv;
    @BindView(R.id.tv_profile_tel)
    CustomerTextView mTelTv;
    @BindView(R.id.tv_profile_email)
    CustomerTextView mEmailTv;
    @BindView(R.id.tv_profile_address)
    CustomerTextView mAddressTv;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.rl_edit_profile_rooter)
    RelativeLayout rlEditProfileRooter;
    @BindView(R.id.img_background)
    ImageView img_background;

    @BindView(R.id.tv_upload)
    CustomerTextView tv_upload;

    /**
     * Four indicator images that are shown or hidden together with tv_upload, according to
     * canEditInfo in initData.
     */
    @BindView(R.id.tv_01)
    ImageView tv_01;
    @BindView(R.id.tv_02)
    ImageView tv_02;
    @BindView(R.id.tv_03)
    ImageView tv_03;
    @BindView(R.id.tv_04)
    ImageView tv_04;
    @BindView(R.id.text_find_password_username_email)
    TextView text_find_password_username_email;

    /**
     * Last known remote avatar URL; it is set from the cached user when the views are bound and
     * replaced after a successful upload.
     */
    private String avatarUrl;
    /**
     * Local file path of the image to upload; startCrop and the selector result write it, and the
     * crop-result and upload steps read it, so it must be set before either of those runs.
     */
    private String avatarPath;
    /**
     * Built on the first logout tap and reused afterwards.
     */
    private AlertDialog logoutDialog;
    Dialog photoDialog;
    /**
     * Stays true until initData reads the stored preference; when false, the edit rows and the
     * upload button ignore taps.
     */
    private boolean canEditInfo = true;

    @OnClick({R.id.b_back, R.id.rl_edit_name, R.id.rl_edit_tel, R.id.rl_edit_email,
            R.id.rl_edit_address, R.id.btn_logout, R.id.ll_switch, R.id.tv_upload, R.id.rl_change_password})
    public void onClick(View v) {
        Intent intent;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_edit_name:
                if (!canEditInfo) {
                    return;
                }
                // Type codes 255 to 258 pair with request codes 1 to 4 in the same order: name,
                // phone, email, address.
                bundle.putInt("changeUserInfoType", 255);
                bundle.putString("changeInfo", mNameTv.getText().toString());
                intent = new Intent(this, ChangeUserInfoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_edit_tel:
                if (!canEditInfo) {
                    return;
                }
                bundle.putInt("changeUserInfoType", 256);
                bundle.putString("changeInfo", mTelTv.getText().toString());
                intent = new Intent(this, ChangeUserInfoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_edit_email:
                if (!canEditInfo) {
                    return;
                }
                bundle.putInt("changeUserInfoType", 257);
                bundle.putString("changeInfo", mEmailTv.getText().toString());
                intent = new Intent(this, ChangeUserInfoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_edit_address:
                if (!canEditInfo) {
                    return;
                }
                bundle.putInt("changeUserInfoType", 258);
                bundle.putString("changeInfo", mAddressTv.getText().toString());
                intent = new Intent(this, ChangeUserInfoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                break;
            case R.id.b_back:
                finish();
                break;
            case R.id.ll_switch:
                startActivity(new Intent(mActivity, SwichActivity.class));
                break;
            case R.id.tv_upload:
                if (!canEditInfo) {
                    return;
                }
                openPictureSelector();
                break;
            case R.id.btn_logout:
                // The dialog is created on first use, so createLogoutDialog must run before show.
                if (logoutDialog == null) {
                    createLogoutDialog();
                }
                logoutDialog.show();
                break;
            case R.id.rl_change_password:
                intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Opens the gallery for exactly one image, with a camera entry, no crop and compression on.
     * The result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST, where the
     * compressed path is uploaded.
     */
    private void openPictureSelector() {
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .videoMaxSecond(300)
                .recordVideoSecond(300)
                .synOrAsy(true)
                .isGif(false)
                .openClickSound(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Cancel only dismisses the dialog. OK calls logout() before unregisterAndLogout() starts the
     * thread that blanks the session, so the server logout request is issued first.
     */
    private void createLogoutDialog() {
        logoutDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.if_sure_log_out)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                        unregisterAndLogout();
                    }
                })
                .create();
    }

    /**
     * Fetches the FCM registration token on a background thread and ends the session either way.
     * If the fetch fails, it clears local state at once; otherwise it sends an unregister request
     * and clears local state in onFinish.
     */
    private void unregisterAndLogout() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                // The failure path repeats the cleanup done in onFinish below, so
                                // a missing token still logs the user out.
                                if (!task.isSuccessful()) {
                                    Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                                    // Cleanup order: disable auto-login, blank the stored and
                                    // in-memory token, drop the cached user and child, delete them
                                    // from the database, blank the stored password, then close
                                    // other screens through CloseActivityEvent and open
                                    // LoginActivity.
                                    PrefsUtil.putBoolean("autoLogin", false);
                                    PrefsUtil.putString("Properties_token", "");
                                    GlobalState.sessionToken = "";
                                    GlobalState.currentUser = null;
                                    GlobalState.currentChild = null;
                                    dbManager.deleteUserAndChildren();
                                    PrefsUtil.putString("Properties_password", "");
                                    postEvent(new CloseActivityEvent());
                                    startActivity(new Intent(mActivity, LoginActivity.class));
                                    finish();
                                    return;
                                }
                                String token = task.getResult();
                                // The unregister body identifies this device by its FCM token
                                // under device_id.
                                JsonObject params = new JsonObject();
                                params.addProperty("push_service", "GFCM");
                                params.addProperty("app_name", "diibear");
                                params.addProperty("app_type", 1);
                                params.addProperty("device_id", token);
                                params.addProperty("language", 1);
                                params.addProperty(" version_name", 1);
                                params.addProperty(" version_code", 4.7);
                                LogUtil.debug("dev params  :" + params.toString());

                                HttpClient.postJson("/api/android/unregister/", params, this, new HttpClient.ResponseCallback<Object>() {
                                    @Override
                                    public void onFinish() {
                                        // Cleanup runs here rather than in onSuccess, which is
                                        // empty, so it does not depend on a parsed result; parse
                                        // always returns null.
                                        super.onFinish();
                                        PrefsUtil.putBoolean("autoLogin", false);
                                        PrefsUtil.putString("Properties_token", "");
                                        GlobalState.sessionToken = "";
                                        GlobalState.currentUser = null;
                                        GlobalState.currentChild = null;
                                        dbManager.deleteUserAndChildren();
                                        PrefsUtil.putString("Properties_password", "");
                                        postEvent(new CloseActivityEvent());
                                        startActivity(new Intent(mActivity, LoginActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public Object parse(String response) {
                                        return null;
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                    }
                                });
                            }
                        });
            }
        }).start();
    }

    private void logout() {
        // Tells the server to end the session with an empty JSON body. The reply is ignored, and
        // local cleanup is left to unregisterAndLogout.
        HttpClient.postJson("/api/app/logout/", new JsonObject(), this, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public Object parse(String response) {
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    @Override
    protected void initData() {
        bindProfileViews();
        // Read after bindProfileViews; it defaults to true when the preference was never stored.
        canEditInfo = PrefsUtil.getBoolean("canEditInfo", true);
        if (DateAppUtils.isNetworkAvailable()) {
            loadProfile();
        }

        if (canEditInfo) {
            tv_01.setVisibility(View.VISIBLE);
            tv_02.setVisibility(View.VISIBLE);
            tv_03.setVisibility(View.VISIBLE);
            tv_04.setVisibility(View.VISIBLE);
            tv_upload.setVisibility(View.VISIBLE);
        } else {
            tv_01.setVisibility(View.GONE);
            tv_02.setVisibility(View.GONE);
            tv_03.setVisibility(View.GONE);
            tv_04.setVisibility(View.GONE);
            tv_upload.setVisibility(View.GONE);
        }

    }

    /**
     * Fills every field from GlobalState.currentUser, which must be non-null here. The same avatar
     * URL is loaded sharply into the avatar view, with the default image as placeholder and error
     * image, and blurred into the background.
     */
    protected void bindProfileViews() {
        tService.setText(R.string.string_wonder_my_profile);
        avatarUrl = GlobalState.currentUser.getAvatar();
        ImageLoader.loadImage(mActivity,avatarUrl, mUserAvatarIv, R.drawable.default_user_avatar, R.drawable.default_user_avatar);
        Glide.with(mActivity).load(GlobalState.currentUser.getAvatar())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(mActivity)))
                .into(img_background);
        mNameTv.setText(GlobalState.currentUser.getFullName());
        mTelTv.setText(GlobalState.currentUser.getContact_no());
        mEmailTv.setText(GlobalState.currentUser.getEmail());
        mAddressTv.setText(GlobalState.currentUser.getAddress());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    File file = new File(avatarPath);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(this, "com.zenvetia.diibear.agape.avatar.provider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    startCrop(uri);
                    break;
                case 100:
                    // Request 100 crops whatever URI the result intent carries; startCrop returns
                    // at once if that URI is null.
                    Uri imgUrl = data.getData();
                    startCrop(imgUrl);
                    break;
                case 0:
                    // Request code 0 is the one startCrop uses, so avatarPath here is the cropped
                    // output file.
                    if (avatarPath != null) {
                        uploadAvatar();
                    }
                    break;
                case 1:
                    mNameTv.setText(GlobalState.currentUser.getFullName());
                    break;
                case 2:
                    mTelTv.setText(GlobalState.currentUser.getContact_no());
                    break;
                case 3:
                    mEmailTv.setText(GlobalState.currentUser.getEmail());
                    break;
                case 4:
                    mAddressTv.setText(GlobalState.currentUser.getAddress());
                    break;
            }
        }
        // Selector results are checked after the switch. Only the first selected item is used, and
        // its compressed path becomes avatarPath; a null path skips the upload.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片、视频、音频选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && !selectList.isEmpty()) {
                avatarPath = selectList.get(0).getCompressPath();
                if (avatarPath != null) {
                    uploadAvatar();
                }
            }
        }
    }

    /**
     * 获取用户信息
     */
    private void loadProfile() {
        // The guardian id is formatted as a decimal integer, so id 42 gives
        // /api/guardian/profile/42/.
        String path = String.format("/api/guardian/profile/%1$d/", GlobalState.currentUser.getGuardianId());
        HttpClient.get(path, this,
                new HttpClient.ResponseCallback<NetworkBean.UserInfo>() {
                    @Override
                    public void onFinish() {
                        EditProfileActivity.this.hideLoading();
                    }

                    @Override
                    public NetworkBean.UserInfo parse(String response) {
                        LogUtil.debug(response);
                        NetworkBean.UserInfo userInfo = JsonUtils.fromJson(response, NetworkBean.UserInfo.class);
                        GlobalState.currentUser.setFullName(userInfo.name);
                        GlobalState.currentUser.setContact_no(userInfo.contact_no);
                        GlobalState.currentUser.setEmail(userInfo.getEmail());
                        GlobalState.currentUser.setAddress(userInfo.address);
                        try {
                            dbManager.updateUser(GlobalState.currentUser);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        return userInfo;
                    }

                    @Override
                    public void onSuccess(NetworkBean.UserInfo userInfo) {
                        // A null result leaves the displayed values unchanged.
                        if (userInfo == null) {
                            return;
                        }
                        mNameTv.setText(userInfo.name);
                        mTelTv.setText(userInfo.contact_no);
                        mEmailTv.setText(userInfo.getEmail());
                        mAddressTv.setText(userInfo.address);
                    }
                });
    }

    /**
     * Does nothing when offline. Otherwise it shows the loader and sends the file at avatarPath as
     * the multipart part named avatar. On status 1, the new URL is stored in the cached user and
     * the database, an event announces the profile change and both avatar views reload; any other
     * status shows a failure toast.
     */
    private void uploadAvatar() {
        if (DateAppUtils.isNetworkAvailable()) {
            showLoading();
            ArrayMap<String, String> files = new ArrayMap<>();
            files.put("avatar", avatarPath);
            // Here the id is formatted with %s, so 42 gives /api/guardian/profile/42/avatar/.
            String path = String.format("/api/guardian/profile/%1$s/avatar/", GlobalState.currentUser.getGuardianId());
            HttpClient.uploadFiles(path, files, this,
                    new HttpClient.ResponseCallback<NetworkBean.PostToEditAvatarRsp>() {
                        @Override
                        public void onFinish() {
                            EditProfileActivity.this.hideLoading();
                        }

                        @Override
                        public NetworkBean.PostToEditAvatarRsp parse(String response) {
                            LogUtil.debug(response);
                            NetworkBean.PostToEditAvatarRsp avatarRsp = JsonUtils.fromJson(response, NetworkBean.PostToEditAvatarRsp.class);
                            if (avatarRsp.status == 1) {
                                GlobalState.currentUser.setAvatar(avatarRsp.avatar);
                                try {
                                    dbManager.updateUser(GlobalState.currentUser);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            return avatarRsp;
                        }

                        @Override
                        public void onSuccess(NetworkBean.PostToEditAvatarRsp avatarRsp) {
                            if (avatarRsp.status == 1) {
                                avatarUrl = avatarRsp.avatar;
                                GlobalState.currentUser.setAvatar(avatarUrl);
                                postEvent(new ProfileUpdateEvent());
                                // Reloading is skipped for an empty URL, so the current image
                                // stays in place.
                                if (!TextUtils.isEmpty(avatarUrl)) {
                                    ImageLoader.loadImage(mActivity,avatarUrl, mUserAvatarIv, R.drawable.default_user_avatar, R.drawable.default_user_avatar);

                                    Glide.with(mActivity).load(GlobalState.currentUser.getAvatar())
                                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(mActivity)))
                                            .into(img_background);
                                }
                            } else {
                                ToastUtils2.show(EditProfileActivity.this.getResources().getString(R.string.toast_edit_info_failed));
                            }
                        }
                    });
        }
    }

    /**
     * Builds a new JPEG path named by the current time in milliseconds under AppDirs.imagesDir,
     * stores it in avatarPath, and asks a crop activity to write a square 200x200 crop there; the
     * result comes back as request code 0. A null source URI returns before avatarPath is changed.
     */
    private void startCrop(Uri uri) {
        if (uri == null) {
            return;
        }
        avatarPath = AppDirs.imagesDir + System.currentTimeMillis() + ".jpg";
        final File file = new File(avatarPath);
        File folder = file.getParentFile();
        // Creates the images folder on first use; the result of mkdirs is not checked.
        if (!folder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // With return-data false, the crop is written to EXTRA_OUTPUT instead of being returned as
        // a bitmap in the intent.
        intent.putExtra("return-data", false);
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(this, "com.zenvetia.diibear.agape.avatar.provider", file);
        } else {
            outputUri = Uri.fromFile(file);
        }
        // From API 23 the output URI is always the FileProvider one, so Uri.fromFile is used only
        // below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            outputUri = FileProvider.getUriForFile(this, "com.zenvetia.diibear.agape.avatar.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Each activity that can handle the crop intent gets read and write access to both the
        // source and the output URIs, because the crop app must read one and write the other.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(intent, 0);
    }

    /**
     * Click handler for a photo dialog. The take-photo view opens the camera and the select-photo
     * view opens the gallery, both with crop on and reporting to CHOOSE_REQUEST, and any click
     * then cancels the activity's photoDialog. The activity field must be set before a click
     * arrives.
     */
    static class PhotoDialogClickListener implements View.OnClickListener{
        EditProfileActivity activity;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_take_photo:
                    PictureSelector.create(this.activity.mActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .enableCrop(true)
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
                case R.id.tv_select_photo:
                    PictureSelector.create(this.activity.mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .isCamera(true)
                            .enableCrop(true)
                            .compress(false)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                    break;
            }
            this.activity.photoDialog.cancel();
        }

    }
}
