/*
 * Shows module names as chips whose background color cycles through four values by layout
 * position.
 */
package com.zenvetia.diibear.module.study_tour.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;

import java.util.List;

public class StudyTourModelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String[] colors = new String[]{"#F0E9FB", "#EEF7FD", "#F8F8DD", "#E9ECFD"};


    public StudyTourModelAdapter(@Nullable List<String> data) {
        super(R.layout.study_tour_list_model_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String bean) {

        TextView textView = (TextView) helper.getView(R.id.tv_select);
        // The background must be a GradientDrawable. mutate keeps its state separate, so
        // recoloring one chip leaves the others alone. For example, layout position 6 gives 6 % 4
        // = 2, which is "#F8F8DD".
        GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
        drawable.setColor(Color.parseColor(colors[helper.getLayoutPosition() % colors.length]));
        textView.setText(bean);
    }
}
