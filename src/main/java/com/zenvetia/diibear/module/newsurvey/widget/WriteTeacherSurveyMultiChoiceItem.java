/*
 * Shows one multiple-choice survey question as a column of CheckBoxes built from the detail's
 * options. bindData stores the detail, writes the number and a title followed by a coloured hint,
 * and inflates one CheckBox per option in option order. Saved answers are pre-checked, and the
 * boxes are disabled in read-only mode. getCheckedOptionIdList and isValid walk the container's
 * children and map child i back to option i, so they depend on that order. startBlink flashes the
 * title and number in the warning colour three times via a Handler, whose queued messages are
 * cleared on detach.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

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

import androidx.annotation.NonNull;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;
import java.util.List;

public class WriteTeacherSurveyMultiChoiceItem extends RelativeLayout {
    private LinearLayout optionContainer;
    private SurveyWriteDetail detail;
    private final int warnColor;
    private final int blackColor;
    /**
     * Counts completed warn/black flash cycles. It is reset to 0 after the third, and startBlink
     * ignores calls while it is non-zero.
     */
    private int blinkCount = 0;

    private TextView requireIndicator;
    private CustomerTextView questionIndex;
    private CustomerTextView titleView;

    public WriteTeacherSurveyMultiChoiceItem(Context context) {
        this(context, null);
    }

    public WriteTeacherSurveyMultiChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WriteTeacherSurveyMultiChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        blackColor = context.getResources().getColor(android.R.color.black);
        inflate(context, R.layout.layout_survey_item_multi_choice, this);
        requireIndicator = findViewById(R.id.text_require_indicator);
        questionIndex = findViewById(R.id.text_question_index);
        titleView = findViewById(R.id.text_item_title);
        optionContainer = findViewById(R.id.ll_multi_option);
    }

    /**
     * Child position stands for the option index, so the container must hold exactly the
     * CheckBoxes from one bindData call. For example, a checked child at index 2 adds the id of
     * option 2. Children that are not CheckBoxes are skipped.
     */
    public ArrayList<Integer> getCheckedOptionIdList() {
        ArrayList<Integer> list = new ArrayList<>();
        int count = optionContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = optionContainer.getChildAt(i);
            if (childView instanceof CheckBox) {
                CheckBox child = (CheckBox) childView;
                if (child.isChecked()) {
                    list.add(detail.getOptions().get(i).getId());
                }
            }
        }
        return list;
    }

    public SurveyWriteDetail getDetail() {
        return detail;
    }

    /**
     * index is zero-based, so 0 is shown as "1.". CheckBoxes are appended to optionContainer, not
     * replaced.
     */
    public void bindData(int index, boolean readOnly, SurveyWriteDetail detail) {
        this.detail = detail;
        if (detail.isRequired()) {
            requireIndicator.setVisibility(View.VISIBLE);
        } else {
            requireIndicator.setVisibility(View.INVISIBLE);
        }
        questionIndex.setText((index + 1) + ".");
        // Only the hint span gets this colour, so the blink's setTextColor later recolours the
        // title part while the hint keeps this colour.
        int color = getContext().getResources().getColor(R.color.color_f96f14);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(detail.getTitle());
        String hint = getContext().getString(R.string.survey_multi_choice_hint);
        SpannableString hintSpan = new SpannableString(hint);
        hintSpan.setSpan(new ForegroundColorSpan(color), 0, hintSpan.length(), 0);
        spannableString.append(hintSpan);
        titleView.setText(spannableString, TextView.BufferType.SPANNABLE);
        List<SurveyWriteDetail.Option> options = detail.getOptions();
        for (int i = 0; i < options.size(); i++) {
            SurveyWriteDetail.Option option = options.get(i);
            // Inflated with optionContainer as parent for layout params but not attached; it is
            // added at the end of the loop.
            CheckBox checkBox = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.layout_multi_choice_option,
                    optionContainer, false);
            checkBox.setText(option.getName());
            if (option.isAnswer()) checkBox.setChecked(true);
            if (readOnly) checkBox.setEnabled(false);
            // The first option gets the top background, the last the bottom one, and the middle
            // ones the common one. A single option counts as first and gets the top background.
            if (i == 0) {
                checkBox.setBackgroundResource(R.drawable.bg_survey_choice_top);
            } else if (i == options.size() - 1) {
                checkBox.setBackgroundResource(R.drawable.bg_survey_choice_bottom);
            } else {
                checkBox.setBackgroundResource(R.drawable.bg_survey_choice_common);
            }
            // setPadding takes pixels, so this is 20 px vertical and 16 px horizontal at any
            // screen density.
            int py = 20;
            int px = 16;
            checkBox.setPadding(px, py, px, py);
            optionContainer.addView(checkBox);
        }
    }

    public boolean isValid() {
        // Optional questions always pass. Required ones need at least one checked box.
        if (!detail.isRequired()) {
            return true;
        }
        return getCheckedOptionIdList().size() > 0;
    }

    public void startBlink() {
        if (blinkCount > 0) return;
        blinkHandler.sendEmptyMessage(0);
    }

    /**
     * Message 0 sets the warning colour and posts 1 after 300 ms. Message 1 restores black and
     * counts a cycle; counts 1 and 2 repeat, and 3 resets to 0, so the header flashes three times.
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
        // Clears pending flash messages so none run once the view is detached.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

}
