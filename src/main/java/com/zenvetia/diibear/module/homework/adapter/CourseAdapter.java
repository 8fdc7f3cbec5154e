/*
 * Lists courses by name in a BaseQuickAdapter, showing the selected course in the title_bg_color
 * colour and every other course in color_4d4d4d.
 */
package com.zenvetia.diibear.module.homework.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.homework.HomeworkSelectModel;

import java.util.List;

public class CourseAdapter extends BaseQuickAdapter<HomeworkSelectModel, BaseViewHolder> {
    private Context context;

    public CourseAdapter(int layoutResId, @Nullable List<HomeworkSelectModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkSelectModel item) {
        // A colour is set on every bind, so a recycled row never keeps the previous item's
        // highlight. The context must be able to resolve both colour resources, and the adapter
        // must be notified after a selection changes.
        helper.setText(R.id.tv_name, item.getCourse_name());
        if (item.isSelect()) {
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.title_bg_color));
        } else {
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
        }
    }
}
