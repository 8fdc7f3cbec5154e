/*
 * Lets the user write a text reply to one feedback item, attach up to nine images, and post the
 * reply to the feedback API, closing the screen once the server answers. Pressing the next button
 * checks that the text is not empty and clears both upload lists. With no images it posts at once.
 * Otherwise uploadPhotos turns each selected image into a RecordUploadPhoto with a random UUID,
 * stores the records through the DAO on a background thread, and hands the same list to
 * ReceiveRecordUploadService. Each UploadResultEvent then arrives in refreshPhotoDone on the main
 * thread. When one event has arrived per record, uploadFeedback sends the collected keys with the
 * text.
 */
package com.zenvetia.diibear.module.home.newfacdback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.PriBackBean;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.model.CalendarNumBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.profile.receive.ReceiveRecordUploadService;
import com.zenvetia.diibear.module.study_tour.adapter.FamilyTaskGridImageAdapter;
import com.zenvetia.diibear.module.study_tour.service.UploadResultEvent;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The grid adapter reports delete and preview taps back through the ImageActionListener callbacks.
 */
public class FeedBackDetailAddActivity extends BaseActivity implements FamilyTaskGridImageAdapter.ImageActionListener {

    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.b_back)
    ImageButton bBack;

    @BindView(R.id.t_service)
    CustomerTextView tService;

    @BindView(R.id.t_func)
    CustomerTextView tFunc;

    @BindView(R.id.et_method)
    AppCompatTextView etMethod;

    @BindView(R.id.at_relationship)
    AppCompatEditText atRelationship;

    @BindView(R.id.rv_picture_list)
    RecyclerView rvPictureList;

    @BindView(R.id.img_select_pic)
    ImageView imgSelectPic;

    private FamilyTaskGridImageAdapter adapter;

    private DAOManager dao;

    /**
     * Current picks from the gallery. The list is cleared and refilled in place, and it is handed
     * to the grid adapter and to the picker as its preselection.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    /**
     * One record per selected image, built when a submit starts. Its size is the number of upload
     * results that refreshPhotoDone waits for.
     */
    private ArrayList<RecordUploadPhoto> recordPhotos;

    /**
     * Upload results gathered so far for the current submit. Their keys become the reply's
     * "images" array.
     */
    private ArrayList<UploadResultEvent> uploadedPhotos;

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * choiceItems and choiceLabels are parallel by index: the picker shows the labels and maps the
     * chosen row back to the item.
     */
    private List<PriBackBean.DataBean> choiceItems = new ArrayList<>();
    private List<String> choiceLabels = new ArrayList<>();

    /**
     * Numeric value of the item last chosen in the picker.
     */
    private int choice;

    public FeedBackDetailAddActivity() {
        this.recordPhotos = new ArrayList<>();
        this.uploadedPhotos = new ArrayList<>();
    }

    /**
     * Posts the reply. Returns without a request, after hiding the loading view, when there
     * is no network (with a message) or no current child.
     */
    private void uploadFeedback() {
        if (!DateAppUtils.isNetworkAvailable()) {
            hideLoading();
            showToast(R.string.open_network);
            return;
        }

        if (GlobalState.currentChild == null) {
            hideLoading();
            return;
        }

        JsonObject jsonObject = new JsonObject();

        // The feedback being answered comes from the "task_id" extra and is 0 when the extra is
        // absent.
        int taskId = getIntent().getIntExtra("task_id", 0);
        jsonObject.addProperty("feedback_id", taskId);

        // onClick has already rejected blank text, so this is never empty here.
        jsonObject.addProperty("content", atRelationship.getText().toString().trim());


        JsonArray photos = new JsonArray();
        // On the image path this runs only after every result has arrived, so there is one key per
        // photo. The keys are in the order the events arrived, not the order the images were
        // picked.
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            for (UploadResultEvent uploadResultEvent : uploadedPhotos) {
                String key = uploadResultEvent.getKey();
                photos.add(key);
            }
        }
        jsonObject.add("images", photos);

        // Whatever the outcome, onFinish hides the loading view. Only a response that parses to a
        // non-null object closes the screen.
        HttpClient.post("/api/feedback/replay_feedback/", jsonObject, this, new HttpClient.ResponseCallback<CalendarNumBean>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
            }

            @Override
            public void onFailure(int status, String response, String throwable) {
                super.onFailure(status, response, throwable);
            }

            // A parse error is logged and turned into null, which onSuccess ignores, so the user
            // stays on this screen.
            @Override
            public CalendarNumBean parseResponse(String response) {
                try {
                    return JsonUtils.fromJson(response, CalendarNumBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(CalendarNumBean response) {
                if (response == null) {
                    return;
                }
                FeedBackDetailAddActivity.this.finish();
            }
        });
    }

    private void showChoicePicker() {
        OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes choiceItems, so choiceLabels must stay in the same order and
                // length. An empty picker still reports row 0 on confirm, which is ignored.
                if (options1 >= choiceItems.size()) {
                    return;
                }
                etMethod.setText(choiceItems.get(options1).getChoice_str());
                choice = choiceItems.get(options1).getChoice();
            }
        });

        // Row 0 is preselected. The rows come from choiceLabels when the picker is built.
        pvOptions.setContentTextSize(20);
        pvOptions.setSelectOptions(0);

        pvOptions.setTitleBgColor(Color.WHITE);
        pvOptions.setCancelColor(Color.BLACK);
        pvOptions.setSubmitColor(getResources().getColor(R.color.main_green_color));
        pvOptions.setTextColorCenter(Color.BLACK);

        pvOptions.isCenterLabel(false);

        OptionsPickerView pvOptionsdata = pvOptions.build();
        pvOptionsdata.setPicker(choiceLabels);
        pvOptionsdata.show();
    }

    private void initPictureList() {
        adapter = new FamilyTaskGridImageAdapter(this);
        // Each cell's size is half of the screen width minus 128dp. For example, a 1080px screen
        // at density 3 gives 1080 - 384 = 696, so cells are 348px.
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int minusDp = dpToPx(128);
        width = width - minusDp;
        adapter.setImageSize(width / 2);
        // The grid has three columns, sized to show every row inside its scrolling parent.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvPictureList.setLayoutManager(manager);
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        adapter.setMediaList(selectedMedia);
        rvPictureList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void openPictureSelector(int mode, int limitedNum) {
        // If the first item already selected has the mime type "8000", the gallery does not open.
        // A toast is shown instead, and which one depends on whether more than one item was
        // allowed.
        if (selectedMedia.size() > 0 && "8000".equals(selectedMedia.get(0).getMimeType())) {
            if (limitedNum > 1) {
                showToast(getResources().getString(R.string.not_all_1));
            } else {
                showToast(getResources().getString(R.string.not_all_2));
            }
            return;
        }

        // The gallery allows from 1 to limitedNum items and shows the current selection as picked.
        // It compresses the results, and its answer comes back in onActivityResult under request
        // code 189.
        PictureSelector.create(context)
                .openGallery(mode)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(limitedNum)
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
                .forResult(189);
    }

    /**
     * The steps run in a fixed order. onPreExecute builds the records on the main thread,
     * doInBackground stores them off it, and onPostExecute starts the service with the same list.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadPhotos() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                for (LocalMedia localMedia : selectedMedia) {
                    RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                    recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                    // The compressed file path is used, since the picker is set to compress.
                    recordUploadPhoto.setPhotoUri(localMedia.getCompressPath());
                    recordPhotos.add(recordUploadPhoto);
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                dao.insertRecordPhotoUpload(recordPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }
        }.execute(null, null, null);
    }

    /**
     * The service receives every record, including its UUID, as a parcelable list under
     * "uploadRecordPhotoList".
     */
    private void startUploadService() {
        Intent startUploadIntent = new Intent(context, ReceiveRecordUploadService.class);
        startUploadIntent.putParcelableArrayListExtra("uploadRecordPhotoList", recordPhotos);
        context.startService(startUploadIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_detail_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers through the generated
        // FeedBackDetailAddActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        dao = DAOManager.getInstance(this);
        // Stored upload records are wiped when the screen opens, before uploadPhotos inserts any
        // new ones.
        dao.deleteAllRecordUploadPhotos();
        initTitle();
        initPictureList();
    }

    /**
     * Converts by the system display density and rounds half up. For example, 128dp at density 2.0
     * gives 256.5, which truncates to 256.
     */
    public int dpToPx(float dp) {
        Resources resources = Resources.getSystem();
        float scale = resources.getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Removes the image at the tapped cell and redraws the grid. The position must be a valid
     * index into selectedMedia.
     */
    @Override
    public void onDelete(int position) {
        selectedMedia.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPreview(int position) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initTitle() {
        tService.setText(getResources().getString(R.string.feedback));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the gallery request 189 is handled. Any other result leaves
        // the selection unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 189) {
                List<LocalMedia> selectleList = PictureSelector.obtainMultipleResult(data);
                ArrayList<LocalMedia> tempList = new ArrayList<LocalMedia>();
                ArrayList<LocalMedia> compressList = new ArrayList<>();
                tempList.addAll(selectleList);
                // If the first result is a video, only that item is kept. Otherwise every result
                // is kept. Each kept item gets a random UUID as its cut path.
                if (PictureMimeType.isHasVideo(tempList.get(0).getMimeType())) {
                    LocalMedia localMedia = tempList.get(0);
                    localMedia.setCutPath(UUID.randomUUID().toString());
                    compressList.add(localMedia);
                } else {
                    for (LocalMedia localMedia : tempList) {
                        localMedia.setCutPath(UUID.randomUUID().toString());
                        compressList.add(localMedia);
                    }
                }
                // The picker's result replaces the whole selection rather than being added to it.
                selectedMedia.clear();
                selectedMedia.addAll(compressList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The generated binding routes clicks on the back button, the method field, the image button
     * and the next button here.
     */
    @OnClick
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.et_method:
                showChoicePicker();
                break;
            case R.id.img_select_pic:
                // At most nine images can be picked per gallery session.
                int limit = 9;
                openPictureSelector(PictureMimeType.ofImage(), limit);
                break;
            case R.id.b_back:
                this.finish();
                break;
            case R.id.btn_next:

                // Blank or whitespace-only text shows a toast and sends nothing.
                if (TextUtils.isEmpty(atRelationship.getText().toString().trim())
                        ) {
                    showToast(getResources().getString(R.string.family_task_full));
                    return;
                }

                // Both lists are emptied so that the count in refreshPhotoDone starts from zero
                // for this submit.
                uploadedPhotos.clear();
                recordPhotos.clear();

                // Without images the reply is posted straight away. With images, uploadFeedback
                // waits for refreshPhotoDone.
                if (selectedMedia == null || selectedMedia.isEmpty()) {
                    showLoading();
                    uploadFeedback();
                    return;
                }
                showLoading();
                uploadPhotos();
                break;
        }
    }

    /**
     * Counts each upload result on the main thread. With three records, the third event makes the
     * sizes equal and posts the reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(UploadResultEvent event) {
        uploadedPhotos.add(event);
        if (uploadedPhotos.size() == recordPhotos.size()) {
            uploadFeedback();
        }
    }
}
