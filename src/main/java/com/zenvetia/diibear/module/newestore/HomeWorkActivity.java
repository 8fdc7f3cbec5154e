/*
 * Lets a student answer a homework item with text plus up to nine photos or a video, then submit
 * it. initData reads the intent extras ("name", "id", "totalId"), fetches any saved answer by
 * content_id, and wires up the text watcher, photo grid and back-button dialog. selectedMedia is
 * the shared selection: the grid adapter, the picture selector result, delete clicks, IntHolder
 * events and submission all read or change it. Submitting posts only the text answer first. Media
 * is handled only when the server returns a homework_id: the selected files are then saved to the
 * local database and handed to WorkUploadService with that id, and the screen closes.
 */
package com.zenvetia.diibear.module.newestore;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.HomeworkModel;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.newestore.adapter.NewFaceGridImageAdapter;
import com.zenvetia.diibear.module.newestore.event.EmptyHolder;
import com.zenvetia.diibear.module.newestore.event.IntHolder;
import com.zenvetia.diibear.module.newestore.service.WorkUploadService;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.FullyGridLayoutManager;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWorkActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;
    @BindView(R.id.tv_lesson_require)
    TextView tvLessonRequire;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.et_homework)
    EditText etHomework;
    @BindView(R.id.rv_add_picture)
    RecyclerView rvAddPicture;
    @BindView(R.id.tv_button)
    TextView tvButton;
    /**
     * Current picks from the picture selector, handed to the adapter in setupPhotoGrid, so every
     * change is followed by photoAdapter.notifyDataSetChanged. Each selector result replaces the
     * whole list; delete clicks and IntHolder events remove one entry at a time.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Scratch list rebuilt on each grid tap and passed to RecordPhotoActivity. Each entry is the
     * compressed path when one exists, otherwise the real path.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    private NewFaceGridImageAdapter photoAdapter;
    private String homeworkName;
    /**
     * Both are -1 when the intent lacks "id" or "totalId". A -1 contentId skips the initial fetch,
     * but submission still sends whatever values are held.
     */
    private int contentId, courseId;
    private HomeworkModel homework;
    private AlertDialog exitDialog;

    /**
     * Filled after a successful submit with one record per selected media item, then written to
     * the database on a background thread.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();

    /**
     * Trimmed editor text, updated by the watcher in initView; it starts empty so the submit check
     * works before any typing.
     */
    private String answerText = "";
    /**
     * Enables submit when there is non-blank text or at least one media item. For example, text "
     * " trims to length 0, so with no media the button stays disabled. Called after every change
     * to either source.
     */
    private void updateSubmitButton() {
        if (answerText.length() == 0 && selectedMedia.size() == 0) {
            tvButton.setEnabled(false);
        } else {
            tvButton.setEnabled(true);
        }
    }

    /**
     * Posts content_id to the show endpoint, with the loading indicator shown from onStart to
     * onFinish. parseResponse yields null when the body has no "data" key, and onSuccess ignores
     * null, so the form keeps the name taken from the intent.
     */
    private void loadHomework() {
        JsonObject object = new JsonObject();
        object.addProperty("content_id", contentId);
        HttpClient.post("/api/courseact/app/show_homework/", object, context, new HttpClient.ResponseCallback<HomeworkModel>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public HomeworkModel parseResponse(String response) {
                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                if (jsonObject.has("data")) {
                    return JsonUtils.fromJson(jsonObject.get("data").getAsJsonObject(), HomeworkModel.class);
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(HomeworkModel data) {
                if (data != null) {
                    homework = data;
                    fillHomework();
                }
            }
        });
    }

    /**
     * Needs bound views because it sets the title and lesson name directly. The "name" extra is
     * shown at once and may later be replaced by the server's content name in fillHomework.
     */
    private void readIntentData() {
        Intent intent = getIntent();
        titleBar.setTitle(getResources().getString(R.string.string_homework));
        homeworkName = intent.getStringExtra("name");
        tvLessonName.setText(homeworkName);
        contentId = intent.getIntExtra("id", -1);
        courseId = intent.getIntExtra("totalId", -1);
        // Without a content id there is nothing to fetch, so the form stays as the intent left it.
        if (contentId == -1) {
            return;
        }
        loadHomework();
    }

    /**
     * Only onTextChanged does work: on every edit it stores the trimmed text and re-evaluates the
     * submit button.
     */
    private void initView() {
        etHomework.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                answerText = s.toString().trim();
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Built once and shown by the back action when there is unsaved input. Cancel only dismisses
     * the dialog; the positive button finishes the activity and drops the input.
     */
    private void createExitDialog() {
        exitDialog = new AlertDialog.Builder(HomeWorkActivity.this)
                .setMessage(R.string.txt_hint_back)
                .setNegativeButton(R.string.txt_hint_cancel, null)
                .setPositiveButton(R.string.txt_hint_sure, (dialog, which) -> finish()).create();
    }

    /**
     * Two-column grid of the selected media. Each cell is half of the screen width minus 128dp;
     * for example, a 1080px screen at density 3 gives (1080 - 384) / 2 = 348px.
     */
    private void setupPhotoGrid() {
        photoAdapter = new NewFaceGridImageAdapter(this, addPhotoListener);
        // 获得屏幕宽度
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // 每张照片大小
        DateAppUtils.dpToPx(128f);
        int imageWidth = (screenWidth - DateAppUtils.dpToPx(128f)) / 2;
        photoAdapter.setImageSize(imageWidth);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvAddPicture.setLayoutManager(layoutManager);
        rvAddPicture.setNestedScrollingEnabled(false);
        // Nine items, matching maxSelectNum in openPictureSelector.
        photoAdapter.setMaxSelectNum(9);
        rvAddPicture.setNestedScrollingEnabled(false);
        photoAdapter.setMediaList(selectedMedia);
        rvAddPicture.setAdapter(photoAdapter);
        // Only the first item's type picks the branch. A video selection opens
        // CameraPreviewActivity with that one file; otherwise RecordPhotoActivity gets the tapped
        // index and the paths of all items.
        photoAdapter.setOnItemClickListener((position, v) -> {
            if (PictureMimeType.isHasVideo(selectedMedia.get(0).getMimeType())) {
                Intent intent = new Intent(context, CameraPreviewActivity.class);
                intent.putExtra("url", selectedMedia.get(0).getRealPath());
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, RecordPhotoActivity.class);
                intent.putExtra("index", position);
                photoPaths.clear();
                for (LocalMedia media : selectedMedia) {
                    if (media.isCompressed()) {
                        photoPaths.add(media.getCompressPath());
                    } else {
                        photoPaths.add(media.getRealPath());
                    }
                }
                intent.putStringArrayListExtra("photos", photoPaths);
                startActivity(intent);
            }
        });
        // Removes by adapter position, then rechecks the submit button because the list may now be
        // empty.
        photoAdapter.setOnDeleteClickListener((position, v) -> {
            selectedMedia.remove(position);
            updateSubmitButton();
            photoAdapter.notifyDataSetChanged();
        });
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the gallery for images and videos, allowing 1 to 9 items, with camera capture and
     * compression. Passing selectedMedia pre-checks the current picks. The result comes back to
     * onActivityResult under CHOOSE_REQUEST.
     */
    private void openPictureSelector() {
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofAll())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)//主题样式设置
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)//多选
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false) //是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * A field initializer, so the listener exists before setupPhotoGrid passes it to the adapter.
     */
    private NewFaceGridImageAdapter.OnAddClickListener addPhotoListener = new NewFaceGridImageAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            openPictureSelector();
        }
    };

    /**
     * Replaces the lesson name, requirement and answer with the server copy. Setting the editor
     * text fires the text watcher if it is already registered, which updates answerText and the
     * button.
     */
    private void fillHomework() {
        tvLessonName.setText(homework.getContent_name());
        tvRequire.setText(homework.getHomework());
        etHomework.setText(homework.getAnswer());
    }

    /**
     * Assigned in initData and used from a background thread after a successful submit.
     */
    protected DAOManager daoManager;

    /**
     * Sends the full selectedMedia list and the server's homework id to WorkUploadService, and the
     * screen closes right after the service is started.
     */
    private void startUploadService(Long batchId) {
        Intent intent = new Intent(context, WorkUploadService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", selectedMedia);
        intent.putExtra("batch_id", batchId.longValue());
        context.startService(intent);
        finish();
    }

    /**
     * Runs readIntentData first so the title is set and the fetch starts, then builds the grid,
     * watcher and dialog. The back action checks the live editor text and media count: unsaved
     * input shows the dialog, and an empty form closes at once.
     */
    @Override
    protected void initData() {
        super.initData();
        readIntentData();
        setupPhotoGrid();
        initView();
        createExitDialog();
        daoManager = DAOManager.getInstance(this);
        titleBar.setLeftAction(v -> {
            if (etHomework.getText().toString().trim().length() > 0 || selectedMedia.size() > 0) {
                exitDialog.show();
            } else {
                finish();
            }
        });
    }

    /**
     * Acts only on successful CHOOSE_REQUEST results and replaces the whole selection with what
     * came back. Each kept item gets a random UUID in cutPath, which later becomes its upload
     * record's uuid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            List<LocalMedia> filePathList;
            ArrayList<LocalMedia> source = new ArrayList<>();
            ArrayList<LocalMedia> afterCuttingList = new ArrayList<>();
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    filePathList = PictureSelector.obtainMultipleResult(data);
                    source.addAll(filePathList);
                    // If the first returned item is a video, only that item is kept; for example,
                    // a video plus two images yields a one-item list. Otherwise every returned
                    // item is kept.
                    if (PictureMimeType.isHasVideo(source.get(0).getMimeType())) {
                        LocalMedia media = source.get(0);
                        media.setCutPath(UUID.randomUUID().toString());
                        afterCuttingList.add(media);
                    } else {
                        for (LocalMedia media : source) {
                            media.setCutPath(UUID.randomUUID().toString());
                            afterCuttingList.add(media);
                        }
                    }
                    selectedMedia.clear();
                    selectedMedia.addAll(afterCuttingList);
                    updateSubmitButton();
                    photoAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Delivered on the main thread. The event's count is used as an index, so the entry at that
     * position is removed from selectedMedia and the grid and button are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(IntHolder intHolder) {
        selectedMedia.remove(intHolder.getCount());
        updateSubmitButton();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Submits course_id, content_id and the trimmed answer. parseResponse maps a body without
     * "homework_id" to -1.
     */
    @OnClick(R.id.tv_button)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_button) {
            JsonObject object = new JsonObject();
            object.addProperty("course_id", courseId);
            object.addProperty("content_id", contentId);
            object.addProperty("answer", etHomework.getText().toString().trim());
            HttpClient.post("/api/courseact/app/upload_homework/", object, context, new HttpClient.ResponseCallback<Long>() {
                @Override
                public Long parseResponse(String response) {
                    JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                    if (jsonObject.has("homework_id")) {
                        return jsonObject.get("homework_id").getAsLong();
                    } else {
                        return -1L;
                    }
                }

                @Override
                public void onSuccess(Long data) {
                    // An EmptyHolder event is posted on every successful response, before the id
                    // is checked.
                    postEvent(new EmptyHolder());
                    // -1 means no homework id came back, so there is nothing to attach media to
                    // and the screen just closes.
                    if (data == -1) {
                        finish();
                    } else {
                        if (selectedMedia.size() > 0) {
                            // One upload record per item: the uuid comes from the cutPath set in
                            // onActivityResult, and the uri is the compressed file when present.
                            for (LocalMedia media : selectedMedia) {
                                RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                                recordUploadPhoto.setUuid(media.getCutPath());
                                if (media.isCompressed()) {
                                    recordUploadPhoto.setPhotoUri(media.getCompressPath());
                                } else {
                                    recordUploadPhoto.setPhotoUri(media.getRealPath());
                                }
                                uploadPhotos.add(recordUploadPhoto);
                            }

                            // The database insert runs on a plain thread, and the service is
                            // started without waiting for it to finish.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    daoManager.insertRecordPhotoUpload(uploadPhotos);
                                }
                            }).start();
                            startUploadService(data);
                        } else {
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Layout providing every view bound by HomeWorkActivity_ViewBinding.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work;
    }
}
