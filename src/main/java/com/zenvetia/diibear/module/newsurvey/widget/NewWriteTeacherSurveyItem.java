/*
 * Shows one survey question whose options are listed in a RecyclerView, each option carrying text
 * content. bindData stores the question detail and fills the header. In read-only mode it also
 * copies previously saved answer text into the detail's post options, then hands that same list to
 * SurveyQuestionAnswerAdapter, so the adapter and the check methods read one shared list.
 * isAllAnswered and getIsOneNoFill inspect that list and need bindData to have run first.
 * startBlink drives a Handler that flashes the title and index in the warning colour three times,
 * and detaching the view drops any pending flash messages.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.module.newsurvey.adapter.SurveyQuestionAnswerAdapter;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.List;

public class NewWriteTeacherSurveyItem extends RelativeLayout {
    private RecyclerView optionList;
    private SurveyQuestionAnswerAdapter adapter;
    private final int warnColor;
    private final int blackColor;
    /**
     * Counts finished warn/black cycles of the current flash. It is reset to 0 after the third,
     * and a non-zero value makes startBlink ignore new requests.
     */
    private int blinkCount = 0;
    private SurveyWriteDetail detail;

    private TextView requireIndicator;
    private CustomerTextView questionIndex;
    private CustomerTextView titleView;

    public NewWriteTeacherSurveyItem(Context context) {
        this(context, null);
    }

    public NewWriteTeacherSurveyItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewWriteTeacherSurveyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        context.getResources().getInteger(R.integer.survey_question_max_length);
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        blackColor = context.getResources().getColor(android.R.color.black);
        inflate(context, R.layout.layout_newsurvey_item_question, this);
        requireIndicator = findViewById(R.id.text_require_indicator);
        questionIndex = findViewById(R.id.text_question_index);
        titleView = findViewById(R.id.text_item_title);
        optionList = findViewById(R.id.rv_question);
    }

    public SurveyWriteDetail getDetail() {
        return detail;
    }

    //只要有一个问题不为空   就返回true 其他返回false
    public boolean getIsOneNoFill() {
        // Returns true as soon as one option has non-empty content, so an empty option list gives
        // false.
        List<SurveyWriteDetail.Option> posts = detail.getPosts();
        for (int i = 0; i < posts.size(); i++) {
            SurveyWriteDetail.Option option = posts.get(i);
            if (!TextUtils.isEmpty(option.getContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * index is zero-based, so 0 is shown as "1.".
     */
    public void bindData(int index, boolean readOnly, SurveyWriteDetail detail) {
        this.detail = detail;
        if (detail.isRequired()) {
            requireIndicator.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space in the layout when the
            // question is optional.
            requireIndicator.setVisibility(View.INVISIBLE);
        }
        questionIndex.setText((index + 1) + ".");
        titleView.setText(detail.getTitle());
        List<SurveyWriteDetail.Option> posts = detail.getPosts();
        if (readOnly) {
            List<SurveyWriteDetail.Option> post_answer = detail.getPost_answer();
            //判断之前存储的问题里面  A.B.C.D.是否与现在的问题里面是一致的
            if (post_answer.size() == posts.size()) {
                for (int i = 0; i < posts.size(); i++) {
                    SurveyWriteDetail.Option option1 = post_answer.get(i);
                    if (option1 != null) {
                        posts.get(i).setContent(option1.getContent());
                    }
                }
            } else {
                // Any exception during name matching is printed, and the remaining matches are
                // skipped, which can leave posts only partly filled.
                try {
                    for (SurveyWriteDetail.Option option : post_answer) {
                        for (SurveyWriteDetail.Option option1 : posts) {
                            if (option.getName().equals(option1.getName())) {
                                option1.setContent(option.getContent());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A new adapter is built on each call, wrapping the same posts list that the checks below
        // read.
        adapter = new SurveyQuestionAnswerAdapter(R.layout.item_newsurvey_answer_item, posts, readOnly,getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        optionList.setLayoutManager(linearLayoutManager);
        optionList.setHasFixedSize(true);
        // Lets the list scroll together with an enclosing scrolling parent instead of on its own.
        optionList.setNestedScrollingEnabled(false);
        optionList.setAdapter(adapter);
    }

    public boolean isAllAnswered() {
        // Optional questions always pass. A required one passes only when every option has
        // non-empty content, and an empty option list also passes.
        if (!detail.isRequired()) {
            return true;
        }
        List<SurveyWriteDetail.Option> posts = detail.getPosts();
        for (SurveyWriteDetail.Option option : posts) {
            if (TextUtils.isEmpty(option.getContent())) {
                return false;
            }
        }
        return true;
    }

    public void startBlink() {
        // Ignored while blinkCount is above zero, that is from the end of the first cycle until
        // the sequence finishes.
        if (blinkCount > 0) return;
        blinkHandler.sendEmptyMessage(0);
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the view. Message 0 paints the warning colour and schedules message 1 after 300 ms. Message
     * 1 restores black, increments blinkCount and reschedules 0 while the count is at most 2.
     * Trace: counts 1 and 2 reschedule, and 3 resets to 0, giving three flashes over about 1.8 s.
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    titleView.setTextColor(warnColor);
                    questionIndex.setTextColor(warnColor);
                    sendEmptyMessageDelayed(1, 300);
                    break;
                case 1:
                    titleView.setTextColor(blackColor);
                    questionIndex.setTextColor(blackColor);
                    blinkCount++;
                    if (blinkCount <= 2) {
                        sendEmptyMessageDelayed(0, 300);
                    } else {
                        blinkCount = 0;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Removes queued flash messages so none change colours after the view has left the window.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

}
