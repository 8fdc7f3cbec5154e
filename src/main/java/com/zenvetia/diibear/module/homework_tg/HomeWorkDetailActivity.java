/*
 * Shows one homework assignment: initData sets the title, then loadDetail asks the server for the
 * assignment by the intent's "id" and fills the date, topic and requirement fields from the parsed
 * result. The student sent with the request comes from the intent when the screen was opened from
 * a push, otherwise from the globally selected child. A loading indicator is shown when the
 * request starts and hidden on error or finish. A "finished" badge appears only for status 2, and
 * a different image is used when the app language is not Chinese.
 */
package com.zenvetia.diibear.module.homework_tg;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.homework_tg.HomeWorkList;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LanguageUtil;
import com.zenvetia.diibear.view.CustomerTextView;

public class HomeWorkDetailActivity extends BaseActivity {


    @BindView(R.id.b_back)
    ImageButton bBack;
    @BindView(R.id.t_service)
    CustomerTextView tService;
    @BindView(R.id.t_func)
    CustomerTextView tFunc;
    @BindView(R.id.t_setting)
    ImageView tSetting;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.homewor_finish_iv)
    ImageView homeworFinishIv;
    @BindView(R.id.et_homework)
    EditText etHomework;
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields again; BaseActivity already bound them before initData,
        // which reads them.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the heading before the request starts, so it shows while the detail is still
        // loading.
        tService.setText(R.string.homework_content);
        loadDetail();
        bBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadDetail() {
        // The id is read as a long and formatted with %d, so an id of 42 gives
        // "/api/homework/assignment/42/detail/"; a missing extra gives id 0.
        String url = String.format("/api/homework/assignment/%1$d/detail/", getIntent().getLongExtra("id", 0));
        ArrayMap<String, String> params = new ArrayMap<>();
        // A push-opened screen must carry its own "student" string extra, because the selected
        // child may not be the one the notification is about; the other branch needs
        // GlobalState.currentChild to be non-null.
        if (getIntent().getBooleanExtra("ispush", false)) {
            params.put("student", getIntent().getStringExtra("student"));
        } else {
            params.put("student", GlobalState.currentChild.getId() + "");
        }
        HttpClient.get(url, params, activity, new HttpClient.ResponseCallback<HomeWorkList.ResultsBean>() {
            @Override
            public void onStart() {
                super.onStart();
                // Paired with hideLoading in both onError and onFinish, so the indicator is
                // dismissed whichever way the request ends.
                showLoading();
            }

            @Override
            public void onResponse(String json) {
                super.onResponse(json);
            }

            @Override
            public void onError(int status, String requestId, String errorMessage) {
                super.onError(status, requestId, errorMessage);
                hideLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public HomeWorkList.ResultsBean parse(String json) {
                // Converts the raw JSON body into the bean that onSuccess receives.
                return JsonUtils.fromJson(json, HomeWorkList.ResultsBean.class);
            }

            @Override
            public void onSuccess(HomeWorkList.ResultsBean resultsBean) {
                // A null parse result leaves every field as the layout set it.
                if (resultsBean != null) {
                    tvTime.setText(resultsBean.getDate());
                    etHomework.setText(resultsBean.getTopic());
                    etContent.setText(resultsBean.getRequire());
                    // Only status 2 reveals the badge; for any other status it keeps its layout
                    // visibility, and the English image is swapped in first so the right picture
                    // is shown.
                    if (resultsBean.getStatus() == 2) {
                        if (!LanguageUtil.isChinese(activity)) {
                            homeworFinishIv.setImageResource(R.drawable.homework_finish_en);
                        }
                        homeworFinishIv.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

}
