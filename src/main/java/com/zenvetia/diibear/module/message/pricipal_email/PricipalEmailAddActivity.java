/*
 * Lets the user write a feedback message for the current child. The message has a type loaded from
 * the server, free text and optional attached images, and once it is posted the message list
 * opens. Taps on the five bound views all go through onClick. With images attached, submitting
 * queues RecordUploadPhoto entries from the selected media, stores them through DAOManager and
 * hands them to ReceiveRecordUploadService. Each UploadResultEvent is collected, and submitMailBox
 * posts once as many results as queued photos have arrived; without images it posts at once. The
 * load dialog shown before either path is dismissed when the post finishes or is skipped.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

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
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.zenvetia.diibear.http.ApiConfig;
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
 * Acts as the image grid adapter's ImageActionListener: onDelete removes an item from the
 * selection, and onPreview does nothing here.
 */
public class PricipalEmailAddActivity extends BaseActivity implements FamilyTaskGridImageAdapter.ImageActionListener {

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
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Current picked media. The grid shows it, the picker receives it as its preselection, each
     * picker result replaces its contents, and whether it is empty decides if submitting uploads
     * first.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat tranDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private FamilyTaskGridImageAdapter adapter;
    private DAOManager daoManager;
    /**
     * feedbackTypes and typeNames are filled together in the same order, so the picker's position
     * i in typeNames maps to feedbackTypes.get(i).
     */
    private List<PriBackBean.DataBean> feedbackTypes = new ArrayList<>();
    private List<String> typeNames = new ArrayList<>();
    /**
     * Choice value sent as "type". It stays -1 until the types load or the picker sets it.
     */
    private int selectedType = -1;
    /**
     * Photos queued for the current submit; its size is the number of upload results
     * refreshPhotoDone waits for.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Upload results gathered for the current submit; their keys go into "images" in arrival
     * order.
     */
    private ArrayList<UploadResultEvent> uploadedPhotos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        daoManager = DAOManager.getInstance(this);
        // Clears every stored upload-photo row before this screen queues its own, so the service
        // is only handed this submit's entries.
        daoManager.deleteAllRecordUploadPhotos();
        setupTitles();
        loadFeedbackTypes();
        setupPictureGrid();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void setupTitles() {
        tService.setText(getResources().getString(R.string.principal_hub));
        tFunc.setVisibility(View.VISIBLE);
        tFunc.setText(getResources().getString(R.string.principal_hub_feedbacl));
    }

    private void loadFeedbackTypes() {
        ArrayMap<String, String> queryMap = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            // Sends the cookies held for the types URL as a Cookie header; if reading them throws,
            // the request still goes out without that header.
            String cookies = HttpClient.getCookie(mContext, ApiConfig.baseUrl + "/api/feedback/mail_box/types/");
            headers.put("Cookie", cookies);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.getWithHeaders("/api/feedback/mail_box/types/", headers, queryMap, this, new HttpClient.ResponseCallback<PriBackBean>() {

            @Override
            public PriBackBean parseResponse(String ret) {
                // Only a top-level JSON object with a "status" key is mapped to PriBackBean;
                // anything else yields null, which onSuccess ignores.
                if (new JsonParser().parse(ret).getAsJsonObject().has("status")) {
                    PriBackBean result = JsonUtils.fromJson(ret, PriBackBean.class);
                    if (result != null) {
                        return result;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(PriBackBean result) {
                if (result != null && result.getData() != null) {
                    // Both lists are cleared before refilling so a repeated load cannot leave them
                    // misaligned or duplicated.
                    feedbackTypes.clear();
                    typeNames.clear();
                    feedbackTypes.addAll(result.getData());
                    for (PriBackBean.DataBean type : result.getData()) {
                        typeNames.add(type.getChoice_str());
                    }
                    // Defaults the shown type and selectedType to the first entry, so a user who
                    // never opens the picker still submits a valid type.
                    if (!feedbackTypes.isEmpty()) {
                        etMethod.setText(feedbackTypes.get(0).getChoice_str());
                        selectedType = feedbackTypes.get(0).getChoice();
                    }
                }
            }

            @Override
            public void onFinish() {
                dismissLoadDialog();
            }
            @Override
            public void onStart() {
                showLoadDialog();
            }
        });
    }

    private void setupPictureGrid() {
        adapter = new FamilyTaskGridImageAdapter(this);
        int fullWidth = getWindowManager().getDefaultDisplay().getWidth();
        dpToPx(128);
        // Image size is half the screen width minus 128dp; e.g. a 1080px-wide screen at density
        // 3.0 gives 1080 - 384 = 696, so each image is 348px.
        fullWidth = fullWidth - dpToPx(128);
        adapter.setImageSize(fullWidth / 2);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3, 1, false);
        rvPictureList.setLayoutManager(layoutManager);
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        adapter.setMediaList(selectedMedia);
        rvPictureList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public int dpToPx(float dpValue) {
        // Uses the system display density and rounds to the nearest pixel; e.g. 128dp at density
        // 3.0 is 384.0 + 0.5 = 384.5, truncated to 384.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @OnClick({R.id.b_back, R.id.btn_next, R.id.t_func, R.id.et_method, R.id.img_select_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                return;
            case R.id.et_method:
                showTypePicker();
                return;
            case R.id.img_select_pic:
                // Opens the picker for images only, allowing at most 9.
                openPictureSelector(PictureMimeType.ofImage(), 9);
                return;
            case R.id.btn_next:
                // The trimmed text is required. Blank or whitespace-only input shows a toast and
                // nothing is sent.
                String content = atRelationship.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showToast(getResources().getString(R.string.please_input_desc));
                    return;
                }
                // Both upload lists are emptied so results from an earlier attempt cannot count
                // toward this one's total.
                uploadedPhotos.clear();
                uploadPhotos.clear();
                // With media, posting waits for the uploads; without, the message is posted at
                // once with an empty images array. Either way the dialog shown here is dismissed
                // by submitMailBox.
                if (selectedMedia != null && !selectedMedia.isEmpty()) {
                    showLoadDialog();
                    saveUploadPhotos();
                } else {
                    showLoadDialog();
                    submitMailBox();
                }
                return;
            case R.id.t_func:
                Intent intent = new Intent();
                // The title bar's function text opens the message list without finishing this
                // screen.
                intent.setClass(mContext, PricipalEmailListActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    private void showTypePicker() {
        OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (options1 < 0 || options1 >= feedbackTypes.size()) return;
                // options1 indexes typeNames, and the same index in feedbackTypes gives the label
                // and choice value kept.
                etMethod.setText(feedbackTypes.get(options1).getChoice_str());
                selectedType = feedbackTypes.get(options1).getChoice();
            }
        });
        // setSelectOptions(0) always highlights the first row, whatever type is currently chosen.
        OptionsPickerView pvOptionsType = pvOptions.setContentTextSize(20).setSelectOptions(0)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.main_green_color))
                .setTextColorCenter(Color.BLACK).isCenterLabel(false).build();
        pvOptionsType.setPicker(typeNames);
        pvOptionsType.show();
    }

    private void openPictureSelector(int pictureType, int maxCount) {
        // When the first selected item's mime type is the string "8000", the picker is not opened
        // and a toast is shown instead. Its text depends on maxCount, and the only call here
        // passes 9, so not_all_1 is used.
        if (selectedMedia.size() > 0 && "8000".equals(selectedMedia.get(0).getMimeType())) {
            if (maxCount > 1) {
                showToast(getResources().getString(R.string.not_all_1));
            } else {
                showToast(getResources().getString(R.string.not_all_2));
            }
            return;
        }
        // Starts the picker with request code 189, which onActivityResult matches. Because
        // selectedMedia is passed as the preselection, the result holds the whole selection rather
        // than only new picks.
        PictureSelector.create(mContext)
                .openGallery(pictureType)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(maxCount)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.SINGLE PictureConfig.MULTIPLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .videoMaxSecond(300)//显示多少秒以内的视频or音频也可适用 int
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .isGif(true)// 是否显示gif图片 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectedMedia)// 是否传入已选图片 List<LocalMedia> list
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(189);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 189){
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            List<LocalMedia> tempSelectedMedia = new ArrayList<>();
            List<LocalMedia> list = new ArrayList<>();
            tempSelectedMedia.addAll(result);
            // If the first returned item is a video, only that item is kept and the rest are
            // dropped; otherwise every item is kept.
            if (PictureMimeType.isHasVideo(tempSelectedMedia.get(0).getMimeType())) {
                LocalMedia media = tempSelectedMedia.get(0);
                // Each kept item gets a fresh random UUID as its cut path.
                media.setCutPath(UUID.randomUUID().toString());
                list.add(media);
            } else {
                for (LocalMedia media : tempSelectedMedia){
                    media.setCutPath(UUID.randomUUID().toString());
                    list.add(media);
                }
            }
            // The old selection is replaced rather than appended to, which matches the picker
            // returning the full selection.
            selectedMedia.clear();
            selectedMedia.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDelete(int pos) {
        // pos must be a valid index into selectedMedia.
        selectedMedia.remove(pos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPreview(int pos) {
    }

    @SuppressLint("StaticFieldLeak")
    private void saveUploadPhotos() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread before doInBackground, so uploadPhotos is
                // complete before it is stored and before the service starts. Each entry gets a
                // new UUID and the media's compress path.
                for (LocalMedia media : selectedMedia) {
                    RecordUploadPhoto uploadPhoto = new RecordUploadPhoto();
                    uploadPhoto.setUuid(UUID.randomUUID().toString());
                    uploadPhoto.setPhotoUri(media.getCompressPath());
                    uploadPhotos.add(uploadPhoto);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The database insert runs off the UI thread.
                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the UI thread only after the insert has returned, so the
                // service starts with the rows already stored.
                startUploadService();
            }
        }.execute(null, null, null);
    }

    private void startUploadService() {
        Intent intent = new Intent(mContext, ReceiveRecordUploadService.class);
        // The queued list travels to the service as a parcelable extra under
        // "uploadRecordPhotoList".
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        mContext.startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(UploadResultEvent event) {
        // Called on the main thread per delivered upload result. With 3 photos queued, the first
        // two events leave the sizes at 1 and 2 against 3; the third makes them equal, and the
        // message is posted.
        uploadedPhotos.add(event);
        if (uploadedPhotos.size() == uploadPhotos.size()){
            submitMailBox();
        }
    }

    private void submitMailBox(){
        String path = "/api/feedback/mail_box/";
        // With no network or no current child it returns without posting, after dismissing
        // the load dialog that the caller showed.
        if(!DateAppUtils.isNetworkAvailable() || GlobalState.currentChild == null) {
            dismissLoadDialog();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // The body has the form {"student_id": child id, "type": selectedType, "content": trimmed
        // text, "images": [keys]}.
        jsonObject.addProperty("student_id", GlobalState.currentChild.getId());
        jsonObject.addProperty("type", selectedType);
        String content = atRelationship.getText().toString().trim();
        jsonObject.addProperty("content", content);
        JsonArray photos = new JsonArray();
        // Keys are taken only when media is selected, so a text-only message sends "images" as [].
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            for (UploadResultEvent event : uploadedPhotos) {
                photos.add(event.getKey());
            }
        }
        jsonObject.add("images", photos);
        HttpClient.postJson(path, jsonObject, this, new HttpClient.ResponseCallback<CalendarNumBean>() {
            @Override
            public void onFinish() {
                dismissLoadDialog();
            }
            @Override
            public void onError(String err) {
                super.onError(err);
            }

            @Override
            public void onFailure(int code, String err, String originJson) {
                super.onFailure(code, err, originJson);
            }

            @Override
            public CalendarNumBean parseResponse(String ret) {
                try{
                    return JsonUtils.fromJson(ret, CalendarNumBean.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(CalendarNumBean data) {
                // Only a parsed response opens the message list and closes this screen. On a null
                // result the user stays here with the text intact.
                if (data != null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PricipalEmailListActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
