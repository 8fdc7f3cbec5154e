/*
 * Shows a pickup person's details passed in through the launching Intent, lets the user switch to
 * edit mode, change the fields, the avatar and the image attachments, and then send the result to
 * the server. Edit mode starts from the refuse-detail button, which unlocks the fields and reveals
 * the picture picker. Commit validates the form, then either submits at once or first stores new
 * local images through DAOManager and starts ReceiveRecordUploadService. Each UploadResultEvent is
 * collected on the main thread, and once their count matches the queued photos, submitReceive
 * posts the form. avatarPath is shared by the camera, crop, gallery and submit paths and is kept
 * across recreation through saved instance state.
 */
package com.zenvetia.diibear.module.profile.receive;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CodeBean;
import com.zenvetia.diibear.model.InviteReceive;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.profile.event.PlaceholderHolder;
import com.zenvetia.diibear.module.study_tour.adapter.FamilyTaskGridImageAdapter;
import com.zenvetia.diibear.module.study_tour.service.UploadResultEvent;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReceiveDetailModifyActivity extends BaseActivity implements FamilyTaskGridImageAdapter.ImageActionListener {
    @BindView(R.id.b_back)
    ImageView mUserAvatarIv;
    @BindView(R.id.tv_service)
    CustomerTextView tService;
    @BindView(R.id.tv_upload)
    CustomerTextView tvUpload;
    @BindView(R.id.img_select_pic)
    ImageView img_select_pic;
    @BindView(R.id.rv_picture_list)
    RecyclerView rvPictureList;
    private FamilyTaskGridImageAdapter imageAdapter;
    /**
     * Images shown in the grid: server attachments (marked http with their server id) mixed with
     * newly picked local images; every change is followed by notifyDataSetChanged on imageAdapter.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Server images the user removed in edit mode; only their image ids are sent, as delete_ids.
     */
    private ArrayList<LocalMedia> deletedMedia = new ArrayList<>();
    @BindView(R.id.et_class)
    AppCompatEditText etClass;
    @BindView(R.id.et_name)
    AppCompatEditText etName;
    @BindView(R.id.et_birth)
    AppCompatEditText etBirth;
    @BindView(R.id.et_sfz)
    AppCompatEditText etSfz;
    @BindView(R.id.et_gender)
    AppCompatTextView etGender;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.at_class)
    AppCompatTextView atClass;
    @BindView(R.id.at_name)
    AppCompatTextView atName;
    @BindView(R.id.at_birth)
    AppCompatTextView atBirth;
    @BindView(R.id.at_gender)
    AppCompatTextView atGender;
    @BindView(R.id.at_relationship)
    AppCompatTextView atRelationship;
    @BindView(R.id.at_sfz)
    AppCompatTextView atSfz;
    @BindView(R.id.tv_refuse_detail)
    TextView tvRefuseDetail;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.rl_action)
    LinearLayout rlAction;
    @BindView(R.id.rl_receive_reject)
    LinearLayout rl_receive_reject;
    @BindView(R.id.tv_reject_desc)
    TextView tv_reject_desc;
    @BindView(R.id.at_relationship_content)
    AppCompatEditText atRelationshipContent;
    @BindView(R.id.rl_edit_profile_rooter)
    RelativeLayout rlEditProfileRooter;
    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Holds either the image URL from the Intent, a local file path for camera or crop output, or
     * a compressed path from the selector; it is sent as "avatar" only when non-empty.
     */
    private String avatarPath = "";
    private AlertDialog confirmDialog;
    private InviteReceive inviteReceive;
    /**
     * 0 is male and 1 is female, matching the radio buttons; -1 means unset and makes commit show
     * the fill-in toast.
     */
    private int gender = -1;
    private DAOManager daoManager;
    /**
     * Read from the Intent with default -1; any value other than 0 locks the name and IC fields in
     * initData.
     */
    private int status = -1;
    /**
     * Records queued for the upload service; its size is the count refreshPhotoDone waits for
     * before submitting.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Upload results received so far; each one becomes an entry in add_attachments.
     */
    private ArrayList<UploadResultEvent> uploadedPhotos = new ArrayList<>();
    @BindView(R.id.img_background)
    ImageView imgBackground;
    /**
     * Cancelled by AvatarDialogClickListener after either of its choices.
     */
    Dialog dialog;

    /**
     * Runs when the delete confirmation is accepted. Without network it returns silently, with no
     * loading shown and no toast. On success it posts PlaceholderHolder and closes the screen
     * without looking at the parsed body, unlike submitReceive.
     */
    private void fetchPickupDetail() {
        if (!DateAppUtils.isNetworkAvailable()) {
            return;
        }
        // The id extra is formatted into the path and the status extra is appended after
        // "status=", so id 12 and status 2 give "/api/guardians/pickup/12/detail/?status=2".
        String url = String.format("/api/guardians/pickup/%1$d/detail/?status=",
                getIntent().getIntExtra("id", 0)) + getIntent().getIntExtra("status", 0);
        showLoading();
        HttpClient.get(url, this,
                new HttpClient.ResponseCallback<CodeBean>() {
                    @Override
                    public void onFinish() {
                        // onFinish hides the loading started just above.
                        ReceiveDetailModifyActivity.this.hideLoading();
                    }

                    @Override
                    public CodeBean parseResponse(String responseBodyStr) {
                        try {
                            // A body that fails to parse yields null instead of throwing.
                            return JsonUtils.fromJson(responseBodyStr, CodeBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    @Override
                    public void onSuccess(CodeBean beans) {
                        ReceiveDetailModifyActivity.this.postEvent(new PlaceholderHolder());
                        ReceiveDetailModifyActivity.this.finish();
                    }
                });
    }


    /**
     * Builds a crop request for a square 160 by 160 result. Before launching it, avatarPath is
     * replaced with a fresh timestamped jpeg name, so the crop result handled under request code 0
     * decodes that new file.
     */
    private void startCrop(Uri uri) {

        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");

        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);

        intent.putExtra("return-data", true);


        // The timestamp keeps each crop output distinct, e.g. a name ending in 1700000000000.jpeg.
        avatarPath = AppDirs.imagesDir + "Diibear" + System.currentTimeMillis() + ".jpeg";
        Uri u = Uri.fromFile(new File(avatarPath));
        // From Android M on, the output is handed over as a FileProvider content Uri instead of a
        // file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            u = FileProvider.getUriForFile(
                    this,

                    String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"),

                    new File(avatarPath));
            // To solve Permission Denial, add following
            this.grantUriPermission(getPackageName(), u, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Every activity that can handle the crop intent gets read and write grants on both the
        // source and the output Uri, because the crop app must read one and write the other.
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            // To solve Permission Denial, add following
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            grantUriPermission(packageName, u, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // The crop result comes back to onActivityResult with request code 0.
        intent.putExtra("output", u);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // 去启动裁剪程序
        startActivityForResult(intent, 0);
    }

    /**
     * The cancel button only closes the dialog; the positive button runs fetchPickupDetail.
     */
    private void showDeleteDialog() {
        confirmDialog = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.confirm_delete_receive_info))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(getResources().getString(R.string.confirm_delete_receive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fetchPickupDetail();
                    }
                }).create();

        confirmDialog.show();
    }

    /**
     * Turns each attachment of inviteReceive into a LocalMedia marked http and carrying its server
     * id. That lets onDelete move it into deletedMedia and lets submitReceive send its id.
     */
    private void initPictureList() {
        if (inviteReceive != null && inviteReceive.getAttachments() != null) {
            for (InviteReceive.AttachmentsBean bean : inviteReceive.getAttachments()) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setImageId(bean.getIdX());
                localMedia.setCompressPath(bean.getFile_url());
                localMedia.setPath(bean.getFile_url());
                localMedia.setHttp(true);
                selectedMedia.add(localMedia);
            }
        }
        imageAdapter = new FamilyTaskGridImageAdapter(this);
        // Tile size is (screen width minus dp2px(128)) / 2; e.g. 1080 px at density 3 gives 1080 -
        // 384 = 696, so tiles are 348 px.
        int padding = 64;
        int screenWith = getWindowManager().getDefaultDisplay().getWidth();
        padding = dp2px(padding * 2);
        int noPaddingWidth = screenWith - padding;

        imageAdapter.setImageSize(noPaddingWidth / 2);
        // A three-column grid; nested scrolling is off so the list scrolls with its parent.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3,
                FullyGridLayoutManager.VERTICAL, false);
        rvPictureList.setLayoutManager(manager);
        rvPictureList.setNestedScrollingEnabled(false);

        rvPictureList.setNestedScrollingEnabled(false);
        imageAdapter.setMediaList(selectedMedia);
        rvPictureList.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Posts the edited form together with the attachment changes. Callers show loading before
     * calling, and onFinish hides it.
     */
    private void submitReceive() {
        if (!DateAppUtils.isNetworkAvailable()) {
            return;
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("pickup_id", "" + getIntent().getIntExtra("id", 0));
        // The form fields map as follows: "name" comes from etClass, "phone" from etName and "ic"
        // from etBirth.
        map.put("name", etClass.getText().toString().trim());
        map.put("gender", gender + "");
        if (!TextUtils.isEmpty(avatarPath)) {
            map.put("avatar", avatarPath);
        }
        map.put("phone", etName.getText().toString().trim());
        map.put("relationship", atRelationshipContent.getText().toString().trim());
        map.put("ic", etBirth.getText().toString().trim());
        // Status is resent from the Intent with default 0, not from the status field, whose
        // default is -1.
        map.put("status", getIntent().getIntExtra("status", 0) + "");

        // Only items flagged http add ids, so the value is a JSON array string such as "[5,9]", or
        // "[]" when nothing was removed.
        JsonArray deleteIds = new JsonArray();
        for (LocalMedia localMedia : deletedMedia) {
            if (localMedia.isHttp()) {
                deleteIds.add(localMedia.getImageId());
            }
        }
        map.put("delete_ids", deleteIds.toString());

        // One object per finished upload, pairing the event's file name with its key as file_url;
        // it is "[]" when nothing new was uploaded.
        JsonArray addAttachments = new JsonArray();
        for (UploadResultEvent event : uploadedPhotos) {
            JsonObject item = new JsonObject();
            item.addProperty("file_name", event.getFileName());
            item.addProperty("file_url", event.getKey());
            addAttachments.add(item);
        }
        map.put("add_attachments", addAttachments.toString());

        HttpClient.post("/api/guardians/pickup/retrive/", map, this,
                new HttpClient.ResponseCallback<CodeBean>() {
                    @Override
                    public void onFinish() {
                        ReceiveDetailModifyActivity.this.hideLoading();
                    }

                    @Override
                    public void onError(String errorStr) {

                        super.onError(errorStr);
                    }

                    @Override
                    public void onFailure(int status, String errorStr, String responseBodyStr) {
                        super.onFailure(status, errorStr, responseBodyStr);
                    }

                    @Override
                    public CodeBean parseResponse(String responseBodyStr) {
                        try {
                            return JsonUtils.fromJson(responseBodyStr, CodeBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                    }

                    @Override
                    public void onSuccess(CodeBean response) {
                        // The screen closes only on a non-null parsed response; PlaceholderHolder
                        // is posted first so listeners can refresh.
                        if (response != null) {
                            ReceiveDetailModifyActivity.this.postEvent(new PlaceholderHolder());
                            ReceiveDetailModifyActivity.this.finish();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_detail_modify;
    }

    @Override
    protected void initData() {
        daoManager = DAOManager.getInstance(this);

        // Stored upload records are cleared on entry, before anything new is queued.
        daoManager.deleteAllRecordUploadPhotos();
        status = getIntent().getIntExtra("status", -1);
        inviteReceive = getIntent().getParcelableExtra("attachments");
        // Any status other than 0, including the default -1, locks name and IC.
        if (status != 0) {
            etClass.setEnabled(false);
            etBirth.setEnabled(false);
        }

        // fillIntentData must run before initPictureList only for display; the picture list
        // depends on inviteReceive read just above.
        fillIntentData();
        initViews();
        initPictureList();

        // The picker starts hidden; its visibility doubles as the edit-mode flag checked in
        // onDelete.
        img_select_pic.setVisibility(View.GONE);


    }

    /**
     * Outside edit mode, deleting only shows a hint toast. In edit mode the item leaves the grid,
     * and server images are remembered so their ids go into delete_ids.
     */
    @Override
    public void onDelete(int position) {
        if (img_select_pic.getVisibility() == View.GONE) {
            showToast(R.string.receive_click_edit);
        } else {
            LocalMedia localMedia = selectedMedia.remove(position);
            if (localMedia.isHttp()) {
                deletedMedia.add(localMedia);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Uses the system display density and rounds to the nearest pixel by adding 0.5; e.g. 128 at
     * density 2.75 is 352.5, truncated to 352.
     */
    public int dp2px(float value) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Copies the Intent extras into the views. Any gender value other than 0 is shown as female.
     */
    public void fillIntentData() {
        etClass.setText(getIntent().getStringExtra("name"));
        etName.setText(getIntent().getStringExtra("phone"));
        etGender.setText(getIntent().getIntExtra("gender", 0) == 0 ? getResources().getString(R.string.male) : getResources().getString(R.string.female));
        etBirth.setText(getIntent().getStringExtra("ic"));
        atRelationshipContent.setText(getIntent().getStringExtra("relationship"));
        // With an image extra, avatarPath keeps that URL, so committing without a new avatar
        // resends it and passes the mandatory-avatar check.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("image"))) {
            ImageLoader.loadImage(
                    activity,
                    getIntent().getStringExtra("image"),
                    mUserAvatarIv,
                    R.drawable.child_head,
                    R.drawable.child_head);
            avatarPath = getIntent().getStringExtra("image");
        }
        // Both the radio buttons and the gender field are set here, so gender is never -1 after
        // this runs.
        if (getIntent().getIntExtra("gender", 0) == 0) {
            rbMale.setChecked(true);
            rbFemale.setChecked(false);
            gender = 0;
        } else {
            rbFemale.setChecked(true);
            rbMale.setChecked(false);
            gender = 1;
        }
        // The reject box stays visible only when status is 2 and deny_reason is non-empty.
        if (TextUtils.isEmpty(getIntent().getStringExtra("deny_reason")) || getIntent().getIntExtra("status", 0) != 2) {
            rl_receive_reject.setVisibility(View.GONE);
        } else {
            tv_reject_desc.setText(getIntent().getStringExtra("deny_reason"));
        }
    }

    protected void initViews() {

        tService.setText(R.string.child_detail);
    }

    /**
     * Only RESULT_OK results are handled. The chain runs gallery (100) to crop, camera (99) to
     * crop, crop output (0) into the avatar view, and multi-picker (189) into the grid.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    Uri uri2 = data.getData();
                    startCrop(uri2);
                    break;
                case 99:
                    // The camera wrote its photo to the avatarPath set in takePhoto; startCrop
                    // then points avatarPath at a new output file.
                    Uri uri = Uri.fromFile(new File(avatarPath));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        uri = FileProvider.getUriForFile(this,
                                String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"),
                                new File(avatarPath));
                    }
                    startCrop(uri);
                    break;
                case 0:
                    // Decodes the crop output file named by avatarPath and shows it as the avatar.
                    if (avatarPath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
                        mUserAvatarIv.setImageBitmap(bitmap);
                    }
                    break;
                case 189:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<LocalMedia> select = new ArrayList<>();
                    ArrayList<LocalMedia> medias = new ArrayList<>();
                    select.addAll(selectList);

                    // If the first picked item is a video, only that item is kept; otherwise every
                    // item is kept. Each one gets a random UUID as its cut path.
                    if (PictureMimeType.isHasVideo(select.get(0).getMimeType())) {
                        // 注意：需要判断同一返回的数据类型，视频只能是单独视频播放，图片和视频、音频只能单独图片播放

                        LocalMedia localMedia = select.get(0);
                        localMedia.setCutPath(UUID.randomUUID().toString());
                        medias.add(localMedia);
                    } else {
                        for (LocalMedia media : select) {
                            media.setCutPath(UUID.randomUUID().toString());
                            medias.add(media);
                        }
                    }
                    // The grid is replaced, not appended, because selectMedia passes the current
                    // selection to the picker as preselected, so the result is the full selection.
                    selectedMedia.clear();
                    for (LocalMedia media : medias) {
                        // Items not compressed are treated as server images. They are flagged http
                        // and get their server id back by matching their path against the
                        // attachment URLs; compressed items stay local and will be uploaded.
                        if (!media.isCompressed()) {
                            media.setHttp(true);
                            if (inviteReceive != null && inviteReceive.getAttachments() != null) {
                                for (InviteReceive.AttachmentsBean bean : inviteReceive.getAttachments()) {
                                    if (!TextUtils.isEmpty(media.getPath())) {
                                        if (media.getPath().equals(bean.getFile_url())) {
                                            media.setImageId(bean.getIdX());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    selectedMedia.addAll(medias);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
        // Handles the single-image avatar picker opened by openPictureSelector. An empty result
        // ends handling; otherwise avatarPath becomes the first item's compressed path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST: {
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
                    if (mediaList == null || mediaList.isEmpty()) {
                        return;
                    }
                    try {

                        avatarPath = mediaList.get(0).getCompressPath();
                        // A failure while decoding or showing the image is only logged, but
                        // avatarPath keeps the new path.
                        Bitmap bitmap = BitmapFactory.decodeFile(avatarPath);
                        mUserAvatarIv.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }


    @OnClick({R.id.rb_male, R.id.rb_female, R.id.b_back, R.id.tv_refuse_detail, R.id.tv_agree, R.id.tv_commit, R.id.img_select_pic, R.id.tv_upload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.rb_male:
                rbMale.setChecked(true);
                rbFemale.setChecked(false);
                gender = 0;
                break;
            case R.id.rb_female:
                rbFemale.setChecked(true);
                rbMale.setChecked(false);
                gender = 1;
                break;
            // Enters edit mode: hides agree and refuse, shows commit, swaps the gender text for
            // radio buttons, reveals the upload and picture buttons, and enables the fields.
            case R.id.tv_refuse_detail:
                tvRefuseDetail.setVisibility(View.GONE);
                tvAgree.setVisibility(View.GONE);
                tvCommit.setVisibility(View.VISIBLE);
                rbFemale.setVisibility(View.VISIBLE);
                rbMale.setVisibility(View.VISIBLE);
                etGender.setVisibility(View.GONE);
                tvUpload.setVisibility(View.VISIBLE);
                img_select_pic.setVisibility(View.VISIBLE);
                etClass.setEnabled(true);
                etName.setEnabled(true);
                etBirth.setEnabled(true);
                atRelationshipContent.setEnabled(true);
                // When status is 1, name and IC stay locked and greyed even in edit mode.
                if (status == 1) {
                    etClass.setEnabled(false);
                    etBirth.setEnabled(false);
                    etClass.setTextColor(getResources().getColor(R.color.color_999999));
                    etBirth.setTextColor(getResources().getColor(R.color.color_999999));
                }


                break;
            case R.id.tv_agree:
                showDeleteDialog();
                break;
            case R.id.tv_commit:

                // Every text field must be non-blank after trimming, and a gender must be chosen.
                if (TextUtils.isEmpty(etClass.getText().toString().trim())
                        || gender == -1 || TextUtils.isEmpty(atRelationshipContent.getText().toString().trim()) ||
                        TextUtils.isEmpty(etName.getText().toString().trim()) ||
                        TextUtils.isEmpty(etBirth.getText().toString().trim())
                ) {
                    showToast(getResources().getString(R.string.please_fill_in));
                    return;
                }
                if (getIntent().getBooleanExtra("mandatory_upload_avatar", false)) {
                    if (TextUtils.isEmpty(avatarPath)) {
                        showToast(getResources().getString(R.string.receive_tip_head));
                        return;
                    }
                }
                // Any item not flagged http is a new local image that must be uploaded before
                // submitting.
                boolean hasUpload = false;
                for (LocalMedia item : selectedMedia) {
                    if (!item.isHttp()) {
                        hasUpload = true;
                    }
                }
                // This check counts server images too, so kept existing attachments satisfy the
                // attachment requirement.
                if (getIntent().getBooleanExtra("mandatory_upload_attachment", false)) {
                    if (selectedMedia.isEmpty()) {
                        showToast(getResources().getString(R.string.receive_tip_attachment));
                        return;
                    }
                }
                // Both lists are cleared before a new round so the count comparison in
                // refreshPhotoDone starts from zero.
                uploadedPhotos.clear();
                uploadPhotos.clear();
                if (hasUpload) {
                    showLoading();
                    uploadPhotos();
                } else {
                    showLoading();
                    submitReceive();
                }

                break;
            case R.id.img_select_pic:
                // Opens the multi-image picker allowing up to 9 images; results come back as
                // request code 189.
                selectMedia(PictureMimeType.ofImage(), 9);
                break;
            case R.id.tv_upload:
                openPictureSelector();
                break;
        }
    }

    /**
     * 打开相册
     */
    final void pickImageFromGallery() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            showToast(R.string.no_sd_card);
            return;
        }
        File dir = new File(AppDirs.imagesDir);
        if (dir.isAbsolute()) {
            dir.mkdirs();
        }
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 100);

    }


    /**
     * 打开选择器
     */
    private void openPictureSelector() {
        // Lets the user pick exactly one compressed image, camera allowed and GIFs off. The result
        // is read by the second block in onActivityResult as the new avatar.
        PictureSelector.create(activity)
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
     * Two guards compare the first selected item's mime type with a fixed string. When count is
     * above 1 the first guard returns with its toast, so the second toast appears only for counts
     * of 1 or less.
     */
    private void selectMedia(int imageMetrial, int count) {
        // 进入相册

        if (selectedMedia.size() > 0 && "8000".equals(selectedMedia.get(0).getMimeType()) && count > 1) {
            showToast(getResources().getString(R.string.not_all_1));
            return;
        }
        if (selectedMedia.size() > 0 && "8000".equals(selectedMedia.get(0).getMimeType())) {

            showToast(getResources().getString(R.string.not_all_2));
            return;
        }

        // Passes the current selection as preselected, so the result of request code 189 replaces
        // the whole grid.
        PictureSelector.create(activity)
                .openGallery(imageMetrial)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(count)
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
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(189);
    }

    /**
     * Queues the new local images and then starts the upload service.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadPhotos() {

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the background insert: each local item becomes a
                // record with a random uuid and its compressed path.
                for (LocalMedia media : selectedMedia) {
                    if (!media.isHttp()) {
                        RecordUploadPhoto photo = new RecordUploadPhoto();
                        photo.setUuid(UUID.randomUUID().toString());
                        photo.setPhotoUri(media.getCompressPath());
                        uploadPhotos.add(photo);
                    }
                }
            }
        }.execute(null, null, null);
    }


    /**
     * 更换头像
     */
    final void takePhoto() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            Toast.makeText(activity, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent takePic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(AppDirs.imagesDir);
        if (dir.isAbsolute()) {
            dir.mkdirs();
        }
        avatarPath = AppDirs.imagesDir + "Diibear" +
                System.currentTimeMillis() + ".jpg";
        Uri u = Uri.fromFile(new File(avatarPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            u = FileProvider.getUriForFile(
                    this,
                    String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"),
                    new File(avatarPath));
            takePic.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        takePic.putExtra(MediaStore.EXTRA_OUTPUT, u);
        startActivityForResult(
                takePic,
                99);
    }

    /**
     * Hands the same uploadPhotos records to ReceiveRecordUploadService as a parcelable list.
     */
    private void startUploadService() {
        Intent service = new Intent(activity, ReceiveRecordUploadService.class);
        service.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        activity.startService(service);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPreview(int position) {


    }

    /**
     * Views are bound after the base onCreate. avatarPath is restored so a camera or crop result
     * delivered after recreation still finds its file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            avatarPath = savedInstanceState.getString("avatarPath", avatarPath);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves avatarPath, because camera and crop results refer to it only by this field.
        outState.putString("avatarPath", avatarPath);
    }

    /**
     * Receives one event per finished upload on the main thread. Once the count matches the queue,
     * the form is submitted; e.g. with 3 queued photos the third event triggers submitReceive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(UploadResultEvent event) {
        uploadedPhotos.add(event);
        if (uploadedPhotos.size() == uploadPhotos.size()) {
            submitReceive();
        }
    }

    /**
     * Routes the avatar choice dialog's clicks to the gallery or camera flow and then cancels the
     * activity's dialog; the activity field must be set before any click arrives.
     */
    static class AvatarDialogClickListener implements View.OnClickListener {
        ReceiveDetailModifyActivity activity;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_select_photo:// 打开相册
                    activity.pickImageFromGallery();
                    break;
                case R.id.tv_take_photo:// 打开照相机
                    activity.takePhoto();
                    break;
                default:
                    break;
            }
            activity.dialog.cancel();
        }
    }
}
