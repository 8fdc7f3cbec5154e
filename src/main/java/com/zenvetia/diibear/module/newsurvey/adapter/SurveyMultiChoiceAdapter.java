/*
 * Draws one row per data item, with a check box for every entry in the options list, which gives
 * an item-by-option grid. The first time an item is bound, its check boxes are inflated into the
 * row's container, and that container is stored on the item with setMuiti. When the item later
 * binds into a different container, the existing check boxes are moved across, so the item keeps
 * one set of check box views and their checked state. In read-only mode the boxes are disabled and
 * ticked from each option's post_checked list.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;
import com.zenvetia.diibear.view.CustomerCheckBox;

import java.util.List;

public class SurveyMultiChoiceAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option, BaseViewHolder> {
    /**
     * The columns: each entry yields one check box per row, and its post_checked list is indexed
     * by row position.
     */
    private List<SurveyWriteDetail.Option> options;
    private Context context;
    private boolean readOnly = false;
    public SurveyMultiChoiceAdapter(int layoutResId, @Nullable List<SurveyWriteDetail.Option> opt,  List<SurveyWriteDetail.Option> data, boolean mode, Context context) {
        super(layoutResId, data);
        this.context = context;
        this.options = opt;
        this.readOnly = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SurveyWriteDetail.Option item) {
        // Holders are not recycled, so a container stored on one item is not handed to another
        // item's row.
        helper.setIsRecyclable(false);
        helper.setText(R.id.teacher_name, item.getName());
        LinearLayout linearLayout  = helper.getView(R.id.ll_multi_option);
        if (item.getMuiti() == null) {
            for (int i = 0; i < options.size(); i++) {
                SurveyWriteDetail.Option option = options.get(i);
                CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.layout_new_multi_choice_option, linearLayout, false);
                try {
                    if (readOnly == true) {
                        checkBox.setEnabled(false);
                        // For each option, the box in row r is ticked when post_checked holds true
                        // at index r; for example, row 2 ticks each option whose list has true at
                        // index 2. A missing or too-short list throws, and the catch leaves that
                        // box unchecked.
                        if (option.getPost_checked().get(helper.getLayoutPosition()) == true)
                            checkBox.setChecked(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                checkBox.setPadding(16, 40, 16, 20);
                linearLayout.addView(checkBox);
            }
            item.setMuiti(linearLayout);
        } else if (item.getMuiti() != linearLayout) {
            // move the check boxes already built for this item into the current row
            do {
                try {
                    CustomerCheckBox view1 = (CustomerCheckBox) item.getMuiti().getChildAt(0);
                    LinearLayout vp = (LinearLayout) view1.getParent();
                    if (vp != null) {
                        vp.removeView(view1);
                    }
                    linearLayout.addView(view1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (item.getMuiti().getChildCount() > 0);
            item.setMuiti(linearLayout);
        }
    }
}
