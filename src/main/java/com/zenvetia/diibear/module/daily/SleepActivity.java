/*
 * Records one sleep activity for the current child: start and end time, an optional quality tag,
 * notes and photos. Times start from the saved defaults and are changed with a
 * month-day-hour-minute picker that rejects an end that is not later than the start. Each photo
 * from the camera or the image picker is compressed and added to the parallel photos and
 * uploadPhotos lists, and it triggers a request for a server photo batch id. Saving posts the
 * record as JSON with that batch id. When photos exist, they become upload records that are stored
 * and handed to NewRecordUploadService, and a save with photos is held until the batch id arrives.
 * The fields batchId, startTime, endTime and sleepQuality carry state between the click handlers,
 * dialogs and network callbacks.
 */
package com.zenvetia.diibear.module.daily;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.daily.InfantRespanse;
import com.zenvetia.diibear.http.NetworkBean;
import com.zenvetia.diibear.model.daily.Photo;
import com.zenvetia.diibear.model.daily.Student;
import com.zenvetia.diibear.model.daily.UploadPhoto;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.daily.adapter.ChildListAdapter;
import com.zenvetia.diibear.module.daily.adapter.PhotoListAdapter;
import com.zenvetia.diibear.module.daily.dialog.CustomDialog;
import com.zenvetia.diibear.module.daily.dialog.DailyAddEvent;
import com.zenvetia.diibear.module.daily.dialog.NewRecordUploadService;
import com.zenvetia.diibear.module.infant.PreviewPhotoActivity;
import com.zenvetia.diibear.module.message.ImagesActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.UiUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.util.StorageUtils2;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.TitleBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnItemClickListener only so initAdapter can register it on the photo grid; its
 * onItemClick does nothing, and photo preview goes through the ActivityHandler given to
 * PhotoListAdapter instead.
 */
public class SleepActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.iv_select_child)
    ImageView mChildSelect;
    @BindView(R.id.gv_photo)
    CustomGridView mGridView;
    @BindView(R.id.start_sleep)
    TextView mStartSleep;//开始睡觉
    @BindView(R.id.end_time)
    TextView mEndSleep;//睡觉结束
    @BindView(R.id.sleep_titlebar)
    TitleBar mTitleBar;//标题栏
    @BindView(R.id.rv_child_photo_select)
    RecyclerView rvChildList;
    @BindView(R.id.sleep)
    CustomerButton btn_sleep;
    @BindView(R.id.note_sleep)
    EditText noteSleep;
    @BindView(R.id.rela_start_sleep)
    RelativeLayout rela_start_sleep;
    @BindView(R.id.rela_end_sleep)
    RelativeLayout rela_end_sleep;
    @BindView(R.id.iv_take_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.tv_clear)
    TextView tv_clear;

    //睡眠质量
    @BindView(R.id.tv_sleep_enough)
    TextView tvSleepEnough;
    @BindView(R.id.tv_sleep_general)
    TextView tvSleepGeneral;
    @BindView(R.id.tv_sleep_less)
    TextView tvSleepLess;

    @BindDimen(R.dimen.gv_peson_avatar_horizontal_spacing_height)
    int gridViewHorSpace;

    @BindDimen(R.dimen.gv_peson_avatar_vertical_spacing_left)
    int gridViewVerSpace;

    private PhotoListAdapter photoAdapter;
    /**
     * Backs childAdapter, which is built on this same list object, so it must be changed in place
     * (see setChildList) rather than reassigned.
     */
    private ArrayList<Student> students = new ArrayList<>();
    private ChildListAdapter childAdapter = new ChildListAdapter(students);

    /**
     * Id placed in the URL path by deleteActivity.
     */
    private int activityId = -1;
    /**
     * True when the intent carries infant_update. It routes save to the update dialog and skips
     * the default-time action, batch request and child setup in initData.
     */
    private boolean isUpdate = false;
    /**
     * Starts true so the first onResume loads the default times; it is set again before opening
     * SleepDefaultActivity.
     */
    private boolean reloadDefaultTimes = true;

    /**
     * -1 means no choice, and submitSleepRecord then leaves the tag out of the request.
     */
    private int sleepQuality = -1;//睡眠质量:0，充足；1，一般；2，不足

    /**
     * Created with the activity; only its YEAR is read, to prefix times chosen in the picker.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Full "yyyy-MM-dd HH:mm:ss" strings sent to the server. An empty string means unset; save
     * refuses an empty startTime but sends an empty endTime as is.
     */
    private String startTime, endTime;

    /**
     * Grid display items, kept index-aligned with uploadPhotos so a grid position selects the same
     * photo in both lists.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    //活动拍照上传
    private String photoName;//照片名称
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();// N 张
    private Photo selectedPhoto;
    private UploadPhoto selectedUploadPhoto;
    /**
     * File the camera is told to write to, read back in onActivityResult case 3.
     */
    private String photoPath; //路径
    /**
     * -1 until the /api/photobatch/ response sets it; only values above 0 are treated as ready.
     */
    private long batchId = -1; //一次批上传的id key
    /**
     * Set when a save with photos is confirmed before a batch id exists; the batch success handler
     * then uploads and submits once and clears it.
     */
    private boolean saveWhenBatchReady = false;

    ArrayList<UploadPhoto> pendingUploads = new ArrayList<>();
    /**
     * Built in uploadPhotosAsync, written to the database and passed to NewRecordUploadService.
     */
    private ArrayList<RecordUploadPhoto> recordUploadPhotos = new ArrayList<>();
    //批上传结束

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Receives photo-grid messages from PhotoListAdapter. It holds the activity through a
     * WeakReference so the handler kept by the adapter does not keep the activity reachable.
     */
    static class ActivityHandler extends Handler {

        private WeakReference<SleepActivity> activityRef;

        ActivityHandler(SleepActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SleepActivity activity = activityRef.get();
            // msg.obj must be a boxed Integer grid position. It indexes both photos and
            // uploadPhotos, so the two lists must stay the same length and order.
            int position = (int) msg.obj;
            activity.selectedPhoto = activity.photos.get(position);
            activity.selectedUploadPhoto = activity.uploadPhotos.get(position);
            switch (msg.what) {
                case PhotoListAdapter.MSG_PREVIEW:
                    // The preview gets every photo URI in uploadPhotos and opens at the tapped
                    // position.
                    ArrayList<String> list = new ArrayList<String>();
                    for (UploadPhoto photo : activity.uploadPhotos) {
                        list.add(photo.getPhotoUri());
                    }

                    Intent intent = new Intent(activity, PreviewPhotoActivity.class);
                    intent.putStringArrayListExtra("extraPhotoList", list);
                    intent.putExtra("extraSelectPosition", position);
                    activity.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Each adapter gets a new ActivityHandler so preview taps come back here. initData calls this
     * before any photo can be added, because addPhoto notifies photoAdapter.
     */
    protected void initAdapter() {
        photoAdapter = new PhotoListAdapter(this, photos, new ActivityHandler(this));
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Routes taps by view id. Saving needs a start time, then asks for confirmation through the
     * save or update dialog depending on isUpdate.
     */
    @OnClick
    void click(View v) {
        switch (v.getId()) {
            case R.id.iv_photo://选择图片
                showPhotoChooser();
                break;
            case R.id.btn_study_add_activity:
                if (TextUtils.isEmpty(startTime)) {
                    Toast.makeText(SleepActivity.this, getString(R.string.please_set_time), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isUpdate) {
                    showUpdateDialog();
                } else {
                    showSaveDialog();
                }
                break;
            // Picking a new start clears the end first, so the start picker accepts any value and
            // the end must be picked again afterwards.
            case R.id.start_sleep:
                mEndSleep.setText("");
                endTime = "";
                showTimePicker(1);
                break;
            case R.id.end_time:
                showTimePicker(2);
                break;
            // Each quality option toggles; tapping the selected one again clears the choice (see
            // selectSleepQuality).
            case R.id.tv_sleep_enough:
                selectSleepQuality(0);
                break;
            case R.id.tv_sleep_general:
                selectSleepQuality(1);
                break;
            case R.id.tv_sleep_less:
                selectSleepQuality(2);
                break;
            default:
                break;
        }
    }

    /**
     * Each photo gets a random UUID and is marked for upload. The grid item uses the same local
     * path for both the full image and the thumbnail.
     */
    private void addPhoto(String imagePath, String imageName) {
        UploadPhoto photo = new UploadPhoto();
        photo.setPhotoName(imageName);
        photo.setPhotoUri(imagePath);
        photo.setUuid(UUID.randomUUID().toString());
        photo.setIsneedUpload(true);

        uploadPhotos.add(photo);

        if (photo.isneedUpload()) {
            Photo browPhoto = new Photo();
            browPhoto.setPhoto(photo.getPhotoUri());
            browPhoto.setThumb(photo.getPhotoUri());

            photos.add(browPhoto);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a request with no body to the activity's delete endpoint. The response is not parsed;
     * onResult sets result code 1 with is_need_to_refresh and closes the screen whatever the
     * result flag is.
     */
    final void deleteActivity() {
        String url = new StringBuffer().append(AppDirs.serverUrl).
                append("/api/infanttracking/activity/").
                append(activityId).append("/delete/").toString();
        HttpClient.request(url, null, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String body) {
                return null;
            }

            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public boolean isValid() {
                return super.isValid();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorCode, String message, String description) {
                super.onFailure(errorCode, message, description);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onResult(boolean result) {
                super.onResult(result);
                Intent intent = new Intent();
                intent.putExtra("is_need_to_refresh", true);
                setResult(1, intent);
                finish();
            }
        });
    }

    /**
     * Does nothing when external storage is not mounted. The name embeds the current milliseconds,
     * so each shot gets a new path under AppDirs.imagesDir.
     */
    private void takePhoto() {
        if (!StorageUtils2.isExternalStorageMounted()) {
            return;
        }

        File file = new File(AppDirs.imagesDir);
        if (!file.exists())
            file.mkdirs();
        photoPath = AppDirs.imagesDir + "Kidcam" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(this, "com.zenvetia.diibear.agape.avatar.provider", new File(photoPath)) : Uri.fromFile(new File(photoPath)));
        // Request code 3 is the camera case in onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * 功能描述：从服务器获取图片的batchId
     */
    private long requestBatchId() {
        // Asks the server for a new photo batch. The returned value is whatever batchId holds when
        // this method returns, while onSuccess stores the new id into the field later. Callers
        // that need the id therefore rely on that callback, as saveWhenBatchReady does.
        String url = AppDirs.serverUrl + "/api/photobatch/";
        HttpClient.requestWithContext(url, SleepActivity.this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String body) {
                return JsonUtils.fromJson(body, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp object) {
                // If save was confirmed before the id arrived, upload and submit now. The flag is
                // cleared first so this happens only once.
                batchId = object.id;
                if (saveWhenBatchReady && batchId > 0) {
                    saveWhenBatchReady = false;
                    uploadPhotosAsync();
                    submitSleepRecord();
                }
            }
        });

        return batchId;
    }

    /**
     * Requests an id only when none is held. It is called after each added photo and again on
     * save, so an earlier request that produced no id is tried again.
     */
    private void ensureBatchId() {
        if (batchId <= 0) {
            requestBatchId();
        }
    }

    /**
     * Hands the built records to NewRecordUploadService as a parcelable list extra and closes the
     * screen.
     */
    private void startUploadService() {
        Intent intent = new Intent(mContext, NewRecordUploadService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", recordUploadPhotos);
        mContext.startService(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so an aborted camera shot adds nothing.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 3://拍照
                // photoPath comes from takePhoto, or from saved instance state if the activity was
                // recreated while the camera was open. Compression runs only when the file exists,
                // but the photo is added either way.
                File f = new File(photoPath);
                if (f.exists()) {
                    photoName = f.getName();
                    compressImage(photoPath);
                }
                addPhoto(photoPath, photoName);
                ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
            case 4://选择照片
                // The image picker returns the chosen path in the imagePath extra.
                photoPath = (String) data.getCharSequenceExtra("imagePath");
                photoName = FileUtils.getFileName(photoPath);
                compressImage(photoPath);
                addPhoto(photoPath, photoName);
                ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * 上传照片成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(DailyAddEvent event) {
        // Only events of type 1 act: the loading view is hidden, a new DailyAddEvent is posted and
        // the screen closes.
        if (event.getType() == 1) {
            hideLoading();
            postEvent(new DailyAddEvent());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // New records load the default times on first resume and on return from
        // SleepDefaultActivity, so changes made there show up. Other returns keep picked times.
        if (!isUpdate && reloadDefaultTimes) {
            reloadDefaultTimes = false;
            initDefaultTimes();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be destroyed while the camera app is in front. Keeping photoPath lets
        // case 3 of onActivityResult find the shot.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }

    /**
     * Decodes the image at a reduced sample size chosen by FoodActivity.calculateSampleSize for a
     * 480 by 800 target. It rotates the bitmap by the angle FoodActivity.readRotation reads, then
     * passes it to ImageLoader.saveBitmap with quality 70 and the same path. Returns null when the
     * file cannot be decoded; the callers here ignore the result.
     */
    public static File compressImage(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只解析图片边沿，获取宽高
        BitmapFactory.decodeFile(imagePath, options);
        // 计算缩放比
        //这里一定要将其设置回false，因为之前我们将其设置成了true
        //设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度,
        //即options.outWidth和options.outHeight。
        options.inSampleSize = FoodActivity.calculateSampleSize(options, 480, 800);
        //inJustDecodeBounds设为false表示把图片读进内存中
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        int degree = FoodActivity.readRotation(imagePath); // 判断是否偏移角度。
        bitmap = ImageLoader.rotateBitmap(bitmap, degree); // 使用Matrix修正角度。
        return ImageLoader.saveBitmap(bitmap, imagePath, 70);
    }

    /**
     * A null list leaves the current children. Otherwise the contents are replaced in place and
     * the removed and inserted ranges are reported, so the RecyclerView updates without a full
     * reset. For example, 2 old children and 1 new one report removal at 0 of 2 items, then
     * insertion at 0 of 1 item.
     */
    private void setChildList(ArrayList<Student> list) {
        if (list == null) {
            return;
        }

        int removed = students.size();
        students.clear();
        childAdapter.notifyItemRangeRemoved(0, removed);

        students.addAll(list);
        childAdapter.notifyItemRangeInserted(0, students.size());
    }

    /**
     * Shows a full-width dialog at the bottom of the screen. Every button, cancel included, closes
     * the dialog after its action.
     */
    private void showPhotoChooser() {
        View layout = LayoutInflater.from(this).inflate(R.layout.popup_take_photo, null);

        final Dialog dialog = new Dialog(mContext, R.style.Theme_Light_Dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(layout);
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switch (arg0.getId()) {
                    case R.id.tv_take_photo:
                        takePhoto();
                        break;
                    case R.id.tv_select_photo:
                        openActivity(ImagesActivity.class, null, true, 4, false);
                        break;
                }
                dialog.cancel();
            }
        };

        TextView btTakePhoto = (TextView) layout.findViewById(R.id.tv_take_photo);
        TextView btSelectPhoto = (TextView) layout.findViewById(R.id.tv_select_photo);
        TextView btCancel = (TextView) layout.findViewById(R.id.tv_cancel);

        btTakePhoto.setOnClickListener(listener);
        btSelectPhoto.setOnClickListener(listener);
        btCancel.setOnClickListener(listener);
    }

    /**
     * Builds today's start and end from the saved default clock times, falling back to 12:00 and
     * 14:00. The label cuts from after the first '-' to three characters before the end, so
     * "yyyy-MM-dd 12:00:00" shows as "MM-dd 12:00". This is the same form the time picker writes,
     * so the picker's numeric comparison can parse it.
     */
    private void initDefaultTimes() {
        // Enlarges the tap area of both time labels; this repeats on every reload of the defaults.
        UiUtils.expandTouchArea(this.mStartSleep, 60, 60, 60, 60);
        UiUtils.expandTouchArea(mEndSleep, 60, 60, 60, 60);

        String date = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
        String startT = PrefsUtil.getString("sleep_start_time", "12:00");
        String endT = PrefsUtil.getString("sleep_end_time", "14:00");
        startTime = date + startT + ":00";
        endTime = date + endT + ":00";
        mStartSleep.setText(startTime.substring(startTime.indexOf("-") + 1, startTime.length() - 3));
        mEndSleep.setText(endTime.substring(endTime.indexOf("-") + 1, endTime.length() - 3));
    }

    /**
     * Sets up the child row and the photo grid, then reads infant_update. For a new record it adds
     * the default-time action, requests a batch id and fills the child list with the current
     * child, if one is set.
     */
    @Override
    protected void initData() {
        super.initData();
        rvChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChildList.setAdapter(childAdapter);

        //初始化photoAdapter
        initAdapter();

        //返回事件
        mTitleBar.setLeftIconClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back returns result code 1 with isneedrefresh false.
                Intent it = new Intent();
                it.putExtra("isneedrefresh", false);
                setResult(1, it);
                finish();
            }
        });

        Intent intent = getIntent();
        try {
            //编辑睡眠活动
            isUpdate = intent.getBooleanExtra("infant_update", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.getBooleanExtra("UPDATE_FROM_ALL", false);

        if (!isUpdate) {
            mTitleBar.setRightTextColor(getResources().getColor(R.color.white));
            mTitleBar.setRightTextResAction(R.string.set_default_time, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the defaults for reload so the next onResume shows what
                    // SleepDefaultActivity saved.
                    reloadDefaultTimes = true;
                    startActivity(new Intent(getBaseContext(), SleepDefaultActivity.class));
                }
            });

            if (batchId < 0) {
                batchId = requestBatchId();
            }

            // This local list shadows the field; setChildList copies its items into the field list
            // that the adapter uses.
            ArrayList<Student> students = new ArrayList<>();
            Student student = new Student();
            ChildBean cb = GlobalState.currentChild;
            if (cb != null) {
                student.setAvatar(cb.getAvatar());
                student.setStudentName(GlobalState.currentChild.getFullname());
                student.setStudentId(GlobalState.currentChild.getId());
                students.add(student);

            }
            if (students.size() > 0) {
                setChildList(students);
            }
        }
        // Clearing the end leaves endTime empty, and save then sends that empty string.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEndSleep.setText("");
                endTime = "";
            }
        });
    }

    /**
     * Toggles the quality choice. Type 0, 1, or any other value treated as 2 highlights that
     * option in white on bg_sleep_quality and resets the other two. If that option is already
     * selected, all three reset and sleepQuality returns to -1. For example, tapping "general"
     * twice sets 1, then -1.
     */
    private void selectSleepQuality(int type) {
        if (type == 0) {
            if (sleepQuality == 0) {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.black));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.black));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepLess.setTextColor(getResources().getColor(R.color.black));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                sleepQuality = -1;
            } else {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.white));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.black));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepLess.setTextColor(getResources().getColor(R.color.black));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                sleepQuality = 0;
            }
        } else if (type == 1) {
            if (sleepQuality == 1) {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.black));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.black));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepLess.setTextColor(getResources().getColor(R.color.black));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                sleepQuality = -1;
            } else {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.black));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.white));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality);
                tvSleepLess.setTextColor(getResources().getColor(R.color.black));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                sleepQuality = 1;
            }
        } else {
            if (sleepQuality == 2) {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.black));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.black));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepLess.setTextColor(getResources().getColor(R.color.black));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                sleepQuality = -1;
            } else {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.black));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.black));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepLess.setTextColor(getResources().getColor(R.color.white));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality);
                sleepQuality = 2;
            }
        }
    }

    private void updateSleepRecord() {
    }

    /**
     * Posts the record to /api/infanttracking/activity/ with activity_type "1", the child ids,
     * both times, the notes, and the quality tag as a string only when one is chosen.
     */
    private void submitSleepRecord() {
        JsonObject jsonObject = new JsonObject();
        // Sent as held. The save path does not wait for a batch id when there are no photos, so
        // this can still be -1.
        jsonObject.addProperty("photobatch", batchId);

        String notesStr = String.valueOf(noteSleep.getText());

        JsonArray childIds = new JsonArray();
        for (Student student : students) {
            childIds.add(student.getStudentId());
        }

        jsonObject.addProperty("activity_type", String.valueOf(1));
        jsonObject.add("students", childIds);
        jsonObject.addProperty("start_time", startTime);
        jsonObject.addProperty("end_time", endTime);
        jsonObject.addProperty("notes", notesStr);

        if (sleepQuality != -1) {
            jsonObject.addProperty("tag", String.valueOf(sleepQuality));
        }
        HttpClient.postJson(AppDirs.serverUrl + "/api/infanttracking/activity/", jsonObject, SleepActivity.this, new HttpClient.ResponseCallback<InfantRespanse.SleepResp>() {
            @Override
            public InfantRespanse.SleepResp parseResponse(String body) {
                return JsonUtils.fromJson(body, InfantRespanse.SleepResp.class);
            }

            @Override
            public void onSuccess(InfantRespanse.SleepResp object) {
            }

            @Override
            public void onFinish() {
                // With no photos the screen closes here; with photos, startUploadService in
                // uploadPhotosAsync closes it instead.
                hideLoading();

                if (uploadPhotos.size() == 0) {
                    postEvent(new DailyAddEvent());
                    finish();
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFailure(int errorCode, String message, String description) {
                // On failure only the loading view is hidden, so the screen stays open for another
                // try.
                hideLoading();
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void uploadPhotosAsync() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                for (UploadPhoto photo : uploadPhotos) {
                    if (photo.isneedUpload()) {
                        pendingUploads.add(photo);
                    }
                }
                DAOManager.getInstance(mContext).insertRecordPhotoUpload(recordUploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                for (UploadPhoto photo : uploadPhotos) {
                    photo.setBatchId(batchId);
                    // Only photos with no students get the screen's list, so any students already
                    // set on a photo are kept.
                    if (photo.getStudents() == null || photo.getStudents().size() == 0) {
                        photo.setStudents(students);
                    }
                }

                for (UploadPhoto photo : uploadPhotos) {
                    // Each record gets its own random UUID, center tag 3, upload type "others" and
                    // the current child's id, so GlobalState.currentChild must be set when this
                    // runs.
                    RecordUploadPhoto uploadPhoto = new RecordUploadPhoto();
                    uploadPhoto.setCenter_tag_id(3);
                    uploadPhoto.setUuid(UUID.randomUUID().toString());
                    uploadPhoto.setStudents(GlobalState.currentChild.getId());
                    uploadPhoto.setUpload_type("others");
                    uploadPhoto.setBatchId(photo.getBatchId());
                    uploadPhoto.setPhotoUri(photo.getPhotoUri());
                    recordUploadPhotos.add(uploadPhoto);
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Confirms a new record. With a batch id, photos are queued and the record is posted. Without
     * one, a record with photos waits through saveWhenBatchReady, and a record without photos is
     * posted at once.
     */
    private void showSaveDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_add);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ensureBatchId();
                        // The batch id may still be unset just after ensureBatchId; with photos,
                        // upload and submit then wait for the id to arrive.
                        if (batchId > 0) {
                            uploadPhotosAsync();
                        } else if (uploadPhotos.size() > 0) {
                            saveWhenBatchReady = true;
                            return;
                        }
                        submitSleepRecord();
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Confirms an edit. It calls updateSleepRecord, then queues photos only when a batch id is
     * already held and photos exist; nothing on this path waits for a pending id.
     */
    private void showUpdateDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_update);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateSleepRecord();
                        if (batchId > 0 && uploadPhotos.size() > 0) {
                            uploadPhotosAsync();
                        }
                    }
                });
        builder.setNegativeButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Mode 1 sets the start, mode 2 the end. Each pick is formatted as "yyyy-MM-dd HH:mm:ss". The
     * label shows characters 5 to 16 ("MM-dd HH:mm"), and the stored value replaces the picked
     * year with the year from calendar.
     */
    private void showTimePicker(final int mode) {
        TimePickerBuilder pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = format.format(date);
                if (1 == mode) {
                    //选的是开始时间
                    long st = Long.parseLong(time.substring(5, 16).replace("-", "").replace(":", "").replace(" ", ""));
                    // With no end shown, any start is taken. Otherwise the start must be strictly
                    // earlier than the end; an end that cannot be parsed counts as 0, so the start
                    // is cleared.
                    if (StringUtils2.isEmpty(mEndSleep.getText().toString())) {
                        mStartSleep.setText(time.substring(5, 16));
                        StringBuffer buffer = new StringBuffer();
                        startTime = buffer.append(String.valueOf(calendar.get(Calendar.YEAR))).
                                append(time.substring(4)).toString();
                    } else {
                        long et = 0;
                        try {
                            String endText = String.valueOf(mEndSleep.getText()).replace("-", "").replace(":", "").replace(" ", "");
                            et = Long.parseLong(endText);
                        } catch (Exception e) {
                        }
                        if (et - st > 0) {
                            mStartSleep.setText(time.substring(5, 16));
                            StringBuffer buffer = new StringBuffer();
                            startTime = buffer.append(String.valueOf(calendar.get(Calendar.YEAR))).
                                    append(time.substring(4)).toString();
                        } else {
                            mStartSleep.setText("");
                            startTime = "";
                        }
                    }
                } else if (2 == mode) {
                    long et = Long.parseLong(time.substring(5, 16).replace("-", "").replace(":", "").replace(" ", ""));
                    // An empty or unparsable start counts as 0, so any end is accepted. An end
                    // equal to or before the start clears the end.
                    long si = 0;
                    try {
                        String s = String.valueOf(mStartSleep.getText());
                        si = Long.parseLong(s.replace("-", "").replace(":", "").replace(" ", ""));
                    } catch (Exception ignored) {
                    }
                    if (et - si > 0) {
                        mEndSleep.setText(time.substring(5, 16));
                        StringBuffer buffer = new StringBuffer();
                        endTime = buffer.append(String.valueOf(calendar.get(Calendar.YEAR))).
                                append(time.substring(4)).toString();
                    } else {
                        mEndSleep.setText("");
                        endTime = "";
                    }
                }
            }
        });
        // The flags are year, month, day, hour, minute and second: only month to minute are shown,
        // which is why the label and the comparison skip the year and seconds.
        boolean[] type = new boolean[]{false, true, true, true, true, false};

        pvTime.setType(type);
        pvTime.setSubmitColor(getResources().getColor(R.color.main_green_color));
        pvTime.setCancelColor(getResources().getColor(R.color.main_green_color));
        TimePickerView pickerView = pvTime.build();
        // The picker opens at the current time, not at the value already shown.
        pickerView.setDate(Calendar.getInstance());
        pickerView.show();//弹出时间选择器
    }

    /**
     * Closes the dialog, then calls deleteActivity on the activity held in its field.
     */
    static class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        SleepActivity activity;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.deleteActivity();
        }
    }

    /**
     * Closes the dialog without deleting.
     */
    static class CancelDeleteListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
