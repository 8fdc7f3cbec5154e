/*
 * Activity screen where a parent files a new leave request for a child or edits one passed in
 * through the intent. initData calls initView. initView fills the form from a LeaveContentRsp when
 * one is present, which is edit mode. Otherwise it keeps the defaults and checks for unread
 * leaves. The option pickers, date pickers and image selector write into shared fields: studentId,
 * leaveType, fromDate, toDate and selectedMedia. The submit click reads those fields in
 * submitNewLeave (multipart POST) or submitLeaveUpdate (multipart PUT). OkHttp delivers responses
 * on a background thread, so the results go to messageHandler as message codes and it does the UI
 * work.
 */
package com.zenvetia.diibear.module.leave;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerUpBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerUpView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.leave.LeaveContentRsp;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.leave.adapter.GridImageAdapter;
import com.zenvetia.diibear.module.leave.event.LeaveCountEvent;
import com.zenvetia.diibear.module.medicine.PreviewPicActivity;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.FullyGridLayoutManager;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApplyLeaveActivity extends BaseActivity {
    private OptionsPickerView pickerView;

    @BindView(R.id.edit_leave_reaseon)
    EditText edit_leave_reaseon;
    @BindView(R.id.t_service)
    CustomerTextView t_service;
    @BindView(R.id.t_func)
    CustomerTextView t_func;
    @BindView(R.id.tv_leave_name)
    CustomerTextView tv_leave_name;
    @BindView(R.id.tv_leave_type)
    CustomerTextView tv_leave_type;
    @BindView(R.id.tv_start_time)
    CustomerTextView tv_start_time;
    @BindView(R.id.tv_end_time)
    CustomerTextView tv_end_time;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_submit)
    CustomerButton btn_submit;
    @BindView(R.id.relative_history)
    RelativeLayout relative_history;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.iv_remind)
    CircleImageView iv_remind;
    private GridImageAdapter imageAdapter;
    /**
     * Shared with imageAdapter and PictureSelector. onActivityResult replaces the reference, so it
     * must hand the new list back to the adapter.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Filled in the same order as childList, so one picker row index selects both the shown name
     * and the matching child id.
     */
    private List<String> childNames = new ArrayList<>();
    private List<ChildBean> childList = new ArrayList<>();
    /**
     * Row 0 is the placeholder prompt, row 1 is compassionate leave and row 2 is sick leave;
     * leaveType is derived from the row index, not stored here.
     */
    private List<String> leaveTypeNames = new ArrayList<>();
    /**
     * Value sent as leave_type. -1 means nothing chosen and blocks submission, row 1 maps to 1 and
     * row 2 maps to 0.
     */
    private int leaveType = -1;
    private String applicationDate;
    private String fromDate;
    private String toDate;
    /**
     * Defaults to the globally current child, so GlobalState.currentChild must already be set when
     * the activity object is constructed.
     */
    private long studentId = GlobalState.currentChild.getId();
    /**
     * Stays -1 unless an update response carries status 1 and an id; it is then passed along in
     * LeaveCountEvent.
     */
    private int submittedLeaveId = -1;
    private boolean isEditMode;
    private LeaveContentRsp leaveContent;
    /**
     * Created on the main thread during construction, so it uses the main looper and lets the
     * OkHttp callbacks reach the views. Code 6 ends an update, code 4 starts the post-create
     * countdown, and code 7 reports a server-side date rejection.
     */
    private Handler messageHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 6:
                    postEvent(new LeaveCountEvent(true,submittedLeaveId));
                    finish();
                    break;
                case 4:
                    ToastUtils.showToastById(context,
                            R.string.leave_apply_success, false, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.toast_bg));
                     startCountdownAndFinish();

                    break;
                case 7:
                    ToastUtils.showToastById(context,
                            R.string.error_date, false, getResources().getColor(R.color.white),
                            getResources().getColor(R.color.toast_bg));
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_apply;
    }

    private void initView() {
        // getParcelableExtra returns null when the extra is absent, so null here selects create
        // mode for the whole of initView.
        leaveContent = (LeaveContentRsp) getIntent().getParcelableExtra("change_leave");
        tv_leave_name.setText(GlobalState.currentChild.getFullname());
        t_service.setText(getResources().getString(R.string.tab_leave));
        t_func.setText(getResources().getString(R.string.txt_leave_history));
        /**
         * 图片
         */
        imageAdapter = new GridImageAdapter(this, photoSelectCallback);
        // Four columns per row. With setMaxSelectNum(1) the grid shows at most one picture plus
        // the add cell.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        imageAdapter.setMaxSelectNum(1);
        recyclerView.setNestedScrollingEnabled(false);
        imageAdapter.setMediaList(selectedMedia);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Opens the full-screen preview with the whole list and the tapped index, so the
                // preview can page from that picture.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    Intent intent = new Intent(context, PreviewPicActivity.class);
                    intent.putExtra("previewSelectList", (Serializable) selectedMedia);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });

        /**
         * 初始化子女数据
         */
        childList.addAll(GlobalState.currentUser.getChildren());
        if (leaveContent != null) {
            for (ChildBean childBean : GlobalState.currentUser.getChildren()) {
                if (leaveContent.getStudent_name().equals(childBean.getFullname())) {
                    tv_leave_name.setText(leaveContent.getStudent_name());
                    studentId = childBean.getId();
                }
                childNames.add(childBean.getFullname());
            }
        } else {
            for (ChildBean childBean : GlobalState.currentUser.getChildren()) {
                childNames.add(childBean.getFullname());
            }
        }

        /**
         * 初始化假期种类数据
         */
        leaveTypeNames.add(getResources().getString(R.string.txt_application_select));
        leaveTypeNames.add(getResources().getString(R.string.compassionate_leave));
        leaveTypeNames.add(getResources().getString(R.string.sick_leave));

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1. Nothing is zero-padded, so month 3 and day 5
        // give a string ending in -3-5, unlike the yyyy-MM-dd picker dates.
        applicationDate = new StringBuffer().append(year).append("-").append(month).append("-")
                .append(day).toString();
        if (leaveContent != null) {
            isEditMode = true;
            // Each date is copied into both the label and the field, because the submit methods
            // read the fields, not the labels.
            if (!TextUtils.isEmpty(leaveContent.getFrom_date())) {
                tv_start_time.setText(leaveContent.getFrom_date());
                tv_start_time.setTextColor(getResources().getColor(R.color.black));
                fromDate = leaveContent.getFrom_date();
            }
            if (!TextUtils.isEmpty(leaveContent.getTo_date())) {
                tv_end_time.setTextColor(getResources().getColor(R.color.black));
                tv_end_time.setText(leaveContent.getTo_date());
                toDate = leaveContent.getTo_date();
            }
            if (!TextUtils.isEmpty(leaveContent.getRemarks()))
                edit_leave_reaseon.setText(leaveContent.getRemarks());
            // Server type 0 is shown as row 2 and any other value as row 1 with leaveType 1,
            // mirroring the mapping in showLeaveOptionsPicker.
            if (leaveContent.getLeave_type() == 0) {
                tv_leave_type.setText(leaveTypeNames.get(2));
                tv_leave_type.setTextColor(getResources().getColor(R.color.black));
                leaveType=0;
            } else {
                tv_leave_type.setText(leaveTypeNames.get(1));
                tv_leave_type.setTextColor(getResources().getColor(R.color.black));
                leaveType=1;
            }
            if (!TextUtils.isEmpty(leaveContent.getAttached_material_url())) {
                // The stored attachment URL is wrapped as a LocalMedia so the grid can show it.
                // submitLeaveUpdate later recognises it by the "http" in its path and sends
                // is_old_image 1 instead of re-uploading.
                selectedMedia.add(new LocalMedia(leaveContent.getAttached_material_url(), 0L, "image/jpeg"));
                imageAdapter.notifyDataSetChanged();
            }
            // The history link is hidden while editing, and the unread-leave badge is only checked
            // in create mode.
            t_func.setVisibility(View.GONE);
        } else {
            checkUnreadLeaves();
        }
    }

    /**
     * 检查是否有请假未读
     */
    private void checkUnreadLeaves() {
        // The endpoint path is relative; HttpClient.get supplies the rest of the request.
        String url = "/api/student_leave/is_have_unread_leaves/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parse(String result) {
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
                int isHaveUnreadLeaves=0;
                // Returns 0 unless status is 1. A response without that status therefore never
                // shows the badge.
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    isHaveUnreadLeaves=jsonObject.get("is_have_unread_leaves").getAsInt();

                }
                return isHaveUnreadLeaves;
            }

            @Override
            public void onSuccess(Integer data) {
                if (data==1){
                    iv_remind.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Called by the adapter's add cell; it only opens the gallery, and the selection comes back
     * through onActivityResult.
     */
    private GridImageAdapter.OnAddPicClickListener photoSelectCallback = new GridImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddClick() {

            openPictureSelector();
        }
    };

    /**
     * 打开图片选择器
     */
    private void openPictureSelector() {
        // Single-image mode, one minimum and one maximum, with the current list preselected. The
        // chosen or re-chosen picture returns under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(context)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageLoader.getInstance())
                .theme(R.style.picturenew_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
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

    @Override
    protected void initData() {
        super.initData();
        initView();
    }

    /**
     * type 0 picks a child from childNames and type 1 picks a leave type from leaveTypeNames. A
     * new picker is built on every call and kept in the pickerView field, because the custom
     * buttons refer to it.
     */
    private void showLeaveOptionsPicker(final int type) {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // For row 0, the placeholder text is shown in gray and leaveType goes back to -1,
                // so submission is blocked again.
                if (type == 1) {
                    tv_leave_type.setText(leaveTypeNames.get(options1));
                    switch (options1) {
                        case 0:
                            tv_leave_type.setTextColor(getResources().getColor(R.color.gray));
                            leaveType = -1;
                            break;
                        case 1:
                            tv_leave_type.setTextColor(getResources().getColor(R.color.black));
                            leaveType = 1;
                            LogUtil.debug("dev  leaveType = 0 ");

                            break;
                        case 2:
                            tv_leave_type.setTextColor(getResources().getColor(R.color.black));
                            leaveType = 0;
                            break;
                    }
                } else if (type == 0) {
                    // The index is valid for both lists because initView fills them from the same
                    // children in the same order.
                    tv_leave_name.setText(childNames.get(options1));
                    studentId = childList.get(options1).getId();
                }
            }
        });
        // The custom layout replaces the library's buttons, so their handlers must call returnData
        // themselves to fire onOptionsSelect.
        pickerBuilder.setLayoutRes(R.layout.layout_select_window_time, new com.bigkoo.pickerview.listener.CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.yes));
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(getResources().getColor(R.color.main_green_color));
                btnCancel.setTextColor(getResources().getColor(R.color.gray));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData comes before dismiss so the selection is delivered while the
                        // wheel values still exist.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.dismiss();
                    }
                });
            }
        });
        pickerBuilder.isDialog(false);
        pickerView = pickerBuilder.build();
        if (type == 0)
            pickerView.setPicker(childNames);
        else if (type == 1)
            pickerView.setPicker(leaveTypeNames);
        pickerView.show();
    }

    /**
     * type 2 sets the start date and type 3 sets the end date. Any other value formats the date
     * but stores nothing.
     */
    private void showDatePicker(final int type) {
        TimePickerUpBuilder pickerBuilder = new TimePickerUpBuilder(context, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {

                // Same yyyy-MM-dd pattern the submit methods use to parse, so strings from here
                // always compare correctly there.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = simpleDateFormat.format(date);
                LogUtil.debug("dev dateString:" + dateString);

                if (type == 2) {
                    fromDate = dateString;
                    tv_start_time.setText(fromDate);
                    tv_start_time.setTextColor(getResources().getColor(R.color.black));
                } else if (type == 3) {
                    toDate = dateString;
                    tv_end_time.setText(toDate);
                    tv_end_time.setTextColor(getResources().getColor(R.color.black));
                }
            }
        });
        // Only the year, month and day columns are shown; the three time columns are turned off.
        pickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        pickerBuilder.setCancelColor(getResources().getColor(R.color.gray));
        pickerBuilder.setSubmitColor(getResources().getColor(R.color.main_green_color));
        // The selectable range comes from DateUtils2; the map is fetched twice, once for each
        // bound.
        pickerBuilder.setRangeDate((Calendar) DateUtils2.getDateRange().get("start"), (Calendar) DateUtils2.getDateRange().get("end"));
        TimePickerUpView pickerView = pickerBuilder.build();
        Calendar calendar = Calendar.getInstance();
        // The wheel always opens on today, even when a date was already chosen.
        pickerView.setDate(calendar);
        pickerView.show();
    }

    /**
     * 3秒后自动退出
     */
    private void startCountdownAndFinish() {
        // Runs 3000 ms and ticks every 100 ms with nothing done per tick. When it finishes it
        // opens LeaveContentActivity with the leaveContent parsed from the create response, then
        // closes this screen.
        new CountDownTimer(3000, 100) {
            @Override
            public void onTick(long l) {

            }
            @Override
            public void onFinish() {
                Intent intent=new Intent(context,LeaveContentActivity.class);
                intent.putExtra("submit_rsp",leaveContent);
                startActivity(intent);
                finish();
            }
        }.start();
    }

    /**
     * Checks run in order: leave type, date order, start date, end date, non-empty reason, then
     * reason length. The first failure shows a toast and returns before any request is built, so a
     * partly filled builder is simply dropped.
     */
    protected void submitNewLeave() {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String url = ApiConfig.BASE_URL + "/api/student_leave/";
        builder.addFormDataPart("student", String.valueOf(studentId));
        if (leaveType == -1) {
            ToastUtils.showToastById(context,
                    R.string.leave_info_null, false, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.toast_bg));
            return;
        }
        builder.addFormDataPart("leave_type", String.valueOf(leaveType));
        builder.addFormDataPart("date_of_application", applicationDate);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The date order check runs before the empty checks. A null or unparsable date throws into
        // the catch, which only logs it, and the empty checks below then report the missing field.
        try {
            Date date1 = format.parse(fromDate);
            Date date2 = format.parse(toDate);
            // A start date after the end date is refused. For example, a start on the 10th and an
            // end on the 8th of the same month gives date1 greater than date2 and shows
            // leave_right_date.
            if (date1.getTime() > date2.getTime()) {
                ToastUtils.showToastById(context,
                        R.string.leave_right_date, false, getResources().getColor(R.color.white),
                        getResources().getColor(R.color.toast_bg));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(fromDate)) {
            ToastUtils.showToastById(context,
                    R.string.leave_info_null, false, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.toast_bg));
            return;
        }
        builder.addFormDataPart("from_date", fromDate);
        if (TextUtils.isEmpty(toDate)) {
            ToastUtils.showToastById(context,
                    R.string.leave_info_null, false, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.toast_bg));
            return;
        }
        builder.addFormDataPart("to_date", toDate);
        if (TextUtils.isEmpty(edit_leave_reaseon.getText().toString())) {
            ToastUtils.showToastById(context,
                    R.string.leave_info_null, false, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.toast_bg));
            return;
        }
        // The reason may be at most 400 characters; 401 or more shows apply_reason_error.
        if (edit_leave_reaseon.getText().length() > 400) {
            ToastUtils.showToastById(context,
                    R.string.apply_reason_error, false, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.toast_bg));
            return;
        }
        builder.addFormDataPart("remarks", edit_leave_reaseon.getText().toString());
        String path = "";
        if (selectedMedia.size() == 1) {
            LocalMedia media = selectedMedia.get(0);
            // Picks the final file in this order: the crop output when cropped but not compressed,
            // the compressed output whenever compressed, and otherwise the original path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
        }
        // The file is attached only when it exists on disk. Its part is typed video/mp4 when
        // FileUtils.isVideo says so and image/png for everything else, whatever the real image
        // format.
        if (selectedMedia.size() > 0 && path != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                RequestBody body = null;
                if (FileUtils.isVideo(file.getAbsolutePath())) {
                    body = RequestBody.create(MediaType.parse("video/mp4"), file);
                } else {
                    body = RequestBody.create(MediaType.parse("image/png"), file);
                }
                builder.addFormDataPart("attached_material", file.getName(), body);
            }
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(builder.build());
        // Every request carries the session token in a JWT Authorization header.
        requestBuilder.addHeader("Authorization", "JWT " + GlobalState.sessionToken);
        Request request = requestBuilder.build();
        showLoadDialog();
        // A fresh client is built for each submit, with the shared request interceptor and a
        // 20-second read timeout.
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addNetworkInterceptor(new HttpClient.RequestInterceptor());
        clientBuilder.readTimeout(20000L, TimeUnit.MILLISECONDS);
        clientBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cancelLoadDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                cancelLoadDialog();
                // 201 means the leave was created. The parsed body replaces leaveContent, which
                // startCountdownAndFinish then forwards.
                if (response.code() == 201) {
                    String result = response.body().string();
                    //返回成功后启动倒计时并跳转
                    leaveContent = JsonUtils.fromJson(result, LeaveContentRsp.class);
                    if (leaveContent != null) {
                        messageHandler.sendEmptyMessage(4);
                    } else {
                        messageHandler.sendEmptyMessage(5);
                    }
                } else if (response.code() == 400) {
                    String result = response.body().string();
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
                    // A 400 response whose body has status 2 is treated as a date rejection and
                    // shown as error_date. Other 400 bodies send no message.
                    if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 2) {
                        messageHandler.sendEmptyMessage(7);
                    }

                } else {
                    messageHandler.sendEmptyMessage(5);
                }
            }
        });
    }

    /**
     * PUTs to the existing leave's id, so leaveContent must be non-null; onClick only routes here
     * in edit mode. Validation matches submitNewLeave except that a reversed date range only logs
     * and returns without a toast.
     */
    protected void submitLeaveUpdate() {
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String url = ApiConfig.BASE_URL+String.format("/api/student_leave/%1$d/", leaveContent.getId());
        builder.addFormDataPart("student", String.valueOf(studentId));
        if (leaveType == -1) {
            ToastUtils.showToastById(context,
                    R.string.leave_info_null, false, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.toast_bg));
            return;
        }
        LogUtil.debug("dev leave_typeleave_typeleave_type:"+leaveType);
        builder.addFormDataPart("leave_type", String.valueOf(leaveType));
        builder.addFormDataPart("date_of_application", applicationDate);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = format.parse(fromDate);
            Date date2 = format.parse(toDate);
            if (date1.getTime() > date2.getTime()) {
                LogUtil.debug("dev fromDate在toDate 前面");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(fromDate)) {
            ToastUtils.showToastById(context,
                    R.string.leave_info_null, false, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.toast_bg));
            return;
        }
        builder.addFormDataPart("from_date", fromDate);
        if (TextUtils.isEmpty(toDate)) {
            ToastUtils.showToastById(context,
                    R.string.leave_info_null, false, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.toast_bg));
            return;
        }
        builder.addFormDataPart("to_date", toDate);
        if (TextUtils.isEmpty(edit_leave_reaseon.getText().toString())) {
            ToastUtils.showToastById(context,
                    R.string.leave_info_null, false, getResources().getColor(R.color.white),
                    getResources().getColor(R.color.toast_bg));
            return;
        }
        builder.addFormDataPart("remarks", edit_leave_reaseon.getText().toString());
        String path = "";
        if (selectedMedia.size() == 1) {
            LocalMedia media = selectedMedia.get(0);
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
        }
        // is_old_image tells the server whether to keep the existing attachment. It is 1 when the
        // path is the remote URL loaded in initView, with no file sent. It is 0 with the new local
        // file when one exists, and 0 when there is no picture at all.
        if (!TextUtils.isEmpty(path)) {
            if(path.contains("http")){
                builder.addFormDataPart("is_old_image", "1");
            }else {
                builder.addFormDataPart("is_old_image", "0");
                File file = new File(path);
                if (file.exists()) {
                    RequestBody body = null;
                    if (FileUtils.isVideo(file.getAbsolutePath())) {
                        body = RequestBody.create(MediaType.parse("video/mp4"), file);
                    } else {
                        body = RequestBody.create(MediaType.parse("image/png"), file);
                    }
                    builder.addFormDataPart("attached_material", file.getName(), body);
                }
            }
        }else {
            builder.addFormDataPart("is_old_image", "0");
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.put(builder.build());
        requestBuilder.addHeader("Authorization", "JWT " + GlobalState.sessionToken);
        Request request = requestBuilder.build();
        showLoadDialog();
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        clientBuilder.addNetworkInterceptor(new HttpClient.RequestInterceptor());
        clientBuilder.readTimeout(20000L, TimeUnit.MILLISECONDS);
        clientBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                cancelLoadDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                cancelLoadDialog();
                // On 200, code 6 is sent whether or not the status is 1. A status other than 1
                // leaves submittedLeaveId at -1 in the event.
                if (response.code() == 200) {
                    String result = response.body().string();
                    LogUtil.debug("dev result :"+result);
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
                    if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                        submittedLeaveId = jsonObject.get("id").getAsInt();
                    }
                    messageHandler.sendEmptyMessage(6);
                } else if (response.code() == 400) {
                    String result = response.body().string();
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(result).getAsJsonObject();
                    if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 2) {
                        messageHandler.sendEmptyMessage(7);
                    }

                } else {
                    messageHandler.sendEmptyMessage(5);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK, which leaves the current
        // selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The returned list replaces the old reference, so the adapter is given the
                    // new list before it is refreshed. An empty result closes the whole screen.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    if((selectedMedia.size()==0)){
                        finish();
                    }
                    imageAdapter.setMediaList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;

            }
        }
    }

    @OnClick({R.id.b_back, R.id.btn_submit, R.id.relative_leave_name, R.id.relative_leave_type, R.id.relative_start_time, R.id.relative_end_time,R.id.relative_history})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.btn_submit:
                // isEditMode is set only when initView received a leave to change, which decides
                // between the POST and PUT paths.
                if(isEditMode){
                    submitLeaveUpdate();
                }else {
                    submitNewLeave();
                }

                break;
            case R.id.relative_leave_name:
                // The numbers passed to the pickers are the type switches they test: 0 for child
                // and 1 for leave type, then 2 for start and 3 for end date.
                showLeaveOptionsPicker(0);
                break;
            case R.id.relative_leave_type:
                showLeaveOptionsPicker(1);
                break;
            case R.id.relative_start_time:
                showDatePicker(2);
                break;
            case R.id.relative_end_time:
                showDatePicker(3);
                break;
            case R.id.relative_history:
                openActivity(LeaveHistoryActivity.class);
                break;
            default:
                break;
        }
    }
}
