/*
 * Lets the user write a reply to one mailbox item, optionally attach up to nine images, and post
 * it. Setup clears the stored upload rows and binds the image grid to selectedMedia, which picker
 * results refill and the grid's delete action shrinks. On next, a non-blank reply is posted at
 * once when no images are attached. Otherwise one upload row per image is saved off the main
 * thread, ReceiveRecordUploadService is started, and UploadResultEvent posts are collected on the
 * main thread until their count equals the row count; only then is the reply posted. A non-null
 * parsed response closes the screen.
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the grid adapter's image listener, so delete taps in the grid arrive in onDelete with
 * the adapter position.
 */
public class PricipalEmailDetailAddActivity extends BaseActivity implements FamilyTaskGridImageAdapter.ImageActionListener {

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

    private FamilyTaskGridImageAdapter imageAdapter;
    /**
     * Current picks shown by the grid. It is passed to the picker as the preselection, so
     * reopening the gallery starts from these picks. After each pick it is refilled in place
     * rather than replaced.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Holds the choice code of the picked row, taken from the item itself, not the row index.
     */
    private int selectedChoice;
    /**
     * Parallel to choiceLabels: the picker displays choiceLabels and its selected row indexes this
     * list, so both must keep the same order and size.
     */
    private List<PriBackBean.DataBean> choiceItems = new ArrayList<>();
    private List<String> choiceLabels = new ArrayList<>();

    private DAOManager daoManager;
    /**
     * One row per attached image for the current submit, cleared before each attempt. Its size is
     * the number of upload results that must arrive before the reply is posted.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Upload results collected for the current submit; their keys become the reply's "images"
     * array in arrival order.
     */
    private ArrayList<UploadResultEvent> uploadedImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_detail_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        daoManager = DAOManager.getInstance(this);
        // Empties the local upload-row table so rows left from earlier runs are gone before this
        // screen adds its own on submit.
        daoManager.deleteAllRecordUploadPhotos();
        initServiceText();
        initPhotoGrid();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onPreview(int position) {

    }

    @Override
    public void onDelete(int position) {
        // position comes from the adapter and must be a valid index into selectedMedia; the full
        // notify then renumbers the remaining cells.
        selectedMedia.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    protected void initServiceText() {
        tService.setText(getResources().getString(R.string.principal_hub));
    }

    /**
     * 初始化图片gridview
     */
    private void initPhotoGrid() {
        imageAdapter = new FamilyTaskGridImageAdapter(this);
        // Each image cell is half of the screen width minus 128dp, e.g. a 1080 px wide screen at
        // density 2 gives 128dp = 256 px and (1080 - 256) / 2 = 412 px.
        int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        int listPaddingPx = dpToPx(32 * 4);
        int spacingPx = dpToPx(16 * 8);
        int parentWidth = displayWidth - spacingPx;
        int imageSize = parentWidth / 2;
        imageAdapter.setImageSize(imageSize);

        // Lays the images out three per row, each cell using the size set above.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        rvPictureList.setLayoutManager(layoutManager);
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        imageAdapter.setMediaList(selectedMedia);
        rvPictureList.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * dp转换成px
     */
    public int dpToPx(float dp) {
        // Uses the system display density, not this activity's resources; adding 0.5 before the
        // int cast rounds to the nearest pixel for non-negative input, e.g. 15dp at density 1.5 is
        // 22.5 + 0.5 = 23 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Builds a fresh one-column picker on each tap of the method field and opens it on row 0.
     * Confirming writes the chosen item's label into the field and keeps its choice code.
     */
    private void showMethodPicker() {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                // An empty picker still reports row 0 on confirm, which is ignored.
                if (options1 >= choiceItems.size()) {
                    return;
                }
                // The shown text comes from the item's own label, so choiceItems and choiceLabels
                // must agree row by row or the field shows a different label from the one picked.
                etMethod.setText(choiceItems.get(options1).getChoice_str());
                selectedChoice = choiceItems.get(options1).getChoice();
            }
        });
        final OptionsPickerView pvOptions = builder
                .setContentTextSize(20).setSelectOptions(0)
                .setTitleBgColor(Color.WHITE).setCancelColor(Color.BLACK).setSubmitColor(getResources().getColor(R.color.main_green_color)).setTextColorCenter(Color.BLACK).isCenterLabel(false)
                .build();

        pvOptions.setPicker(choiceLabels);
        pvOptions.show();
    }

    //---------------------------图片选择--------------------------------------------------
    private void openPictureSelector(int mPictureMode, int number) {
        // Blocks reopening the gallery when the first current pick has the mime type "8000". One
        // of two messages is shown, depending on whether more than one item was requested, and no
        // picker opens.
        if (selectedMedia.size() > 0 && "8000".equals(selectedMedia.get(0).getMimeType())) {
            if (number > 1) {
                showToast(getResources().getString(R.string.not_all_1));
            } else {
                showToast(getResources().getString(R.string.not_all_2));
            }
            return;
        }

        // Opens the gallery for the given media mode with 1 to number picks and the current picks
        // preselected. Compression is on, which matters because uploadPhotos reads each item's
        // compress path. The result returns to onActivityResult under request code 189.
        PictureSelector.create(activity).openGallery(mPictureMode)
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)// 主题样式设置
                .maxSelectNum(number)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .videoMaxSecond(300)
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
        // Cancelled results and other request codes change nothing; only an OK result for request
        // 189 replaces the picks.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 189:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The first item decides the branch, so the result is expected to hold at
                    // least one item, as minSelectNum(1) asks of the picker.
                    ArrayList<LocalMedia> mediaList = new ArrayList<>();
                    mediaList.addAll(selectList);
                    ArrayList<LocalMedia> tmpList = new ArrayList<>();
                    // Images are all kept; if the first item is a video, only that video is kept
                    // and the rest are dropped. Each kept item gets a random UUID as its cut path.
                    if (!PictureMimeType.isHasVideo(mediaList.get(0).getMimeType())) {
                        for (LocalMedia media : mediaList) {
                            media.setCutPath(UUID.randomUUID().toString());
                            tmpList.add(media);
                        }
                    } else {
                        //视频
                        LocalMedia media = mediaList.get(0);
                        media.setCutPath(UUID.randomUUID().toString());
                        tmpList.add(media);
                    }
                    // Clearing then adding replaces the old picks outright; since the picker was
                    // given them as a preselection, picks the user kept come back in the result.
                    selectedMedia.clear();
                    selectedMedia.addAll(tmpList);
                    imageAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick({R.id.b_back, R.id.et_method, R.id.img_select_pic, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.et_method:
                showMethodPicker();
                break;
            case R.id.img_select_pic:
                openPictureSelector(PictureMimeType.ofImage(), 9);
                break;
            case R.id.btn_next:

                // A blank or whitespace-only reply stops here with a message, and nothing is
                // uploaded or posted.
                if (TextUtils.isEmpty(atRelationship.getText().toString().trim())) {
                    showToast(getResources().getString(R.string.please_input_desc));
                    return;
                }
                // Both lists are reset before each attempt so counts from a previous attempt
                // cannot reach the equality check in refreshPhotoDone early.
                uploadedImages.clear();
                uploadPhotos.clear();
                // The load dialog opened on either branch is closed by submitReply, either in its
                // early returns or when the request finishes.
                if (selectedMedia != null && !selectedMedia.isEmpty()) {
                    showLoadDialog();
                    uploadPhotos();
                } else {
                    showLoadDialog();
                    submitReply();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(UploadResultEvent event) {
        // Counts every UploadResultEvent delivered on the main thread. When the count reaches the
        // number of rows built for this submit, the reply is posted; e.g. with three images, the
        // third event triggers submitReply.
        uploadedImages.add(event);
        if (uploadedImages.size() == uploadPhotos.size()) {
            submitReply();
        }

    }

    @SuppressLint("StaticFieldLeak")
    private void uploadPhotos() {
        // Runs three steps in order: rows are built on the main thread, saved to the database on a
        // worker thread, and only after the save finishes is the upload service started, so the
        // service never starts before the rows are stored.
        AsyncTask asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Each selected item becomes a row with a fresh UUID and the item's compressed
                // file path.
                for (LocalMedia localMedia : selectedMedia) {
                    RecordUploadPhoto item = new RecordUploadPhoto();
                    item.setUuid(UUID.randomUUID().toString());
                    item.setPhotoUri(localMedia.getCompressPath());
                    uploadPhotos.add(item);
                }

            }

            @Override
            protected Void doInBackground(Void... params) {
                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                //开启文件上传服务
                startUploadService();
            }
        };
        // The three null arguments are not read by doInBackground.
        asyncTask.execute((Void) null, (Void) null, (Void) null);
    }

    private void startUploadService() {
        Intent intent = new Intent(activity, ReceiveRecordUploadService.class);
        // The service receives, under "uploadRecordPhotoList", the same row list that was just
        // saved.
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        activity.startService(intent);
    }

    private void submitReply() {
        // With no network, or no current child, it cancels the load dialog and returns without
        // any message.
        if (!DateAppUtils.isNetworkAvailable()) {
            cancelLoadDialog();
            return;
        }
        if (GlobalState.currentChild == null) {
            cancelLoadDialog();
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // The mailbox id comes from the "task_id" extra and falls back to 0 when the extra is
        // missing.
        jsonObject.addProperty("mail_box_id", getIntent().getIntExtra("task_id", 0));
        jsonObject.addProperty("content", atRelationship.getText().toString().trim());
        JsonArray selectedImageArr = new JsonArray();
        // Image keys are sent only when images were picked; otherwise "images" goes out as an
        // empty array.
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            for (UploadResultEvent imageModel : uploadedImages) {
                selectedImageArr.add(imageModel.getKey());
            }
        }
        jsonObject.add("images", selectedImageArr);
        // Posts the reply as JSON. onFinish closes the load dialog, while errors and failures are
        // left to the base callback's handling.
        HttpClient.postJson("/api/feedback/reply/", jsonObject, this, new HttpClient.ResponseCallback<CalendarNumBean>() {

            @Override
            public void onFinish() {
                cancelLoadDialog();
            }

            @Override
            public void onError(String responseString) {
                super.onError(responseString);
            }

            @Override
            public void onFailure(int statusCode, String responseString, String message) {
                super.onFailure(statusCode, responseString, message);
            }

            @Override
            public CalendarNumBean parseData(String json) {
                // A parse exception is printed and yields null, which onSuccess treats as no
                // result and keeps the screen open.
                CalendarNumBean temp_data = null;
                try {
                    temp_data = JsonUtils.fromJson(json, CalendarNumBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return temp_data;
            }

            @Override
            public void onSuccess(CalendarNumBean data) {
                // Only a parsed response closes the screen; otherwise the user stays on the form
                // and can submit again.
                if (data != null) {
                    finish();
                }
            }
        });

    }
}
