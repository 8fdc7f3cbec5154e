/*
 * Shows the signed-in guardian's profile and lets the user change its text fields and avatar.
 * initData first fills the views from the cached GlobalState.currentUser. When the network is up,
 * it then fetches the profile from the server, copies it onto that same object, saves it through
 * dbManager and refreshes the views. Each text row opens ChangeUserInfoActivity with a request
 * code that onActivityResult uses to pick which field to re-read from GlobalState.currentUser. An
 * avatar reaches uploadAvatar either from the picture selector's compressed file or from the path
 * cropImage wrote, and a successful upload updates the cached user, the database and both avatar
 * images.
 */
package com.zenvetia.diibear.module.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.event.ProfileUpdateEvent;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.BlurTransformation;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

/**
 * Relies on BaseActivity for context, dbManager, showLoading, hideLoading and postEvent, and
 * supplies its layout and startup work through getLayoutId and initData.
 */
public class JGEditProfileActivity extends BaseActivity {

    @BindView(R.id.t_service)
    CustomerTextView tService;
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
    @BindView(R.id.rl_edit_profile_rooter)
    RelativeLayout rlEditProfileRooter;
    @BindView(R.id.img_background)
    ImageView img_background;
    /**
     * The four tv_ icons and tv_upload always share one visibility, set from canEdit in initData.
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
    @BindView(R.id.tv_upload)
    CustomerTextView tv_upload;
    /**
     * Local path of the image to upload. cropImage sets it to its output file and the
     * CHOOSE_REQUEST result sets it to the compressed file; uploadAvatar sends whatever it holds.
     */
    private String imagePath;
    /**
     * Cancelled by SelectPhotoClickListener after each click it handles.
     */
    Dialog photoDialog;
    /**
     * Starts true and is replaced in initData by the "canEditInfo" preference; when false, onClick
     * ignores the edit rows and the upload button.
     */
    private boolean canEdit = true;

    /**
     * Last avatar URL shown; replaced with the server's URL after a successful upload.
     */
    private String avatarUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jgedit_profile;
    }

    @Override
    protected void initData() {
        // Runs before loadProfile so the cached values show at once, and the server reply
        // overwrites them later.
        bindUserInfo();
        canEdit = PrefsUtil.getBoolean("canEditInfo", true);
        // Offline, the screen keeps the cached values and no request is made.
        if (DateAppUtils.isNetworkAvailable()) {
            loadProfile();
        }
        // Hiding the icons does not disable the rows, so onClick checks canEdit again.
        if (canEdit) {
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

    protected void bindUserInfo() {
        tService.setText(R.string.title_edit_profile);
        avatarUrl = GlobalState.currentUser.getAvatar();
        // The same avatar URL is drawn twice: sharp in the avatar view, with default_user_avatar
        // as placeholder and error image, and blurred by BlurTransformation as the background.
        ImageLoader.loadImage(context, avatarUrl, mUserAvatarIv, R.drawable.default_user_avatar, R.drawable.default_user_avatar);
        Glide.with(context)
                .load(GlobalState.currentUser.getAvatar())
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context)))
                .into(img_background);
        mNameTv.setText(GlobalState.currentUser.getFullName());
        mTelTv.setText(GlobalState.currentUser.getContact_no());
        mEmailTv.setText(GlobalState.currentUser.getEmail());
        mAddressTv.setText(GlobalState.currentUser.getAddress());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // imagePath was set to the crop output file before the crop started.
                    if (imagePath != null                            ) {
                        uploadAvatar();
                    }
                    break;
                case 100:
                    Uri uri = data.getData();

                    cropImage(uri);
                    break;
                case 99: {
                    // Builds a URI for the file at imagePath; cropImage then points imagePath at a
                    // new output file, so source and output are different files.
                    File fileUri = new File(imagePath);

                    Uri cropUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
                        cropUri = FileProvider.getUriForFile(this, "com.zenvetia.diibear.agape.avatar.provider", fileUri);
                    } else {
                        cropUri = Uri.fromFile(fileUri);
                    }
                    cropImage(cropUri);
                    break;
                }
                // Cases 1 to 4 match the request codes in onClick. Each re-reads one field from
                // GlobalState.currentUser, so the new text shows only if it was stored there.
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
                default:
                    break;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
             if (requestCode ==PictureConfig.CHOOSE_REQUEST){
                 // Only the first selected item is used; with exactly one image allowed by
                 // openPictureSelector, that is the whole selection.
                 List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                 if (selectList != null && !selectList.isEmpty()) {
                     // The compressed copy is uploaded, not the original; if getCompressPath
                     // returns null, nothing is uploaded.
                     String compressImgPath = selectList.get(0).getCompressPath();
                     imagePath = compressImgPath;
                     if (imagePath != null) {
                         uploadAvatar();
                     }
                 }
             }
        }
    }

    /**
     * Opens the gallery for exactly one image, since min and max selection are both 1 even though
     * the selection mode is MULTIPLE. Cropping is off and compression on, and the result comes
     * back under PictureConfig.CHOOSE_REQUEST.
     */
    private void openPictureSelector() {
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)//自定义主题
                .maxSelectNum(1) // 最大图片选择数量【int】
                .minSelectNum(1)// 最小选择数量【int】
                .imageSpanCount(4)// 每行显示个数【int】
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选【PictureConfig.MULTIPLE or PictureConfig.SINGLE】
                .previewImage(true)// 是否可预览图片【true or false】
                .previewVideo(true)// 是否可预览视频【true or false】
                .enablePreviewAudio(false) // 是否可播放音频【true or false】
                .isCamera(true)// 是否显示拍照按钮【true or false】
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪【true or false】
                .compress(true)// 是否压缩【true or false】
                .videoMaxSecond(5 * 60)// 视频最大选择秒数【int】
                .recordVideoSecond(5 * 60)//视频秒数录制，int
                .synOrAsy(true)//同步或异步解码选择
                .isGif(false)// 是否显示gif图片【true or false】
                .openClickSound(false)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void uploadAvatar() {
            // With no network it returns before showLoading, so the user sees no loader and no
            // message.
            if (!DateAppUtils.isNetworkAvailable()) {
                return;
            }
            showLoading();
        ArrayMap<String, String> photoMap = new ArrayMap<>();
        // A single form entry: the field name "avatar" mapped to the local file path in imagePath.
        photoMap.put("avatar", imagePath);
        // %1$s formats the guardian id into the path, e.g. id 42 gives
        // /api/guardian/profile/42/avatar/.
        String requestUrl = String.format("/api/guardian/profile/%1$s/avatar/", GlobalState.currentUser.getGuardianId());
        HttpClient.uploadFile(requestUrl, photoMap, this, new HttpClient.ResponseCallback<NetworkBean.PostToEditAvatarRsp>() {
            @Override
            public void onFinish() {
                // Hides the loader shown before the request.
                hideLoading();
            }

            @Override
            public NetworkBean.PostToEditAvatarRsp parseResponse(String jsonString) {
                LogUtil.debug(jsonString);
                NetworkBean.PostToEditAvatarRsp updatePhotoResultEntity = JsonUtils.fromJson(jsonString, NetworkBean.PostToEditAvatarRsp.class);
                //头像上传成功后，更新头像链接
                if (updatePhotoResultEntity.status == 1) {
                    GlobalState.currentUser.setAvatar(updatePhotoResultEntity.avatar);
                    try {
                        JGEditProfileActivity.this.dbManager.updateUser(GlobalState.currentUser);
                    } catch (SQLException e) {
                        // A database failure is only printed; the in-memory user still holds the
                        // new avatar.
                        e.printStackTrace();
                    }
                }
                return updatePhotoResultEntity;
            }

            @Override
            public void onSuccess(NetworkBean.PostToEditAvatarRsp updatePhotoResultEntity) {
                // Repeats the setAvatar, then posts ProfileUpdateEvent so subscribers can refresh,
                // and redraws both images only when the URL is non-empty; any other status shows
                // the failure toast.
                if (updatePhotoResultEntity.status == 1) {
                    avatarUrl = updatePhotoResultEntity.avatar;
                    GlobalState.currentUser.setAvatar(avatarUrl);
                    postEvent(new ProfileUpdateEvent());
                    //刷新头像显示
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        ImageLoader.loadImage(context, avatarUrl, mUserAvatarIv, R.drawable.default_user_avatar, R.drawable.default_user_avatar);
                        Glide.with(context)
                                .load(GlobalState.currentUser.getAvatar())
                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context)))
                                .into(img_background);

                    }
                } else {
                    ToastUtils2.show(getResources().getString(R.string.toast_edit_info_failed));
                }
            }
        });
    }


    /**
     * Fetches the profile and copies name, phone, email and address onto GlobalState.currentUser,
     * saving it locally, before onSuccess shows the same values.
     */
    private void loadProfile() {
        //更新本地信息
        String requestUrl = String.format("/api/guardian/profile/%1$d/", GlobalState.currentUser.getGuardianId());
        HttpClient.get(requestUrl,  this,
                new HttpClient.ResponseCallback<NetworkBean.UserInfo>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.UserInfo parseResponse(String jsonString) {
                        LogUtil.debug(jsonString);
                        NetworkBean.UserInfo userInfo = JsonUtils.fromJson(jsonString, NetworkBean.UserInfo.class);
                        GlobalState.currentUser.setFullName(userInfo.name);
                        GlobalState.currentUser.setContact_no(userInfo.contact_no);
                        GlobalState.currentUser.setEmail(userInfo.getEmail());
                        GlobalState.currentUser.setAddress(userInfo.address);
                        try {
                            JGEditProfileActivity.this.dbManager.updateUser(GlobalState.currentUser);
                        } catch (SQLException e) {
                            // As in uploadAvatar, a save failure is only printed; the in-memory
                            // user keeps the server values.
                            e.printStackTrace();
                        }
                        return userInfo;
                    }


                    @Override
                    public void onSuccess(NetworkBean.UserInfo userInfo) {
                        // A null result leaves the views as bindUserInfo set them.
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
     * Starts the system crop action on the given image and writes a square 200 by 200 result to a
     * new file. Its path is left in imagePath for request code 0 to upload; a null URI does
     * nothing.
     */
    private void cropImage(Uri uri) {
        if (uri == null) {
            return;
        }
        // The file is named by the current time in milliseconds, so each crop gets a new file.
        // AppDirs.imagesDir is joined without a separator, so it has to end with one.
        imagePath = AppDirs.imagesDir + System.currentTimeMillis() + ".jpg";
        File cropFile = new File(imagePath);

        File cropDir = cropFile.getParentFile();
        // The directory is created before the crop app tries to write into it.
        if (!cropDir.exists()) {
            cropDir.mkdirs();
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data false asks the crop app to write the image to EXTRA_OUTPUT rather than
        // return it inside the result intent.
        intent.putExtra("return-data", false);

        Uri cropUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
            cropUri = FileProvider.getUriForFile(this, "com.zenvetia.diibear.agape.avatar.provider", cropFile);
        } else {
            cropUri = Uri.fromFile(cropFile);
        }


        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上
            cropUri = FileProvider.getUriForFile(
                    this,
                    "com.zenvetia.diibear.agape.avatar.provider",
                    cropFile);
            //6.0及以上添加intent的读权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Every activity that can handle the crop intent gets read and write access to both the
        // source and output URIs, since the one that runs must read the first and write the
        // second.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            grantUriPermission(packageName, cropUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // Request code 0 routes the result to the case that calls uploadAvatar.
        startActivityForResult(intent, 0);
    }

    @OnClick({R.id.tv_upload, R.id.b_back, R.id.rl_edit_name, R.id.rl_edit_tel, R.id.rl_edit_email, R.id.rl_edit_address})
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = null;
        // Each edit row passes a type code and the current text to ChangeUserInfoActivity under
        // "changeUserInfoType" and "changeInfo".
        Bundle bundle = new Bundle();
        switch (id) {

            case R.id.b_back:
                finish();
                break;
            case R.id.rl_edit_name:
                if (!canEdit) {
                    return;
                }
                // Type codes 255 to 258 are name, phone, email and address. Request codes 1 to 4
                // follow the same order, so onActivityResult knows which view to refresh.
                bundle.putInt("changeUserInfoType", 255);
                bundle.putString("changeInfo", mNameTv.getText().toString());
                intent = new Intent(this, ChangeUserInfoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_edit_tel:
                if (!canEdit) {
                    return;
                }
                bundle.putInt("changeUserInfoType", 256);
                bundle.putString("changeInfo", mTelTv.getText().toString());
                intent = new Intent(this, ChangeUserInfoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_edit_email:
                if (!canEdit) {
                    return;
                }
                bundle.putInt("changeUserInfoType", 257);
                bundle.putString("changeInfo", mEmailTv.getText().toString());
                intent = new Intent(this, ChangeUserInfoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
                break;
            case R.id.rl_edit_address:
                if (!canEdit) {
                    return;
                }
                bundle.putInt("changeUserInfoType", 258);
                bundle.putString("changeInfo", mAddressTv.getText().toString());
                intent = new Intent(this, ChangeUserInfoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                break;

            // Upload goes through the picture selector, not cropImage, so its result arrives under
            // CHOOSE_REQUEST.
            case R.id.tv_upload:
                if (!canEdit) {
                    return;
                }
                openPictureSelector();
                break;
            default:
                break;
        }
    }
}
