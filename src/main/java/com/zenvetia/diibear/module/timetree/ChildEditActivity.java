/*
 * Lets the user add a new child or edit an existing one, then saves the form to the server and
 * mirrors the server's reply into the local database. Edit mode applies when the launching intent
 * carries a child under "extra_child"; otherwise the form is blank and a save creates a new
 * record. initData fills in today's date first, then overwrites the fields with the child's data
 * when there is one. Avatar images come from the album (request code 1) or the camera (request
 * code 2), and onActivityResult records the chosen file path. saveChild then sends a PUT for an
 * existing child or a POST for a new one.
 */
package com.zenvetia.diibear.module.timetree;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.db.bean.UserBean;
import com.zenvetia.diibear.event.ChildChangeEvent;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.ActivityNavigator;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ChildEditActivity extends BaseActivity {

    @BindView(R.id.edit_child_name)
    EditText editChildName;

    @BindView(R.id.edit_child_nick_name)
    EditText editChildNickName;

    @BindView(R.id.img_child_avatar)
    ImageView imgChildAvatar;

    @BindView(R.id.radio_btn_male)
    RadioButton radioBtnMale;

    @BindView(R.id.radio_btn_female)
    RadioButton radioBtnFemale;

    @BindView(R.id.text_birthday)
    TextView textBirthday;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindString(R.string.take_photo)
    String takePhoto;

    @BindString(R.string.choose_from_album)
    String fromAlbum;

    /**
     * Null in add mode. It decides whether saveChild sends a PUT or a POST, and it is the object
     * updated in place after a successful edit.
     */
    private ChildBean currentChild;
    /**
     * Holds the moment initCalendar ran. year, month and day are copied from it once and used only
     * as the date picker's starting date.
     */
    private Calendar calendar = null;
    private DatePickerDialog birthdayDialog;
    private int year = 0;
    private int month = 0; // 用 0 表示 January
    private int day = 0;   // 用 1 表示第一天

    /**
     * After any picture result, at most one of this field and albumPhotoPath is non-empty, because
     * each branch of onActivityResult clears the other one.
     */
    private String cameraPhotoPath = "";

    private String albumPhotoPath = "";

    /**
     * Target file for the camera app. It is promoted to cameraPhotoPath only if the file actually
     * exists when the camera returns.
     */
    private String pendingCameraPath = "";

    /**
     * When the intent carries no child, this leaves the blank form and today's date that initData
     * set.
     */
    private void showChildInfo() {
        currentChild = getIntent().getParcelableExtra("extra_child");
        if (currentChild != null) {
            if (TextUtils.isEmpty(currentChild.getAvatar())) {
                imgChildAvatar.setImageResource(R.drawable.ic_edit_child_default_avatar);
            } else {
                ImageLoader.load(activity, currentChild.getAvatar(), imgChildAvatar);
            }
            editChildName.setText(currentChild.getFullname());
            // Puts the cursor after the last character so the user can append to the name.
            editChildName.setSelection(currentChild.getFullname().length());

            String nickName = currentChild.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                editChildNickName.setText(nickName);
            }

            textBirthday.setText(currentChild.getDate_of_birth());

            // The gender code 0 selects male and any other value selects female, matching the
            // encoding that saveChild sends.
            if (currentChild.getGender() == 0) {
                radioBtnMale.setChecked(true);
            } else {
                radioBtnFemale.setChecked(true);
            }
        }
    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void setupTitleBar() {
        titleBar.setCanSelectChild(false);
        titleBar.setTitle(R.string.baby_info);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightActionIconOrText(0, R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChild();
            }
        });
    }

    private void pickFromAlbum() {
        ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
        builder.setAction(Intent.ACTION_PICK);
        builder.setType("image/*");
        builder.setRequestCode(1);
        builder.build().start();
    }

    /**
     * An empty name aborts with a toast before any request is made. The birthday is sent as the
     * text shown on screen, e.g. "2020-3-5".
     */
    private void saveChild() {
        String childName = editChildName.getText().toString();
        if (TextUtils.isEmpty(childName)) {
            ToastUtils2.show(R.string.toast_enter_name);
            return;
        }

        String birthday = textBirthday.getText().toString();
        String nickName = editChildNickName.getText().toString();
        int gender = radioBtnMale.isChecked() ? 0 : 1;

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("fullname", childName);
        params.put("gender", String.valueOf(gender));
        params.put("nickname", nickName);
        params.put("date_of_birth", birthday);
        // For a new child, the later put of enter_date replaces this value with today's date. For
        // an edit, the birthday is sent as the enter date.
        params.put("enter_date", birthday);

        LogUtil.d(params.toString());

        // A camera photo takes priority over an album photo. When neither was chosen, no avatar
        // key is sent and the server keeps its current avatar.
        if (TextUtils.isEmpty(cameraPhotoPath)) {
            if (!TextUtils.isEmpty(albumPhotoPath)) {
                params.put("avatar", albumPhotoPath);
            }
        } else {
            params.put("avatar", cameraPhotoPath);
        }

        showLoading();

        if (currentChild != null) {
            HttpClient.put(String.format("/api/student/%1$s/", currentChild.getId()),
                    params,
                    this,
                    new HttpClient.ResponseCallback<NetworkBean.EditChild>() {
                        @Override
                        public void onComplete() {
                            // The loading indicator is hidden on every outcome, but the screen
                            // closes only when isSuccess() reports true, so a failed save leaves
                            // the form open for a retry.
                            hideLoading();
                            if (isSuccess()) {
                                finish();
                            }
                        }

                        @Override
                        public NetworkBean.EditChild parseResponse(String response) {
                            LogUtil.d(response);
                            return JsonUtils.fromJson(response, NetworkBean.EditChild.class);
                        }

                        @Override
                        public void onSuccess(NetworkBean.EditChild data) {

                            if (!TextUtils.isEmpty(data.avatar)) {
                                // A relative avatar path is made absolute by prefixing the fixed
                                // image host, e.g. "a/b.jpg" becomes that host followed by
                                // "a/b.jpg". Full URLs are kept as they are.
                                if (!data.avatar.startsWith("http")) {
                                    data.avatar = "https://img-cdn.example/" + data.avatar;
                                }
                                currentChild.setAvatar(data.avatar);
                            }

                            currentChild.setDate_of_birth(data.dateOfBirth);
                            currentChild.setFullname(data.fullName);
                            currentChild.setNickName(data.nickMame);
                            currentChild.setEnter_date(data.enterDate);

                            currentChild.setGender(data.gender);
                            currentChild.setUser(GlobalState.currentUser);
                            dbManager.updateChild(currentChild);

                            // Result 1 together with the posted ChildChangeEvent (false meaning an
                            // edit) lets the caller and any subscribers refresh with the updated
                            // child.
                            setResult(1);
                            postEvent(new ChildChangeEvent(currentChild.getId(), false, currentChild));
                            ToastUtils2.show(R.string.toast_edit_child_success);
                            // The current user is reloaded from the database after the child row
                            // changes.
                            refreshCurrentUser();
                        }
                    });
        } else {
            // ArrayMap.put replaces the birthday value put earlier, so a new child's enter date is
            // the day of creation, formatted like "2024-01-31".
            params.put("enter_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            HttpClient.post("/api/student/", params, this, new HttpClient.ResponseCallback<NetworkBean.AddChild>() {
                @Override
                public void onComplete() {
                    hideLoading();
                    if (isSuccess()) {
                        finish();
                    }
                }

                @Override
                public NetworkBean.AddChild parseResponse(String response) {
                    LogUtil.d(response);
                    return JsonUtils.fromJson(response, NetworkBean.AddChild.class);
                }

                @Override
                public void onSuccess(NetworkBean.AddChild data) {
                    // A new child is built locally from the server reply rather than reloaded. The
                    // id comes from the response, so local and server records share it.
                    ChildBean newChild = new ChildBean();

                    if (!TextUtils.isEmpty(data.avatar)) {
                        if (!data.avatar.startsWith("http")) {
                            data.avatar = "https://img-cdn.example/" + data.avatar;
                        }

                        newChild.setAvatar(data.avatar);
                    }

                    newChild.setId(data.id);
                    newChild.setAvatar(data.avatar);
                    newChild.setNickName(data.nickMame);
                    // The date of birth is taken from the submitted form text, not from the
                    // response.
                    newChild.setDate_of_birth(birthday);
                    newChild.setFullname(data.fullName);
                    newChild.setEnter_date(data.enterDate);
                    newChild.setGender(data.gender);
                    newChild.setUser(GlobalState.currentUser);
                    dbManager.addChild(newChild);

                    setResult(1);
                    refreshCurrentUser();
                    // The flag true marks this event as an addition, as opposed to the edit event
                    // posted after a PUT.
                    postEvent(new ChildChangeEvent(data.id, true, newChild));
                    ToastUtils2.show(R.string.toast_add_child_success);
                }
            });
        }
    }

    /**
     * Looks up the user by GlobalState.userEmail. If the lookup fails with SQLException or finds
     * nothing, GlobalState.currentUser is left unchanged.
     */
    private void refreshCurrentUser() {
        UserBean user = null;
        try {
            user = dbManager.queryUserByNameOrEmail(GlobalState.userEmail);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (user != null) {
            GlobalState.currentUser = user;
        }
    }

    private void takePhoto() {
        /*
         * 请求码:
         * 1: 从相册选择
         * 2: 从相机拍摄
         */
        pendingCameraPath = getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpg";
        ActivityNavigator.Builder builder = new ActivityNavigator.Builder(this);
        builder.setAction("android.media.action.IMAGE_CAPTURE");
        builder.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pendingCameraPath)));
        builder.setRequestCode(2);
        builder.build().start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_edit;
    }

    @Override
    protected void initData() {
        initCalendar();

        setupTitleBar();

        // Shows today's date without zero padding, adding 1 because Calendar months start at 0.
        // For example, month 0, day 7 of 2024 gives "2024-1-7".
        textBirthday.setText(year + "-" + (month + 1) + "-" + day);

        showChildInfo();
    }

    @OnClick({R.id.img_child_avatar,
            R.id.img_edit_child_change_avatar,
            R.id.text_birthday})
    void click(View v) {
        switch (v.getId()) {
            case R.id.img_child_avatar:
            case R.id.img_edit_child_change_avatar:
                // The item order must match the switch below: index 0 picks from the album and
                // index 1 opens the camera.
                new AlertDialog.Builder(this)
                        .setItems(new String[]{fromAlbum, takePhoto}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                switch (which) {
                                    case 0: // 从相册选取
                                        pickFromAlbum();
                                        break;
                                    case 1: // 拍摄照片
                                        takePhoto();
                                        break;
                                }
                            }
                        })
                        .create()
                        .show();
                break;
            case R.id.text_birthday:
                // The picker is created once and reused, so after the first time it opens on the
                // user's last selection instead of today.
                if (birthdayDialog == null) {
                    birthdayDialog = new DatePickerDialog(this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                    // The listener's month is 0-based, so picking 5 March 2020
                                    // arrives as month 2 and is shown as "2020-3-5".
                                    textBirthday.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                                }
                            },
                            ChildEditActivity.this.year,
                            ChildEditActivity.this.month,
                            ChildEditActivity.this.day);
                }
                birthdayDialog.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. A cancelled pick is caught by the null checks, and a
        // cancelled capture is caught because the file does not exist.
        switch (requestCode) {
            case 1: // 相册选取
                if (data == null) {
                    return;
                }

                Uri selectedImage = data.getData();
                if (selectedImage == null) {
                    return;
                }

                // Resolves the picked content URI to a file-system path through the MediaStore
                // DATA column. If the column is missing, the index is -1 and the pick is ignored.
                Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                        if (!TextUtils.isEmpty(path)) {
                            albumPhotoPath = path;
                            ImageLoader.load(activity, albumPhotoPath, imgChildAvatar);
                            cameraPhotoPath = "";
                        }
                    }
                    // The cursor is closed whether or not a usable path was found.
                    cursor.close();
                }
                break;
            case 2: // 拍摄照片
                File file = new File(pendingCameraPath);
                // A file is present only if the camera app wrote to the EXTRA_OUTPUT path, so an
                // aborted capture keeps the previous avatar choice.
                if (file.exists()) {
                    cameraPhotoPath = pendingCameraPath;
                    ImageLoader.load(activity, cameraPhotoPath, imgChildAvatar);
                    albumPhotoPath = "";
                }
                break;
        }
    }
}
