/*
 * Shows a single student leave application and lets the user delete it, revoke it or open it for
 * editing. initData calls initView, which takes one of two paths. If the intent carries a
 * parcelled LeaveContentRsp under "submit_rsp", the views are filled from it at once. Otherwise
 * the id under "leave_id" is fetched through loadLeaveDetail, and the parsed result is kept in
 * leaveDetail. Delete and revoke both go through HttpClient. On success they post a
 * LeaveDeleteEvent and close the screen after a delay. A server failure message reaches the user
 * as a toast through the handler. A LeaveCountEvent can replace leaveId and trigger a fresh load.
 */
package com.zenvetia.diibear.module.leave;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.leave.LeaveContentRsp;
import com.zenvetia.diibear.model.leave.LeaveDetailRsp;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.module.leave.event.ConfirmResetDialog;
import com.zenvetia.diibear.module.leave.event.LeaveCountEvent;
import com.zenvetia.diibear.module.leave.event.LeaveDeleteEvent;
import com.zenvetia.diibear.module.medicine.PreviewPicActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.ToastUtils;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerButton;
import com.zenvetia.diibear.view.CustomerTextView;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveContentActivity extends BaseActivity {

    @BindView(R.id.iv_status)
    ImageView iv_status;
    @BindView(R.id.tv_leave_status)
    CustomerTextView tv_leave_status;
    @BindView(R.id.tv_leave_type)
    CustomerTextView tv_leave_type;
    @BindView(R.id.iv_apply_owner)
    CircleImageView iv_apply_owner;
    @BindView(R.id.tv_apply_name)
    CustomerTextView tv_apply_name;
    @BindView(R.id.tv_start_time_value)
    CustomerTextView tv_start_time_value;
    @BindView(R.id.tv_end_time_value)
    CustomerTextView tv_end_time_value;
    @BindView(R.id.tv_apply_for_info_value)
    CustomerTextView tv_apply_for_info_value;
    @BindView(R.id.iv_leave_attach)
    ImageView iv_leave_attach;
    @BindView(R.id.tv_approve_result)
    CustomerTextView tv_approve_result;
    @BindView(R.id.tv_approve_date)
    CustomerTextView tv_approve_date;
    @BindView(R.id.tv_approve_teacher)
    CustomerTextView tv_approve_teacher;
    @BindView(R.id.tv_approve_reason)
    CustomerTextView tv_approve_reason;
    @BindView(R.id.t_service)
    CustomerTextView t_service;
    @BindView(R.id.t_func)
    CustomerTextView t_func;
    /**
     * Made visible only by loadLeaveDetail, when the status is 1 and isFeature_leave() is true.
     * Its click opens the confirmation dialog that leads to revokeLeave.
     */
    @BindView(R.id.btn_feture_change)
    CustomerButton btn_feture_change;
    @BindView(R.id.v_bg)
    View view_bg;
    /**
     * Hidden before a fetch by id. loadLeaveDetail makes it visible only for status 0, and neither
     * path hides it again after that.
     */
    @BindView(R.id.linear_bottom_submit)
    LinearLayout linear_bottom_submit;
    @BindView(R.id.linear_reason)
    LinearLayout linear_reason;

    @BindView(R.id.linear_pic)
    LinearLayout linear_pic;

    @BindView(R.id.linear_teacher)
    LinearLayout linear_teacher;
    /**
     * Stays -1 unless "leave_id" is read or a LeaveCountEvent sets it. Only a positive value
     * triggers loadLeaveDetail in initView, and only a positive value makes the delete and revoke
     * callbacks post a LeaveDeleteEvent.
     */
    private int leaveId = -1;
    /**
     * 0 means the screen was filled from the "submit_rsp" parcel, 1 means it was filled from the
     * server. The btn_leave_change branch reads it to decide whether to forward leaveRsp or to
     * build a copy from leaveDetail.
     */
    private int source = 0;
    /**
     * Read from the intent in initView, or created from leaveDetail when the change button is
     * pressed. Whenever it is non-null, its id takes precedence over leaveId in the revoke and
     * delete URLs.
     */
    private LeaveContentRsp leaveRsp;
    /**
     * Null until loadLeaveDetail gets a parsed model back, then replaced by each later successful
     * load.
     */
    private LeaveDetailRsp.DataBean leaveDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_content;
    }


    /**
     * Fetches one leave record by id. For leaveId 42 the format yields
     * "/api/student_leave/leave_detail/?leave_id=42". The loading indicator is shown in onStart
     * and hidden again in onFinish, onFailure and onError.
     */
    private void loadLeaveDetail() {
        // Forces the copy-from-leaveDetail path in the change button. This also applies when a
        // LeaveCountEvent reloads a screen that was first opened from "submit_rsp".
        source = 1;
        String url = String.format("/api/student_leave/leave_detail/?leave_id=%1$d", leaveId);
        HttpClient.get(
                url,
                this,
                new HttpClient.ResponseCallback<LeaveDetailRsp.DataBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onFailure(IOException e, String msg) {
                        super.onFailure(e, msg);
                        hideLoading();
                    }

                    @Override
                    public void onError(int statusCode, String statusPhrase, String body) {
                        super.onError(statusCode, statusPhrase, body);
                        hideLoading();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public LeaveDetailRsp.DataBean parseJson(String body) {
                        // Only a body whose "status" is 1 yields a model, built from its "data"
                        // object. Any other status returns null, which onSuccess ignores. A body
                        // that is not a JSON object makes getAsJsonObject throw.
                        JsonObject bodyJson = new JsonParser().parse(body).getAsJsonObject(); // result json
                        if (bodyJson.has("status") && bodyJson.get("status").getAsInt() == 1) {
                            JsonObject json = bodyJson.get("data").getAsJsonObject();
                            LeaveDetailRsp.DataBean model = JsonUtils.fromJson(json, LeaveDetailRsp.DataBean.class);
                            return model;
                        }

                        return null;
                    }


                    @Override
                    public void onSuccess(LeaveDetailRsp.DataBean model) {
                        // A null model, meaning the status was not 1, leaves every view as it was.
                        if (model != null) {
                            leaveDetail = model;
                            if (!TextUtils.isEmpty(model.getStudent_name())) {
                                tv_apply_name.setText(model.getStudent_name());
                            }
                            if (!TextUtils.isEmpty(model.getFrom_date())) {
                                tv_start_time_value.setText(model.getFrom_date());
                            }
                            if (!TextUtils.isEmpty(model.getTo_date())) {
                                tv_end_time_value.setText(model.getTo_date());
                            }

                            // A leave_type of 0 is shown as sick leave. Every other value, not
                            // just 1, is shown as compassionate leave.
                            if (model.getLeave_type() == 0) {
                                tv_leave_type.setText(getResources().getString(R.string.sick_leave));
                            } else {
                                tv_leave_type.setText(getResources().getString(R.string.compassionate_leave));
                            }
                            if (!TextUtils.isEmpty(model.getRemarks())) {
                                tv_apply_for_info_value.setText(model.getRemarks());
                            }
                            if (!TextUtils.isEmpty(model.getStudent_avatar())) {
                                ImageLoader.loadAvatar(context, model.getStudent_avatar(), iv_apply_owner);
                            }
                            // The attachment row is shown only when there is a URL, so the row
                            // also disappears on a reload that no longer has one.
                            if (!TextUtils.isEmpty(model.getAttached_material_url())) {
                                linear_pic.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().loadImage(context, model.getAttached_material_url(), iv_leave_attach);
                            }else {
                                linear_pic.setVisibility(View.GONE);
                            }
                            // Status 0 shows the bottom action bar. Every other status shows the
                            // teacher row and the background view and fills in the approver name
                            // when one is given. Views set to VISIBLE here are not set back to
                            // GONE on a later reload.
                            if (model.getLeave_status() == 0) {
                                linear_bottom_submit.setVisibility(View.VISIBLE);
                            } else {
                                linear_teacher.setVisibility(View.VISIBLE);
                                view_bg.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(model.getUpdate_user())) {
                                    tv_approve_teacher.setText(model.getUpdate_user());
                                }

                            }
                            // Picks the status drawable by status and by whether LanguageUtil
                            // reports "en". Status 0 uses the padding images with the txt_padding
                            // text. Status 1 uses approve, and 3 uses student_cancel. Any other
                            // value, including 2, falls through to refuse. All non-zero statuses
                            // put date_of_application into the txt_apply_time format.
                            if (model.getLeave_status() == 0) {
                                if (LanguageUtil.getLanguage().equals("en")) {
                                    iv_status.setBackgroundResource(R.drawable.ic_leave_padding_en);
                                } else {
                                    iv_status.setBackgroundResource(R.drawable.ic_leave_padding);
                                }

                                tv_leave_status.setText(getResources().getString(R.string.txt_padding));
                            } else if (model.getLeave_status() == 1) {

                                if (LanguageUtil.getLanguage().equals("en")) {
                                    iv_status.setBackgroundResource(R.drawable.ic_leave_approve_en);
                                } else {
                                    iv_status.setBackgroundResource(R.drawable.ic_leave_approve);
                                }
                                tv_leave_status.setText(String.format(getResources().getString(R.string.txt_apply_time), model.getDate_of_application()));
                                // The button's visibility is set only inside the status 1 branch,
                                // so other statuses leave it at its layout default.
                                if (model.isFeature_leave()) {
                                    btn_feture_change.setVisibility(View.VISIBLE);
                                } else {
                                    btn_feture_change.setVisibility(View.GONE);
                                }

                            } else if (model.getLeave_status() == 3) {
                                if (LanguageUtil.getLanguage().equals("en")) {
                                    iv_status.setBackgroundResource(R.drawable.ic_leave_student_cancle_en);
                                } else {
                                    iv_status.setBackgroundResource(R.drawable.ic_leave_student_cancel);
                                }
                                tv_leave_status.setText(String.format(getResources().getString(R.string.txt_apply_time), model.getDate_of_application()));
                            } else {
                                if (LanguageUtil.getLanguage().equals("en")) {
                                    iv_status.setBackgroundResource(R.drawable.ic_leave_refuse_en);
                                } else {
                                    iv_status.setBackgroundResource(R.drawable.ic_leave_refuse);
                                }
                                tv_leave_status.setText(String.format(getResources().getString(R.string.txt_apply_time), model.getDate_of_application()));
                            }
                            // Keeps at most the first 10 characters. A 19-character value such as
                            // "abcdefghijklmnopqrs" is shown as "abcdefghij", and a value of 10
                            // characters or fewer is shown whole. An empty or null value leaves
                            // the text unchanged.
                            if (!TextUtils.isEmpty(model.getLast_update())) {
                                if (model.getLast_update().length() > 10) {
                                    tv_approve_date.setText(model.getLast_update().substring(0, 10));
                                } else {
                                    tv_approve_date.setText(model.getLast_update());
                                }
                            }
                            // Sets the result text and its colour for statuses 1, 2 and 3. Status
                            // 2 also shows the reason row, but only when reject_reason is
                            // non-empty. Status 0 and unknown values leave the result view
                            // untouched.
                            if (model.getLeave_status() == 1) {
                                tv_approve_result.setTextColor(Color.parseColor("#4bc47c"));
                                tv_approve_result.setText(getResources().getString(R.string.leave_approve));

                            } else if (model.getLeave_status() == 2) {
                                tv_approve_result.setTextColor(Color.parseColor("#FD7751"));
                                tv_approve_result.setText(getResources().getString(R.string.leave_refuse));
                                if (!TextUtils.isEmpty(model.getReject_reason())) {
                                    linear_reason.setVisibility(View.VISIBLE);
                                    tv_approve_reason.setText(model.getReject_reason());
                                }

                            } else if (model.getLeave_status() == 3) {
                                tv_approve_result.setTextColor(Color.parseColor("#EC221F"));
                                tv_approve_result.setText(getResources().getString(R.string.feture_revoke));
                            }


                        }
                    }


                });

    }

    /**
     * Sends a POST to the cancel endpoint. The id comes from leaveRsp when it is set, otherwise
     * from leaveId. With leaveRsp null and leaveId 7 the URL is "/api/student_leave/7/cancel/".
     * Loading is hidden only in onFinish.
     */
    private void revokeLeave() {
        String url = null;
        if (leaveRsp != null) {
            url = String.format("/api/student_leave/%1$d/cancel/", leaveRsp.getId());
        } else {
            url = String.format("/api/student_leave/%1$d/cancel/", leaveId);
        }
        HttpClient.post(
                url,
                this,
                new HttpClient.ResponseCallback<Integer>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onFailure(IOException e, String msg) {
                        super.onFailure(e, msg);
                    }

                    @Override
                    public void onError(int statusCode, String statusPhrase, String body) {
                        super.onError(statusCode, statusPhrase, body);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public Integer parseJson(String body) {
                        JsonObject bodyJson = new JsonParser().parse(body).getAsJsonObject(); // result json
                        LogUtil.debug("dev body:" + body);
                        if (bodyJson.has("status") && bodyJson.get("status").getAsInt() == 1) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }


                    @Override
                    public void onSuccess(Integer isSuccess) {
                        // A result of 0 does nothing: no toast and no close. On 1 the event
                        // carries -1 rather than the leave id, and it is posted only when leaveId
                        // is positive.
                        if (isSuccess == 1) {
                            ToastUtils.showToastById(context, R.string.hint_revoke, false, getResources().getColor(R.color.white), getResources().getColor(R.color.toast_bg));
                            if (leaveId > 0) {
                                postEvent(new LeaveDeleteEvent(-1));
                            }

                            finishAfterDelay();
                        }
                    }

                    // The failure text is parsed as JSON. Only a "status" of 0 produces a toast,
                    // and it gets there as message 102 through the handler rather than directly. A
                    // failure text that is not a JSON object makes the parse throw.
                    @Override
                    public void onFailMsg(String faileMsg) {
                        LogUtil.debug("dev msg failed :" + faileMsg);
                        JsonObject bodyJson = new JsonParser().parse(faileMsg).getAsJsonObject();
                        if (bodyJson.has("status") && bodyJson.get("status").getAsInt() == 0) {
                            Message msg = handler.obtainMessage();
                            msg.what = 102;
                            Bundle bundle = new Bundle();
                            LogUtil.debug("dev message_cn  :" + bodyJson.get("message_cn"));
                            // The toast shows the "message" field, stored under the key
                            // "message_cn". The debug log on the line above reads "message_cn" and
                            // logs null when it is absent.
                            bundle.putString("message_cn", bodyJson.get("message").getAsString());
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }

                    }

                });
    }

    /**
     * Sends a DELETE request to "/api/student_leave/{id}/", choosing the id the same way
     * revokeLeave does. It is reached from the btn_leave_revoke confirmation dialog.
     */
    private void deleteLeave() {
        String url = null;
        if (leaveRsp != null) {
            url = String.format("/api/student_leave/%1$d/", leaveRsp.getId());
        } else {
            url = String.format("/api/student_leave/%1$d/", leaveId);
        }
        HttpClient.delete(
                url,
                this,
                new HttpClient.ResponseCallback<Integer>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onFailure(IOException e, String msg) {
                        super.onFailure(e, msg);
                    }

                    @Override
                    public void onError(int statusCode, String statusPhrase, String body) {
                        super.onError(statusCode, statusPhrase, body);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public Integer parseJson(String body) {
                        JsonObject bodyJson = new JsonParser().parse(body).getAsJsonObject(); // result json
                        LogUtil.debug("dev body:" + body);
                        if (bodyJson.has("status") && bodyJson.get("status").getAsInt() == 1) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }


                    @Override
                    public void onSuccess(Integer isSuccess) {
                        // Shows the same hint_revoke toast as revokeLeave. Unlike revokeLeave, the
                        // event carries the real leaveId, so subscribers can tell which record was
                        // removed.
                        if (isSuccess == 1) {
                            ToastUtils.showToastById(context, R.string.hint_revoke, false, getResources().getColor(R.color.white), getResources().getColor(R.color.toast_bg));
                            if (leaveId > 0) {
                                postEvent(new LeaveDeleteEvent(leaveId));
                            }
                            finishAfterDelay();
                        }
                    }

                    @Override
                    public void onFailMsg(String faileMsg) {
                        LogUtil.debug("dev msg failed :" + faileMsg);
                        JsonObject bodyJson = new JsonParser().parse(faileMsg).getAsJsonObject();
                        if (bodyJson.has("status") && bodyJson.get("status").getAsInt() == 0) {
                            Message msg = handler.obtainMessage();
                            msg.what = 102;
                            Bundle bundle = new Bundle();
                            LogUtil.debug("dev message_cn  :" + bodyJson.get("message_cn"));
                            // Same key mismatch as in revokeLeave: "message" is stored under
                            // "message_cn", and the log on the line above logs null when
                            // "message_cn" is absent.
                            bundle.putString("message_cn", bodyJson.get("message").getAsString());
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }

                    }

                });
    }

    /**
     * Closes the activity once the 3000 ms timer runs out. The 100 ms ticks do nothing, and each
     * call starts its own new timer.
     */
    private void finishAfterDelay() {
        new CountDownTimer(3000, 100) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    /**
     * Handles only message code 102. It reads the text stored under "message_cn" and shows it as a
     * toast with white text on the toast_bg colour. Any other code is ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 102:
                    String cn = msg.getData().getString("message_cn");
                    ToastUtils.showToast(context, cn, false, getResources().getColor(R.color.white), getResources().getColor(R.color.toast_bg));
                    break;
            }
        }
    };

    /**
     * Fills the screen from the "submit_rsp" parcel when it exists. Otherwise it reads "leave_id",
     * defaulting to -1. With no positive id, no request is made and the views keep their layout
     * defaults. In both paths the title bar is set up at the end.
     */
    private void initView() {
        leaveRsp = getIntent().getParcelableExtra("submit_rsp");
        if (leaveRsp != null) {
            source = 0;
            if (!TextUtils.isEmpty(leaveRsp.getStudent_name())) {
                tv_apply_name.setText(leaveRsp.getStudent_name());
            }
            if (!TextUtils.isEmpty(leaveRsp.getFrom_date())) {
                tv_start_time_value.setText(leaveRsp.getFrom_date());
            }
            if (!TextUtils.isEmpty(leaveRsp.getTo_date())) {
                tv_end_time_value.setText(leaveRsp.getTo_date());
            }

            if (leaveRsp.getLeave_type() == 0) {
                tv_leave_type.setText(getResources().getString(R.string.sick_leave));
            } else {
                tv_leave_type.setText(getResources().getString(R.string.compassionate_leave));
            }
            // Status 0 shows txt_padding. Every other status shows date_of_application in the
            // txt_apply_time format, since both remaining branches produce the same text.
            if (leaveRsp.getLeave_status() == 0) {
                tv_leave_status.setText(getResources().getString(R.string.txt_padding));
            } else if (leaveRsp.getLeave_status() == 1) {
                tv_leave_status.setText(String.format(getResources().getString(R.string.txt_apply_time), leaveRsp.getDate_of_application()));
            } else {
                tv_leave_status.setText(String.format(getResources().getString(R.string.txt_apply_time), leaveRsp.getDate_of_application()));
            }

            if (!TextUtils.isEmpty(leaveRsp.getStudent_avatar())) {
                ImageLoader.loadAvatar(context, leaveRsp.getStudent_avatar(), iv_apply_owner);
            }
            // In this path the attachment row is only hidden when there is no URL. It is never
            // explicitly made visible, so it relies on its layout default.
            if (!TextUtils.isEmpty(leaveRsp.getAttached_material_url())) {
                ImageLoader.getInstance().loadImage(context, leaveRsp.getAttached_material_url(), iv_leave_attach);
            }else {
                linear_pic.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(leaveRsp.getRemarks())) {
                tv_apply_for_info_value.setText(leaveRsp.getRemarks());
            }

            if (!TextUtils.isEmpty(leaveRsp.getLast_update())) {
                if (leaveRsp.getLast_update().length() > 10) {
                    tv_approve_date.setText(leaveRsp.getLast_update().substring(0, 10));
                } else {
                    tv_approve_date.setText(leaveRsp.getLast_update());
                }
            }
            // The padding drawable is used whatever leave_status the parcel holds. Approval
            // colours, the reason row and the teacher row are filled only by loadLeaveDetail.
            if (LanguageUtil.getLanguage().equals("en")) {
                iv_status.setBackgroundResource(R.drawable.ic_leave_padding_en);
            } else {
                iv_status.setBackgroundResource(R.drawable.ic_leave_padding);
            }
        } else {
            source = 1;
            leaveId = getIntent().getIntExtra("leave_id", -1);
            if (leaveId > 0) {
                linear_bottom_submit.setVisibility(View.GONE);
                loadLeaveDetail();
            }


        }

        // Runs after either path: the function label is hidden and the service title is set to
        // leave_application.
        t_func.setVisibility(View.GONE);
        t_service.setText(context.getResources().getString(R.string.leave_application));

    }


    @Override
    protected void initData() {
        super.initData();
        // initView reads the intent extras and can start the network load, so all screen setup
        // hangs off this override.
        initView();
    }

    /**
     * ButterKnife routes these five view ids here. Any other id falls through the switch with no
     * effect.
     */
    @OnClick({R.id.b_back, R.id.iv_leave_attach, R.id.btn_leave_revoke, R.id.btn_leave_change, R.id.btn_feture_change})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            // This button's confirmation dialog calls deleteLeave, not revokeLeave. The negative
            // button only dismisses the dialog.
            case R.id.btn_leave_revoke:

                ConfirmResetDialog.Builder builder = new ConfirmResetDialog.Builder(context);
                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteLeave();
                    }
                });

                builder.create().show();
                break;
            // Opens ApplyLeaveActivity with the record under "change_leave". If the object for the
            // current source is still null, for example before the detail request has returned,
            // the method returns without starting anything.
            case R.id.btn_leave_change:
                Intent intent = new Intent(context, ApplyLeaveActivity.class);
                if (source == 0) {
                    if (leaveRsp == null) {
                        return;
                    }
                    intent.putExtra("change_leave", leaveRsp);
                } else {
                    if (leaveDetail == null) {
                        return;
                    }
                    // Copies the loaded detail field by field into a new LeaveContentRsp and keeps
                    // it in leaveRsp. From then on revoke and delete build their URLs from this
                    // object's id. The attachment preview also finds a URL in both leaveRsp and
                    // leaveDetail.
                    leaveRsp = new LeaveContentRsp();
                    leaveRsp.setAttached_material(leaveDetail.getAttached_material());
                    leaveRsp.setAttached_material_url(leaveDetail.getAttached_material_url());
                    leaveRsp.setDate_of_application(leaveDetail.getDate_of_application());
                    leaveRsp.setFrom_date(leaveDetail.getFrom_date());
                    leaveRsp.setTo_date(leaveDetail.getTo_date());
                    leaveRsp.setReject_reason(leaveDetail.getReject_reason());
                    leaveRsp.setRemarks(leaveDetail.getRemarks());
                    leaveRsp.setStudent(leaveDetail.getStudent());
                    leaveRsp.setStudent_avatar(leaveDetail.getStudent_avatar());
                    leaveRsp.setUpdate_user(leaveDetail.getUpdate_user());
                    leaveRsp.setLast_update(leaveDetail.getLast_update());
                    leaveRsp.setLast_update_by(leaveDetail.getLast_update_by());
                    leaveRsp.setId(leaveDetail.getId());
                    leaveRsp.setLeave_type(leaveDetail.getLeave_type());
                    leaveRsp.setLeave_status(leaveDetail.getLeave_status());
                    leaveRsp.setStudent_name(leaveDetail.getStudent_name());
                    intent.putExtra("change_leave", leaveRsp);
                }

                startActivity(intent);
                break;
            // A confirmed dialog calls revokeLeave. The negative button only dismisses it.
            case R.id.btn_feture_change:
                //撤销leave
                new AlertDialog.Builder(context)
                        .setMessage(R.string.feture_txt_revoke_tips)
                        .setPositiveButton(R.string.revoke, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                revokeLeave();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
                break;
            case R.id.iv_leave_attach://查看图片
                // Gathers the attachment URL from leaveRsp and from leaveDetail, each typed as
                // "image/jpeg". When both hold one, the list has two entries with the same URL.
                // When neither does, an empty list is still passed to PreviewPicActivity, opening
                // at position 0.
                ArrayList<LocalMedia> selectResult = new ArrayList<>();
                if (leaveRsp != null) {
                    if (!TextUtils.isEmpty(leaveRsp.getAttached_material_url())) {
                        selectResult.add(new LocalMedia(leaveRsp.getAttached_material_url(), 0, "image/jpeg"));
                    }
                }
                if (leaveDetail != null) {
                    if (!TextUtils.isEmpty(leaveDetail.getAttached_material_url())) {
                        selectResult.add(new LocalMedia(leaveDetail.getAttached_material_url(), 0, "image/jpeg"));
                    }
                }

                Intent preIntent = new Intent(context, PreviewPicActivity.class);
                preIntent.putExtra("previewSelectList", selectResult);
                preIntent.putExtra("position", 0);
                startActivity(preIntent);

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLeaveDetail(LeaveCountEvent event) {
        // leaveId is overwritten even when the event does not trigger a reload. A non-positive
        // leave id therefore stops later deletes from posting LeaveDeleteEvent.
        leaveId = event.getLeaveId();
        // A reload needs both a positive id and isReload() true. It goes through loadLeaveDetail,
        // which also sets source to 1 and replaces leaveDetail on success.
        if (event.getLeaveId() > 0 && event.isReload()) {
            loadLeaveDetail();
        }
    }
}
