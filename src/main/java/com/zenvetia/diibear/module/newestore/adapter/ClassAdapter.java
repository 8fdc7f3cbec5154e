/*
 * Lists class names and marks the chosen one by text color alone, reading each ClassModel's
 * isSelect flag when the row binds, so callers flip the flag and refresh to move the highlight.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.ClassModel;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<ClassModel, BaseViewHolder> {
    private Context context;

    public ClassAdapter(int layoutResId, @Nullable List<ClassModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, ClassModel item) {
        holder.setText(R.id.tv_name, item.getName());
        // Either branch resets the color, so a recycled view never keeps the highlight of a class
        // it showed earlier.
        if (item.isSelect()) {
            ((TextView) holder.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.title_bg_color));
        }else {
            ((TextView) holder.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
        }
    }
}
