/*
 * Lets the user write a feedback message with a contact number and optional images, then posts it
 * to the feedback endpoint. Images picked in the gallery go into selectedMedia, which the grid
 * adapter displays. On submit, each item becomes a RecordUploadPhoto that is saved to the local
 * database and handed to ReceiveRecordUploadService. Each UploadResultEvent that comes back is
 * collected; once their count matches the queued photos, the feedback is posted with the returned
 * keys. With no images the post happens at once, and a successful post opens FeedBackListActivity
 * and finishes this screen.
 */
package com.zenvetia.diibear.module.home.newfacdback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.profile.receive.ReceiveRecordUploadService;
import com.zenvetia.diibear.module.study_tour.adapter.FamilyTaskGridImageAdapter;
import com.zenvetia.diibear.module.study_tour.service.UploadResultEvent;
import com.zenvetia.diibear.util.AppUtil;
import com.zenvetia.diibear.util.ToastUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackAddActivity extends BaseActivity implements FamilyTaskGridImageAdapter.ImageActionListener {

    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.t_func)
    CustomerTextView tFunc;
    @BindView(R.id.feedback_content)
    EditText content;
    @BindView(R.id.feedback_tel)
    EditText tel;
    @BindView(R.id.rv_picture_list)
    RecyclerView rvPictureList;
    @BindView(R.id.img_select_pic)
    ImageView imgSelectPic;

    @BindView(R.id.btn_next)
    Button btnNext;
    private DAOManager daoManager;

    private FamilyTaskGridImageAdapter imageAdapter;
    /**
     * Media currently chosen for the feedback. This same list object is passed to the image
     * adapter, and the code here only clears, refills or removes from it, never reassigns it.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");

    /**
     * One upload record per selected media item for the current submission; its size is the number
     * of upload results refreshPhotoDone waits for before posting.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Upload results received so far for the current submission; the key of each one becomes an
     * entry in the request's images array.
     */
    private ArrayList<UploadResultEvent> uploadedPhotoEvents = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedbacknew_add;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 上传建议或bug
     */
    private void submitFeedback() {

        // Builds the request body from the two form fields plus the device model, OS release and
        // app version details, all read at send time.
        JsonObject param = new JsonObject();
        param.addProperty("app_name", 0);
        param.addProperty("content", content.getText().toString());
        param.addProperty("contact_no", tel.getText().toString());
        param.addProperty("device_version", Build.MODEL);
        param.addProperty("os_version", Build.VERSION.RELEASE);
        param.addProperty("app_version", AppUtil.getAppVersion(context));
        param.addProperty("app_custom_name", AppUtil.getAppCustomName(context));

        // Image entries are upload result keys, not local paths; with no selected media the images
        // array is sent empty.
        JsonArray imageArray = new JsonArray();
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            for (UploadResultEvent event: uploadedPhotoEvents) {
                imageArray.add(event.getKey());
            }
        }
        param.add("images",imageArray);

        // parseResponse returns the raw body unchanged, so onSuccess receives exactly the server's
        // response string.
        HttpClient.post("/api/feedback/submit_feedback/", param, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {

                return validate(response);
            }

            @Override
            public void onSuccess(String response) {
                handleSuccess(response);
            }

            // After a successful post it shows a confirmation, opens the feedback list and
            // finishes this screen, which takes the filled form off the back stack.
            public void handleSuccess(String success){
                ToastUtils2.showToast(R.string.feedback_submitted);

                Intent intent=new Intent();
                intent.setClass(context, FeedBackListActivity.class);
                startActivity(intent);
                finish();
            }

            public String validate(String validate){


                return validate;
            }
        });
    }

    @Override
    protected void initData() {

        // Deletes all stored upload photo records before the views are set up, so each visit
        // starts with an empty upload queue.
        daoManager = DAOManager.getInstance(this);

        daoManager.deleteAllRecordUploadPhotos();
        initTitle();
        initRecyclerView();
    }

    /**
     * Converts dp to pixels with the system density, rounding to nearest. For example, 128 dp at
     * density 2.0 gives 128 × 2 + 0.5 = 256.5, which truncates to 256.
     */
    public int dpToPx(float dps) {
        return (int) (dps * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 初始化titleBar
     */
    protected void initTitle() {
        tService.setText(getResources().getString(R.string.feedback));

        tFunc.setVisibility(View.VISIBLE);
        tFunc.setText(getResources().getString(R.string.principal_hub_feedbacl));


    }

    private void initRecyclerView() {

        imageAdapter = new FamilyTaskGridImageAdapter(this);
        int windowidth = getWindowManager().getDefaultDisplay().getWidth();


        // The image cell size is half of what is left after subtracting 128 dp from the screen
        // width. For example, a 1080 px screen at density 2.0 gives (1080 − 256) / 2 = 412 px.
        int imageWidth = windowidth - dpToPx(128);
        imageWidth /= 2;
        imageAdapter.setImageSize(imageWidth);

        // Three columns in a vertical grid; the RecyclerView's nested scrolling is then switched
        // off.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);


        rvPictureList.setLayoutManager(layoutManager);
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        imageAdapter.setMediaList(selectedMedia);
        rvPictureList.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 打开相册选择器
     */
    private void openPictureSelector(int mimetype, int maxSelectNum) {

        // If the first selected item's mime type equals the string "8000", the gallery is not
        // opened. Instead a toast is shown, chosen by whether more than one item may be picked.
        if (selectedMedia.size() >0) {
            if ("8000".equals(selectedMedia.get(0).getMimeType())) {
                if (maxSelectNum > 1) {
                    showToast(getResources().getString(R.string.not_all_1));
                } else {
                    showToast(getResources().getString(R.string.not_all_2));
                }
                return;
            }
        }

        // Opens the gallery with the current selection preselected and compression on; the result
        // comes back through onActivityResult under request code 189.
        PictureSelector.create(context)
                .openGallery(mimetype)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .videoMaxSecond(5 * 60)
                .synOrAsy(true)//同步true或异步false 压缩
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(189);
    }

    @Override
    public void onDelete(int position) {
        // Removes the item at the adapter position and redraws the grid; the position must be a
        // valid index into selectedMedia.
        selectedMedia.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPreview(int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片、视频、音频选择结果回调
        if (resultCode == RESULT_OK && requestCode == 189) {
            // Whether the first picked item is a video decides the branch: a video keeps only that
            // first item, otherwise every picked item is kept.
            List<LocalMedia> obtainMultipleResult = PictureSelector.obtainMultipleResult(data);
            ArrayList<LocalMedia> allMedia = new ArrayList<>();
            ArrayList<LocalMedia> oriMedia = new ArrayList<>();
            allMedia.addAll(obtainMultipleResult);
            boolean isAddVideo = PictureMimeType.isHasVideo(allMedia.get(0).getMimeType());

            if (isAddVideo) {
                LocalMedia localMedia = allMedia.get(0);
                // Each kept item gets a fresh random UUID written into its cut path field.
                String singleId = UUID.randomUUID().toString();
                localMedia.setCutPath(singleId);
                oriMedia.add(localMedia);
            } else {

                for (LocalMedia localMedia : allMedia) {

                    String singleId = UUID.randomUUID().toString();
                    localMedia.setCutPath(singleId);
                    oriMedia.add(localMedia);
                }
            }


            // Replaces the contents rather than the list object, so the list that was passed to
            // the adapter stays the one being shown.
            selectedMedia.clear();
            selectedMedia.addAll(oriMedia);
            imageAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.btn_next,
            R.id.b_back,
            R.id.img_select_pic,
            R.id.t_func})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                this.finish();
                break;
            case R.id.btn_next:
                // Empty or whitespace-only content stops the submit with a toast; the contact
                // field is not checked.
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.family_task_full));
                    return;
                }

                // Both lists are reset before each attempt, so the result count for a new upload
                // is compared against the new photo count only.
                uploadedPhotoEvents.clear();
                uploadPhotos.clear();

                // With media, loading is shown and the post waits for all uploads to report back;
                // without media, the feedback is posted straight away.
                if (selectedMedia != null && !selectedMedia.isEmpty()) {
                    showLoading();
                    savePhotosAndUpload();
                } else {
                    showLoading();
                    submitFeedback();
                }
                break;
            case R.id.img_select_pic:
                // Opens the picker for images only, with at most nine selectable.
                openPictureSelector(PictureMimeType.ofImage(), 9);
                break;
            case R.id.t_func:
                // Opens the feedback list without finishing this screen, so the form stays on the
                // back stack.
                Intent intent=new Intent();
                intent.setClass(context, FeedBackListActivity.class);
                startActivity(intent);
                break;

        }
    }

    @SuppressLint("StaticFieldLeak")
    private void savePhotosAndUpload() {
        // onPreExecute runs on the main thread and fills uploadPhotos from selectedMedia, giving
        // each a new UUID and the compressed file path. The service is only started after the
        // background insert finishes.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                for (LocalMedia media : selectedMedia) {
                    RecordUploadPhoto photo = new RecordUploadPhoto();
                    photo.setUuid(UUID.randomUUID().toString());
                    photo.setPhotoUri(media.getCompressPath());
                    uploadPhotos.add(photo);
                }
            }
            @Override
            protected Void doInBackground(Void... voids) {
                // Saving the records happens off the main thread; onPostExecute then starts the
                // service with the same list.
                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }
        }.execute(null, null, null);
    }

    private void startUploadService() {
        // Passes the queued records to the upload service as a parcelable list extra.
        Intent intent = new Intent(context, ReceiveRecordUploadService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        context.startService(intent);
    }

    // 所有图片上传完成后提交反馈
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(UploadResultEvent event) {

        // Runs on the main thread once per upload result. The feedback is sent when the number of
        // results equals the number of queued photos; with three photos, for example, the third
        // result triggers submitFeedback.
        uploadedPhotoEvents.add(event);
        if (uploadedPhotoEvents.size() == uploadPhotos.size()) {
            submitFeedback();
        }
    }
}
