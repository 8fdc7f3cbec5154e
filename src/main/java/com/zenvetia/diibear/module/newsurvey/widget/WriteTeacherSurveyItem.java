/*
 * Shows one free-text survey question: a header with a required marker, number and title, an
 * answer EditText, and a length counter in the form "current/max". bindData stores the question
 * detail and pre-fills any saved answer. It then either locks the field for read-only display or
 * attaches a watcher that updates the counter. isAnswerValid and getAnswer read the EditText
 * directly. startBlink flashes the header in the warning colour three times through a Handler, and
 * its pending messages are removed on detach.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.view.CustomerTextView;

public class WriteTeacherSurveyItem extends RelativeLayout {
    private EditText answerEdit;
    private CustomerTextView lengthText;
    /**
     * Read from the survey_question_max_length integer resource and used only as the counter's
     * denominator.
     */
    private int maxLength;
    private final int warnColor;
    private final int blackColor;
    /**
     * Counts finished warn/black flash cycles. It resets to 0 after the third, and while it is
     * non-zero, startBlink does nothing.
     */
    private int blinkCount = 0;
    private SurveyWriteDetail detail;

    private TextView requireIndicator;
    private CustomerTextView questionIndex;
    private CustomerTextView titleView;

    public WriteTeacherSurveyItem(Context context) {
        this(context, null);
    }

    public WriteTeacherSurveyItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WriteTeacherSurveyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxLength = context.getResources().getInteger(R.integer.survey_question_max_length);
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        blackColor = context.getResources().getColor(android.R.color.black);
        inflate(context, R.layout.layout_survey_item_question, this);
        requireIndicator = findViewById(R.id.text_require_indicator);
        questionIndex = findViewById(R.id.text_question_index);
        titleView = findViewById(R.id.text_item_title);
        answerEdit = findViewById(R.id.edit_question_answer);
        lengthText = findViewById(R.id.text_current_length);
        // The counter reads zero until typing updates it.
        lengthText.setText("0/" + maxLength);
    }

    public String getAnswer() {
        return answerEdit.getText().toString();
    }

    public SurveyWriteDetail getDetail() {
        return detail;
    }

    public EditText getEditText() {
        return answerEdit;
    }

    public void bindData(int index, boolean readOnly, SurveyWriteDetail detail) {
        this.detail = detail;
        if (detail.isRequired()) {
            requireIndicator.setVisibility(View.VISIBLE);
        } else {
            requireIndicator.setVisibility(View.INVISIBLE);
        }
        // index is zero-based, so 0 is shown as "1.".
        questionIndex.setText((index + 1) + ".");
        titleView.setText(detail.getTitle());
        // An empty saved answer leaves the field's text unchanged.
        if (!TextUtils.isEmpty(detail.getAnswer())) {
            answerEdit.setText(detail.getAnswer());
        }
        if (readOnly) {
            // Read-only mode disables editing and hides the counter, and no watcher is attached.
            answerEdit.setEnabled(false);
            lengthText.setVisibility(View.GONE);
        } else {
            answerEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Uses the Java string length, so typing "abc" shows "3/" followed by
                    // maxLength.
                    lengthText.setText(s.toString().length() + "/" + maxLength);
                }
            });
        }
    }

    public boolean isAnswerValid() {
        // Optional questions always pass. Required ones need text that is not blank after
        // trimming, so "   " fails.
        if (!detail.isRequired()) {
            return true;
        }
        return !(answerEdit.getText().toString().trim().length() <= 0);
    }

    public void startBlink() {
        if (blinkCount > 0) return;
        blinkHandler.sendEmptyMessage(0);
    }

    /**
     * Message 0 sets the warning colour and posts 1 after 300 ms. Message 1 restores black and
     * increments blinkCount; counts 1 and 2 post 0 again, and 3 resets to 0, giving three flashes.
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
        // Drops queued flash messages so no colour change runs after detach.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

}
