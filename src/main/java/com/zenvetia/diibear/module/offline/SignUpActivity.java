/*
 * Shows a sign-up form for a training center, prefilled with the current child's name and age, and
 * posts the entries to the server. Launch extras supply the center, the student, the course and
 * date text and the price, and they are only read once initData runs. Submitting checks three text
 * fields and sends a JSON body. When status_code is 1, the parser keeps the returned sign-up
 * string. The success callback then posts message 102 to messageHandler, which replaces the form
 * with a panel showing the course, date, price and a QR code of that string.
 */
package com.zenvetia.diibear.module.offline;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.util.QrCodeUtils;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.titlebar.CommonTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignUpActivity extends BaseActivity{

    @BindView(R.id.tb_ht_online)
    CommonTitleBar tbHtOnline;
    @BindView(R.id.edt_child_name)
    EditText edt_child_name;
    @BindView(R.id.edt_child_age)
    TextView tv_child_age;
    @BindView(R.id.edt_parent_name)
    EditText edt_parent_name;
    @BindView(R.id.edt_phone)
    EditText edt_phone;
    @BindView(R.id.linear_all)
    LinearLayout linear_all;
    @BindView(R.id.tv_oc_submit)
    TextView tv_oc_submit;
    @BindView(R.id.linear_success)
    LinearLayout linear_success;
    @BindView(R.id.tv_ht_date)
    CustomerTextView tv_ht_date;
    @BindView(R.id.tv_course_name)
    CustomerTextView tv_course_name;
    @BindView(R.id.iv_oc_code)
    ImageView iv_oc_code;
    @BindView(R.id.scroll_all)
    ScrollView scroll_all;
    @BindView(R.id.iv_top_img)
    ImageView iv_top_img;
    @BindView(R.id.tv_ht_price)
    CustomerTextView tv_ht_price;

    /**
     * Set by the prefill in initView and overwritten by the age picker; it is sent as child_age.
     */
    private int childAge;
    /**
     * centerId and studentId come from the extras, default to -1 when a key is missing and stay 0
     * when there are no extras at all; centerId fills the API path.
     */
    private int centerId;
    private int studentId;
    /**
     * Taken from the extras with -1 when absent; only values above zero are displayed.
     */
    private int price;
    /**
     * Written inside the response parser and read by the handler, so it is set before message 102
     * is sent.
     */
    private String qrCodeContent;
    private String courseName;
    private String dateText;

    // 102: sign-up succeeded, show the result with its QR code
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 102 is acted on; any other message is ignored.
            switch (msg.what) {
                case 102:
                    linear_all.setVisibility(View.GONE);
                    tv_oc_submit.setVisibility(View.GONE);
                    linear_success.setVisibility(View.VISIBLE);
                    scroll_all.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(courseName)){
                        tv_course_name.setText(courseName);
                    }
                    if(!TextUtils.isEmpty(dateText)){
                        tv_ht_date.setText(dateText);
                    }
                    LogUtil.debug("abc price :"+price);
                    // For example, price 25 shows as "S$ 25"; zero or the -1 default leaves the
                    // price view as laid out.
                    if(price > 0){
                        tv_ht_price.setText("S$ "+price);
                    }
                    if(!TextUtils.isEmpty(qrCodeContent)){
                        // The bitmap is final so the long-press listener below can capture and
                        // save the same image that is displayed.
                        final Bitmap qrBitmap = QrCodeUtils.createQrCode(qrCodeContent,350,350);
                        iv_oc_code.setImageBitmap(qrBitmap);
                        // long press saves the QR code image and adds it to the media library
                        iv_oc_code.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                String path = ImageLoader.saveBitmap(context,qrBitmap);
                                // An empty path means nothing was saved, so no scan request and no
                                // toast follow.
                                if(!TextUtils.isEmpty(path)){
                                    // The media scanner broadcast with a file URI makes the saved
                                    // image visible to gallery apps.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + new File(path). getAbsolutePath())));
                                    Toast.makeText(context,getString(R.string.text_save_code_success),Toast.LENGTH_SHORT).show();
                                }
                                // Returning false reports the long press as not consumed.
                                return false;
                            }
                        });
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.edt_child_age,R.id.tv_oc_submit})
    void onClick(View v){
        // Both bound ids share this handler: the age view opens the picker, while the submit view
        // validates the form before sending.
        switch (v.getId()){
            case R.id.edt_child_age:
                showAgePicker();
                break;
            case R.id.tv_oc_submit:
                // Child name, parent name and phone must be non-empty; age is not checked because
                // initView already fills it.
                if(TextUtils.isEmpty(edt_child_name.getText().toString())
                        || TextUtils.isEmpty(edt_parent_name.getText().toString())
                        || TextUtils.isEmpty(edt_phone.getText().toString())){
                    Toast.makeText(context,getString(R.string.text_write_info),Toast.LENGTH_SHORT).show();
                }else{
                    submitSignUp();
                }
                break;
        }
    }

    private void showAgePicker() {
        final List ages = new ArrayList();
        // Offers ages 2 through 12, since the loop stops before 13.
        for (int i = 2; i < 13; i++) {
            ages.add(i);
        }

        OptionsPickerBuilder pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The picker reports a position, which is mapped back through the list, so
                // position 0 gives age 2 and position 10 gives age 12.
                childAge = (Integer) ages.get(options1);
                // The label shows the chosen number followed by a fixed age suffix.
                tv_child_age.setText(String.valueOf(childAge) + "岁");
            }
        });
        pvOptions.setSubmitColor(getResources().getColor(R.color.main_green_color));
        pvOptions.setCancelColor(Color.BLACK);
        OptionsPickerView pickerView = pvOptions.build();
        pickerView.setPicker(ages);
        pickerView.show();
    }

    private void submitSignUp() {
        // centerId is formatted into the path segment after trainingcenter, so a centerId of 7
        // puts 7 there.
        String api = String.format("/api/training_center/trainingcenter/%1$d/singup/ ", centerId);
        JsonObject jsonObject = new JsonObject();
        // replace removes every space and trim then strips other leading or trailing whitespace,
        // so " Ann Lee " is sent as "AnnLee"; the same applies to parent name and phone.
        jsonObject.addProperty("child_name", edt_child_name.getText().toString().replace(" ", "").trim());
        // child_age goes out as a string, while student_id is added as a number.
        jsonObject.addProperty("child_age", String.valueOf(childAge));
        jsonObject.addProperty("parent_name", edt_parent_name.getText().toString().replace(" ", "").trim());
        jsonObject.addProperty("student_id", studentId);
        jsonObject.addProperty("phone", edt_phone.getText().toString().replace(" ", "").trim());
        LogUtil.debug("");

        HttpClient.post(api, jsonObject, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public Integer parse(String response) {
                JsonParser jsonParser = new JsonParser();
                JsonObject json = jsonParser.parse(response).getAsJsonObject();
                // Any reply without status_code 1, including one missing the key, yields 0 and the
                // form stays visible.
                if (json.has("status_code") && json.get("status_code").getAsInt() == 1) {
                    qrCodeContent = json.get("singup_info").getAsString();
                    return 1;
                } else
                    return 0;
            }

            @Override
            public void onSuccess(Integer response) {
                // Only a result of 1 moves on, and the view changes are left to messageHandler
                // rather than made here.
                if (response == 1) {
                    messageHandler.sendEmptyMessage(102);
                }
            }
        });
    }

    private void initView() {
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            centerId = bundle.getInt("centerId",-1);
            studentId = bundle.getInt("stuId",-1);
            courseName = bundle.getString("courseDetail");
            dateText = bundle.getString("dateDetail");
            price = bundle.getInt("price",-1);
            LogUtil.debug("abc price :"+price);
        }
        tbHtOnline.setTitleTxt(getString(R.string.experience_class_sign_up));
        tbHtOnline.setLeftBtnOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The prefill reads GlobalState.currentChild, which has to be set before this screen
        // opens.
        edt_child_name.setText(GlobalState.currentChild.getFullname());
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR);
        String birthday = GlobalState.currentChild.getDate_of_birth();
        // Age is the current year minus the first four characters of the birth date, so a birth
        // date beginning with a year five below the current one gives 5; month and day are not
        // considered.
        childAge = Integer.parseInt(String.valueOf(year))-Integer.parseInt(birthday.substring(0,4));
        // The label repeats the same subtraction instead of reading childAge.
        tv_child_age.setText(String.valueOf(Integer.parseInt(String.valueOf(year))-Integer.parseInt(birthday.substring(0,4)))+"岁");
        // The header image follows the app language, with one drawable for Chinese and another for
        // every other language.
        if(LanguageUtil.isChinese(context)){
            iv_top_img.setImageResource(R.drawable.ic_health_sign_up_cn);
        }else{
            iv_top_img.setImageResource(R.drawable.ic_health_sign_up);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_sign_up;
    }

    @Override
    protected void initData() {
        // super.initData runs first, then the extras and the prefill are loaded.
        super.initData();
        initView();
    }
}
