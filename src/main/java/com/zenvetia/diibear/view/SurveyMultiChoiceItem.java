/*
 * Shows one multiple-choice survey question as a stack of checkboxes, one per option, and reports
 * the ids of the checked options. bind must run first: it stores the SurveyDetail that
 * getCheckedOptionIdList and isValid read, and it adds the checkboxes in option-list order, so a
 * child's position doubles as its option index. startFlash and the Handler share flashCount to
 * blink the title and number in the warning color. Detaching the view drops any pending blink
 * step.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.SurveyDetail;

import java.util.ArrayList;
import java.util.List;

public class SurveyMultiChoiceItem extends RelativeLayout {
    /**
     * Both colors are resolved once here; the flash switches between them, so after a flash the
     * title and number end up black.
     */
    private final int warnColor;
    private final int normalColor;
    private TextView requireIndicator;
    private CustomerTextView questionIndex;
    private CustomerTextView titleText;
    private LinearLayout optionContainer;
    private SurveyDetail detail;
    /**
     * Number of blinks finished in the running flash; zero means no flash has completed a blink
     * yet.
     */
    private int flashCount = 0;

    public SurveyMultiChoiceItem(Context context) {
        this(context, null);
    }

    public SurveyMultiChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurveyMultiChoiceItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        normalColor = context.getResources().getColor(android.R.color.black);
        // The layout is inflated into this view itself, which is why the findViewById calls below
        // can find its children.
        inflate(context, R.layout.layout_survey_item_multi_choice, this);
        requireIndicator = (TextView) findViewById(R.id.text_require_indicator);
        questionIndex = (CustomerTextView) findViewById(R.id.text_question_index);
        titleText = (CustomerTextView) findViewById(R.id.text_item_title);
        optionContainer = (LinearLayout) findViewById(R.id.ll_multi_option);
    }

    /**
     * Walks the container in child order and maps child i to option i, which holds only while the
     * container's children are the checkboxes bind added, in option order; returns an empty list
     * when nothing is checked.
     */
    public ArrayList<Integer> getCheckedOptionIdList() {
        ArrayList<Integer> optionIds = new ArrayList<>();
        int count = optionContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = optionContainer.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    int id = detail.getOptions().get(i).getId();
                    optionIds.add(id);
                }
            }
        }
        return optionIds;
    }

    public SurveyDetail getDetail() {
        return detail;
    }

    /**
     * index is zero-based and shown one-based, so 0 becomes "1."; isPerformance disables every
     * checkbox so saved answers, marked by option.isAnswer, show read-only.
     */
    public void bind(int index, boolean isPerformance, SurveyDetail detail) {
        this.detail = detail;
        if (detail.isRequired()) {
            requireIndicator.setVisibility(VISIBLE);
        } else {
            requireIndicator.setVisibility(INVISIBLE);
        }
        questionIndex.setText(index + 1 + ".");
        int orangeColor = getContext().getResources().getColor(R.color.color_f96f14);
        // The title is followed by the multi-choice hint, colored orange by a span over the hint's
        // whole length; the SPANNABLE buffer type keeps the span when the text is set.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(detail.getTitle());
        SpannableString titleSpan = new SpannableString(getContext().getString(R.string.survey_multi_choice_hint));
        titleSpan.setSpan(new ForegroundColorSpan(orangeColor), 0, titleSpan.length(), 0);
        builder.append(titleSpan);
        titleText.setText(builder, TextView.BufferType.SPANNABLE);

        List<SurveyDetail.Option> options = detail.getOptions();
        for (int i = 0; i < options.size(); i++) {
            SurveyDetail.Option option = options.get(i);
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_multi_choice_option, optionContainer, false);
            checkBox.setText(option.getName());
            if(option.isAnswer()) {
                checkBox.setChecked(true);
            }
            if (isPerformance) {
                checkBox.setEnabled(false);
            }
            // The first option gets the top background, the last the bottom, and the rest the
            // common one; a lone option is both first and last and takes the top background
            // because i == 0 is tested first.
            if(i == 0) {
                checkBox.setBackgroundResource(R.drawable.bg_survey_choice_top);
            }else if(i == options.size() - 1) {
                checkBox.setBackgroundResource(R.drawable.bg_survey_choice_bottom);
            }else {
                checkBox.setBackgroundResource(R.drawable.bg_survey_choice_common);
            }
            // Padding is in pixels and is set after the background, because setting a background
            // resource can apply the drawable's own padding.
            checkBox.setPadding(16, 20, 16, 20);
            optionContainer.addView(checkBox);
        }
    }

    /**
     * An optional question is always valid; a required one needs at least one checked box.
     */
    public boolean isValid() {
       return !detail.isRequired() || getCheckedOptionIdList().size() > 0;
    }

    /**
     * Returns early once the running flash has counted a blink; otherwise message 0 starts a new
     * cycle.
     */
    public void startFlash() {
        if(flashCount > 0) {
            return;
        }
        flashHandler.sendEmptyMessage(0);
    }

    /**
     * Runs on the looper of the thread that built the view. Message 0 shows the warning color and
     * posts 1 after 300 ms; message 1 restores black and counts a blink. Counts 1 and 2 post
     * another 0, and count 3 resets to zero, so a flash is three blinks over about 1.8 seconds.
     */
    private Handler flashHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    titleText.setTextColor(warnColor);
                    questionIndex.setTextColor(warnColor);
                    sendEmptyMessageDelayed(1, 300);
                    break;
                case 1:
                    titleText.setTextColor(normalColor);
                    questionIndex.setTextColor(normalColor);
                    flashCount += 1;
                    if(flashCount <= 2) {
                        sendEmptyMessageDelayed(0, 300);
                    }else {
                        flashCount = 0;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Clears the queued 0 and 1 messages so no color change lands after the view leaves the
        // window.
        flashHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
