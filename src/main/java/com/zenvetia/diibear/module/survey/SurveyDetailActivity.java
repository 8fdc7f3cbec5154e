/*
 * Shows one survey fetched from the server, collects the user's answers and posts them back, with
 * an optional drawn signature. initData reads the intent extras and calls loadSurvey. Its success
 * callback builds one item view per question into llSurveyDetail, keeps each item in a per-type
 * list and may append a signature pad. A submit click checks the signature; submitSurvey then
 * validates items in layout order, serialises the answers to a JSON array and posts it.
 * messageHandler restores the back icon after failures (1012) or once answers are found (1013),
 * and globalLayoutListener shows the submit bar only when the root layout is taller than 80% of
 * the screen.
 */
package com.zenvetia.diibear.module.survey;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.king.signature.PaintActivity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.http.HttpClient;
import com.zenvetia.diibear.model.SurveyDetail;
import com.zenvetia.diibear.module.base.BaseActivity;
import com.zenvetia.diibear.util.DateAppUtils;
import com.zenvetia.diibear.util.JsonUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.SurveyMultiChoiceItem;
import com.zenvetia.diibear.view.SurveyQuestionItem;
import com.zenvetia.diibear.view.SurveySingleChoiceItem;
import com.zenvetia.diibear.view.TitleBar;

import java.io.IOException;
import java.util.ArrayList;

public class SurveyDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.text_survey_title)
    CustomerTextView textSurveyTitle;
    @BindView(R.id.text_survey_description)
    CustomerTextView textSurveyDescription;
    @BindView(R.id.ll_survey_detail)
    LinearLayout llSurveyDetail;
    @BindView(R.id.check_anonymity)
    CheckBox checkAnonymity;
    @BindView(R.id.text_survey_submit)
    CustomerTextView textSurveySubmit;
    @BindView(R.id.rl_survey_submit)
    RelativeLayout rlSurveySubmit;
    @BindView(R.id.activity_survey_detail)
    RelativeLayout rlSurveyDetail;
    @BindView(R.id.scroll_question)
    ScrollView scrollQuestion;

    /**
     * Defaults to -1 when the extra is absent; loadSurvey is only called for values above zero.
     */
    private int surveyId = -1;
    /**
     * When this is not above zero, both the view and save URLs use GlobalState.currentChild's id
     * instead.
     */
    private long studentId = -1;
    /**
     * While true, the back key is ignored and the back icon is cleared; message 1013 sets it
     * false.
     */
    private boolean isMandatory;

    /**
     * Items are appended in question order, one list per type; submitSurvey builds the JSON from
     * these lists, while validation walks llSurveyDetail's children instead.
     */
    private ArrayList<SurveySingleChoiceItem> singleChoiceItems = new ArrayList<>();
    private ArrayList<SurveyMultiChoiceItem> multiChoiceItems = new ArrayList<>();
    private ArrayList<SurveyQuestionItem> questionItems = new ArrayList<>();

    /**
     * Comes from the intent and is also set true in onSuccess before any item is added, so every
     * item's bind receives the updated value.
     */
    private boolean isFilled;

    /**
     * Non-null only when the first question asks for a signature; the submit click uses that to
     * decide whether a signature is required.
     */
    RelativeLayout signLayout;
    ImageView signImage;
    /**
     * Stays empty until the signature pad returns a path, and is posted as the "signature"
     * parameter either way.
     */
    private String signaturePath = "";
    /**
     * Set only when the returned file decodes into a bitmap.
     */
    private boolean isSigned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and the submit click through the generated
        // SurveyDetailActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_survey_detail;
    }

    @Override
    protected void initData() {
        titleBar.setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        surveyId = getIntent().getIntExtra("surveyId", -1);
        studentId = getIntent().getLongExtra("survey_student_id", -1);
        isMandatory = getIntent().getBooleanExtra("survey_is_mandatory", false);
        // Mandatory surveys get icon resource 0 here, so no back arrow is shown until
        // messageHandler puts one back.
        if (isMandatory)
            titleBar.setLeftIcon(0);
        String title = getIntent().getStringExtra("surveyTitle");
        String description = getIntent().getStringExtra("surveyDescription");

        textSurveyTitle.setText(title);
        textSurveyDescription.setText(description);

        isFilled = getIntent().getBooleanExtra("surveyFill", false);
        // An already filled survey never shows the submit bar; otherwise its visibility is left to
        // globalLayoutListener on each layout pass.
        if (isFilled) {
            rlSurveySubmit.setVisibility(View.GONE);
        } else {
            rlSurveyDetail.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
        // With no usable id, no request is made and the page shows only the title and description.
        if (surveyId > 0)
            loadSurvey();
    }

    @OnClick({R.id.text_survey_submit})
    void click(View view) {
        switch (view.getId()) {
            case R.id.text_survey_submit:
                // A signature is demanded only when the pad was added; without isSigned the toast
                // is shown and nothing is sent.
                if (null != signLayout) {
                    if (!isSigned) {
                        showToast(getResources().getString(R.string.please_sign));
                        return;
                    }
                    submitSurvey();
                } else {
                    submitSurvey();
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while mandatory; the title bar's left action still calls finish.
        if (isMandatory)
            return;
        finish();
    }

    private void loadSurvey() {
        // Offline, a mandatory survey still gets its back icon restored through message 1012 so
        // the user can leave.
        if (!DateAppUtils.isNetworkAvailable()) {
            if (isMandatory)
                messageHandler.sendEmptyMessage(1012);
            return;
        }
        String url;
        if (studentId > 0) {
            url = String.format("/api/student/%1$s/view_survey/", studentId);
        } else {
            url = String.format("/api/student/%1$s/view_survey/", GlobalState.currentChild.getId());
        }

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("survey", String.valueOf(surveyId));

        // The response is parsed into a list of SurveyDetail questions; showLoading and
        // hideLoading bracket the request.
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<ArrayList<SurveyDetail>>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailure(IOException exception, String message) {
                // Failures only matter for mandatory surveys, which get their back icon restored.
                if (isMandatory)
                    messageHandler.sendEmptyMessage(1012);
            }

            @Override
            public void onError(int code, String content, String message) {
                if (isMandatory)
                    messageHandler.sendEmptyMessage(1012);
            }


            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public ArrayList<SurveyDetail> parse(String rawResult) {
                LogUtil.debug("survey list=" + rawResult);
                return (ArrayList<SurveyDetail>) JsonUtils.fromJson(rawResult, new TypeToken<ArrayList<SurveyDetail>>() {
                }.getType());
            }

            @Override
            public void onSuccess(ArrayList<SurveyDetail> model) {
                if (model == null) {
                    return;
                }

                // Any option marked as answered counts as filled. Message 1013 is sent once per
                // such option, and because isFilled is already true, the handler takes its
                // hide-submit branch each time.
                for (int i = 0; i < model.size(); i++) {
                    for (SurveyDetail.Option option : model.get(i).getOptions()) {
                        if (option.isAnswer()) {
                            isFilled = true;
                            messageHandler.sendEmptyMessage(1013);
                        }
                    }
                }

                // Type 0 is single choice, 1 is multiple choice and 2 is free text; other types
                // add no view. The index passed is the position in the server list, so skipped
                // types still use up a number.
                for (int i = 0; i < model.size(); i++) {
                    SurveyDetail questionBean = model.get(i);
                    switch (questionBean.getType()) {
                        case 0:
                            addSingleChoiceItem(i, questionBean);
                            break;
                        case 1:
                            addMultiChoiceItem(i, questionBean);
                            break;
                        case 2:
                            addQuestionItem(i, questionBean);
                            break;
                    }
                }

                // The signature requirement is read from the first question only, and the pad is
                // appended after all questions.
                if (!model.isEmpty()) {
                    SurveyDetail questionBean = model.get(0);
                    boolean isNeedSign = questionBean.isNeed_sign();
                    if (isNeedSign) {
                        View view = LayoutInflater.from(context).inflate(R.layout.sign_layout, null);
                        signLayout = view.findViewById(R.id.sign_rl);
                        signImage = view.findViewById(R.id.iv_show);
                        signLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openSignPad();
                            }
                        });
                        String signature = questionBean.getSignature();
                        // An existing signature from the server is shown with Glide, and the pad
                        // is disabled so it cannot be redrawn.
                        if (!TextUtils.isEmpty(signature)) {
                            Glide.with(context)
                                    .asBitmap()
                                    .load(signature)
                                    .apply(new RequestOptions().fitCenter().dontAnimate())
                                    .into(signImage);
                            signLayout.setEnabled(false);
                        }
                        llSurveyDetail.addView(view);
                    }
                }
            }
        });
    }

    private void addSingleChoiceItem(int index, SurveyDetail questionBean) {
        SurveySingleChoiceItem choiceItem = new SurveySingleChoiceItem(this);
        choiceItem.bind(index, isFilled, questionBean);
        singleChoiceItems.add(choiceItem);
        llSurveyDetail.addView(choiceItem);
        // All three add methods set this checkbox, so the last question added decides whether
        // anonymity is offered.
        if (questionBean.isIs_realname()) {
            checkAnonymity.setVisibility(View.GONE);
        } else {
            checkAnonymity.setVisibility(View.VISIBLE);
        }
    }

    private void addMultiChoiceItem(int index, SurveyDetail questionBean) {
        SurveyMultiChoiceItem choiceItem = new SurveyMultiChoiceItem(this);
        choiceItem.bind(index, isFilled, questionBean);
        multiChoiceItems.add(choiceItem);
        llSurveyDetail.addView(choiceItem);
        if (questionBean.isIs_realname()) {
            checkAnonymity.setVisibility(View.GONE);
        } else {
            checkAnonymity.setVisibility(View.VISIBLE);
        }
    }

    private void addQuestionItem(int index, SurveyDetail questionBean) {
        SurveyQuestionItem questionItem = new SurveyQuestionItem(this);
        questionItem.bind(index, isFilled, questionBean);
        questionItems.add(questionItem);
        llSurveyDetail.addView(questionItem);
        if (questionBean.isIs_realname()) {
            checkAnonymity.setVisibility(View.GONE);
        } else {
            checkAnonymity.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The no-argument Handler delivers on the looper of the thread that created the activity, so
     * messages sent from HTTP callbacks touch views there.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1012:
                    // Restores the back icon but leaves isMandatory set, so the back key stays
                    // blocked.
                    titleBar.setLeftIcon(R.drawable.ic_action_back);
                    break;
                case 1013:
                    // Answers already exist, so the survey stops being mandatory.
                    titleBar.setLeftIcon(R.drawable.ic_action_back);
                    isMandatory = false;
                    if (isFilled) {
                        rlSurveySubmit.setVisibility(View.GONE);
                    } else {
                        rlSurveyDetail.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // With a 2000px-tall screen the threshold is 1600px: a root layout of 1700px shows the
            // submit bar, and one of 1500px hides it.
            if (rlSurveyDetail.getHeight() > Resources.getSystem().getDisplayMetrics().heightPixels * 0.8f) {
                rlSurveySubmit.setVisibility(View.VISIBLE);
            } else {
                rlSurveySubmit.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes the listener that initData registered when the survey was not already filled.
        if (!isFilled) {
            rlSurveyDetail.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        super.onDestroy();
    }

    private void submitSurvey() {

        // Refuses to submit when hasAnyAnswer finds nothing at all.
        if (!hasAnyAnswer()) {
            showToast(R.string.you_not_fill_survey);
            return;
        }

        // Walks the children in on-screen order, so the topmost invalid item is scrolled to and
        // flashed, and submission stops there. The signature view is not an item and is skipped.
        int childCount = llSurveyDetail.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = llSurveyDetail.getChildAt(i);
            if (view instanceof SurveySingleChoiceItem) {
                SurveySingleChoiceItem item = (SurveySingleChoiceItem) view;
                if (!item.isValid()) {
                    scrollToView(item);
                    item.startFlash();
                    return;
                }
            } else if (view instanceof SurveyMultiChoiceItem) {
                SurveyMultiChoiceItem item = (SurveyMultiChoiceItem) view;
                if (!item.isValid()) {
                    scrollToView(item);
                    item.startFlash();
                    return;
                }
            } else if (view instanceof SurveyQuestionItem) {
                SurveyQuestionItem item = (SurveyQuestionItem) view;
                if (!item.isValid()) {
                    scrollToView(item);
                    item.startFlash();
                    return;
                }
            }
        }
        String url;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("survey", surveyId + "");
        // is_anonymous is only sent when the box is checked; otherwise the key is absent.
        if (checkAnonymity.isChecked()) {
            params.put("is_anonymous", "1");
        }
        JsonArray jsonArray = new JsonArray();
        for (SurveySingleChoiceItem item : singleChoiceItems) {
            JsonObject question = new JsonObject();
            SurveyDetail detail = item.getDetail();

            // A negative id means no option is chosen, so the question is left out of the payload.
            if (item.getCheckedOptionId() < 0) {
                continue;
            }

            question.addProperty("answer", item.getCheckedOptionId());
            question.addProperty("id", detail.getId());
            question.addProperty("type", detail.getType());
            question.addProperty("is_required", detail.isRequired());
            jsonArray.add(question);
        }

        for (SurveyMultiChoiceItem item : multiChoiceItems) {
            JsonObject question = new JsonObject();
            SurveyDetail detail = item.getDetail();

            // An empty selection is skipped. Otherwise the ids are joined with commas, so [3, 7,
            // 9] becomes "3,7,9".
            ArrayList<Integer> list = item.getCheckedOptionIdList();
            if (list.size() <= 0) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            for (Integer id : list) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(id);
            }
            question.addProperty("answer", sb.toString());
            question.addProperty("id", detail.getId());
            question.addProperty("type", detail.getType());
            question.addProperty("is_required", detail.isRequired());
            jsonArray.add(question);
        }

        for (SurveyQuestionItem item : questionItems) {

            // A failing text item stops submission with the same scroll-and-flash as the loop
            // above.
            if (!item.isValid()) {
                scrollToView(item);
                item.startFlash();
                return;
            }
            JsonObject question = new JsonObject();
            SurveyDetail detail = item.getDetail();

            // Blank or whitespace-only answers are skipped, but kept answers are sent untrimmed,
            // so "  hi " goes out as "  hi ".
            if (TextUtils.isEmpty(item.getAnswer().trim())) {
                continue;
            }
            question.addProperty("id", detail.getId());
            question.addProperty("type", detail.getType());
            question.addProperty("is_required", detail.isRequired());
            question.addProperty("answer", item.getAnswer());
            jsonArray.add(question);
        }

        // The questions go as a JSON array string inside the form parameters.
        params.put("questions", jsonArray.toString());
        if (studentId > 0) {
            url = String.format("/api/student/%1$s/save_survey/", studentId);
        } else {
            url = String.format("/api/student/%1$s/save_survey/", GlobalState.currentChild.getId());
        }
        params.put("signature", signaturePath);
        LogUtil.debug(url + ">>" + params.toString());
        HttpClient.post(url, params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFinish() {
                hideLoading();
                // isSuccess reflects setSuccess(false) calls from onSuccess, so only status 1
                // closes the screen.
                if (isSuccess()) {
                    finish();
                } else {
                    // After a failed submit, a mandatory survey regains its back icon.
                    if (isMandatory)
                        messageHandler.sendEmptyMessage(1012);
                }
            }

            @Override
            public void onFailure(IOException exception, String message) {
                super.onFailure(exception, message);
                if (isMandatory)
                    messageHandler.sendEmptyMessage(1012);
            }

            @Override
            public void onError(int code, String content, String message) {
                if (isMandatory)
                    messageHandler.sendEmptyMessage(1012);
            }


            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public String parse(String rawResult) {
                LogUtil.debug("submitSurveyAnswer>>" + rawResult);
                return rawResult;
            }

            @Override
            public void onSuccess(String model) {
                // The body must be a JSON object with an integer "status": 1 saves, 2 means the
                // survey was already filled (RESULT_OK is set but the screen stays), and anything
                // else is a failure.
                JsonObject result = new JsonParser().parse(model).getAsJsonObject();
                if (result.has("status")) {
                    int status = result.get("status").getAsInt();
                    if (status == 1) {
                        setResult(Activity.RESULT_OK);
                    } else if (status == 2) {
                        setSuccess(false);
                        setResult(Activity.RESULT_OK);
                        showToast(R.string.survey_has_filled);
                    } else {
                        setSuccess(false);
                        showToast(R.string.survey_save_failed);
                    }
                } else {
                    setSuccess(false);
                    showToast(R.string.survey_save_failed);
                }
            }
        });
    }

    /**
     * Scrolls so the item sits just below the title bar. With scrollY 300, the item at window y
     * 900 and a title bar 100px tall, the target is 300 + 900 − 110 = 1090.
     */
    private void scrollToView(View view) {
        int[] xy = new int[2];

        view.getLocationInWindow(xy);

        float y = scrollQuestion.getScrollY();
        y = y + xy[1] - titleBar.getHeight() * 1.1f;
        scrollQuestion.smoothScrollTo(0, (int) y);
    }

    /**
     * True as soon as any single choice has an id above zero, any multiple choice has a selection,
     * or any text answer is non-empty. Whitespace counts here, although such answers are dropped
     * from the payload.
     */
    private boolean hasAnyAnswer() {
        for (SurveySingleChoiceItem item : singleChoiceItems) {
            if (item.getCheckedOptionId() > 0)
                return true;
        }
        for (SurveyMultiChoiceItem item : multiChoiceItems) {
            ArrayList<Integer> list = item.getCheckedOptionIdList();
            if (list.size() > 0)
                return true;
        }
        for (SurveyQuestionItem item : questionItems) {

            if (!TextUtils.isEmpty(item.getAnswer()))
                return true;
        }

        return false;
    }


    public void openSignPad() {
        Intent intent = new Intent(this, PaintActivity.class);
        intent.putExtra("crop", false); //crop 为true是裁剪，false是不裁剪
        intent.putExtra("format", "PNG");//返回的图片格式
        // Request code 100 is the one onActivityResult checks for.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // The path is stored even if decoding fails, but only a decoded bitmap is shown
                // and counts as signed.
                String fileName = data.getStringExtra("path");
                signaturePath = fileName;
                Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                if (null != bitmap) {
                    signImage.setImageBitmap(bitmap);
                    isSigned = true;
                }
            }

        }
    }
}
