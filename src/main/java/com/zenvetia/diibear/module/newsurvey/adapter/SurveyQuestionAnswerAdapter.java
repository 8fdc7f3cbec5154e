/*
 * Shows one text question per item with an answer box and writes typed text back into the item's
 * content, so the answers are kept in the data list. In read-only mode the box is disabled and the
 * length counter is hidden. Otherwise a TextWatcher updates both the item and the counter after
 * every change.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.view.CustomerEditText;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.List;

public class SurveyQuestionAnswerAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option, BaseViewHolder> {

    private boolean readOnly = false;


    public SurveyQuestionAnswerAdapter(int layoutResId, @Nullable List<SurveyWriteDetail.Option> data, boolean readOnly, Context context) {
        super(layoutResId, data);
        this.readOnly = readOnly;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SurveyWriteDetail.Option item) {
        // Holders are not recycled, which keeps each answer box tied to one item.
        helper.setIsRecyclable(false);
        helper.setText(R.id.tv_blog_content, item.getName());
        EditText editText = (CustomerEditText) helper.getView(R.id.edit_question_answer);
        CustomerTextView textView = helper.getView(R.id.text_current_length);
        // Saved content is filled in before the watcher below is attached, so that watcher does
        // not receive this initial text.
        if (!TextUtils.isEmpty(item.getContent()))
            editText.setText(item.getContent());
        if (readOnly == true) {
            editText.setEnabled(false);
            textView.setVisibility(View.GONE);
        } else {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    item.setContent(editable.toString());
                    // Shows the current length against a fixed 500; for example, twelve typed
                    // characters give "12/500".
                    textView.setText(editable.toString().length() + "/500");
                }
            });
        }
    }
}
