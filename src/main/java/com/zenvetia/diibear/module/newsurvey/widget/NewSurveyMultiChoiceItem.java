/*
 * Renders one multiple-choice survey question: a required marker, its number, the title with a
 * coloured hint suffix, a vertical option list and a horizontal list of sub-choices. bind must run
 * before the check methods, because it creates the adapter whose data they scan. The checks
 * rebuild each entry's choice flag from the CheckBoxes in its container, and isValid then requires
 * a checked box in every entry when the question is required. startBlink flashes the title and
 * number in the warning colour through blinkHandler, and its pending messages are cleared on
 * detach.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.module.newsurvey.adapter.SurveyMultiChoiceAdapter;
import com.zenvetia.diibear.module.newsurvey.adapter.SurveySingleChoiceAdapter;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.List;

public class NewSurveyMultiChoiceItem extends RelativeLayout {


    private TextView requireIndicator;
    private CustomerTextView questionIndex;
    private CustomerTextView titleView;
    private RecyclerView choiceList;
    private RecyclerView questionList;

    private SurveyMultiChoiceAdapter multiAdapter;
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
     * Two-message cycle: message 0 paints the title and number in warnColor and schedules 1 after
     * 300 ms; message 1 restores normalColor, increments blinkCount and schedules 0 again while
     * the count is at most 2. Trace: warning at 0, 600 and 1200 ms, normal at 300, 900 and 1500
     * ms, at which point blinkCount is reset.
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what != 0) {
                if (what == 1) {
                    titleView.setTextColor(normalColor);
                    questionIndex.setTextColor(normalColor);
                    blinkCount++;
                    if (blinkCount <= 2) {
                        sendEmptyMessageDelayed(0, 300);
                    } else {
                        blinkCount = 0;
                    }
                }
            } else {
                titleView.setTextColor(warnColor);
                questionIndex.setTextColor(warnColor);
                this.sendEmptyMessageDelayed(1, 300);
            }
        }
    };
    //构造
    public NewSurveyMultiChoiceItem(Context context) {
        this(context, null);
    }

    //构造
    public NewSurveyMultiChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //构造
    public NewSurveyMultiChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both colours are resolved once here, so a later theme or resource change does not affect
        // a view that already exists.
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        normalColor = context.getResources().getColor(android.R.color.black);

        // The layout is attached to this view, so the findViewById lookups below find its
        // children.
        RelativeLayout.inflate(context, R.layout.layout_newsurvey_item_multi_choice, this);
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
    public int getCheckedOptionIdList() {
        int id = -1;
        List<SurveyWriteDetail.Option> data = null;
        // Returns 1 only when every adapter entry has a checked CheckBox among the direct children
        // of its getMuiti() container, and -1 otherwise. Each entry's choice flag is rewritten as
        // a side effect. An empty list gives 1, since no entry fails. Any exception, such as a
        // null adapter before bind, is printed and gives -1.
        try {
            data = multiAdapter.getData();
            for (int j = 0; j < data.size(); j++) {
                data.get(j).setChoice(false);
                int count = data.get(j).getMuiti().getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = data.get(j).getMuiti().getChildAt(i);
                    if (child instanceof CheckBox) {
                        boolean checked = ((CheckBox) child).isChecked();
                        if (checked) {
                            // The choice flag is cleared before each option is scanned and set to
                            // true here, so it follows the current checkbox state.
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
     * Runs the same scan and also rewrites the flags, but returns 1 as soon as any single entry
     * has a checked box. It returns -1 when none has one, and also on an exception.
     */
    public int getIsOneNoChoice() {
        int id = -1;
        List<SurveyWriteDetail.Option> data = null;
        try {
            data = multiAdapter.getData();
            for (int j = 0; j < data.size(); j++) {
                data.get(j).setChoice(false);
                int count = data.get(j).getMuiti().getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = data.get(j).getMuiti().getChildAt(i);
                    if (child instanceof CheckBox) {
                        boolean checked = ((CheckBox) child).isChecked();
                        if (checked) {
                            data.get(j).setChoice(true);
                            break;
                        }
                    }
                }
            }
            boolean isFind = false;
            for (SurveyWriteDetail.Option option : data) {
                if (option.isChoice()) {
                    isFind = true;
                    break;
                }
            }
            id = isFind ? 1 : -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public SurveyWriteDetail getDetail() {
        return detail;
    }

    /**
     * 绑定多选
     *
     * @param index            位置
     * @param isTeacherPatrol
     * @param writeDetail  信息
     */
    public void bind(int index, boolean isTeacherPatrol, SurveyWriteDetail writeDetail) {
        this.detail = writeDetail;

        if (detail.isRequired()) {   //必填
            requireIndicator.setVisibility(VISIBLE);
        } else {
            requireIndicator.setVisibility(INVISIBLE);
        }
        // index is zero-based: index 0 is shown as "1.".
        questionIndex.setText((index + 1) + ".");   //第几个题目
        int color = getContext().getResources().getColor(R.color.color_f96f14);   //字体颜色
        SpannableStringBuilder ss = new SpannableStringBuilder();   //构造类以链接对象
        ss.append(detail.getTitle());               //标题
        SpannableString spanText = new SpannableString(getContext().getString(R.string.survey_multi_choice_hint));      //后缀格式
        // The span covers only the hint, so just the suffix is shown in color_f96f14 and the title
        // keeps its default colour.
        spanText.setSpan(new ForegroundColorSpan(color), 0, spanText.length(), 0);
        ss.append(spanText);
        titleView.setText(ss, TextView.BufferType.SPANNABLE);        //赋值 标题加后缀

        List<SurveyWriteDetail.Option> options = detail.getOptions();   //标题下面的选项
        optionAdapter = new SurveySingleChoiceAdapter(R.layout.item_newsurvey_single_item, options, getContext());
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        questionList.setLayoutManager(llm);
        questionList.setHasFixedSize(true);
        // Nested scrolling is turned off so that both lists scroll with the enclosing survey page.
        questionList.setNestedScrollingEnabled(false);
        questionList.setAdapter(optionAdapter);

        //========================================
        List<SurveyWriteDetail.Option> posts = detail.getPosts();   //选项下面的多选   sons
        // This adapter gets the same options list as the option adapter, plus posts and
        // isTeacherPatrol; the check methods read its data.
        multiAdapter = new SurveyMultiChoiceAdapter(R.layout.layout_new_survey_item_son_multi_choice,
                options, posts, isTeacherPatrol, getContext());
        LinearLayoutManager llmChoice = new LinearLayoutManager(getContext());
        llmChoice.setOrientation(LinearLayoutManager.HORIZONTAL);
        choiceList.setLayoutManager(llmChoice);
        choiceList.setHasFixedSize(true);
        choiceList.setNestedScrollingEnabled(false);
        choiceList.setAdapter(multiAdapter);
    }

    /**
     * 多选题是否已选择
     *
     * @return 已选择：true 未选择：false
     */
    public boolean isValid() {
        // Optional questions always pass. A required question passes only when
        // getCheckedOptionIdList returns 1, which needs a checked box in every entry, not just
        // one.
        return !detail.isRequired() || (getCheckedOptionIdList() > 0);
    }

    /**
     * 开始闪烁
     */
    public void startBlink() {
        // Ignored while blinkCount is non-zero, that is, from the first restore until the run
        // ends.
        if (blinkCount > 0) {
            return;
        }
        blinkHandler.sendEmptyMessage(0);
    }

    //重写方法
    @Override
    protected void onDetachedFromWindow() {
        //移除消息循环
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
