/*
 * Shows one guardian's details, fetched by the int "id" intent extra, and lets the user take or
 * pick a new avatar, crop it and preview it. On tv_upload the photo dialog opens; the camera
 * (request 99) or the gallery (request 100) returns to onActivityResult, which starts the crop
 * (request 0), whose output file is then decoded into the avatar view. photoPath is the state
 * shared across these steps: takePhoto sets it for the camera's output, and cropImage overwrites
 * it with the crop output before case 0 reads it. The gender radio buttons set gender, and
 * btn_next checks the form before calling submitForm.
 */
package com.zenvetia.diibear.module.profile.receive;

import android.app.Activity;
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
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.InviteParent;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.File;
import java.util.List;

public class ParentDetailActivity extends BaseActivity {

    @BindView(R.id.iv_user_avatar)
    ImageView mUserAvatarIv;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.et_gender)
    AppCompatTextView etGender;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.et_name)
    AppCompatEditText etName;

    @BindView(R.id.et_class)
    AppCompatTextView etClass;
    @BindView(R.id.at_relationship_content)
    AppCompatTextView atRelationshipContent;

    @BindView(R.id.et_birth)
    AppCompatTextView etBirth;
    @BindView(R.id.et_sfz)
    AppCompatEditText etSfz;

    /**
     * Built on the first showPhotoDialog call and reused after that, so its views and listener are
     * set up once.
     */
    private Dialog photoDialog;

    /**
     * Path of the file the external camera or crop app was last told to write to; it stays empty
     * until takePhoto or cropImage runs.
     */
    private String photoPath = "";
    /**
     * -1 means no gender chosen yet, which blocks btn_next; the radio handlers set 0 for male and
     * 1 for female.
     */
    private int gender = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The activity can be recreated while the camera or crop app is in front; without
        // restoring the path, cases 99 and 0 would open a file that was never written.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath", photoPath);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parent_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled pick, capture or crop ends here, so the switch below only ever sees
        // successful results.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 100: picked from gallery, 99: taken with camera, 0: cropped
        switch (requestCode) {
            case 100:
                // The gallery hands back a content URI in the result intent's data, which is
                // passed to the crop step as it is.
                cropImage(intent.getData());
                break;
            case 99:
                // The camera wrote to the photoPath set in takePhoto and returns no URI of its
                // own, so the URI is rebuilt from that path. On API 23+ it must be a FileProvider
                // content URI; the authority is the fixed literal followed by ".avatar.provider".
                Uri uri = Uri.fromFile(new File(photoPath));

                if (Build.VERSION.SDK_INT >= 23) {
                    uri = FileProvider.getUriForFile(this,
                            String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"),
                            new File(photoPath));
                }
                cropImage(uri);
                break;
            case 0:
                // By this point cropImage has replaced photoPath with the crop output path. If
                // that file cannot be decoded, decodeFile returns null and the image view is
                // cleared.
                if (photoPath != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    mUserAvatarIv.setImageBitmap(bitmap);
                }
                break;
        }
    }

    /**
     * Asks an external crop activity for a square 160x160 crop of imageUri, written to a fresh
     * file under AppDirs.imagesDir and returned as request 0.
     */
    private void cropImage(Uri imageUri) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);

        // The timestamp gives each crop its own file, for example imagesDir + "Diibear" + millis +
        // ".jpeg", so an earlier crop is never overwritten.
        photoPath = AppDirs.imagesDir + "Diibear" + System.currentTimeMillis() + ".jpeg";
        Uri headuri = Uri.fromFile(new File(photoPath));
        if (Build.VERSION.SDK_INT >= 23) {
            headuri = FileProvider.getUriForFile(this,
                    String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"),
                    new File(photoPath));
            // Grants read access on the output URI to this app's own package, so the file can be
            // read back as a content URI.
            grantUriPermission(getPackageName(), headuri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The crop app is outside this process, so every activity that could take the intent is
        // given read and write access to both the source URI and the output URI. Without that it
        // could not read the photo or save the result.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            grantUriPermission(packageName, headuri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, headuri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Request code 0 is the one that onActivityResult decodes into the avatar view.
        startActivityForResult(intent, 0);
    }

    @OnClick({R.id.b_back, R.id.tv_upload,
            R.id.rb_male, R.id.rb_female,
            R.id.et_class, R.id.et_birth, R.id.btn_next})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.b_back:
                finish();
                break;
            case R.id.tv_upload:
                showPhotoDialog();
                break;
            // Both buttons are set explicitly, so only one can be checked even if they are not in
            // the same RadioGroup.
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
            case R.id.btn_next:
                // Class, name, birth and etSfz must be non-blank after trimming, and a gender must
                // be chosen; if any check fails, a toast is shown and nothing is submitted.
                if (TextUtils.isEmpty(etClass.getText().toString().trim())
                        || TextUtils.isEmpty(etName.getText().toString().trim())
                        || gender == -1
                        || TextUtils.isEmpty(etBirth.getText().toString().trim())
                        || TextUtils.isEmpty(etSfz.getText().toString().trim())){
                    showToast(getResources().getString(R.string.please_fill_in));
                    return;
                }
                submitForm();
                break;

        }
    }

    private void submitForm() {

    }

    private void showPhotoDialog() {
        // Makes a bottom-anchored, full-width, content-height dialog with take, select and cancel
        // options.
        if (photoDialog == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.popup_take_photo, null);

            photoDialog = new Dialog(context, R.style.Theme_Light_Dialog);
            Window window = photoDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams windownLP = window.getAttributes();
            windownLP.width = WindowManager.LayoutParams.MATCH_PARENT;
            windownLP.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windownLP);

            photoDialog.setContentView(contentView);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_take_photo:
                            takePhoto();
                            break;
                        case R.id.tv_select_photo:
                            pickImage();
                            break;
                    }
                    // Runs for all three options, so cancel simply closes the dialog and the other
                    // two close it after starting their activity.
                    photoDialog.cancel();
                }
            };
            TextView tvTakePhoto = (TextView) contentView.findViewById(R.id.tv_take_photo);
            TextView tvSelectPhoto = (TextView) contentView.findViewById(R.id.tv_select_photo);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

            tvTakePhoto.setOnClickListener(listener);
            tvSelectPhoto.setOnClickListener(listener);
            tvCancel.setOnClickListener(listener);
        }

        // Keeps a second tap on tv_upload from showing the dialog again while it is already open.
        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }
    }

    /**
     * Opens the system gallery picker, whose result comes back as request 100; it stops with a
     * toast when external storage is not mounted.
     */
    private void pickImage() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            showToast(R.string.no_sd_card);
            return;
        }

        File dir = new File(AppDirs.imagesDir);
        // The images directory is created only when AppDirs.imagesDir is an absolute path.
        if (dir.isAbsolute()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");

        startActivityForResult(intent, 100);
    }

    /**
     * Starts the camera with an output file under AppDirs.imagesDir; the photo comes back as
     * request 99, with photoPath pointing at it.
     */
    private void takePhoto() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            Toast.makeText(context, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = new File(AppDirs.imagesDir);
        if (dir.isAbsolute()) {
            dir.mkdirs();
        }

        photoPath = AppDirs.imagesDir + "Diibear" + System.currentTimeMillis() + ".jpg";
        Uri uri = Uri.fromFile(new File(photoPath));

        if (Build.VERSION.SDK_INT >= 23) {
            uri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.zenvetia.diibear.agape"), new File(photoPath));
            // The camera app writes through the content URI, so the intent carries the URI grant
            // flag as well as the EXTRA_OUTPUT.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void initData() {
        loadParentDetail();
        initTitle();
    }

    public void loadParentDetail() {
        // A missing extra defaults to 0, so the request is still sent, for id 0.
        int id = getIntent().getIntExtra("id", 0);

        // For id 42 this gives "/api/guardians/detail/42/guardian/".
        String url = String.format("/api/guardians/detail/%1$d/guardian/", id);
        showLoading();
        HttpClient.get(url, this, new HttpClient.ResponseCallback<InviteParent>() {
            @Override
            public InviteParent parse(String json) {
                JsonElement jsonElement = new JsonParser().parse(json);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // A body without an "id" key parses to null, and onSuccess then leaves every field
                // untouched.
                if(jsonObject.has("id")){
                    return JsonUtils.fromJson(jsonObject, InviteParent.class);
                }
                return null;
            }

            @Override
            public void onFailure(int code, String message, String responseBody) {
                super.onFailure(code, message, responseBody);
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator after the request ends, whether it succeeded or
                // failed.
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(String json) {
                super.onError(json);
            }

            @Override
            public void onSuccess(InviteParent result) {
                if(result != null){
                    hideLoading();
                    // The response's name goes to etClass and its contact_no to etName.
                    etClass.setText(result.getName());
                    etName.setText(result.getContact_no());
                    // Gender 0 shows the male string, and any other value shows the female string.
                    etGender.setText(result.getGender() == 0 ? getResources().getString(R.string.male) : getResources().getString(R.string.female));
                    atRelationshipContent.setText(result.getRelation());
                    // The avatar is loaded only when a thumbnail URL is present, with child_head
                    // used as both the placeholder and the error image.
                    if (!TextUtils.isEmpty(result.getAvatar_thumbnail_url())) {
                        ImageLoader.loadImage(context, result.getAvatar_thumbnail_url(), mUserAvatarIv, R.drawable.child_head, R.drawable.child_head);
                    }
                }
            }
        });
    }

    protected void initTitle() {
        tService.setText(R.string.child_detail);
    }
}
