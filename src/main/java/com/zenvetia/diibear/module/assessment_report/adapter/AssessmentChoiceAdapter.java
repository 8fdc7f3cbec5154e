/*
 * Renders the choices of one question as rows with a title and a check icon. The icon is the
 * checked one when the choice text equals any of the selected values, and the unchecked one
 * otherwise.
 */
package com.zenvetia.diibear.module.assessment_report.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;

import java.util.ArrayList;
import java.util.List;

public class AssessmentChoiceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private List<String> values = new ArrayList<>();

    /**
     * data holds every choice text and values the selected ones; values is iterated in convert, so
     * it must not be null.
     */
    public AssessmentChoiceAdapter(@Nullable List<String> data, List<String> values) {


        super(R.layout.assessment_item_report_detail, data);
        this.values = values;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView ic_choice = helper.getView(R.id.ic_choice);
        helper.setText(R.id.tv_title, item);

        // The loop stops at the first match with the checked icon, and each mismatch before it
        // sets the unchecked one; e.g. values ["B"] checks item "B" and leaves item "A" unchecked.
        for (String value : values) {
            if (value.equals(item)) {
                ic_choice.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
                break;
            } else{
                ic_choice.setImageResource(R.drawable.ssdk_oks_classic_check_default);
            }
        }


    }

}
