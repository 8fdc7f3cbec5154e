/*
 * Collects the account details for a student refund and posts them to the server. On start it
 * fetches the bank choices, which fill two lists: bank names for the picker and per-bank records
 * that carry the allowed account-number lengths. In edit mode the form is prefilled from intent
 * extras. When the choices arrive, the prefilled bank name is matched to its record so the length
 * check also applies when the user does not open the picker. Submitting checks that the form is
 * filled, checks the account length, then sends the form as JSON. The screen closes on status 1
 * and shows an error dialog on status 0 when an error text is given.
 */
package com.zenvetia.diibear.module.finance;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.RefundStyleBean;
import com.zenvetia.diibear.model.model.RefundSaveBean;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.view.CustomerTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class RefundSaveActivity extends BaseActivity{

    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.et_date)
    AppCompatTextView etDate;
    @BindView(R.id.et_method)
    AppCompatTextView etMethod;
    @BindView(R.id.at_relationship)
    AppCompatEditText atRelationship;
    @BindView(R.id.at_ic_num_et)
    AppCompatEditText atIcNumEt;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.at_name)
    AppCompatTextView atName;
    @BindView(R.id.at_sfz)
    AppCompatTextView atSfz;
    @BindView(R.id.at_ic_num)
    AppCompatTextView atIcNum;
    @BindView(R.id.tv_method)
    AppCompatTextView tvMethod;

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Created on first use and reused afterwards, and shown only when it is not already on screen.
     */
    private AlertDialog errorDialog;
    /**
     * Bank names shown by the picker; it is replaced as a whole on each successful choices
     * response.
     */
    private List<String> bankNames = new ArrayList<>();
    /**
     * Bank records with length limits, which share their index with bankNames only when both lists
     * have the same size.
     */
    private List<RefundStyleBean.DataBean.AppBanksBean> appBanks = new ArrayList<>();
    private String selectedBankName;

    /**
     * Stays null until the picker or the edit-mode name match sets it; while it is null the
     * account length is not checked.
     */
    private RefundStyleBean.DataBean.AppBanksBean selectedAppBank;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_save;

    }


    /**
     * loadBankChoices is started before the edit-mode prefill. Its success callback matches
     * etMethod's text, so the prefill must already be in place when the response is handled.
     */
    @Override
    protected void initData() {
        loadBankChoices();
        // etDate receives the "refund_style" extra, and submitRefund later sends that text as
        // pay_method.
        if (getIntent().getBooleanExtra("isedit",false)){
            etDate.setText(getIntent().getStringExtra("refund_style"));
            etMethod.setText(getIntent().getStringExtra("bank_name"));
            atRelationship.setText(getIntent().getStringExtra("receive"));
            atIcNumEt.setText(getIntent().getStringExtra("account"));
        }

        showStudentHeader();
    }

    /**
     * Leaves the header at its layout text when no child is selected; otherwise it formats the
     * child's full name into the finace_back_set string.
     */
    protected void showStudentHeader() {
        //设置头文件
        ChildBean child = GlobalState.currentChild;
        if(child == null) return;

        String name = String.format(getResources().getString(R.string.finace_back_set), GlobalState.currentChild.getFullname());

        //綁定显示名字
        tService.setText(name);

    }

    /**
     * Sends the form as JSON to the refund account endpoint; every value is trimmed view text, and
     * only the student id comes from global state.
     */
    private void submitRefund() {
        // With no network the method returns without a message and without showing the loading
        // dialog.
        if(!DateAppUtils.isNetworkAvailable()){
            return;
        }

        showLoadDialog();
        JsonObject builder=new JsonObject();
        builder.addProperty("pay_method", etDate.getText().toString().trim());//退款方式
        if(GlobalState.currentChild == null){
            return;
        }
        builder.addProperty("student_id", GlobalState.currentChild.getId());//学生ID
        builder.addProperty("bank", etMethod.getText().toString().trim());//收款银行
        builder.addProperty("recipient_name", atRelationship.getText().toString().trim());//收款姓名
        builder.addProperty("account", atIcNumEt.getText().toString().trim());//账户号码

        ArrayMap<String, String> headers = new ArrayMap<>();
        // If the cookie lookup throws, the header is not added and the request is still sent
        // without it.
        try {
            headers.put("Cookie", HttpClient.getCookie(activity, ApiConfig.baseUrl + "/api/finance/student/refund/account/"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.postJson("/api/finance/student/refund/account/", headers, builder,
                RefundSaveActivity.this, new HttpClient.ResponseCallback<RefundSaveBean>() {

            @Override
            public void onFinish() {
                dismissLoadDialog();
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }

            @Override
            public void onFailure(int statusCode, String error, String message) {

                super.onFailure(statusCode, error, message);
            }

            // A body that fails to parse becomes null, and onSuccess then does nothing for it.
            @Override
            public RefundSaveBean parseResponse(String body) {
                try {
                    return JsonUtils.parseJson(body, RefundSaveBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            // Status 1 closes the screen. Status 0 with a non-empty error opens the dialog. Any
            // other status, a null bean or status 0 without an error text leaves the form open
            // with no feedback.
            @Override
            public void onSuccess(RefundSaveBean refundSaveBean) {
                if(refundSaveBean!= null && refundSaveBean.getStatus()==1){
                    finish();
                }else if(refundSaveBean!= null && refundSaveBean.getStatus()==0
                        && !TextUtils.isEmpty(refundSaveBean.getError())){
                    showErrorDialog(refundSaveBean.getError());
                }
            }
        });
    }

    /**
     * Sends a GET request with no parameters; onStart and onFinish show and hide the loading
     * dialog around it.
     */
    private void loadBankChoices() {
        ArrayMap<String, String> params = new ArrayMap<>();

        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            headers.put("Cookie", HttpClient.getCookie(activity, ApiConfig.baseUrl + "/api/finance/student/refund/bank_pay_method/choices/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get("/api/finance/student/refund/bank_pay_method/choices/", headers, params, this,
                new HttpClient.ResponseCallback<RefundStyleBean>() {

                    @Override
                    public void onFinish() {
                        dismissLoadDialog();
                    }

                    @Override
                    public void onStart() {
                        showLoadDialog();
                    }

                    // A body without a top-level "data" key, or one that JsonUtils parses to null,
                    // becomes null, so onSuccess leaves both lists as they were.
                    @Override
                    public RefundStyleBean parseResponse(String body) {
                      JsonObject object = new JsonParser().parse(body).getAsJsonObject();
                      if(object.has("data")){
                          RefundStyleBean refundStyleBean = JsonUtils.parseJson(body, RefundStyleBean.class);
                          if(refundStyleBean != null){
                              return refundStyleBean;
                          }
                      }
                        return null;
                    }

                    // The two lists are updated separately. A response with banks but no app_banks
                    // replaces only the names, which can leave the lists with different sizes.
                    @Override
                    public void onSuccess(RefundStyleBean refundStyleBean) {
                        if(refundStyleBean != null &&
                                refundStyleBean.getData() != null
                                && refundStyleBean.getData().getBanks() != null){
                            bankNames.clear();
                            bankNames.addAll(refundStyleBean.getData().getBanks());
                        }

                        if(refundStyleBean != null &&
                                refundStyleBean.getData() != null
                                && refundStyleBean.getData().getApp_banks() != null){
                            appBanks.clear();
                            appBanks.addAll(refundStyleBean.getData().getApp_banks());
                            boolean isEdit = getIntent().getBooleanExtra("isedit",false);
                            if(isEdit){
                                // The loop does not stop at the first match, so if two records
                                // share the prefilled name, the last one is selected.
                                for(RefundStyleBean.DataBean.AppBanksBean appBanksBean:appBanks){
                                    if(etMethod.getText().toString().trim().equals(appBanksBean.getName())){
                                        selectedAppBank = appBanksBean;
                                    }
                                }

                            }
                        }
                    }
                });

    }

    /**
     * Builds a new single-column picker on each call over the current bankNames and starts on the
     * first entry.
     */
    private void showBankPicker() {
        OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(RefundSaveActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                //返回的分别是三个级别的选中位置
                etMethod.setText(bankNames.get(options1));
                selectedBankName = bankNames.get(options1);
                // Index alignment is assumed only when the sizes match. For example, 5 names and 5
                // records map option 2 to record 2; 5 names and 4 records keep the earlier
                // selection.
                if(appBanks.size() == bankNames.size()){
                    selectedAppBank = appBanks.get(options1);
                }
            }
        });
        pvOptions.setContentTextSize(20);
        pvOptions.setSelectOptions(0);
        pvOptions.setTitleBgColor(Color.WHITE);
        pvOptions.setCancelColor(Color.BLACK);
        pvOptions.setSubmitColor(getResources().getColor(R.color.main_green_color));
        pvOptions.setTextColorCenter(Color.BLACK);
        pvOptions.isCenterLabel(false);
        OptionsPickerView pickerView = pvOptions.build();

        pickerView.setPicker(bankNames);//条件选择器
        pickerView.show();
    }


    /**
     * Handles back, the bank picker and submit; for submit, the checks below must all pass before
     * submitRefund runs.
     */
    @OnClick({R.id.b_back,  R.id.et_method,
            R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.et_method://银行
                showBankPicker();
                break;
            case R.id.btn_next://提交
                // Each empty required field ends the click silently; no message is shown.
                if(TextUtils.isEmpty(etMethod.getText().toString().trim())){
                    return;
                }
                if(TextUtils.isEmpty(atRelationship.getText().toString().trim())){
                    return;
                }

                if(TextUtils.isEmpty(atIcNumEt.getText().toString().trim())){
                    return;
                }

                //校验银行账号
                boolean islimitval = true;
                // With limits [10, 12], an account of 11 characters matches neither, so the toast
                // is shown and nothing is sent. An account of 12 characters passes. A null or
                // empty limit list, or no selected bank, skips the check.
                if(selectedAppBank != null){
                    List<Integer> limits = selectedAppBank.getLimit();
                    if(limits != null && !limits.isEmpty()){
                        islimitval = false;
                        for(int len : limits){
                            if (atIcNumEt.getText().toString().trim().length() == len) {
                                islimitval = true ;
                                break;
                            }
                        }
                    }
                }

                if(!islimitval){
                    showToast(R.string.refund_tips_bank_num);
                    return;
                }

                submitRefund();

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The message is fixed when the dialog is first built, and the positive button only dismisses
     * it.
     */
    private void showErrorDialog(String error) {
        if(errorDialog == null){
            errorDialog = new AlertDialog.Builder(this).
                    setMessage(error).
                    setPositiveButton(R.string.string_continue_tip22, null).create();
        }

        if(!errorDialog.isShowing()){
            errorDialog.show();
        }
    }

}
