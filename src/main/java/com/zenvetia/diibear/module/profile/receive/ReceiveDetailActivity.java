/*
 * Shows one pickup record passed in through the launching Intent and lets the user confirm a
 * request against it or replace the avatar image. bindIntentData copies Intent extras into the
 * bound views. The confirm button opens a dialog whose positive button calls submitPickup, which
 * sends the request, posts a PlaceholderHolder event on success and closes the screen. The avatar
 * path runs showPhotoPopup, then takePhoto (request 99) or pickImage (request 100), then
 * onActivityResult hands the image to cropImage (request 0), whose output file is decoded into the
 * avatar view. imagePath is the state shared across that chain and is kept in the saved instance
 * state.
 */
package com.zenvetia.diibear.module.profile.receive;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.CodeBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.profile.event.PlaceholderHolder;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReceiveDetailActivity extends BaseActivity {
    @BindView(R.id.t_service)
    CustomerTextView tService;


    /**
     * Absolute path of the file the camera or crop activity writes to. takePhoto and cropImage
     * each replace it with a new timestamped name, and onActivityResult reads it back for requests
     * 0 and 99.
     */
    private String imagePath = "";

    @BindView(R.id.iv_user_avatar)
    ImageView mUserAvatarIv;
    @BindView(R.id.et_birth)
    AppCompatTextView etBirth;
    @BindView(R.id.rb_male)
    RadioButton rbMale;
    @BindView(R.id.rb_female)
    RadioButton rbFemale;
    @BindView(R.id.et_name)
    AppCompatEditText etName;
    @BindView(R.id.et_sfz)
    AppCompatEditText etSfz;
    @BindView(R.id.et_class)
    AppCompatTextView etClass;
    @BindView(R.id.et_gender)
    AppCompatTextView etGender;
    @BindView(R.id.at_relationship)
    AppCompatTextView atRelationship;
    @BindView(R.id.at_relationship_content)
    AppCompatTextView atRelationshipContent;

    @BindView(R.id.btn_next)
    Button btnNext;
    /**
     * Created on the first call to showPhotoPopup and reused after that.
     */
    private Dialog photoDialog;
    private AlertDialog confirmDialog;

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> fragmentTitles = new ArrayList<>();

    /**
     * One handler for every click the view binding wires up. rb_male and rb_female are checked and
     * the other cleared by hand, so only one stays checked. Ids without a case, such as et_birth
     * and et_class, fall through to default.
     */
    @OnClick({R.id.et_birth, R.id.et_class, R.id.b_back, R.id.btn_next, R.id.rb_male, R.id.rb_female, R.id.tv_upload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.btn_next:
                showConfirmDialog();
                break;
            case R.id.tv_upload:
                showPhotoPopup();
                break;

            case R.id.rb_male:
                rbMale.setChecked(true);
                rbFemale.setChecked(false);
                break;
            case R.id.rb_female:
                rbFemale.setChecked(true);
                rbMale.setChecked(false);
                break;
            default:
                break;
        }
    }

    private void submitPickup() {
        // The request is built and sent only when DateAppUtils reports a network; otherwise
        // nothing is sent.
        if(DateAppUtils.isNetworkAvailable()) {
            // Builds the path from the id and status extras, both 0 when absent; for example, id
            // 12 and status 3 give /api/guardians/pickup/12/detail/?status=3.
            String url = String.format("/api/guardians/pickup/%1$d/detail/?status=",getIntent().getIntExtra("id",0)) + getIntent().getIntExtra("status",0);
            // The loading dialog shown here is dismissed in onFinish.
            showLoadDialog();
            HttpClient.sendRequest(url, this, new HttpClient.ResponseCallback<CodeBean>() {
                @Override
                public void onFinish() {
                    dismissLoadDialog();

                }

                @Override
                public CodeBean parseResponse(String t) {
                    // A body that fails to parse is logged and turned into null rather than
                    // thrown.
                    try {
                        CodeBean schedule = JsonUtils.fromJson(t, CodeBean.class);
                        return schedule;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onSuccess(CodeBean payload) {
                    // Posts a PlaceholderHolder event for any subscribers, then closes the screen.
                    postEvent(new PlaceholderHolder());

                    finish();
                }
            });
        }
    }
    /**
     * Starts the system crop action on the given image, asking for a square 160 by 160 result
     * written to a new timestamped .jpeg under AppDirs.imagesDir. The result arrives in
     * onActivityResult as request 0.
     */
    private void cropImage(Uri uri) {
        final Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 160);
        intent.putExtra("outputY", 160);
        intent.putExtra("return-data", true);

        // A fresh name on each call keeps an earlier file from being overwritten. imagePath must
        // be set before the crop starts, because request 0 decodes it.
        imagePath = AppDirs.imagesDir + "Diibear" + System.currentTimeMillis() + ".jpeg";
        Uri mOutPutFileUri = Uri.fromFile(new File(imagePath));

        // From Android M on, the output is shared as a FileProvider content URI. getUriForFile
        // throws IllegalArgumentException when no provider with this authority covers the path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String authority = String.format("%s.avatar.provider", "com.zenvetia.diibear.agape");
            mOutPutFileUri = FileProvider.getUriForFile(this, authority, new File(imagePath));
            grantUriPermission(getPackageName(), mOutPutFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // Each activity that can handle the crop intent is granted read and write access to both
        // the source URI and the output URI, so it can read the input and write the result.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            grantUriPermission(packageName, mOutPutFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // EXTRA_OUTPUT tells the crop activity where to write, so the result is read from
        // imagePath rather than from returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 0);
    }

    private void showConfirmDialog() {
        // A new dialog is built on each press. Cancel only dismisses it, and the positive button
        // runs submitPickup.
        confirmDialog = new AlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.confirm_delete_receive_info))
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(getResources().getString(R.string.confirm_delete_receive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitPickup();

                    }
                })
                .create();
        confirmDialog.show();
    }

    private void pickImage() {
        // Returns with a toast when external storage is not mounted. Otherwise it makes sure the
        // images directory exists and opens the system picker for any image type; the URI comes
        // back as request 100.
        if (!StorageUtils2.isExternalStorageMounted()) {
            showToast(R.string.no_sd_card);
            return;
        }
        File path = new File(AppDirs.imagesDir);
        // mkdirs just returns false when the directory already exists, so calling it every time is
        // harmless.
        if (path.isAbsolute())
            path.mkdirs();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 100);
    }

    private void showPhotoPopup() {
        // The dialog is built only on the first call: it sits at the bottom, fills the width and
        // is as tall as its content. Later calls only show it again if it is not already showing.
        if (photoDialog == null) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.popup_take_photo, null);

            photoDialog = new Dialog(context, R.style.Theme_Light_Dialog);
            Window window = photoDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogStyle);
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            photoDialog.setContentView(rootView);

            // Each of the three buttons cancels the dialog after its action. tv_cancel has no
            // case, so it only cancels.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_take_photo:
                            takePhoto();
                            break;
                        case R.id.tv_select_photo:
                            pickImage();
                            break;
                    }
                    photoDialog.cancel();
                }
            };
            TextView photographView = rootView.findViewById(R.id.tv_take_photo);
            TextView pictureSelectionView = rootView.findViewById(R.id.tv_select_photo);
            TextView cancelView = rootView.findViewById(R.id.tv_cancel);
            photographView.setOnClickListener(listener);
            pictureSelectionView.setOnClickListener(listener);
            cancelView.setOnClickListener(listener);
        }

        if (!photoDialog.isShowing())
            photoDialog.show();
    }

    private void takePhoto() {
        // Asks a camera app to write a full-size photo into a new timestamped .jpg under
        // AppDirs.imagesDir. The result returns as request 99, where the same file is passed on to
        // cropImage.
        if (!StorageUtils2.isExternalStorageMounted()) {
            Toast.makeText(context, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
            return;
        }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = new File(AppDirs.imagesDir);
        if (path.isAbsolute())
            path.mkdirs();
        // Set before the camera starts and kept in saved state, because this activity may be
        // recreated while the camera is open and the result is found only through this path.
        imagePath = AppDirs.imagesDir + "Diibear" + System.currentTimeMillis() + ".jpg";
        Uri photoUri = Uri.fromFile(new File(imagePath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String authority = String.format("%s.avatar.provider", "com.zenvetia.diibear.agape");
            photoUri = FileProvider.getUriForFile(ReceiveDetailActivity.this, authority, new File(imagePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        this.startActivityForResult(intent, 99);
    }

    @Override
    protected void initData() {
        bindIntentData();
        setServiceTitle();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding looks views up from the window's decor view and throws when a required view
        // is missing, so the layout must already be set when super.onCreate returns.
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Restores the pending photo path, so a camera or crop result delivered after
            // recreation still finds its file. The current value is the fallback when the key is
            // absent.
            imagePath = savedInstanceState.getString("imagePath", imagePath);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Copies extras into views as mapped here: name to etClass, phone to etName, ic to etBirth and
     * relationship to atRelationshipContent. A missing string extra gives null, which setText
     * shows as empty.
     */
    public void bindIntentData(){
        etClass.setText(getIntent().getStringExtra("name"));
        etName.setText(getIntent().getStringExtra("phone"));
        // Gender 0, or a missing extra, shows the male string; any other value shows the female
        // string.
        etGender.setText(getIntent().getIntExtra("gender",0) == 0 ? getResources().getString(R.string.male) : getResources().getString(R.string.female));
        etBirth.setText(getIntent().getStringExtra("ic"));
        atRelationshipContent.setText(getIntent().getStringExtra("relationship"));
        // The avatar is loaded only when an image URL is present; otherwise the view keeps the
        // image set in the layout.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("image"))) {
            ImageLoader.loadImage(context, getIntent().getStringExtra("image"), mUserAvatarIv, R.drawable.child_head, R.drawable.child_head);
        }
    }
    protected void setServiceTitle() {
        this.tService.setText(R.string.child_detail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Cancelled results are ignored, leaving imagePath and the
        // avatar unchanged.
        if (resultCode == -1) {
            Uri uri;
            switch (requestCode) {
                case 0:
                    // Request 0 is the crop result, read from the file at imagePath.
                    if (imagePath != null) {
                        Bitmap image = BitmapFactory.decodeFile(imagePath);
                        mUserAvatarIv.setImageBitmap(image);
                    }
                    break;
                case 99:
                    // Request 99 rebuilds the URI from imagePath instead of reading data, using
                    // the same FileProvider authority as takePhoto from Android M on.
                    uri = Uri.fromFile(new File(imagePath));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String authority = String.format("%s.avatar.provider", "com.zenvetia.diibear.agape");
                        uri = FileProvider.getUriForFile(this, authority, new File(imagePath));
                    }
                    cropImage(uri);
                    break;

                case 100:
                    // Request 100 takes the picked image's content URI from the returned Intent.
                    uri = data.getData();
                    cropImage(uri);
                    break;
            }

        }
    }
}
