/*
 * Lets a parent write a child comment and a parent comment for a study-tour record, attach images
 * or one video, and publish the result. Each text is edited in AddContentActivity and comes back
 * under request code 1 or 2. Picked media comes back under CHOOSE_REQUEST and replaces mediaList.
 * On release with no media, submitRecord posts the JSON at once. With media, the screen stores one
 * RecordUploadPhoto row per item and starts StudyTourRecordUploadService. It then counts the
 * UploadResultEvent objects it receives until their number equals the number of rows, and posts
 * the record with the uploaded names and keys. btnRelease stays disabled while a release is in
 * progress.
 */
package com.zenvetia.diibear.module.study_tour;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.study_tour.StudyToueSaveBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.study_tour.adapter.FamilyTaskGridImageAdapter;
import com.zenvetia.diibear.module.study_tour.service.StudyTourRecordUploadService;
import com.zenvetia.diibear.module.study_tour.service.UploadResultEvent;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.FullyGridLayoutManager;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddStudyTourActivity extends BaseActivity implements FamilyTaskGridImageAdapter.ImageActionListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edit_content)
    TextView editContent;
    @BindView(R.id.tv_edit_num)
    TextView tvEditNum;
    @BindView(R.id.rv_picture_list)
    RecyclerView rvPictureList;
    @BindView(R.id.btn_release)
    Button btnRelease;
    @BindView(R.id.edit_p_content)
    TextView editPContent;
    @BindView(R.id.tv_edit_p_num)
    TextView tvEditPNum;


    /**
     * 0 means image mode and 1 means video mode. Only the picture and video buttons in
     * onViewClicked change it.
     */
    private int selectMode = 0;
    /**
     * Holds the current picked items. The adapter shows this list, so each change is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<LocalMedia> mediaList = new ArrayList<>();
    private FamilyTaskGridImageAdapter adapter;
    private DAOManager daoManager;

    /**
     * Holds the rows built from mediaList at release. Its size is the number of upload results
     * refreshPhotoDone waits for.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * When true, the video's original path is uploaded; when false, the compressed image path is
     * used.
     */
    private boolean isVideoSelected = false;

    /**
     * Read from the "id" extra and sent as "record". It is -1 when the extra is absent.
     */
    private int recordId;
    /**
     * Holds the upload results gathered during one release. It is cleared at the start of each
     * release.
     */
    private ArrayList<UploadResultEvent> completedPhotos = new ArrayList<>();


    /**
     * Builds the record body from the trimmed texts, recordId, the current child's id when one is
     * set, and one {name, url} entry per upload result. The result's key is sent as "url".
     */
    private void submitRecord() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("child_words", editContent.getText().toString().trim());
        jsonObject.addProperty("parent_words", editPContent.getText().toString().trim());
        jsonObject.addProperty("record", recordId);

        ChildBean child = GlobalState.currentChild;
        if (child != null) {
            jsonObject.addProperty("student", child.getId());
        }

        JsonArray jsonArray = new JsonArray();
        // With no media the "images" array is sent empty, so the request has the same shape
        // whether or not anything was uploaded.
        if (mediaList!=null && !mediaList.isEmpty()) {
            for (UploadResultEvent uploadPhoto : completedPhotos) {
                JsonObject o = new JsonObject();
                o.addProperty("name", uploadPhoto.getFileName());
                o.addProperty("url", uploadPhoto.getKey());
                jsonArray.add(o);
            }
        }
        jsonObject.add("images", jsonArray);

        ArrayMap<String, String> headers = new ArrayMap<>();
        // If reading the cookie throws, the request is still sent, only without a Cookie header.
        try {
            headers.put("Cookie", HttpClient.getCookie(activity, ApiConfig.BASE_URL + "/api/learning_journey/parent/record_create/"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.postJson("/api/learning_journey/parent/record_create/", headers, jsonObject, this, new HttpClient.ResponseCallback<StudyToueSaveBean>() {
            @Override
            public void onFailed(int code, String error, String message) {
                super.onFailed(code, error, message);
                // Re-enabling the button lets the user try the release again after a failed
                // request.
                btnRelease.setEnabled(true);
            }

            @Override
            public StudyToueSaveBean parseResponse(String response) {
                return JsonUtils.fromJson((new JsonParser()).parse(response).getAsJsonObject(), StudyToueSaveBean.class);
            }

            @Override
            public void onSuccess(StudyToueSaveBean studyToueSaveBean) {
                if(null != studyToueSaveBean ){
                    // Only status 1 closes the screen. Any other status keeps the screen open and
                    // re-enables the button.
                    if (null != studyToueSaveBean && studyToueSaveBean.getStatus() == 1) {
                        AddStudyTourActivity.this.finish();
                    } else {
                        btnRelease.setEnabled(true);
                    }
                }
            }
        });

    }

    private void initPictureList() {
        adapter = new FamilyTaskGridImageAdapter(this);

        // Example: 1080px wide at density 3 gives padding 384px and an image size of (1080 - 384)
        // / 2 = 348px.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int padding = dpToPx(128);

        int imageWidth = (width - padding) / 2;
        adapter.setImageSize(imageWidth);

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvPictureList.setLayoutManager(manager);
        // Turning off nested scrolling lets the grid move with the surrounding page instead of
        // scrolling on its own.
        rvPictureList.setNestedScrollingEnabled(false);
        adapter.setMediaList(mediaList);
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        titleBar.setTitle(getResources().getString(R.string.study_tour_parent_comment));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_study_tour;
    }

    @Override
    protected void initData() {
        super.initData();
        daoManager = DAOManager.getInstance(this);
        // Clears every stored upload row at start, so uploadPhotos() later inserts only the rows
        // for this screen.
        daoManager.deleteAllRecordUploadPhotos();
        recordId = getIntent().getIntExtra("id", -1);
        initView();
        initPictureList();
    }

    /**
     * Converts using the system display density. The +0.5 rounds to the nearest pixel: 3dp at
     * density 2.5 gives 7.5 + 0.5 = 8.0, which is 8px.
     */
    public int dpToPx(float dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onDelete(int position) {
        // Removes the item from the same list the adapter shows, then redraws the grid.
        mediaList.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPreview(int position) {
        List<LocalMedia> selectList = adapter.getData();
        if (selectList.size() > 0) {
            LocalMedia media = selectList.get(position);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled picker or editor leaves the media and the texts
        // unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // CHOOSE_REQUEST is the request code used by openPictureSelector; 1 and 2
                    // come back from AddContentActivity for child and parent text.
                    case PictureConfig.CHOOSE_REQUEST:
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        ArrayList<LocalMedia> source = new ArrayList<>();
                        ArrayList<LocalMedia> cutList = new ArrayList<>();
                        source.addAll(selectList);
                        // When the first item is a video, only that one item is kept. Otherwise
                        // every picked image is kept.
                        if (PictureMimeType.isHasVideo(source.get(0).getMimeType())) {
                            LocalMedia media = source.get(0);
                            // Each kept item gets a fresh random UUID as its cut path.
                            media.setCutPath(UUID.randomUUID().toString());
                            cutList.add(media);
                        } else {
                            for (LocalMedia media : source) {
                                media.setCutPath(UUID.randomUUID().toString());
                                cutList.add(media);
                            }
                        }


                        // The picker is opened with mediaList as its selection, and its result
                        // replaces the list as a whole rather than adding to it.
                        mediaList.clear();
                        mediaList.addAll(cutList);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        if (data != null) {
                            // The "content" extra from AddContentActivity fills the child text.
                            // Code 2 below fills the parent text in the same way.
                            editContent.setText(data.getStringExtra("content"));
                        }
                        break;
                    case 2:
                        if (data != null) {
                            editPContent.setText(data.getStringExtra("content"));
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void openPictureSelector(int pictureMode, int maxNum) {
        //页面已经选择视频或者图片 则无法选择变更类型
        if (mediaList.size() > 0) {
            // If the first held item's mime type equals allType, the picker does not open. The
            // toast shown depends on whether the request allowed more than one item.
            String pictureType = mediaList.get(0).getMimeType();
            String allType = "8000";
            if (allType.equals(pictureType)) {
                if (maxNum > 1) {
                    showToast(getResources().getString(R.string.not_all_1));
                } else {
                    showToast(getResources().getString(R.string.not_all_2));
                }
                return;
            }
        }
        // The result returns to onActivityResult under CHOOSE_REQUEST. maxNum is 9 for images and
        // 1 for video.
        PictureSelector.create(activity)
                .openGallery(pictureMode)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)// 主题样式设置 具体参考 values/styles   用法：R.style.picturenew.default.style
                .maxSelectNum(maxNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)//裁剪
                .compress(true)// 是否压缩
                .videoMaxSecond(300)// 查询多少秒以内的视频
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .isGif(true)//gif
                .openClickSound(false)
                .selectionMedia(mediaList)
                .minimumCompressSize(100)// 小于xxkb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @SuppressLint("StaticFieldLeak")
    private void uploadPhotos() {

        // onPreExecute builds the rows on the main thread from mediaList. doInBackground inserts
        // them off the main thread. onPostExecute starts the service only after the insert has
        // finished.
        class SaveDataTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... voids) {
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

                uploadPhotos.clear();
                for (LocalMedia media : mediaList) {
                    RecordUploadPhoto photo = new RecordUploadPhoto();
                    // Every row gets batch id 0 and its own random UUID.
                    photo.setBatchId(0L);
                    photo.setUuid(UUID.randomUUID().toString());
                    if (isVideoSelected) {
                        photo.setPhotoUri(media.getPath());
                    } else {
                        photo.setPhotoUri(media.getCompressPath());
                    }
                    // uploadPhotos is cleared before this loop, so a second release after a failure
                    // holds one row per item and the completion count still matches.
                    uploadPhotos.add(photo);
                }
            }
        }
        new SaveDataTask().execute(null, null, null);
    }

    private void startUploadService() {
        Intent uploadService = new Intent(activity, StudyTourRecordUploadService.class);
        // The service receives the same list that was just stored, as a parcelable extra.
        uploadService.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        activity.startService(uploadService);
    }

    @OnClick({R.id.edit_content, R.id.btn_release, R.id.edit_p_content, R.id.img_select_pic, R.id.img_select_video, R.id.iv_speech, R.id.img_select_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_p_content:
                // Request code 2 marks the result as the parent text in onActivityResult.
                Intent intent2 = new Intent(AddStudyTourActivity.this, AddContentActivity.class);
                intent2.putExtra("editcontent", editPContent.getText().toString().trim());
                intent2.putExtra("title", activity.getResources().getString(R.string.study_tour_parent_talk));
                startActivityForResult(intent2, 2);
                break;
            case R.id.edit_content:


                Intent intent = new Intent(AddStudyTourActivity.this, AddContentActivity.class);
                intent.putExtra("editcontent", editContent.getText().toString().trim());
                intent.putExtra("title", activity.getResources().getString(R.string.study_tour_child_talk));
                // Request code 1 marks the result as the child text.
                startActivityForResult(intent, 1);

                break;
            case R.id.btn_release:

                // Both texts must be non-blank after trimming. Either one missing gives the same
                // toast and nothing is sent.
                if(TextUtils.isEmpty(editContent.getText().toString().trim()))
                {
                    showToast(getResources().getString(R.string.family_task_full));
                }
                else if(TextUtils.isEmpty(editPContent.getText().toString().trim()))
                {
                    showToast(getResources().getString(R.string.family_task_full));
                }
                else
                {
                    // Clearing completedPhotos restarts the count that refreshPhotoDone compares
                    // against uploadPhotos.
                    completedPhotos.clear();
                    // The button stays disabled until a request fails or returns a status other
                    // than 1, which blocks repeated releases.
                    btnRelease.setEnabled(false);

                    if (mediaList==null || mediaList.isEmpty()) {
                        showLoading();
                        submitRecord();

                    } else {
                        showLoading();
                        uploadPhotos();

                    }
                }

                break;
            case R.id.img_select_pic:
                //        系统图库
                // Images can be chosen only while no video is held; in image mode the picker
                // allows up to nine.
                switch (selectMode) {
                    case 1:
                        // Switching from video mode to images is allowed only when no media is
                        // held.
                        if (mediaList.size() > 0) {
                            showToast(getResources().getString(R.string.not_all));
                        } else {
                            isVideoSelected = false;
                            selectMode = 0;
                            openPictureSelector(PictureMimeType.ofImage(), 9);
                        }
                        break;

                    case 0:
                        isVideoSelected = false;
                        selectMode = 0;
                        openPictureSelector(PictureMimeType.ofImage(), 9);
                        break;
                }
                break;
            case R.id.img_select_video:
                //        系统图库
                isVideoSelected = true;

                // In video mode the picker can always reopen to replace the video. In image mode
                // it opens only when nothing is held. In both cases it allows one item.
                switch (selectMode) {
                    case 1:
                        selectMode = 1;
                        openPictureSelector(PictureMimeType.ofVideo(), 1);
                        break;

                    case 0:
                        if (mediaList.size() > 0) {
                            showToast(getResources().getString(R.string.not_all));
                        } else {
                            selectMode = 1;
                            openPictureSelector(PictureMimeType.ofVideo(), 1);
                        }
                        break;
                }

                break;
            case R.id.img_select_voice:
                onVoiceSelect();
                break;
        }
    }

    private void onVoiceSelect() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(UploadResultEvent event) {
        // Example: with three rows, the third result makes the sizes match, and submitRecord runs
        // once.
        completedPhotos.add(event);
        if (completedPhotos.size() == uploadPhotos.size()) {
            submitRecord();
        }

    }

}
