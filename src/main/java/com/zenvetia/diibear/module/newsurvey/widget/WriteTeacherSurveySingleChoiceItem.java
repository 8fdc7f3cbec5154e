/*
 * A row view for one single-choice survey question. bind fills the header and adds one radio
 * button per option, in list order, each tagged with its option. getCheckedOptionId maps the
 * checked button's position back to an option id, and isAnswered uses that id for required
 * questions. Options that need a remark open a dialog that writes the text into the option object.
 * The detail also keeps the button that last opened the dialog, so a click on a plain option can
 * reset that button's label and remark. startBlink flashes the title and number through delayed
 * handler messages, and onDetachedFromWindow cancels them.
 */
package com.zenvetia.diibear.module.newsurvey.widget;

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
import android.widget.Toast;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.util.StringUtils2;

import java.util.List;

/**
 * @Decretion 单选
 */
public class WriteTeacherSurveySingleChoiceItem extends RelativeLayout {
    private TextView requireIndicator;
    private TextView questionIndex;
    private TextView itemTitle;
    private RadioGroup optionGroup;
    private Context context;
    /**
     * Both colours are read once in the constructor: warnColor comes from the survey warn colour
     * resource and normalColor is black, and the blink switches between them.
     */
    private final int warnColor;
    private final int normalColor;
    /**
     * Counts finished flashes in the current blink cycle; startBlink reads it to decide whether to
     * start a new cycle.
     */
    private int blinkCount = 0;

    /**
     * Message 0 paints the title and number in the warning colour and queues message 1 after 300
     * ms. Message 1 restores black, counts the flash and queues message 0 again while the count is
     * at most 2. Trace: counts 1 and 2 requeue, and count 3 stops and resets to 0, so the text
     * flashes three times and is black again about 1.5 s after the start.
     */
    private Handler blinkHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    itemTitle.setTextColor(warnColor);
                    questionIndex.setTextColor(warnColor);
                    sendEmptyMessageDelayed(1, 300);
                    break;
                case 1:
                    itemTitle.setTextColor(normalColor);
                    questionIndex.setTextColor(normalColor);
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
    /**
     * Set by bind and read by getCheckedOptionId, isAnswered and the remark dialog, so bind must
     * run before any of them.
     */
    private SurveyWriteDetail detail;

    public WriteTeacherSurveySingleChoiceItem(Context context) {
        this(context, null);
        // The context field, which the remark dialog and the remark label lookups read, is also
        // set by the three-argument constructor, so views built from XML have it too.
        this.context = context;
    }

    public WriteTeacherSurveySingleChoiceItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WriteTeacherSurveySingleChoiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        warnColor = context.getResources().getColor(R.color.color_survey_warn);
        normalColor = context.getResources().getColor(android.R.color.black);
        // The fixed layout is inflated into this view itself, so the lookups below find its header
        // texts and the radio group that bind fills.
        inflate(context, R.layout.layout_survey_item_single_choice, this);
        requireIndicator = (TextView) findViewById(R.id.text_require_indicator);
        questionIndex = (TextView) findViewById(R.id.text_question_index);
        itemTitle = (TextView) findViewById(R.id.text_item_title);
        optionGroup = (RadioGroup) findViewById(R.id.rg_single_option);
    }

    /* 显示自定义的输入Diaolog */
    private void showRemarkDialog(SurveyWriteDetail.Option option, boolean canChange) {
        // Opens the remark editor for one option, pre-filled with its saved remark and titled with
        // the question's remark title; the option object is changed in place, so the detail's
        // answer carries the remark.
        PurchaseApplyDialog beiZhuDialog = new PurchaseApplyDialog(context);
        beiZhuDialog.setMessage("");
        beiZhuDialog.setIcon(-1);
        beiZhuDialog.setTitleText(detail.getRemark_title());
        beiZhuDialog.setReasonText(option.getOption_answer_remark());
        beiZhuDialog.setNegativeText(context.getResources().getString(R.string.cancel));
        beiZhuDialog.setPositiveText(context.getResources().getString(R.string.yes));
        beiZhuDialog.setHideButtons(false);
        beiZhuDialog.setListener(new PurchaseApplyDialog.PurchaseApplyDialogListener() {
            @Override
            public void onPositiveClick() {
                // Confirming with empty text shows a hint and leaves the dialog open, so this path
                // never stores an empty remark.
                if (StringUtils2.isEmpty(beiZhuDialog.getReason())) {
                    Toast.makeText(context, context.getResources().getString(R.string.string_beizhu_hint), Toast.LENGTH_SHORT).show();
                } else {
                    option.setOption_answer_remark(beiZhuDialog.getReason());
                    beiZhuDialog.dismiss();
                }
            }

            @Override
            public void onNegativeClick() {
                // canChange receives bind's read-only flag. In read-only mode Cancel only closes
                // the dialog; otherwise it undoes the pick by restoring the remembered button's
                // plain label, unchecking it, clearing its group and blanking this option's
                // remark.
                if (canChange) {
                } else {
                    if (detail.getChoiceRemark() != null) {
                        detail.getChoiceRemark().setText(option.getName());
                        detail.getChoiceRemark().setChecked(false);
                        ((RadioGroup) detail.getChoiceRemark().getParent()).clearCheck();
                    }
                    option.setOption_answer_remark("");
                }
                beiZhuDialog.dismiss();
            }
        });
        beiZhuDialog.show();
    }

    /**
     * Walks the group's children by position and returns the id of the option at the same index as
     * the checked button; this relies on bind adding one button per option in list order, and
     * gives -1 when nothing is checked.
     */
    public int getCheckedOptionId() {
        int childCount = optionGroup.getChildCount();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = optionGroup.getChildAt(i);
            if (child instanceof RadioButton) {
                if (((RadioButton) child).isChecked()) {
                    return detail.getOptions().get(i).getId();
                }
            }
        }
        return -1;
    }

    public SurveyWriteDetail getDetail() {
        return detail;
    }

    public void bind(int index, boolean isReadonlyMode, final SurveyWriteDetail detail) {
        this.detail = detail;
        if (detail.isRequired()) {
            requireIndicator.setVisibility(View.VISIBLE);
        } else {
            requireIndicator.setVisibility(View.INVISIBLE);
        }
        // The index is zero-based, so question 0 is shown as "1.".
        questionIndex.setText((index + 1) + ".");
        itemTitle.setText(detail.getTitle());
        final List<SurveyWriteDetail.Option> options = detail.getOptions();
        int count = options.size();
        for (int i = 0; i < count; i++) {
            final SurveyWriteDetail.Option option = options.get(i);
            // Each button is inflated without attaching (false) and is added to the group only at
            // the end of the loop, after its listener, background and tag are set.
            final RadioButton optionView = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.layout_single_choice_option, optionGroup, false);
            optionView.setText(option.getName());
            if (option.isAnswer()) {
                optionView.setChecked(true);
            }
            // In read-only mode only the answered option that carries a remark stays enabled, with
            // the look suffix, so its remark can still be opened; every other option is disabled.
            if (isReadonlyMode) {
                if (detail.isRemark_is_required() && option.isShow_remark() && option.isAnswer()) {
                    optionView.setText(option.getName() + context.getResources().getString(R.string.string_beizhu_look));
                    optionView.setEnabled(true);
                } else {
                    optionView.setEnabled(false);
                }
            }
            // A remark option sets its look label, registers itself on the detail as the current
            // remark button and opens the dialog. Any other option resets the registered button,
            // if there is one, to its plain name from its tag and blanks that option's remark.
            if (detail.isRemark_is_required() && option.isShow_remark()) {
                optionView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        optionView.setText(option.getName() + context.getResources().getString(R.string.string_beizhu_look));
                        detail.setChoiceRemark(optionView);
                        showRemarkDialog(option, isReadonlyMode);
                    }
                });

            } else {
                optionView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (detail.getChoiceRemark() != null) {
                            detail.getChoiceRemark().setText(((SurveyWriteDetail.Option) detail.getChoiceRemark().getTag()).getName());
                            ((SurveyWriteDetail.Option) detail.getChoiceRemark().getTag()).setOption_answer_remark("");
                        }
                    }
                });
            }


            // Backgrounds follow position: with 3 options, index 0 gets top, 1 gets common and 2
            // gets bottom; a single option is index 0 and gets top.
            if (i == 0) { // 第一个子项
                optionView.setBackgroundResource(R.drawable.bg_survey_choice_top);
            } else if (i == count - 1) { // 最后一个子项
                optionView.setBackgroundResource(R.drawable.bg_survey_choice_bottom);
            } else {
                optionView.setBackgroundResource(R.drawable.bg_survey_choice_common);
            }
            // These padding values are raw pixels.
            optionView.setPadding(16, 20, 16, 20);
            // The tag lets the plain-option listener get from the remembered button back to its
            // option.
            optionView.setTag(option);
            optionGroup.addView(optionView);
        }
    }

    /**
     * Optional questions always count as answered. Required ones need a checked option whose id is
     * above 0, so the -1 returned when nothing is checked fails.
     */
    public boolean isAnswered() {
        if (detail.isRequired()) {
            return getCheckedOptionId() > 0;
        }
        return true;
    }

    /**
     * Returns without starting while blinkCount is above zero, which holds from the end of the
     * first flash until the cycle resets the count.
     */
    public void startBlink() {
        if (blinkCount > 0) {
            return;
        }
        blinkHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes pending blink messages so none fire after the view has left the window.
        blinkHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
