/*
 * Binds survey options for a single-choice question by writing only each option's name into the
 * row's text view. BaseQuickAdapter inflates the given layout for each row and calls convert once
 * per item. No selection state or click handling is kept here.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.SurveyWriteDetail;

import java.util.List;

public class SurveySingleChoiceAdapter extends BaseQuickAdapter<SurveyWriteDetail.Option, BaseViewHolder> {
    public SurveySingleChoiceAdapter(int layoutResId, @Nullable List<SurveyWriteDetail.Option> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SurveyWriteDetail.Option item) {
        helper.setText(R.id.tv_blog_content, item.getName());
    }
}
