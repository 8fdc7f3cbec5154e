/*
 * Shows one single-choice survey question as a RadioGroup of buttons built from the option list,
 * and reports the id of the checked option. bind stores the SurveyDetail and adds one button per
 * option in list order, so getCheckedOptionId can turn a child position into an option index.
 * isValid builds on that result, and startFlash and the Handler share flashCount to blink the
 * title and number three times. Pending blinks are dropped when the view is detached.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.SurveyDetail;

import java.util.List;

public class SurveySingleChoiceItem extends RelativeLayout{
    private final int warnColor;
    private final int normalColor;
    private TextView requireIndicator;
    private TextView questionIndex;
    private TextView titleText;
    private RadioGroup optionGroup;
    private SurveyDetail detail;
    /**
     * Counts finished blinks; stays above zero from the first blink until the third resets it.
     */
    private int flashCount = 0;

    public SurveySingleChoiceItem(Context context) {
        this(context, null);
    }

    public SurveySingleChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurveySingleChoiceItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        normalColor = context.getResources().getColor(android.R.color.black);
        inflate(context, R.layout.layout_survey_item_single_choice, this);
        requireIndicator = (TextView) findViewById(R.id.text_require_indicator);
        questionIndex = (TextView) findViewById(R.id.text_question_index);
        titleText = (TextView) findViewById(R.id.text_item_title);
        optionGroup = (RadioGroup) findViewById(R.id.rg_single_option);
    }

    /**
     * Returns the option id of the first checked button, mapping child i to option i, or -1 when
     * no button is checked; this mapping needs the group's children to be exactly the buttons bind
     * added.
     */
    public int getCheckedOptionId() {
        for (int i = 0; i < optionGroup.getChildCount(); i++) {
            View view = optionGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton radioButton = (RadioButton) view;
                if (radioButton.isChecked()) {
                    return detail.getOptions().get(i).getId();
                }
            }
        }
        return -1;
    }

    public SurveyDetail getDetail() {
        return detail;
    }

    /**
     * Shows index + 1, so 0 becomes "1.". Buttons whose option isAnswer start checked, and
     * isPerformance disables them all for read-only display.
     */
    public void bind(int index, boolean isPerformance, SurveyDetail detail) {
        this.detail = detail;
        if (detail.isRequired()) {
            requireIndicator.setVisibility(VISIBLE);
        } else {
            requireIndicator.setVisibility(INVISIBLE);
        }
        questionIndex.setText(index + 1 + ".");
        titleText.setText(detail.getTitle());
        List<SurveyDetail.Option> options = detail.getOptions();
        for (int i = 0; i < options.size(); i++) {
            SurveyDetail.Option option = options.get(i);
            RadioButton button = (RadioButton) LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_single_choice_option, optionGroup, false);
            button.setText(option.getName());
            if(option.isAnswer()) {
                button.setChecked(true);
            }
            if (isPerformance) {
                button.setEnabled(false);
            }
            // Top, bottom and common backgrounds give the list rounded ends; with one option, i ==
            // 0 wins and it gets the top background.
            if(i == 0) {
                button.setBackgroundResource(R.drawable.bg_survey_choice_top);
            }else if(i == options.size() - 1) {
                button.setBackgroundResource(R.drawable.bg_survey_choice_bottom);
            }else {
                button.setBackgroundResource(R.drawable.bg_survey_choice_common);
            }
            // Padding is in pixels and comes after setBackgroundResource, which can apply the
            // drawable's own padding.
            button.setPadding(16, 20, 16, 20);
            optionGroup.addView(button);
        }
    }

    public boolean isValid() {
        // The checked id must be above zero, so the -1 "nothing checked" result leaves a required
        // question invalid, and so does an option id of 0 or below.
        return !detail.isRequired() || getCheckedOptionId() > 0;
    }

    /**
     * A second call is ignored while flashCount is above zero, that is, after the first blink of a
     * running flash.
     */
    public void startFlash() {
        if(flashCount > 0) {
            return;
        }
        flashHandler.sendEmptyMessage(0);
    }

    /**
     * Warning color for 300 ms, black for 300 ms, repeated three times: on message 1 counts 1 and
     * 2 post another 0, and count 3 resets to zero and stops.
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
        // Drops queued blink steps so the Handler does not recolor text on a detached view.
        flashHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
