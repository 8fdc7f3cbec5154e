/*
 * Shows one child's details fetched from the server and lets the user pick a new avatar with the
 * camera or the gallery, then crop it. initData shows a loading dialog and calls loadChildDetail,
 * whose callback fills the fields and dismisses the dialog. Photo selection is a chain of activity
 * results: the popup starts the camera (request 99) or the gallery (100), both results feed
 * cropImage, and the crop result (0) decodes the file at photoPath into the avatar view. photoPath
 * is the state shared across these steps and is kept in the saved instance state so it survives
 * the activity being recreated while another app is in front.
 */
package com.zenvetia.diibear.module.profile.receive;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.ChildDetailBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChildDetailActivity extends BaseActivity {

    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.iv_user_avatar)
    ImageView mUserAvatarIv;
    @BindView(R.id.et_class)
    AppCompatTextView etClass;
    @BindView(R.id.et_name)
    AppCompatEditText etName;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.et_birth)
    AppCompatTextView etBirth;
    @BindView(R.id.et_sfz)
    AppCompatEditText etSfz;
    @BindView(R.id.et_gender)
    AppCompatTextView etGender;
    /**
     * Built on the first showPhotoPopup call and reused after that.
     */
    private Dialog popupDialog;
    /**
     * Absolute path of the image file being captured or cropped. takePhoto and cropImage set it
     * before starting the other app, and onActivityResult reads it when that app returns. It is
     * empty until then.
     */
    private String photoPath = "";
    /**
     * -1 means no choice yet, 0 male and 1 female. Only the radio button clicks set it, and the
     * next-button check requires it. loadChildDetail writes etGender's text but leaves this at -1.
     */
    private int selectedGender = -1;

    public ChildDetailActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must run before any bound field is touched, so it sits right after
        // super.onCreate.
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // The default argument keeps the current value when the key is absent.
            photoPath = savedInstanceState.getString("photoPath", photoPath);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that, if the activity is recreated while the camera or crop app is open, the
        // returning result can still find the file.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // The dialog is cancelled again in the request callback, both in onFinish and in
        // onSuccess.
        showLoadDialog();

        loadChildDetail();
        initTitle();
    }

    public void loadChildDetail() {
        ArrayMap<String, String> params = new ArrayMap<>();
        // Missing extras default to 0, and appending an empty string turns the int into text, so
        // an id of 42 is sent as "42".
        params.put("kind", getIntent().getIntExtra("kind", 0) + "");
        params.put("id", getIntent().getIntExtra("id", 0) + "");

        HttpClient.get("/api/guardians/student/", null, params, this, new HttpClient.ResponseCallback<ChildDetailBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Dismisses the loading dialog that initData showed.
                ChildDetailActivity.this.cancelLoadDialog();
            }

            @Override
            public ChildDetailBean parseResponse(String response) {
                // Only a response whose "status" is 1 is mapped to the bean. A missing status or
                // any other value returns null, which onSuccess then skips.
                JsonObject item = new JsonParser().parse(response).getAsJsonObject();
                if (item.has("status") && item.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJson(item, ChildDetailBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(ChildDetailBean result) {
                if (result != null && result.getData() != null) {

                    ChildDetailActivity.this.cancelLoadDialog();
                    etClass.setText(result.getData().getKlass_name());
                    etName.setText(result.getData().getFullname());
                    // Gender 0 shows the male string, and any other value, for example 2, shows
                    // the female string.
                    etGender.setText((result.getData().getGender()) == 0 ? getResources().getString(R.string.male) : getResources().getString(R.string.female));
                    etBirth.setText(result.getData().getDate_of_birth());
                    etSfz.setText(result.getData().getIc());

                    // The avatar is requested only for a non-empty thumbnail URL. child_head
                    // serves as both the placeholder and the error image.
                    if (!TextUtils.isEmpty(result.getData().getAvatar_thumbnail_url())) {
                        ImageLoader.loadImage(context, result.getData().getAvatar_thumbnail_url(), mUserAvatarIv, R.drawable.child_head, R.drawable.child_head);
                    }
                }
            }
        });
    }

    protected void initTitle() {
        tService.setText(R.string.child_detail);

    }


    /**
     * et_birth and et_class are routed here but have no case in the switch, so tapping them does
     * nothing.
     */
    @OnClick({R.id.b_back, R.id.et_birth, R.id.btn_next, R.id.rb_male, R.id.rb_female, R.id.tv_upload, R.id.et_class})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upload:
                showPhotoPopup();
                break;
            case R.id.b_back:
                finish();
                break;
            case R.id.rb_female:
                // Each radio tap checks its own button, unchecks the other explicitly so exactly
                // one stays checked, and records the matching gender code.
                rbFemale.setChecked(true);
                rbMale.setChecked(false);
                selectedGender = 1;
                break;
            case R.id.rb_male:
                rbMale.setChecked(true);
                rbFemale.setChecked(false);
                selectedGender = 0;
                break;
            case R.id.btn_next:
                // All four text fields must be non-empty after trimming and a gender must be
                // chosen. Otherwise a toast is shown and nothing is submitted.
                if (TextUtils.isEmpty(etClass.getText().toString().trim()) || TextUtils.isEmpty(etName.getText().toString().trim()) || selectedGender == -1 || TextUtils.isEmpty(etBirth.getText().toString().trim()) || TextUtils.isEmpty(etSfz.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.please_fill_in));
                    return;
                } else {
                    submit();
                }
                break;
        }
    }

    private void submit() {
    }

    /**
     * Starts the crop action on the given image with a 1:1 aspect ratio and a 160x160 output. It
     * writes to a new file under imagesDir and answers with request code 0.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);
        // The name comes from plain concatenation, so a time of 123 gives imagesDir +
        // "Diibear123.jpeg". imagesDir must therefore supply its own trailing separator.
        String icon = "Diibear" + System.currentTimeMillis() + ".jpeg";
        // photoPath is replaced here, so the crop result is read from this new file and not from
        // the source photo.
        photoPath = AppDirs.imagesDir + icon;
        Uri output = Uri.fromFile(new File(photoPath));
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and later the output becomes a content URI from the FileProvider.
            // getUriForFile throws IllegalArgumentException when no provider with this authority
            // covers the path.
            output = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"), new File(photoPath));
            grantUriPermission(this.getPackageName(), output, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Every activity that can handle the crop intent gets read and write access to both the
        // source URI and the output URI. The crop app has to read the one and write the other.
        List<ResolveInfo> resInfoList =
                getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            grantUriPermission(packageName, output, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // The output URI and the JPEG format tell the crop activity where and how to save the
        // result.
        intent.putExtra("output", output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results, such as the user backing out, are ignored, and photoPath
        // keeps the value set before launch.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
                // 相册
                cropImage(data.getData());
                // A gallery pick returns a content URI in data, which goes straight to cropping.
                break;
            case 99:
                // 拍照
                Uri uri = Uri.fromFile(new File(photoPath));
                if (Build.VERSION.SDK_INT >= 23) {
                    uri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"), new File(photoPath));
                }
                cropImage(uri);
                break;
            case 0:
                if (photoPath != null) {
                    // decodeFile returns null for a missing or undecodable file, such as an empty
                    // photoPath, and setImageBitmap(null) then clears the avatar.
                    Bitmap bm = BitmapFactory.decodeFile(photoPath);
                    mUserAvatarIv.setImageBitmap(bm);
                }
                break;
        }
    }

    /**
     * 从相册选取图片并处理
     */
    private void pickImageFromGallery() {
        // Stops with a toast when external storage is not mounted.
        if (!StorageUtils2.isExternalStorageMounted()) {
            showToast(R.string.no_sd_card);
            return;
        }
        String existPath = AppDirs.imagesDir;
        File dirFile = new File(existPath);
        // The images directory is created only for an absolute path. mkdirs does nothing if it
        // already exists.
        if (dirFile.isAbsolute()) {
            dirFile.mkdirs();
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }


    /**
     * Builds the dialog lazily as a full-width sheet anchored to the bottom of the screen, then
     * shows it only if it is not already showing. This way repeated taps do not stack dialogs.
     */
    private void showPhotoPopup() {
        if (popupDialog == null) {
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.popup_take_photo, null);
            popupDialog = new Dialog(context, R.style.Theme_Light_Dialog);

            Window window = popupDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            popupDialog.setContentView(contentView);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_take_photo:
                            takePhoto();
                            break;
                        case R.id.tv_select_photo:
                            pickImageFromGallery();
                            break;
                        case R.id.tv_cancel:

                            break;
                    }
                    // Runs for all three buttons after the chosen action has started, so cancel
                    // only closes the dialog.
                    popupDialog.cancel();
                }
            };
            TextView tvTakePhoto = contentView
                    .findViewById(R.id.tv_take_photo);
            TextView tvSelectPhoto = contentView
                    .findViewById(R.id.tv_select_photo);
            TextView tvCancel = contentView
                    .findViewById(R.id.tv_cancel);
            tvTakePhoto.setOnClickListener(listener);
            tvSelectPhoto.setOnClickListener(listener);
            tvCancel.setOnClickListener(listener);

        }
        if (!popupDialog.isShowing()) {
            popupDialog.show();
        }
    }

    /**
     * Checks storage, makes sure the images directory exists, and picks a fresh .jpg path. It
     * stores that path before starting the camera so the result for request 99 can locate the
     * file.
     */
    private void takePhoto() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            Toast.makeText(context, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String existPath = AppDirs.imagesDir;
        File dirFile = new File(existPath);
        if (dirFile.isAbsolute()) {
            dirFile.mkdirs();
        }
        String icon = "Diibear" + System.currentTimeMillis() + ".jpg";
        photoPath = AppDirs.imagesDir + icon;
        Uri uri = Uri.fromFile(new File(photoPath));
        if (Build.VERSION.SDK_INT >= 23) {
            uri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"), new File(photoPath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // EXTRA_OUTPUT makes the camera write the full image to this URI instead of returning a
        // thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 99);
    }
}
