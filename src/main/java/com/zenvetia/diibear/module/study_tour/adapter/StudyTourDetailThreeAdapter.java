/*
 * Sets each string as the tv_hint text of one study_tour_detail_three_item row;
 * StudyTourDetailTwoAdapter uses it to show the steps of an option, and it has no click handling.
 */
package com.zenvetia.diibear.module.study_tour.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;

import java.util.List;

public class StudyTourDetailThreeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StudyTourDetailThreeAdapter(@Nullable List<String> data) {
        super(R.layout.study_tour_detail_three_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String bean) {
        TextView textView = (TextView) helper.getView(R.id.tv_hint);
        textView.setText(bean);
    }
}
