/*
 * Renders each row as a name plus a radio group holding one button for each entry of the shared
 * options list. The buttons built for a row are stored on its item together with their group, so
 * they and their checked state survive rebinding. A later bind into a different group moves those
 * same buttons across instead of building new ones. With fromPost set, a row shows a submitted
 * answer read by row position from each option's posted lists. Options that need a remark open a
 * dialog, and its text is kept on the row item.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.module.newsurvey.widget.PurchaseApplyDialog;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.CustomerRadioButton;

import java.util.List;

public class NewSingleChoiceAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option, BaseViewHolder> {
    /**
     * Choices drawn as buttons in every row; the data list holds the rows themselves.
     */
    private List<SurveyWriteDetail.Option> options;
    private Context context;
    /**
     * True when showing answers already posted. It makes buttons read-only except a checked remark
     * option, and takes remarks from the posted lists.
     */
    private boolean fromPost;
    public NewSingleChoiceAdapter(int layoutResId, @Nullable List<SurveyWriteDetail.Option> options,
                                  List<SurveyWriteDetail.Option> data, boolean fromPost, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.options = options;
        this.fromPost = fromPost;
    }
    @Override
    protected void convert(BaseViewHolder helper, SurveyWriteDetail.Option item) {
        // The holder is never recycled, which keeps a row's view, and the buttons added to it,
        // from being reused for another item.
        helper.setIsRecyclable(false);
        helper.setText(R.id.teacher_name,item.getName());
        final RadioGroup radioGroup = helper.getView(R.id.rg_single_option);
        if (item.getRadioGroup() == null) {
            // First bind for this item: a button is built for each option, in order.
            for (int i=0 ;i< options.size();i++){
                final SurveyWriteDetail.Option option = options.get(i);
                final RadioButton radioButton= (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.layout_new_single_choice_option,radioGroup, false);
                try {
                    if (fromPost) {
                        // The posted lists are indexed by row position; e.g.
                        // getPost_checked().get(2) says whether this option was chosen in row 2.
                        // Any exception here, such as a list shorter than the rows, is logged and
                        // the button is still added.
                        if (option.isRemark_is_required() && option.isShow_remark() && option.getPost_checked().get(helper.getLayoutPosition())) {
                            radioButton.setEnabled(true);
                            radioButton.setText(context.getResources().getString(R.string.string_beizhu_newlook));
                        } else {
                            radioButton.setEnabled(false);
                        }
                        if (option.getPost_checked().get(helper.getLayoutPosition())) {
                            radioButton.setChecked(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Choosing a remark option labels it and remembers it on the row item as the
                // remark button. It then opens the remark dialog, prefilled from the posted remark
                // for this row when fromPost.
                if (option.isRemark_is_required() && option.isShow_remark()) {
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                radioButton.setText(context.getResources().getString(R.string.string_beizhu_newlook));
                                item.setChoiceRemark(radioButton);
                                showRemarkDialog(item, fromPost ? option.getPost_remark().get(helper.getLayoutPosition()) : "", item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else {
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Choosing any other option removes the label from the remembered
                                // remark button and drops the stored remark, so a remark is kept
                                // only while its option is chosen.
                                if (item.getChoiceRemark() != null) item.getChoiceRemark().setText("");
                                item.setOption_answer_remark("");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Padding is in pixels.
                radioButton.setPadding(16,40,16,0);
                radioGroup.addView(radioButton);
            }
            // Storing the group marks the item as built, so later binds take the other branch.
            item.setRadioGroup(radioGroup);
        }else if (item.getRadioGroup() != radioGroup) {
            // Move the buttons already built for this item into the current row's group
            do {
                try {
                    // Always takes the first child, because each move shrinks the old group. An
                    // exception, e.g. a child that is not a CustomerRadioButton, ends the loop;
                    // otherwise it would never see the old group empty.
                    CustomerRadioButton radioButton = (CustomerRadioButton) item.getRadioGroup().getChildAt(0);
                    RadioGroup radioGroup1 = (RadioGroup) radioButton.getParent();
                    if (radioGroup1 != null) {
                        radioGroup1.removeView(radioButton);
                    }
                    radioGroup.addView(radioButton);
                }catch (Exception e){
                    e.printStackTrace();
                    break;
                }
            }while (item.getRadioGroup().getChildCount() > 0);
            // From now on the buttons live in this row's group.
            item.setRadioGroup(radioGroup);
        }

    }
    /**
     * Opens the remark dialog for a row item; the one caller shown passes the same object for both
     * item parameters. The prefilled text is the given remark when fromPost, otherwise the remark
     * already stored on the item.
     */
    private void showRemarkDialog(SurveyWriteDetail.Option option, String remark, SurveyWriteDetail.Option note) {
        final PurchaseApplyDialog dialog = new PurchaseApplyDialog(mContext);
        dialog.setMessage("");
        dialog.setIcon(-1);
        dialog.setTitleText(option.getRemark_title());
        dialog.setReasonText(fromPost ? remark : option.getOption_answer_remark());
        dialog.setNegativeText(mContext.getResources().getString(R.string.cancel));
        dialog.setPositiveText(mContext.getResources().getString(R.string.yes));
        dialog.setHideButtons(false);
        dialog.setListener(new PurchaseApplyDialog.PurchaseApplyDialogListener() {
            @Override
            public void onPositiveClick() {
                // An empty remark is refused with a hint toast, and the dialog stays open.
                if (StringUtils2.isEmpty(dialog.getReason())) {
                    Toast.makeText(context, context.getResources().getString(R.string.string_beizhu_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                option.setOption_answer_remark(dialog.getReason());
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick() {
                // Cancelling a fresh answer undoes the choice: the remark button is unlabelled and
                // unchecked, the whole group is cleared so no option stays selected, and the
                // stored remark is dropped. For posted answers, cancel only closes the dialog.
                if (!fromPost) {
                    if (note.getChoiceRemark() != null) {
                        note.getChoiceRemark().setText("");
                        note.getChoiceRemark().setChecked(false);
                        ((RadioGroup) note.getChoiceRemark().getParent()).clearCheck();
                    }
                    note.setOption_answer_remark("");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
