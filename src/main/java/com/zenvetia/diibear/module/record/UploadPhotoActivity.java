/*
 * Lets the user pick up to nine images, or images and videos when the launching intent asks for
 * it, add one shared description, and send them as a group. Sending first asks the server for a
 * photo batch; only after it answers does queueUploads build one record per file, save all records
 * to the local database on a background thread, and hand the same list to RecordUploadService. The
 * sending flag blocks repeat sends from the request's start until it fails or the hand-off
 * finishes, and the activity closes itself once the service is started.
 */
package com.zenvetia.diibear.module.record;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.PhotoBatch;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.record.adapter.GridImageAdapter;
import com.zenvetia.diibear.module.record.service.RecordUploadService;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 上传照片/视频到当前孩子的动态：选图（extra "isShowVideo" 为 true 时也可选视频），填写描述，发送后
 * 先建一个 photobatch，再把每个文件作为一条待上传记录存入数据库并交给 RecordUploadService 上传；
 * 动态页（NewMomentFragment）回来时从数据库读出未完成的记录显示上传进度。
 */
public class UploadPhotoActivity extends BaseActivity {
    /**
     * Request code used only to recognise the picker's result in onActivityResult.
     */
    private static final int REQUEST_PICK = 188;
    /**
     * Caps both the grid adapter and the picker at nine items.
     */
    private static final int MAX_COUNT = 9;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.et_desc)
    EditText etDesc;

    private boolean isShowVideo;
    /**
     * Changed in place rather than reassigned, since this same list object is handed to the grid
     * adapter and to the picker as its pre-selection.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private GridImageAdapter imageAdapter;
    /**
     * send() returns early while this is true.
     */
    private boolean sending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_photo;
    }

    @Override
    protected void initData() {
        // Defaults to false, so an intent without the extra offers images only.
        isShowVideo = getIntent().getBooleanExtra("isShowVideo", false);
        titleBar.setTitle(R.string.title_upload_photo);
        titleBar.setLeftActionImage(R.drawable.ic_action_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightTextAction(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });

        imageAdapter = new GridImageAdapter(this, new GridImageAdapter.OnAddPhotoListener() {
            @Override
            public void onAddClick() {
                openPictureSelector();
            }
        });
        imageAdapter.setMaxCount(MAX_COUNT);
        imageAdapter.setMediaList(selectedMedia);
        // Four columns, matching the picker's imageSpanCount.
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        rvPhoto.setAdapter(imageAdapter);
    }

    /**
     * Each pick is bounded to one to nine items; compression is on, so results may carry a
     * compressed path that queueUploads prefers.
     */
    private void openPictureSelector() {
        PictureSelector.create(activity)
                .openGallery(isShowVideo ? PictureMimeType.ofAll() : PictureMimeType.ofImage())
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(MAX_COUNT)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .selectionMedia(selectedMedia)
                .forResult(REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back with another result code and leaves the current selection
        // untouched.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            // 选择结果整体替换当前列表（选择器已带入之前选中的项）
            selectedMedia.clear();
            selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 建一个 photobatch，成功后把所选文件排进上传队列
     */
    private void send() {
        if (sending) {
            return;
        }
        // Checks run in order: repeat send, empty selection, then network, each returning before
        // any request is made.
        if (selectedMedia.isEmpty()) {
            ToastUtils2.show(R.string.toast_select_photo);
            return;
        }
        if (!DateAppUtils.isNetworkAvailable()) {
            ToastUtils2.show(R.string.open_network);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // The body declares how many files will follow; for example, three selected photos send
        // expected_no_of_photo 3.
        jsonObject.addProperty("version", 3);
        jsonObject.addProperty("expected_no_of_photo", selectedMedia.size());
        HttpClient.postJson("/api/photobatch/", jsonObject, this, new HttpClient.ResponseCallback<PhotoBatch>() {
            @Override
            public void onStart() {
                sending = true;
                showLoading();
            }

            @Override
            public PhotoBatch parse(String s) {
                return JsonUtils.fromJson(s, PhotoBatch.class);
            }

            @Override
            public void onSuccess(PhotoBatch photoBatch) {
                // A body that parses to null counts as a failure, clearing the flag so the user
                // can send again.
                if (photoBatch == null) {
                    sending = false;
                    showToast(R.string.upload_failed);
                    return;
                }
                queueUploads(photoBatch);
            }

            @Override
            public void onError(int code, String message, String body) {
                sending = false;
                showToast(R.string.upload_failed);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Every record gets its own random UUID but shares the batch number, batch id, child id and
     * trimmed description, so the records of one send differ only by UUID and file path.
     */
    private void queueUploads(PhotoBatch photoBatch) {
        final ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
        String desc = etDesc.getText().toString().trim();
        for (LocalMedia localMedia : selectedMedia) {
            RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
            recordUploadPhoto.setUuid(UUID.randomUUID().toString());
            recordUploadPhoto.setBatch_number(photoBatch.getBatch_number());
            recordUploadPhoto.setBatchId(photoBatch.getId());
            // Every record from this screen carries the same tag id and upload type.
            recordUploadPhoto.setCenter_tag_id(3);
            recordUploadPhoto.setUpload_type("others");
            // GlobalState.currentChild must be set before sending, or this dereference throws.
            recordUploadPhoto.setStudents(GlobalState.currentChild.getId());
            recordUploadPhoto.setDesc(desc);
            // 压缩过的用压缩后的文件
            if (localMedia.isCompressed()) {
                recordUploadPhoto.setPhotoUri(localMedia.getCompressPath());
            } else {
                recordUploadPhoto.setPhotoUri(localMedia.getPath());
            }
            uploadPhotos.add(recordUploadPhoto);
        }
        // The insert runs off the main thread, and the activity finishes only in onPostExecute, so
        // it stays open while the database write is in progress.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                DAOManager.getInstance(getApplicationContext()).insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // 数据库里已经有记录后再开始上传
                Intent intent = new Intent(activity, RecordUploadService.class);
                // The service gets the same records that were just inserted, so both carry
                // matching UUIDs.
                intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
                startService(intent);
                // Cleared just before finish(), so a repeat tap during the insert is still
                // blocked.
                sending = false;
                finish();
            }
        }.execute();
    }
}
