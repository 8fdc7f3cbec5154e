/*
 * Lets the user compose a family task submission: text of up to 500 characters plus either images,
 * one video or one recorded audio clip. On release, the text, task id, child id and optional date
 * are posted to the submission endpoint. When the reply arrives, any attachments become upload
 * records, which are written to the database on a background thread and handed to an upload
 * service. The fields selectedMedia, mediaType, useRealPath and finishOnSuccess carry the user's
 * choices from the click handlers to the submission and upload steps. Whether the screen closes
 * depends on the points in the reply.
 */
package com.zenvetia.diibear.module.family_task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.family_task.AddSubmissionResponse;
import com.zenvetia.diibear.model.family_task.RecordingItem;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.family_task.adapter.FamilyTaskGridImageAdapter;
import com.zenvetia.diibear.module.family_task.fragment.PlaybackDialogFragment;
import com.zenvetia.diibear.module.family_task.fragment.RecordAudioDialogFragment;
import com.zenvetia.diibear.module.family_task.service.FamilyTaskRecordUploadService;
import com.zenvetia.diibear.module.family_task.service.PointsShowDialog;
import com.zenvetia.diibear.module.newestore.event.EmptyHolder;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.PermissionUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.FullyGridLayoutManager;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class AddFamilyTaskActivity extends BaseActivity implements FamilyTaskGridImageAdapter.OnImageActionListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_edit_num)
    TextView tvEditNum;
    @BindView(R.id.rv_picture_list)
    RecyclerView rvPictureList;
    @BindView(R.id.btn_release)
    Button btnRelease;

    /**
     * The adapter is given selectedMedia itself, so clearing or filling that list followed by
     * notifyDataSetChanged is what redraws the grid.
     */
    private FamilyTaskGridImageAdapter imageAdapter;
    /**
     * Read from the task_id extra and sent as "task". It is 0 when the extra is absent.
     */
    private int taskId;
    /**
     * Added to the editor length for the counter. Nothing here changes it from 0, so the counter
     * shows the plain length.
     */
    private int textOffset = 0;
    /**
     * Limit checked by the text watcher, matching the 500 used by the input filter and the counter
     * label.
     */
    private int maxContentLength = 500;
    /**
     * Set only when the reply's second points entry is 0 or less. It is read after the upload
     * service starts or the empty event is posted.
     */
    private boolean finishOnSuccess;
    /**
     * 0 means images or nothing picked; 1 means the video picker was last opened. It decides which
     * picker each button may open.
     */
    private int mediaType = 0;
    /**
     * Current attachments: images, one video or one audio item. Each pick or recording replaces
     * the whole list.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Filled from selectedMedia after a successful submit, then stored in the database and passed
     * to the upload service.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    private DAOManager daoManager;
    /**
     * Its id becomes the batch id of every upload record, so it must be set before
     * savePhotoUploadRecords runs.
     */
    private AddSubmissionResponse submissionResponse;
    /**
     * Path and length of the last loaded recording. Tapping the audio tile plays it back.
     */
    private RecordingItem recordingItem;
    /**
     * Set to true by the video button and false by the picture button and by loadRecordedAudio. It
     * chooses getRealPath over getCompressPath when upload records are built.
     */
    private boolean useRealPath = false;
    private int kind = 0;// 1: the submission carries a date
    /**
     * Sent as "date" only when kind is 1.
     */
    private String day;
    /**
     * Requested by the speech button on Android 6.0 and later.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO};;

    @Override
    protected void initData() {
        super.initData();
        daoManager = DAOManager.getInstance(AddFamilyTaskActivity.this);
        // Leftover upload records are removed first, so the table starts empty for this screen.
        daoManager.deleteAllRecordUploadPhotos();
        // Missing extras give 0 for the ints and null for day.
        taskId = getIntent().getIntExtra("task_id", 0);
        kind = getIntent().getIntExtra("kind", 0);
        day = getIntent().getStringExtra("day");
        // The title and filter are set before the grid and watcher. All three need the bound
        // views.
        initView();
        setupPictureList();
        addContentWatcher();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_family_task;
    }

    @Override
    public void onDeleteClick(int position) {
        // The adapter holds this same list, so removing the item here and notifying is enough to
        // drop the tile.
        selectedMedia.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onImageClick(int position) {
        List<LocalMedia> selectList = imageAdapter.getData();
        // Only tiles whose mime type is "8000", the value loadRecordedAudio assigns, open
        // playback. Tapping any other tile does nothing.
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
            String mimeType = media.getMimeType();
            switch (mimeType) {
                case "8000": ///类型是音频
                    PlaybackDialogFragment
                            .newInstance(recordingItem)
                            .show(getSupportFragmentManager(),
                                    PlaybackDialogFragment.class.getSimpleName());
                    break;
            }
        }
    }

    private void addContentWatcher() {
        // Keeps the counter label current and trims the text if it runs past maxContentLength.
        editContent.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remembers the text as it stands after the change, for the length check in
                // afterTextChanged.
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int nowTextLength = textOffset + s.length();
                // For example, 12 typed characters with textOffset 0 show "12/500".
                tvEditNum.setText(nowTextLength + "/" + "500");
                selectionStart = editContent.getSelectionStart();
                selectionEnd = editContent.getSelectionEnd();
                if (lastText.length() > maxContentLength) {
                    //            超出字数
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText runs this watcher again, which repeats the check on the shortened
                    // text. The saved end position then puts the cursor back.
                    editContent.setText(s);
                    editContent.setSelection(tempSelection);
                }
            }
        });
    }

    private void setupPictureList() {
        imageAdapter = new FamilyTaskGridImageAdapter(AddFamilyTaskActivity.this);
        // Tile width is half of (screen width − 128 dp). For a 1080 px screen at density 3, 128 dp
        // is 384 px, so each tile is (1080 − 384) / 2 = 348 px in the three-column grid.
        int defaultDisplayWidth = getWindowManager().getDefaultDisplay().getWidth();
        int DisplayWidth = defaultDisplayWidth - dpToPx(128);
        imageAdapter.setItemWidth(DisplayWidth / 2);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(AddFamilyTaskActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        rvPictureList.setLayoutManager(manager);
        // Nested scrolling is turned off, so the list does not take part in its parent's nested
        // scroll.
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        imageAdapter.setData(selectedMedia);
        rvPictureList.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    private void initView() {
        titleBar.setTitle(getResources().getString(R.string.family_task_add));
        // The filter caps the text at 500 characters as it is typed or pasted.
        editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
    }

    /**
     * Opens the media picker in multi-select mode for the given type, limited to maxChoose items.
     * The result comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private void openPictureSelector(int chooseType, final int maxChoose) {
        // While an audio clip is attached, no picker opens. maxChoose above 1 means the image
        // button asked and shows one message; 1 means the video button asked and shows the other.
        if (selectedMedia.size() > 0 && "8000".equals(selectedMedia.get(0).getMimeType())) { ///类型是音频
            if (maxChoose > 1) {
                showToast(getResources().getString(R.string.not_all_1));
            } else {
                showToast(getResources().getString(R.string.not_all_2));
            }
            return;
        }
        // The picker is pre-seeded with selectedMedia, so earlier picks come back ticked.
        // Compression is on and videos are limited to 300 seconds.
        PictureSelector.create(activity)
                .openGallery(chooseType)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(maxChoose)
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
                .forResult(PictureConfig.CHOOSE_REQUEST);

    }

    public int dpToPx(float dp) {
        // Uses the system display density, not this activity's resources.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * density + 0.5f);
    }

    public void loadRecordedAudio() {
        recordingItem = new RecordingItem();
        // Reads the recording saved under "sp_name_audio". A missing path becomes empty and a
        // missing length becomes 0.
        SharedPreferences sp = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
        String audioPath = sp.getString("audio_path", "");
        long audioElapsed = sp.getLong("elpased", 0L);
        recordingItem.setFilePath(audioPath);
        recordingItem.setLength(audioElapsed);
        LocalMedia localMedia = new LocalMedia();
        // "8000" is the marker that onImageClick and openPictureSelector check for this audio
        // tile.
        localMedia.setMimeType("8000");
        localMedia.setPath(audioPath);
        localMedia.setCompressed(false);
        // The compressed path is set to the audio file, because useRealPath is false and upload
        // records then read getCompressPath.
        localMedia.setCompressPath(audioPath);
        localMedia.setDuration(audioElapsed);
        // Each attachment gets a random cut path, the same as picker results do in
        // onActivityResult.
        localMedia.setCutPath(UUID.randomUUID().toString());
        List<LocalMedia> newList = new ArrayList<>();
        newList.add(localMedia);
        // The recording replaces every current attachment, so audio never coexists with images or
        // video.
        selectedMedia.clear();
        selectedMedia.addAll(newList);
        useRealPath = false;
        imageAdapter.notifyDataSetChanged();
    }
    @OnClick(value = {R.id.img_select_pic, R.id.img_select_video, R.id.img_select_voice, R.id.btn_release, R.id.iv_speech})
    public void onViewClicked(View view) {
        // Release, picture, video, voice and speech share this handler and are told apart by view
        // id.
        switch (view.getId()) {
            case R.id.btn_release:
                // Text that is blank after trimming is refused with a toast.
                if (!TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    // The button stays disabled from here until onError re-enables it, so repeat
                    // taps cannot post again meanwhile.
                    btnRelease.setEnabled(false);
                    submitTask();
                } else {
                    showToast(getResources().getString(R.string.family_task_full));
                }

                break;
            case R.id.img_select_pic:
                // In mode 0 the image picker opens for up to 9 items. After a video pick (mode 1),
                // images are allowed only once nothing is attached.
                switch (mediaType) {
                    case 0: ///初始化
                        mediaType = 0;
                        openPictureSelector(PictureMimeType.ofImage(), 9);
                        break;
                    case 1: ///视频
                        if (selectedMedia.size() > 0) {
                            ///提示图片与视频不可同时存在
                            showToast(getResources().getString(R.string.not_all));
                        } else {
                            mediaType = 0;
                            openPictureSelector(PictureMimeType.ofImage(), 9);
                        }
                        break;
                }
                // Set even when no picker opened, so uploads of image picks use the compressed
                // path.
                useRealPath = false;
                break;
            case R.id.img_select_video:
                switch (mediaType) {
                    case 0: ///初始化
                        // In mode 0, any existing attachment (images or audio) blocks the video
                        // picker. Otherwise the video picker opens for a single item.
                        if (selectedMedia.size() > 0) {
                            ///提示图片与视频不可同时存在
                            showToast(getResources().getString(R.string.not_all));
                        } else {
                            mediaType = 1;
                            openPictureSelector(PictureMimeType.ofVideo(), 1);
                        }
                        break;
                    case 1: ///视频
                        mediaType = 1;
                        openPictureSelector(PictureMimeType.ofVideo(), 1);
                        break;
                }
                // Set even when the picker was refused, so video uploads read the real path.
                useRealPath = true;
                break;
            case R.id.img_select_voice:
                showRecordDialog();
                break;
            case R.id.iv_speech:
                // Only asks for permissions on Android 6.0 and later, and only when one is
                // missing. Otherwise the tap does nothing here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils.hasPermissions(permissions, this)) {
                    PermissionUtils.requestPermissions(permissions, this);
                }
                break;
        }
    }

    private void showRecordDialog() {
        RecordAudioDialogFragment recordDialog = RecordAudioDialogFragment.newInstance();
        recordDialog.show(getSupportFragmentManager(),
                RecordAudioDialogFragment.class.getSimpleName());
        // Cancelling just dismisses the dialog, leaving the attachments unchanged.
        recordDialog.setCancelListener(new RecordAudioDialogFragment.RecordCancelListener() {
            @Override
            public void onCancel() {
                recordDialog.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results for CHOOSE_REQUEST are handled. Anything else is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<LocalMedia> list = new ArrayList<>();
                    ArrayList<LocalMedia> mLists = new ArrayList<>();
                    list.addAll(selectList);
                    // When the first item is a video, only that item is kept. Otherwise every
                    // picked item is kept.
                    if (PictureMimeType.isHasVideo(list.get(0).getMimeType())) {
                        LocalMedia localMedia = list.get(0);
                        localMedia.setCutPath(UUID.randomUUID().toString());
                        mLists.add(localMedia);
                    } else {
                        for (LocalMedia media : list) {
                            media.setCutPath(UUID.randomUUID().toString());
                            mLists.add(media);
                        }
                    }
                    // The picker was seeded with the previous selection, so the whole list is
                    // replaced by the returned one.
                    selectedMedia.clear();
                    selectedMedia.addAll(mLists);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    // ############################################ API ################################################
    private void submitTask() {
        // Request body: title is the trimmed text, task is taskId and student is the current
        // child's id, plus date when kind is 1.
        JsonObject data = new JsonObject();
        data.addProperty("title", editContent.getText().toString().trim());
        data.addProperty("task", taskId);

        if(kind==1){
            data.addProperty("date", day);
        }
        data.addProperty("student", GlobalState.currentChild.getId());
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        try {
            // If the cookie cannot be read, the error is printed and the post goes out without the
            // header.
            arrayMap.put("Cookie", HttpClient.getCookie(activity, ApiConfig.baseUrl + "/api/familytask/submission/"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpClient.post("/api/familytask/submission/", arrayMap, data,
                AddFamilyTaskActivity.this,
                new HttpClient.ResponseCallback<AddSubmissionResponse>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onError(int statusCode, String errorResponse, String throwable) {
                        super.onError(statusCode, errorResponse, throwable);
                        // Only a failure re-enables the release button. On success it stays
                        // disabled.
                        btnRelease.setEnabled(true);
                        hideLoading();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public AddSubmissionResponse parseResponse(String responseStr) {
                        // The reply body is parsed as a JSON object and then mapped onto
                        // AddSubmissionResponse.
                        return JsonUtils.fromJson(new JsonParser().parse(responseStr).getAsJsonObject(),
                                AddSubmissionResponse.class);
                    }

                    @Override
                    public void onSuccess(AddSubmissionResponse buildResponse) {
                        if (buildResponse != null) {
                            // Stored so savePhotoUploadRecords can use its id as the batch id.
                            submissionResponse = buildResponse;
                            // Points must have exactly two entries: a title and a count. ["Well
                            // done","5"] opens the dialog with 5 and that title. ["x","0"] instead
                            // marks the screen to finish once uploading starts. With no points, or
                            // any other size, the screen stays open.
                            if(buildResponse.getPoints()!=null&&buildResponse.getPoints().size()==2){
                                if(Integer.parseInt(buildResponse.getPoints().get(1))>0){
                                    showPointsDialog(Integer.parseInt(buildResponse.getPoints().get(1)),buildResponse.getPoints().get(0));
                                }else{
                                    finishOnSuccess = true;
                                }
                            }
                            // With attachments, finishing is left to startUploadService. Without
                            // them, the empty event is posted and the screen finishes here if
                            // marked.
                            if (selectedMedia != null && !selectedMedia.isEmpty()) {
                                ///这里判断是否存在媒体文件 如果存在将其存入数据库中。让后将其上传
                                savePhotoUploadRecords();
                            } else {
                                EventBus.getDefault().post(new EmptyHolder());
                                if (finishOnSuccess) {
                                    finish();
                                }
                            }
                        }
                    }
                });
    }

    private void showPointsDialog(int points, String title){
        PointsShowDialog dialog = new PointsShowDialog(activity);
        // The count is put into the formatted points message. Both button texts are set to empty.
        dialog.setMessageText(String.format(getResources().getString(R.string.teacher_point_get_num),points));
        dialog.setIconRes(R.drawable.reward_points);
        dialog.setDialogTitle(title);
        dialog.setNegativeText("");
        dialog.setPositiveText("");
        dialog.setHideNegative(false);
        dialog.setListener(new PointsShowDialog.ClickListener() {
            @Override
            public void onPositiveClick() {
                // Dismissing through this button leaves the screen open.
                dialog.dismiss();
            }
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
                // This button closes both the dialog and the screen.
                finish();
            }
        });

        dialog.show();
    }
    // ################################# 线程上传图片 ########################################

    @SuppressLint("StaticFieldLeak")
    private void savePhotoUploadRecords() {
        // The records are built on the main thread, inserted in the background and then handed to
        // the service back on the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                for (LocalMedia media : selectedMedia) {
                    RecordUploadPhoto photo = new RecordUploadPhoto();
                    // Every record of one submission shares the submission id as its batch id and
                    // gets its own random uuid.
                    photo.setBatchId(submissionResponse.getId());
                    photo.setUuid(UUID.randomUUID().toString());
                    // Video picks upload the original file. Images and audio upload the compressed
                    // path, which for audio is the recording itself.
                    if (useRealPath) {
                        photo.setPhotoUri(media.getRealPath());
                    } else {
                        photo.setPhotoUri(media.getCompressPath());
                    }
                    uploadPhotos.add(photo);
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The database write runs off the main thread.
                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs only after the insert has completed.
                startUploadService();
            }
        }.execute(null, null, null);
    }


    private void startUploadService() {
        try {
            // Pauses 900 ms between two timestamp logs before starting the service.
            LogUtil.log("currentTimeMillis"+System.currentTimeMillis());
            Thread.sleep(900);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtil.log("currentTimeMillis"+System.currentTimeMillis());
        Intent intent = new Intent(activity, FamilyTaskRecordUploadService.class);
        // The same records just stored are passed in the intent under "uploadRecordPhotoList".
        intent.putParcelableArrayListExtra("uploadRecordPhotoList",
                uploadPhotos);
        activity.startService(intent);
        // Closes the screen only if the reply's points count was 0 or less. After a points dialog,
        // its button decides.
        if (finishOnSuccess) {
            finish();
        }
    }

}
