/*
 * Shows one free-text survey question with an answer box and a character counter, and checks that
 * a required answer is not blank. bind stores the SurveyDetail that isValid reads and fills in any
 * saved answer. It then either locks the box for instructors or attaches a watcher that keeps the
 * counter current. startFlash drives the same three-blink Handler loop as the choice items through
 * flashCount, and detaching clears its pending messages.
 */
package com.zenvetia.diibear.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.SurveyDetail;

public class SurveyQuestionItem extends RelativeLayout {
    private final int warnColor;
    private final int normalColor;
    private TextView requireIndicator;
    private CustomerTextView questionIndex;
    private CustomerTextView titleText;
    private CustomerEditText answerEdit;
    private CustomerTextView lengthText;
    private SurveyDetail detail;
    /**
     * Read from an integer resource and used only in the counter text; nothing here stops typing
     * past it.
     */
    private int maxLength = 0;
    /**
     * Blinks finished in the running flash; zero means idle or still in the first warning phase.
     */
    private int flashCount = 0;

    public SurveyQuestionItem(Context context) {
        this(context, null);
    }

    public SurveyQuestionItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurveyQuestionItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxLength = context.getResources().getInteger(R.integer.survey_question_max_length);
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        normalColor = context.getResources().getColor(android.R.color.black);
        inflate(context, R.layout.layout_survey_item_question, this);
        requireIndicator = (TextView) findViewById(R.id.text_require_indicator);
        questionIndex = (CustomerTextView) findViewById(R.id.text_question_index);
        titleText = (CustomerTextView) findViewById(R.id.text_item_title);
        answerEdit = (CustomerEditText) findViewById(R.id.edit_question_answer);
        lengthText = (CustomerTextView) findViewById(R.id.text_current_length);
        // The counter starts at zero, before bind or any typing.
        lengthText.setText("0/" + maxLength);
    }

    /**
     * Returns the raw text; unlike isValid, it does not trim.
     */
    public String getAnswer() {
        return answerEdit.getText().toString();
    }

    public SurveyDetail getDetail() {
        return detail;
    }

    /**
     * Lets callers reach the answer box directly, for example to attach their own listeners.
     */
    public EditText getEditText() {
        return answerEdit;
    }

    /**
     * The one-based number is questionIndex + 1, so 0 shows "1.". A saved answer is written only
     * when it is non-empty, so a null or empty answer leaves the box untouched.
     */
    public void bind(int questionIndex, boolean isInstructor, SurveyDetail detail) {
        this.detail = detail;
        if (detail.isRequired()) {
            requireIndicator.setVisibility(VISIBLE);
        } else {
            requireIndicator.setVisibility(INVISIBLE);
        }
        this.questionIndex.setText(questionIndex + 1 + ".");
        titleText.setText(detail.getTitle());
        if (!TextUtils.isEmpty(detail.getAnswer())) {
            answerEdit.setText(detail.getAnswer());
        }
        // The instructor view is read-only and hides the counter; otherwise the watcher rewrites
        // the counter after every edit.
        if (isInstructor) {
            answerEdit.setEnabled(false);
            lengthText.setVisibility(GONE);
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
                    // Counts UTF-16 chars: typing "hello" shows "5/" followed by maxLength.
                    lengthText.setText(s.toString().length() + "/" + maxLength);
                }
            });
        }
    }

    public boolean isValid() {
        if (detail.isRequired()) {
            // Trimming makes an answer of only spaces count as empty, so "   " fails a required
            // question.
            return answerEdit.getText().toString().trim().length() > 0;
        }
        return true;
    }

    /**
     * A flash that has already counted a blink makes this return early; otherwise it posts message
     * 0.
     */
    public void startFlash() {
        if(flashCount > 0) {
            return;
        }
        flashHandler.sendEmptyMessage(0);
    }

    /**
     * Message 0 turns the title and number to the warning color and posts 1 after 300 ms; message
     * 1 turns them black and adds a blink. After blinks 1 and 2 it posts 0 again, and after blink
     * 3 it resets the count, ending the flash.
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
        // Removing every pending message stops the blink loop from touching views after detach.
        flashHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
