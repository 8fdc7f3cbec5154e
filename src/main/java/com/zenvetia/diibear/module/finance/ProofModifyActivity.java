/*
 * A screen for viewing, editing and deleting one payment proof, which is identified by the "id"
 * and "student_id" intent extras. At start it clears leftover upload rows, loads the payment
 * methods and the proof detail, and fills the form and the picture grid from the server data. It
 * opens read-only; tapping tv_refuse_detail switches it into edit mode. On commit, each newly
 * picked picture is saved to the database and handed to an upload service. Every UploadResultEvent
 * is counted, and once all uploads have answered, submitProof sends the update with the added and
 * removed attachments.
 */
package com.zenvetia.diibear.module.finance;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerUpBuilder;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerUpView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.DAOManager;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.ProofBean;
import com.zenvetia.diibear.model.ProofDetailBean;
import com.zenvetia.diibear.model.RecordUploadPhoto;
import com.zenvetia.diibear.model.model.CalendarNumBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.profile.event.PlaceholderHolder;
import com.zenvetia.diibear.module.profile.receive.ReceiveRecordUploadService;
import com.zenvetia.diibear.module.study_tour.adapter.FamilyTaskGridImageAdapter;
import com.zenvetia.diibear.module.study_tour.service.UploadResultEvent;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the grid adapter's image callbacks: onDelete removes a picture and onPreview does
 * nothing.
 */
public class ProofModifyActivity extends BaseActivity implements FamilyTaskGridImageAdapter.ImageActionListener {
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.t_func)
    CustomerTextView tFunc;
    @BindView(R.id.tv_upload)
    CustomerTextView tvUpload;
    @BindView(R.id.img_select_pic)
    ImageView imgSelectPic;
    @BindView(R.id.rv_picture_list)
    RecyclerView rvPictureList;
    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_setting)
    ImageView tSetting;
    @BindView(R.id.rl_edit_profile_rooter)
    RelativeLayout rlEditProfileRooter;
    /**
     * Holds the amount, which submitProof sends as "amount".
     */
    @BindView(R.id.at_relationship)
    AppCompatEditText atRelationship;
    @BindView(R.id.at_sfz)
    AppCompatTextView atSfz;
    @BindView(R.id.at_ic_num)
    AppCompatTextView atIcNum;
    @BindView(R.id.tvMethod)
    AppCompatTextView tvMethod;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_attachment_desc)
    TextView tvAttachmentDesc;
    @BindView(R.id.tv_refuse_detail)
    TextView tvRefuseDetail;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.rl_upload)
    RelativeLayout rl_upload;
    @BindView(R.id.rl_action)
    LinearLayout rl_action;
    @BindView(R.id.tv_attachment_desc_info)
    TextView tv_attachment_desc_info;
    @BindView(R.id.tv_status)
    TextView tv_status;
    /**
     * Holds the payment reference, which submitProof sends as "payment_reference".
     */
    @BindView(R.id.at_relationship_et)
    AppCompatEditText atIcNumEt;
    @BindView(R.id.at_name)
    AppCompatTextView atName;
    @BindView(R.id.et_method)
    AppCompatTextView etMethod;
    /**
     * Shows the payment date as yyyy-MM-dd text, set by the date picker or the server, and sent
     * unchanged as "payment_date".
     */
    @BindView(R.id.et_date)
    AppCompatTextView etDate;
    /**
     * Created only in setupPictureList, which runs after the proof detail has loaded.
     */
    private FamilyTaskGridImageAdapter adapter;
    /**
     * The list the grid shows, shared with the adapter through setMediaList. Items with isHttp
     * true are server attachments; the others are newly picked local files.
     */
    protected ArrayList<LocalMedia> pictures = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Kept in the same order as paymentMethodNames, so a picker index into the names also indexes
     * the matching type here.
     */
    private List<ProofBean.PaymentTypesBean> paymentTypes = new ArrayList<>();
    private List<String> paymentMethodNames = new ArrayList<>();
    /**
     * Stays -1 until the proof detail or the method picker sets it, and is sent as
     * "payment_method".
     */
    protected int paymentMethodId = -1;
    /**
     * Holds one database record per new local picture. It is rebuilt on each commit and its size
     * is the number of upload results to wait for.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Collects upload results from the event bus; refreshPhotoDone compares its size with
     * uploadPhotos.
     */
    protected ArrayList<UploadResultEvent> uploadedFiles = new ArrayList<>();
    @OnClick
    public void onClick(View view){
        // Dispatches on the clicked view's id.
        switch (view.getId()){
            case R.id.b_back:
                finish();
                break;
            case R.id.et_date:
                showDatePicker();
                break;
            case R.id.et_method:
                showPaymentMethodPicker();
                break;
            case R.id.img_select_pic:
                // Lets the user pick images only, up to 9 at a time.
                openPictureSelector(PictureMimeType.ofImage(), 9);
                break;
            case R.id.tv_agree:
                showDeleteConfirm();
                break;
            case R.id.tv_commit:
                // Becomes true if any shown picture is a local file that still needs uploading.
                boolean isHasNew = false;
                for (LocalMedia localMedia : pictures) {
                    if(!localMedia.isHttp()){
                        isHasNew = true;
                    }
                }
                // With no pictures at all, only a toast is shown and nothing is sent.
                if(pictures != null && pictures.isEmpty()){
                    showToast(getResources().getString(R.string.receive_tip_attachment));
                }else{
                    // Both lists are cleared so counts from an earlier attempt can't carry over.
                    // Stale entries would make the size check in refreshPhotoDone fire too early
                    // or never.
                    uploadedFiles.clear();
                    uploadPhotos.clear();
                    // New pictures go through the database and the upload service, and submitProof
                    // then runs from refreshPhotoDone. Without new pictures it submits right away
                    // with an empty add_attachments list.
                    if(isHasNew){
                        showLoading();
                        saveAndUploadPhotos();
                    }else{
                        showLoading();
                        submitProof();
                    }
                }
                break;
            // Switches the screen into edit mode: shows the upload controls and the commit button,
            // retitles the screen and enables the four fields. Making imgSelectPic visible also
            // unlocks onDelete, which uses its visibility as the edit-mode flag.
            case R.id.tv_refuse_detail:
                tvRefuseDetail.setVisibility(View.GONE);
                tvAgree.setVisibility(View.GONE);
                tvCommit.setVisibility(View.VISIBLE);
                tvUpload.setVisibility(View.VISIBLE);
                imgSelectPic.setVisibility(View.VISIBLE);
                rl_upload.setVisibility(View.VISIBLE);
                tService.setText(getResources().getString(R.string.upload_proof_of_payment));
                tv_attachment_desc_info.setVisibility(View.VISIBLE);
                etDate.setEnabled(true);
                etMethod.setEnabled(true);
                atRelationship.setEnabled(true);
                atIcNumEt.setEnabled(true);
                break;
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists; in that case there is no
        // token, so the hide is skipped.
        final View v = getWindow().peekDecorView();
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    /**
     * Only hides the loading spinner when there is no network, and no error is shown in that case. The proof and
     * student ids default to 0 if the extras are missing.
     */
    protected void submitProof(){
        // The body carries the two intent ids as integers, the trimmed field texts and the
        // currently chosen payment method id.
        if(DateAppUtils.isNetworkAvailable()){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("proof_id", getIntent().getIntExtra("id", 0));
            jsonObject.addProperty("student_id", getIntent().getIntExtra("student_id", 0));
            jsonObject.addProperty("payment_date", etDate.getText().toString().trim());
            jsonObject.addProperty("payment_method", paymentMethodId);
            jsonObject.addProperty("amount", atRelationship.getText().toString().trim());
            jsonObject.addProperty("payment_reference", atIcNumEt.getText().toString().trim());
            JsonArray deleteJsonArray = new JsonArray();
            // Only removed server attachments (isHttp) go into delete_ids. Removed local files
            // were never uploaded, so they have no server id.
            for (LocalMedia assigned : deletedPictures) {
                if(assigned.isHttp()){
                    deleteJsonArray.add(assigned.getImageId());
                }
            }
            jsonObject.add("delete_ids", deleteJsonArray);
            JsonArray assginedJsonArray = new JsonArray();
            // Each upload result becomes one attachment object, with its key sent as file_url.
            // When nothing was uploaded the array stays empty.
            if (pictures != null && !pictures.isEmpty()) {
                for (UploadResultEvent assigned : uploadedFiles) {
                    JsonObject assignedJson = new JsonObject();
                    assignedJson.addProperty("file_name", assigned.getFileName());
                    assignedJson.addProperty("file_url", assigned.getKey());
                    assginedJsonArray.add(assignedJson);
                }
            }
            jsonObject.add("add_attachments", assginedJsonArray);
            HttpClient.postJson("/api/finance/app/parent/update_payment_proof/", jsonObject, this, new HttpClient.ResponseCallback<CalendarNumBean>() {
                @Override
                public CalendarNumBean parse(String json) {
                    try {
                        // The response is parsed only to test for a non-null result. A parse error
                        // yields null, so the screen stays open.
                        CalendarNumBean model = JsonUtils.fromJson(json, CalendarNumBean.class);
                        return model;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public void onSuccess(CalendarNumBean calendarNumBean) {
                    // On a parsed response it posts a PlaceholderHolder event and closes the
                    // screen.
                    if(calendarNumBean != null) {
                        postEvent(new PlaceholderHolder());
                        finish();
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    super.onError(errorMessage);
                }

                @Override
                public void onFailure(int statusCode, String responseString, String errorMessage) {
                    super.onFailure(statusCode, responseString, errorMessage);
                }

                @Override
                public void onFinish() {
                    // Hides the spinner that onClick showed before the upload or the submit.
                    hideLoading();
                }
            });
        } else {
            hideLoading();
        }
    }
    /**
     * Fetches the payment methods list that fills the method picker.
     */
    private void loadPaymentSettings(){
        ArrayMap<String, String> params = new ArrayMap<>();
        ArrayMap<String, String> header = new ArrayMap<>();
        try {
            // The Cookie header is read for the full URL. If reading it throws, the error is
            // logged and the request goes out without the header.
            header.put("Cookie", HttpClient.getCookie(mContext, ApiConfig.BASE_URL + "/api/finance/app/payment_methods_and_finance_setting/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get("/api/finance/app/payment_methods_and_finance_setting/", header, params, this, new HttpClient.ResponseCallback<ProofBean>() {
            @Override
            public ProofBean parse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                // A response without the allow_parent_upload_proof_of_payment key yields null,
                // which onSuccess ignores, so the method lists keep their old contents.
                if(jsonObject.has("allow_parent_upload_proof_of_payment")){
                    ProofBean bean = JsonUtils.fromJson(json, ProofBean.class);
                    if(bean != null)
                        return bean;
                }
                return null;
            }

            @Override
            public void onSuccess(ProofBean proofBean) {
                // Both lists are replaced together so their indexes stay aligned for
                // showPaymentMethodPicker.
                if(proofBean != null && proofBean.getPayment_types() != null){
                    paymentTypes.clear();
                    paymentMethodNames.clear();
                    paymentTypes.addAll(proofBean.getPayment_types());
                    for (ProofBean.PaymentTypesBean bean: proofBean.getPayment_types()){
                        paymentMethodNames.add(bean.getName());
                    }
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Builds a confirm dialog: the negative button only dismisses it, and the positive button
     * calls deleteProof.
     */
    private void showDeleteConfirm() {
        dialog = new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.if_sure_food_delete)).
                setNegativeButton(R.string.cancel, null)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteProof();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Shows a single-level picker over paymentMethodNames. If the settings haven't loaded yet, the
     * picker has no entries.
     */
    private void showPaymentMethodPicker() {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                etMethod.setText(paymentTypes.get(options1).getName());
                // The sent value is the type's choice code, not the list index. For example,
                // picking index 2 sends paymentTypes.get(2).getChoice().
                paymentMethodId = paymentTypes.get(options1).getChoice();
            }
        });
        builder.setContentTextSize(20);
        builder.setSelectOptions(0x00000000);
        builder.setTitleBgColor(0xffffffff);
        builder.setCancelColor(0xff000000);
        builder.setSubmitColor(getResources().getColor(R.color.main_green_color));
        builder.setTextColorCenter(0xff000000);
        builder.isCenterLabel(false);
        OptionsPickerView pvCustomOptions = builder.build();
        pvCustomOptions.setPicker(paymentMethodNames);
        pvCustomOptions.show();
    }
    /**
     * Server attachments from the proof detail, kept so that onActivityResult can restore their
     * ids on reselected items.
     */
    private List<ProofDetailBean.DataBean.AttachmentsBean> attachments;
    /**
     * Pictures removed by the user. submitProof turns only the isHttp ones into delete_ids.
     */
    private ArrayList<LocalMedia> deletedPictures = new ArrayList<>();
    protected void setupPictureList() {
        adapter = new FamilyTaskGridImageAdapter(this);
        // Cell size is half of the screen width minus 128dp. For example, at 1080px width and
        // density 3: 128dp is 384px, 1080 - 384 = 696, and 696 / 2 = 348px per image.
        int padding = getWindowManager().getDefaultDisplay().getWidth() - dpToPx(128);
        adapter.setImageSize(padding / 2);
        // A 3-column vertical grid with nested scrolling turned off, so it scrolls with its
        // parent.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(ProofModifyActivity.this,
                3, GridLayoutManager.VERTICAL, false);
        rvPictureList.setLayoutManager(manager);
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        adapter.setMediaList(pictures);
        rvPictureList.setAdapter(adapter);
        // With the hide_action extra set, the adapter hides its delete buttons.
        if(getIntent().getBooleanExtra("hide_action", false)) {
            adapter.setHideDelete(true);
        }
        adapter.notifyDataSetChanged();
    }
    private AlertDialog dialog;

    private void openPictureSelector(int pictureType, int maxSelectNum) {
        // When the first shown item's mime type is the string "8000", the gallery isn't opened and
        // a toast is shown instead. The toast text depends on whether more than one item was
        // allowed.
        if (pictures.size() > 0 && "8000".equals(pictures.get(0).getMimeType())) {
            if (maxSelectNum > 1) {
                showToast(getResources().getString(R.string.not_all_1));
            } else {
                showToast(getResources().getString(R.string.not_all_2));
            }
        } else {
            // selectionMedia(pictures) pre-selects the current list, so the result is the whole
            // new selection. Request code 189 is the one onActivityResult handles.
            PictureSelector.create(mContext)
                    .openGallery(pictureType)
                    .imageEngine(ImageLoader.getInstance())
                    .theme(R.style.picturenew_default_style)
                    .maxSelectNum(maxSelectNum)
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
                    .selectionMedia(pictures)
                    .minimumCompressSize(100)
                    .forResult(189);
        }
    }

    private void showDatePicker() {
        // Closes the keyboard first so it doesn't cover the picker.
        hideKeyboard();
        TimePickerUpBuilder datePicker = new TimePickerUpBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String timeDate = dateFormat.format(date);
                etDate.setText(timeDate);
            }
        });
        // Only year, month and day are pickable; the time parts are off.
        datePicker.setType(new boolean[]{true, true, true, false, false, false});
        datePicker.setCancelColor(getResources().getColor(R.color.gray));
        datePicker.setSubmitColor(getResources().getColor(R.color.main_green_color));
        // The range comes from two DateUtils2.getDateRange calls, read by the "start" and "end"
        // keys; the picker opens on today.
        datePicker.setRangeDate((Calendar) DateUtils2.getDateRange().get("start"), (Calendar) DateUtils2.getDateRange().get("end"));
        TimePickerUpView pickerView = datePicker.build();
        pickerView.setDate(Calendar.getInstance());
        pickerView.show();
    }

    private DAOManager daoManager;

    /**
     * Order matters: leftover upload rows are deleted before any new commit can insert some, and
     * the views are set up before either network load fills them.
     */
    @Override
    protected void initData() {
        daoManager = DAOManager.getInstance(this);
        daoManager.deleteAllRecordUploadPhotos();
        initViews();
        loadPaymentSettings();
        loadProofDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_proof_modify;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound once super.onCreate returns; until then the @BindView fields are null.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses the system display density and adds 0.5 to round to the nearest pixel. For example,
     * 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, which truncates to 26.
     */
    public int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    public void deleteProof(){
        JsonObject jsonObject = new JsonObject();
        // Sends both ids as strings here, unlike submitProof, which sends them as numbers.
        jsonObject.addProperty("proof_id", getIntent().getIntExtra("id", 0) + "");
        jsonObject.addProperty("student_id", getIntent().getIntExtra("student_id", 0) + "");
        HttpClient.postJson("/api/finance/app/parent/delete_payment_proof/", jsonObject, this, new HttpClient.ResponseCallback<ProofDetailBean>() {
            @Override
            public ProofDetailBean parse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                return JsonUtils.fromJsonObject(jsonObject, ProofDetailBean.class);
            }

            @Override
            public void onSuccess(ProofDetailBean bean) {
                if(bean != null){
                    hideLoading();
                    // The screen closes only when the response status is 1; any other status
                    // leaves it open.
                    if(bean.getStatus() == 1){
                        finish();
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    /**
     * Loads the proof detail that fills the form and the picture grid.
     */
    public void loadProofDetail() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("proof_id", getIntent().getIntExtra("id", 0) + "");
        params.put("student_id", getIntent().getIntExtra("student_id", 0) + "");
        HttpClient.get("/api/finance/app/parent/view_payment_proof/", null, params, this, new HttpClient.ResponseCallback<ProofDetailBean>() {
            @Override
            public ProofDetailBean parse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                // Only a response whose status is 1 is converted; anything else gives null, and
                // onSuccess then leaves the form empty and builds no grid.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJsonObject(jsonObject, ProofDetailBean.class);

                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(ProofDetailBean bean) {
                if (bean != null && bean.getData() != null) {
                    hideLoading();
                    etDate.setText(bean.getData().getPayment_date());
                    etMethod.setText(bean.getData().getPayment_method_str());
                    atRelationship.setText(bean.getData().getAmount());
                    atIcNumEt.setText(bean.getData().getPayment_reference());
                    // Taking the server's method id means a resubmit without opening the picker
                    // keeps the current method.
                    paymentMethodId = bean.getData().getPayment_method();
                    // Status 1 shows the pending text in grey; every other status shows the
                    // verification text in green.
                    if(bean.getData().getStatus() == 1){
                        tv_status.setText(R.string.payment_method_pending);
                        tv_status.setTextColor(getResources().getColor(R.color.color_333333));
                    }else{
                        tv_status.setText(R.string.payment_method_verification);
                        tv_status.setTextColor(getResources().getColor(R.color.main_green_color));
                    }
                    if(bean.getData().getAttachments() != null){
                        attachments = bean.getData().getAttachments();
                        // Each server attachment becomes a LocalMedia flagged isHttp, with its id
                        // and its URL as both path and compress path. The items are appended to
                        // pictures, not replacing it.
                        for (ProofDetailBean.DataBean.AttachmentsBean attach : bean.getData().getAttachments()) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setImageId(attach.getId());
                            localMedia.setCompressPath(attach.getFile_url());
                            localMedia.setPath(attach.getFile_url());
                            localMedia.setHttp(true);
                            pictures.add(localMedia);
                        }
                    }
                    // The grid is built only here, after the data has arrived.
                    setupPictureList();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }
        });
    }

    protected void initViews() {
        tService.setText(getIntent().getStringExtra("name"));
        // Hiding the picker button starts the screen read-only; onDelete reads this visibility.
        imgSelectPic.setVisibility(View.GONE);
        if(getIntent().getBooleanExtra("hide_action", false)) {
            rl_action.setVisibility(View.GONE);
            tv_attachment_desc_info.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread and adds one entry per finished upload. When the count reaches the
     * number of queued photos, the proof is submitted. For example, with 3 new photos the third
     * event calls submitProof.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(UploadResultEvent uploadResultEvent) {
        uploadedFiles.add(uploadResultEvent);
        if(uploadedFiles.size() == uploadPhotos.size()){
            // all new photos are uploaded
            submitProof();
        }
    }

    @Override
    public void onPreview(int position) {

    }

    @Override
    public void onDelete(int position) {
        // While the picker button is hidden the screen is read-only, so a toast asks the user to
        // switch to editing.
        if(imgSelectPic.getVisibility() == View.GONE){
            showToast(R.string.receive_click_edit);
        }else{
            // A removed server picture is remembered for delete_ids; a removed local file is
            // simply dropped.
            LocalMedia localMedia = pictures.remove(position);
            if(localMedia.isHttp()){
                deletedPictures.add(localMedia);
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 189:
                    // The selector's result for the picker opened in openPictureSelector.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<LocalMedia> list = new ArrayList<>();
                    ArrayList<LocalMedia> validMedia = new ArrayList<>();
                    list.addAll(selectList);
                    // If the first selected item is a video, only that one item is kept; otherwise
                    // every selected item is kept. Each kept item gets a random UUID as its cut
                    // path.
                    if (PictureMimeType.isHasVideo(list.get(0).getMimeType())) {
                        LocalMedia localMedia = list.get(0);
                        localMedia.setCutPath(UUID.randomUUID().toString());
                        validMedia.add(localMedia);
                    } else {
                        for (LocalMedia localMedia : list) {
                            localMedia.setCutPath(UUID.randomUUID().toString());
                            validMedia.add(localMedia);
                        }
                    }
                    // The selector result is the full new selection, with previously shown items
                    // re-passed via selectionMedia. So the list is replaced, not appended to.
                    // Server attachments missing from the new selection are remembered for deletion.
                    for (LocalMedia old : pictures) {
                        // Server items are matched by path. An old server item whose path is
                        // absent from the new selection goes into deletedPictures.
                        if (old.isHttp()) {
                            boolean kept = false;
                            for (LocalMedia localMedia : validMedia) {
                                if (TextUtils.equals(old.getPath(), localMedia.getPath())) {
                                    kept = true;
                                }
                            }
                            if (!kept) {
                                deletedPictures.add(old);
                            }
                        }
                    }
                    // The clear must come after the loop above, because that loop reads the old
                    // list.
                    pictures.clear();
                    for (LocalMedia localMedia : validMedia) {
                        // Items that aren't compressed are flagged as server items. If their path
                        // equals an attachment's file_url, they get that attachment's id back, so
                        // a later delete or keep refers to the right server record.
                        if(!localMedia.isCompressed()){
                            localMedia.setHttp(true);
                            if(attachments != null) {
                                for (ProofDetailBean.DataBean.AttachmentsBean assigned : attachments) {
                                    if (!TextUtils.isEmpty(localMedia.getPath()) && localMedia.getPath().equals(assigned.getFile_url())) {
                                        localMedia.setImageId(assigned.getId());
                                    }
                                }
                            }
                        }
                    }
                    // The new selection replaces the old list and the grid is redrawn.
                    pictures.addAll(validMedia);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void saveAndUploadPhotos() {
        AsyncTask<Void, Void, Void> saveAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread: builds one record with a fresh UUID and the compressed
                // path for each local picture.
                for (LocalMedia media : pictures) {
                    if(!media.isHttp()) {
                        RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                        recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                        recordUploadPhoto.setPhotoUri(media.getCompressPath());
                        uploadPhotos.add(recordUploadPhoto);
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The database insert runs off the main thread, and the service starts only
                // afterwards, so the rows exist before uploading begins.
                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }
        };
        saveAsyncTask.execute((Void) null, null, null);
    }

    private void startUploadService() {
        // Hands the queued records to the upload service. Its results come back as
        // UploadResultEvent objects to refreshPhotoDone.
        Intent intent = new Intent(mContext, ReceiveRecordUploadService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        mContext.startService(intent);
    }
}
