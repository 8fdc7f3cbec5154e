/*
 * Shows the current child's eGIRO or CDA application and lets the user submit contact details or
 * ask for cancellation. Taps on the two tabs set giroType, and each tab tap calls loadDetails.
 * loadDetails fetches one detail response for the child, picks the first entry of the list
 * matching giroType, stores it in selectedDetail and drives every status view from its status
 * code. submitUpdate and requestEgiroCancellation post to child-specific endpoints with the same
 * giroType. Each successful post calls loadDetails again, so the screen always reflects what the
 * server returns after an action.
 */
package com.zenvetia.diibear.module.finance.egiro;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.EgiroBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.PrefsUtil;
import com.zenvetia.diibear.view.TitleBar;

/**
 * Screen state lives in two fields: giroType, which chooses the tab and request type, and
 * selectedDetail, which holds the entry last rendered and is later read by the cancel button.
 */
public class EgiroActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.egiro_status)
    ImageView egiroStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.rl_hint_medicine)
    RelativeLayout rlHintMedicine;
    @BindView(R.id.text_item_title)
    AppCompatTextView textItemTitle;
    @BindView(R.id.bot_tips)
    RelativeLayout botTips;
    @BindView(R.id.cda_tips)
    RelativeLayout cda_tips;
    @BindView(R.id.tv_child_name)
    AppCompatTextView tvChildName;
    @BindView(R.id.tv_child_bc)
    AppCompatTextView tvChildBc;
    @BindView(R.id.tv_child_dda)
    AppCompatTextView tvChildDda;
    @BindView(R.id.et_parent_name)
    AppCompatEditText etParentName;
    @BindView(R.id.et_email)
    AppCompatEditText etEmail;
    @BindView(R.id.et_contact)
    AppCompatEditText etContact;
    @BindView(R.id.tv_max_amount)
    AppCompatTextView tvMaxAmount;
    @BindView(R.id.tv_start_date)
    AppCompatTextView tvStartDate;
    @BindView(R.id.tv_end_date)
    AppCompatTextView tvEndDate;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_update_submit)
    TextView tv_update_submit;
    @BindView(R.id.tv_apply_cancel)
    TextView tv_apply_cancel;
    @BindView(R.id.ll_status)
    LinearLayout llStatus;
    @BindView(R.id.tv_giro)
    AppCompatTextView tv_giro;
    @BindView(R.id.tv_cda)
    AppCompatTextView tv_cda;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.text_require_indicator)
    TextView textRequireIndicator;
    //CDA
    @BindView(R.id.cda_title)
    LinearLayout cda_title;
    @BindView(R.id.tv_01)
    AppCompatTextView tv01;
    @BindView(R.id.tv_02)
    AppCompatTextView tv02;
    @BindView(R.id.tv_03)
    AppCompatTextView tv03;

    /**
     * Holds the most recent dialog built by showMessage; each call replaces the reference with a
     * new dialog.
     */
    private AlertDialog dialog;
    /**
     * Set only by loadDetails from index 0 of the list for the current giroType; click reads its
     * status to decide whether the cancel button sends a request.
     */
    private EgiroBean.DetailsBean selectedDetail;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_egiro;
    }
    // 1 = eGIRO, 2 = CDA
    int giroType = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Handles the two tabs, the submit button and the cancel button; each tab path repaints its
     * own tab and then reloads the details.
     */
    @OnClick
    void click(View view) {
        switch (view.getId()) {
            // Selecting the eGIRO tab highlights it, shows only its underline and refetches,
            // because loadDetails reads giroType to choose the list.
            case R.id.tv_giro:
                giroType = 1;
                tv_giro.setTextColor(getResources().getColor(R.color.main_green_color));
                tv_cda.setTextColor(getResources().getColor(R.color.color_666666));
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                loadDetails();
                break;
            // Mirror of the eGIRO tab: giroType becomes 2, so the next loadDetails reads
            // getEgiro_cdas() instead of getEgiros().
            case R.id.tv_cda:
                giroType = 2;
                tv_giro.setTextColor(getResources().getColor(R.color.color_666666));
                tv_cda.setTextColor(getResources().getColor(R.color.main_green_color));
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                loadDetails();
                break;
            // Fields are checked in the order name, email, contact, and each value is trimmed
            // first; for example a name of three spaces trims to "" and stops here with a toast,
            // before any request is made.
            case R.id.tv_update_submit:
                if (TextUtils.isEmpty(etParentName.getText().toString().trim())) {
                    showToast("Please fill in your parent name");
                    return;
                }
                if (TextUtils.isEmpty(etEmail.getText().toString().trim())) {
                    showToast("Please fill in your email");
                    return;
                }
                if (TextUtils.isEmpty(etContact.getText().toString().trim())) {
                    showToast("Please fill in your contact");
                    return;
                }
                submitUpdate();
                break;
            // Only a loaded detail with status 2 sends a cancellation request; with no detail
            // loaded yet, the tap just breaks out.
            case R.id.tv_apply_cancel:
                // selectedDetail stays null until a successful loadDetails has found a non-empty
                // list, so this check guards taps that come before the first load.
                if (selectedDetail != null) {
                    if (selectedDetail.getStatus() == 0) {
                        if (TextUtils.isEmpty(selectedDetail.getEmail())) {
                            break;
                        } else {
                            break;
                        }
                    } else if (selectedDetail.getStatus() == 1) {
                    } else if (selectedDetail.getStatus() == 2) {
                        //Cancel
                        requestEgiroCancellation();
                    } else if (selectedDetail.getStatus() == 3) {

                    } else if (selectedDetail.getStatus() == 4) {

                    }
                }
                break;
        }
    }
    /**
     * Starts the first fetch, then shows or hides the CDA tab header from the boolean preference
     * "canEiroCDA", which defaults to false when it has never been stored.
     */
    @Override
    protected void initData() {
        super.initData();
        loadDetails();
        if (PrefsUtil.getBoolean("canEiroCDA",false)){
            cda_title.setVisibility(View.VISIBLE);
        }else {
            cda_title.setVisibility(View.GONE);
        }
    }

    /**
     * A change of child changes the id used in the detail URL, so the screen is refetched for the
     * new child.
     */
    @Override
    public void onChildChanged() {
        loadDetails();
    }

    /**
     * Posts giro_type to the child's cancellation-email endpoint; the loading indicator is shown
     * in onStart and hidden on both success and failure.
     */
    private void requestEgiroCancellation() {
        // %1$d needs an integral argument, and GlobalState.currentChild must be non-null here, or
        // the call throws before any request is sent.
        String url = String.format("/api/egiro/student/%1$d/cancellation-email/", GlobalState.currentChild.getId());
        JsonObject object = new JsonObject();
        object.addProperty("giro_type",giroType);
        HttpClient.post(url, object, this, new HttpClient.ResponseCallback<EgiroBean>() {

            @Override
            public void onFailure(int code, String responseJson, String message) {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public EgiroBean parseResponse(String json) {
                return JsonUtils.fromJson(json, EgiroBean.class);
            }

            @Override
            public void onSuccess(EgiroBean resp) {
                hideLoading();
                // A response status of 1 counts as success: the user gets a dialog and the details
                // reload, so the status views move on from the cancel state.
                if (resp != null && resp.getStatus() == 1) {
                    showMessage("You will receive email instructions for E-GIRO cancellation.");
                    loadDetails();
                } else {
                    // The server's msg is shown when present; a null response or an empty msg
                    // falls back to the generic "Failed" toast.
                    if(resp == null || TextUtils.isEmpty(resp.getMsg())){
                        showToast("Failed");
                    }else {
                        showToast(resp.getMsg());
                    }
                }
            }
            @Override
            public void onComplete() {}
        });
    }

    /**
     * Fetches the child's detail and renders one of three layouts: a filled eGIRO entry, a filled
     * CDA entry, or a hint when the list for the selected type is missing or empty.
     */
    private void loadDetails() {
        // Loading is shown here instead of in onStart, which this callback does not override, so
        // every path through onFailure and onSuccess hides it again.
        showLoading();
        // An empty map is passed, so the GET carries no query parameters.
        ArrayMap<String,String> arrayMap = new ArrayMap<>();
        HttpClient.get(String.format("/api/egiro/student/%1$d/detail/", GlobalState.currentChild.getId()), arrayMap,this, new HttpClient.ResponseCallback<EgiroBean>() {

            @Override
            public void onFailure(int code, String responseJson, String message) {
                super.onFailure(code, responseJson, message);
                hideLoading();
            }

            @Override
            public EgiroBean parseResponse(String json) {
                return JsonUtils.fromJson(json, EgiroBean.class);
            }

            @Override
            public void onSuccess(EgiroBean resp) {
                hideLoading();
                // A null response or a status other than 1 skips all view updates and only shows
                // the "Failed" toast at the end.
                if (resp != null && resp.getStatus() == 1) {
                    // Both the list and the tab must match. For example, with giroType 1 and an
                    // empty egiros list, this test and the CDA test both fail, and the else branch
                    // shows the hint even if egiro_cdas has entries.
                    if (resp.getEgiros() != null && !resp.getEgiros().isEmpty() && giroType == 1) {
                        // Only the first entry is used; any further entries are ignored.
                        selectedDetail = resp.getEgiros().get(0);

                        // The child, reference, parent, amount and date fields are filled before
                        // the status checks, so they show the same way for every status value.
                        tvChildName.setText(selectedDetail.getChild_name());
                        tvChildBc.setText(selectedDetail.getChild_bc());
                        tvChildDda.setText(selectedDetail.getDda_reference());
                        etParentName.setText(selectedDetail.getName());
                        etEmail.setText(selectedDetail.getEmail());
                        etContact.setText(selectedDetail.getContact());
                        tvMaxAmount.setText(selectedDetail.getMax_amount());
                        tvStartDate.setText(selectedDetail.getFrom_date());
                        tvEndDate.setText(selectedDetail.getTo_date());

                        rlHintMedicine.setVisibility(View.VISIBLE);
                        llContent.setVisibility(View.VISIBLE);
                        //未生成,申请
                        if (selectedDetail.getStatus() == 0) {
                            // Status 0 is the only state that shows the submit button, and it
                            // hides the cancel button, so the click handler can reach submitUpdate
                            // from here.
                            tv_update_submit.setText("Submit");
                            tv_update_submit.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.GONE);
                            tv_apply_cancel.setVisibility(View.GONE);
                            llStatus.setVisibility(View.VISIBLE);
                            llStatus.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_click);
                            egiroStatus.setImageResource(R.drawable.application_not_submit);

                            tvStatus.setText(selectedDetail.getStatus_str());
                            tvStatus.setTextColor(Color.parseColor("#FAAD14"));
                            botTips.setVisibility(View.VISIBLE);
                            cda_tips.setVisibility(View.GONE);
                            textItemTitle.setText("You will receive email notification for eGIRO application,please complete your application following instructions in the emailed link");
                            return;
                        }
                        //etc in progress
                        if (selectedDetail.getStatus() == 1 || selectedDetail.getStatus() == 7) {
                            // Statuses 1 and 7 hide the whole button row and both tip areas; the
                            // entry is shown without any action the user can take.
                            llStatus.setVisibility(View.GONE);
                            egiroStatus.setImageResource(R.drawable.egiro_pending);
                            tvStatus.setText(selectedDetail.getStatus_str());
                            tvStatus.setTextColor(Color.parseColor("#999999"));
                            botTips.setVisibility(View.GONE);
                            cda_tips.setVisibility(View.GONE);
                            return;
                        }
                        //cancel
                        if (selectedDetail.getStatus() == 2) {
                            // Status 2 swaps the buttons: submit hidden, cancel labelled and
                            // shown. This matches the click handler, which calls
                            // requestEgiroCancellation only for status 2.
                            tv_update_submit.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            tv_apply_cancel.setVisibility(View.VISIBLE);
                            tv_apply_cancel.setText("Cancel eGIRO");
                            llStatus.setVisibility(View.VISIBLE);
                            llStatus.setBackgroundResource(R.drawable.egiro_cancel_button);
                            egiroStatus.setImageResource(R.drawable.egiro_approval);

                            tvStatus.setText(selectedDetail.getStatus_str());
                            tvStatus.setTextColor(Color.parseColor("#4BC57C"));
                            botTips.setVisibility(View.VISIBLE);
                            cda_tips.setVisibility(View.GONE);
                            textItemTitle.setText("You will receive email instructions for eGIRO cancellation to your email");
                            return;
                        }
                        //拒绝
                        if (selectedDetail.getStatus() == 3 || selectedDetail.getStatus() == 4
                                || selectedDetail.getStatus() == 5 || selectedDetail.getStatus() == 6) {
                            // Statuses 3 to 6 share one layout. The row background is set even
                            // though the row is hidden, so it is already in place if a later
                            // render shows the row.
                            llStatus.setVisibility(View.GONE);
                            llStatus.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_click);
                            egiroStatus.setImageResource(R.drawable.egiro_reject);

                            tvStatus.setText(selectedDetail.getStatus_str());
                            tvStatus.setTextColor(Color.parseColor("#FF4D4F"));
                            botTips.setVisibility(View.GONE);
                            cda_tips.setVisibility(View.GONE);
                            return;
                        }
                        //-2取消申请
                        if (selectedDetail.getStatus() == -2) {
                            // Status -2 reuses the status 0 image and text style but hides the
                            // button row and tips, so no resubmission is offered from this state.
                            llStatus.setVisibility(View.GONE);
                            llStatus.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_click);
                            egiroStatus.setImageResource(R.drawable.application_not_submit);

                            tvStatus.setText(selectedDetail.getStatus_str());
                            tvStatus.setTextColor(Color.parseColor("#FAAD14"));
                            botTips.setVisibility(View.GONE);
                            cda_tips.setVisibility(View.GONE);
                            return;
                        }
                    } else if(resp.getEgiro_cdas() != null && !resp.getEgiro_cdas().isEmpty() && giroType == 2){
                        selectedDetail = resp.getEgiro_cdas().get(0);

                        tvChildName.setText(selectedDetail.getChild_name());
                        tvChildBc.setText(selectedDetail.getChild_bc());
                        tvChildDda.setText(selectedDetail.getDda_reference());
                        etParentName.setText(selectedDetail.getName());
                        etEmail.setText(selectedDetail.getEmail());
                        etContact.setText(selectedDetail.getContact());
                        tvMaxAmount.setText(selectedDetail.getMax_amount());
                        tvStartDate.setText(selectedDetail.getFrom_date());
                        tvEndDate.setText(selectedDetail.getTo_date());

                        rlHintMedicine.setVisibility(View.VISIBLE);
                        llContent.setVisibility(View.VISIBLE);
                        //未生成,申请
                        if (selectedDetail.getStatus() == 0) {
                            tv_update_submit.setText("Submit");
                            tv_update_submit.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.GONE);
                            tv_apply_cancel.setVisibility(View.GONE);
                            llStatus.setVisibility(View.VISIBLE);
                            llStatus.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_click);
                            egiroStatus.setImageResource(R.drawable.application_not_submit);

                            tvStatus.setText(selectedDetail.getStatus_str());
                            tvStatus.setTextColor(Color.parseColor("#FAAD14"));
                            botTips.setVisibility(View.VISIBLE);
                            // The one layout difference from the eGIRO branch: status 0 here also
                            // shows cda_tips next to botTips.
                            cda_tips.setVisibility(View.VISIBLE);
                            textItemTitle.setText("You will receive email notification for eGIRO application,please complete your application following instructions in the emailed link");
                            return;
                        }
                        //etc in progress
                        if (selectedDetail.getStatus() == 1 || selectedDetail.getStatus() == 7) {
                            llStatus.setVisibility(View.GONE);
                            egiroStatus.setImageResource(R.drawable.egiro_pending);
                            tvStatus.setText(selectedDetail.getStatus_str());
                            tvStatus.setTextColor(Color.parseColor("#999999"));
                            botTips.setVisibility(View.GONE);
                            cda_tips.setVisibility(View.GONE);
                            return;
                        }
                        //cancel
                        if (selectedDetail.getStatus() == 2) {
                            tv_update_submit.setVisibility(View.GONE);
                            viewLine.setVisibility(View.GONE);
                            tv_apply_cancel.setVisibility(View.VISIBLE);
                            tv_apply_cancel.setText("Cancel eGIRO");
                            llStatus.setVisibility(View.VISIBLE);
                            llStatus.setBackgroundResource(R.drawable.egiro_cancel_button);
                            egiroStatus.setImageResource(R.drawable.egiro_approval);

                            tvStatus.setText(selectedDetail.getStatus_str());
                            tvStatus.setTextColor(Color.parseColor("#4BC57C"));
                            botTips.setVisibility(View.VISIBLE);
                            cda_tips.setVisibility(View.GONE);
                            textItemTitle.setText("You will receive email instructions for eGIRO cancellation to your email");
                            return;
                        }
                        //拒绝
                        if (selectedDetail.getStatus() == 3 || selectedDetail.getStatus() == 4
                                || selectedDetail.getStatus() == 5 || selectedDetail.getStatus() == 6) {
                            llStatus.setVisibility(View.GONE);
                            llStatus.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_click);
                            egiroStatus.setImageResource(R.drawable.egiro_reject);

                            tvStatus.setText(selectedDetail.getStatus_str());
                            tvStatus.setTextColor(Color.parseColor("#FF4D4F"));
                            botTips.setVisibility(View.GONE);
                            cda_tips.setVisibility(View.GONE);
                            return;
                        }
                        //-2取消申请
                        if (selectedDetail.getStatus() == -2) {
                            llStatus.setVisibility(View.GONE);
                            llStatus.setBackgroundResource(R.drawable.bg_newfind_pass_btn_bg_click);
                            egiroStatus.setImageResource(R.drawable.application_not_submit);

                            tvStatus.setText(selectedDetail.getStatus_str());
                            tvStatus.setTextColor(Color.parseColor("#FAAD14"));
                            botTips.setVisibility(View.GONE);
                            cda_tips.setVisibility(View.GONE);
                            return;
                        }
                    }else {
                        // Fallback when no entry fits the selected type: the details and buttons
                        // are hidden and the status line names the child from GlobalState instead
                        // of showing a server status string.
                        rlHintMedicine.setVisibility(View.VISIBLE);
                        llContent.setVisibility(View.GONE);
                        llStatus.setVisibility(View.GONE);
                        egiroStatus.setImageResource(R.drawable.application_not_submit);

                        tvStatus.setText("Please inform the school to allow eGiro application for " + GlobalState.currentChild.getFullname());
                        tvStatus.setTextColor(Color.parseColor("#FAAD14"));
                    }
                } else {
                    showToast("Failed");
                }
            }

            @Override
            public void onComplete() {}
        });
    }

    /**
     * Builds and shows a one-button dialog; the OK listener is empty, so tapping OK just closes
     * the dialog.
     */
    private void showMessage(String message) {
        dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Sends the three trimmed form values with giro_type to the child's update endpoint; the click
     * handler has already checked that none of them is empty.
     */
    private void submitUpdate() {
        String url = String.format("/api/egiro/student/%1$d/update/", GlobalState.currentChild.getId());
        JsonObject object = new JsonObject();
        // The JSON keys are email, contact_no and name, which differ from the getter names used
        // when filling these fields.
        object.addProperty("email", etEmail.getText().toString().trim());
        object.addProperty("contact_no", etContact.getText().toString().trim());
        object.addProperty("name", etParentName.getText().toString().trim());
        object.addProperty("giro_type",giroType);
        HttpClient.post(url, object, this, new HttpClient.ResponseCallback<EgiroBean>() {

            @Override
            public void onFailure(int code, String responseJson, String message) {
                hideLoading();
                // Only HTTP 400 gives the user feedback on failure, as an invalid-email dialog;
                // any other failure code just hides the loading indicator.
                if (code == 400) {
                    showMessage("Missing/Invalid email");
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public EgiroBean parseResponse(String json) {
                return JsonUtils.fromJson(json, EgiroBean.class);
            }

            @Override
            public void onSuccess(EgiroBean resp) {
                hideLoading();
                // On status 1 the dialog tells the user to continue by email and the details
                // reload, so the status views are redrawn from the server's new status.
                if (resp != null && resp.getStatus() == 1) {
                    showMessage("You will receive an email shortly, please check and continue E-GIRO application there.");
                    loadDetails();
                } else {
                    showToast("Failed");
                }
            }
            @Override
            public void onComplete() {}
        });
    }
}
