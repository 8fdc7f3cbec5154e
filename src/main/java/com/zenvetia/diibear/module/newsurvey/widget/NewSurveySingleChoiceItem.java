/*
 * Renders one single-choice survey question: a required marker, its number, the title, a vertical
 * option list and a horizontal list of answer choices. bind copies the question's remark settings
 * onto its options and posts, then builds both adapters; the check methods read the
 * NewSingleChoiceAdapter's data, so bind must run first. The checks rebuild each entry's choice
 * flag from the RadioButtons in its radio group, and isValid requires a selection in every entry
 * when the question is required. startBlink flashes the title and number through blinkHandler, and
 * its pending messages are cleared on detach.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.module.newsurvey.adapter.NewSingleChoiceAdapter;
import com.zenvetia.diibear.module.newsurvey.adapter.SurveySingleChoiceAdapter;

import java.util.List;

public class NewSurveySingleChoiceItem extends RelativeLayout {

    private TextView requireIndicator;
    private TextView questionIndex;
    private TextView titleView;
    private RecyclerView choiceList;
    private RecyclerView questionList;

    private NewSingleChoiceAdapter adapter;
    private SurveySingleChoiceAdapter optionAdapter;
    private SurveyWriteDetail detail;

    private final int warnColor;
    private final int normalColor;
    /**
     * Counts the normal-colour phases of the current blink run; it goes back to 0 when the run
     * ends.
     */
    private int blinkCount = 0;
    /**
     * Message 0 shows warnColor and schedules 1 after 300 ms; message 1 restores normalColor,
     * increments blinkCount and schedules 0 while the count is at most 2. The title therefore
     * flashes three times, at 0, 600 and 1200 ms, and the run ends at 1500 ms with blinkCount back
     * at 0.
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i != 0) {
                if (i == 1) {
                    NewSurveySingleChoiceItem.this.titleView.setTextColor(NewSurveySingleChoiceItem.this.normalColor);
                    NewSurveySingleChoiceItem.this.questionIndex.setTextColor(NewSurveySingleChoiceItem.this.normalColor);
                    NewSurveySingleChoiceItem.this.blinkCount++;
                    if (NewSurveySingleChoiceItem.this.blinkCount <= 2) {
                        sendEmptyMessageDelayed(0, 300);
                    } else {
                        NewSurveySingleChoiceItem.this.blinkCount = 0;
                    }
                }
            } else {
                NewSurveySingleChoiceItem.this.titleView.setTextColor(NewSurveySingleChoiceItem.this.warnColor);
                NewSurveySingleChoiceItem.this.questionIndex.setTextColor(NewSurveySingleChoiceItem.this.warnColor);
                this.sendEmptyMessageDelayed(1, 300);
            }
        }
    };

    //构造
    public NewSurveySingleChoiceItem(Context context) {
        this(context, null);
    }

    //构造
    public NewSurveySingleChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //构造
    public NewSurveySingleChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Colours are resolved once at construction.
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        normalColor = context.getResources().getColor(android.R.color.black);

        RelativeLayout.inflate(context, R.layout.layout_new_survey_item_single_choice, this);
        requireIndicator = findViewById(R.id.text_require_indicator);
        questionIndex = findViewById(R.id.text_question_index);
        titleView = findViewById(R.id.text_item_title);
        questionList = findViewById(R.id.rv_question);
        choiceList = findViewById(R.id.rv_choice);
    }

    /**
     * 判断每个选项是否都已选择
     *
     * @return 1-全部已选择 -1-存在未选择
     */
    public int getCheckedOptionId() {
        int id = -1;
        List<SurveyWriteDetail.Option> data = null;
        // Returns 1 only when every adapter entry has a checked RadioButton among the direct
        // children of its radio group, and -1 otherwise. Each entry's choice flag is rewritten
        // along the way. An empty list gives 1. Any exception, such as a null adapter before bind,
        // is printed and gives -1.
        try {
            data = adapter.getData();
            for (int j = 0; j < data.size(); j++) {
                data.get(j).setChoice(false);
                int count = data.get(j).getRadioGroup().getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = data.get(j).getRadioGroup().getChildAt(i);
                    if (child instanceof RadioButton) {
                        boolean checkeds = ((RadioButton) child).isChecked();
                        if (checkeds) {
                            // The choice flag is cleared before each option is scanned and set to
                            // true here, so it follows the current selection.
                            data.get(j).setChoice(true);
                            break;
                        }
                    }
                }
            }
            boolean isFind = true;
            for (SurveyWriteDetail.Option option : data) {
                if (!option.isChoice()) {
                    isFind = false;
                    break;
                }
            }
            id = isFind ? 1 : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Runs the same scan and also rewrites the flags, but returns 1 when at least one entry has a
     * selection. It returns -1 when none has one, and also on an exception.
     */
    public int getIsOneNoChoice() {
        int id = -1;
        List<SurveyWriteDetail.Option> data = null;
        try {
            data = adapter.getData();
            for (int j = 0; j < data.size(); j++) {
                data.get(j).setChoice(false);
                int count = data.get(j).getRadioGroup().getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = data.get(j).getRadioGroup().getChildAt(i);
                    if (child instanceof RadioButton) {
                        boolean checkeds = ((RadioButton) child).isChecked();
                        if (checkeds) {
                            data.get(j).setChoice(true);
                            break;
                        }
                    }
                }
            }
            boolean isSingle = false;
            for (SurveyWriteDetail.Option option : data) {
                if (option.isChoice()) {
                    isSingle = true;
                    break;
                }
            }

            id = isSingle ? 1 : -1;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public SurveyWriteDetail getDetail() {
        return detail;
    }

    /**
     * 绑定单选
     *
     * @param index            位置
     * @param isTeacherPatrol
     * @param writeDetail  信息
     */
    public void bind(int index, boolean isTeacherPatrol, SurveyWriteDetail writeDetail) {
        this.detail = writeDetail;
        if (detail.isRequired()) {
            requireIndicator.setVisibility(VISIBLE);
        } else {
            requireIndicator.setVisibility(INVISIBLE);
        }
        // index is zero-based: index 0 is shown as "1.".
        questionIndex.setText((index + 1) + ".");
        titleView.setText(detail.getTitle());

        List<SurveyWriteDetail.Option> options = detail.getOptions();
        // Every option takes the question-level remark_is_required value, replacing its own,
        // before either adapter receives the list.
        for (SurveyWriteDetail.Option option : options) {
            option.setRemark_is_required(detail.isRemark_is_required());
        }
        optionAdapter = new SurveySingleChoiceAdapter(R.layout.item_newsurvey_single_item, options, getContext());
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        questionList.setLayoutManager(llm);
        questionList.setHasFixedSize(true);
        questionList.setNestedScrollingEnabled(false);
        questionList.setAdapter(optionAdapter);

        //========================================
        List<SurveyWriteDetail.Option> posts = detail.getPosts();
        // Every post takes the question's remark_title.
        for (SurveyWriteDetail.Option post : posts) {
            post.setRemark_title(detail.getRemark_title());
        }
        // Built from the same options list as the option adapter, plus the posts; the check
        // methods scan this adapter's data.
        adapter = new NewSingleChoiceAdapter(R.layout.layout_new_survey_item_son_single_choice, options,
                posts, isTeacherPatrol, getContext());
        LinearLayoutManager llmChoice = new LinearLayoutManager(getContext());
        llmChoice.setOrientation(LinearLayoutManager.HORIZONTAL);
        choiceList.setLayoutManager(llmChoice);
        choiceList.setHasFixedSize(true);
        choiceList.setNestedScrollingEnabled(false);
        choiceList.setAdapter(adapter);
    }

    /**
     * 单选题是否已选择
     *
     * @return 已选择：true 未选择：false
     */
    public boolean isValid() {
        // Optional questions always pass. A required one passes only when getCheckedOptionId
        // returns 1, meaning every entry has a selected button.
        return !detail.isRequired() || (getCheckedOptionId() > 0);
    }

    /**
     * 开始闪烁
     */
    public void startBlink() {
        // Ignored while blinkCount is non-zero, so a new run cannot start after the first restore
        // of a run that is still going.
        if (blinkCount > 0) {
            return;
        }
        blinkHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending blink messages keeps colour changes from running after the view has
        // left its window.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
