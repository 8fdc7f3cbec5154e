/*
 * Renders category tabs whose selected entry, read from each TypeModel's isSelect flag at bind
 * time, is drawn larger and darker with an underline view shown.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.TypeModel;

import java.util.List;

public class TypeAdapter extends BaseQuickAdapter<TypeModel, BaseViewHolder> {
    private Context context;

    public TypeAdapter(int layoutResId, @Nullable List<TypeModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, TypeModel item) {
        holder.setText(R.id.tv_name, item.getName());
        // setTextSize takes scaled pixels, so this picks 16 sp over 15 sp. Both branches reset
        // size, color and underline, so a recycled tab never mixes states.
        if (item.isSelect()) {
            ((TextView) holder.getView(R.id.tv_name)).setTextSize(16);
            ((TextView) holder.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_1a1a1a));
            holder.getView(R.id.view_bottom).setVisibility(View.VISIBLE);
        } else {
            ((TextView) holder.getView(R.id.tv_name)).setTextSize(15);
            ((TextView) holder.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
            holder.getView(R.id.view_bottom).setVisibility(View.GONE);
        }
    }
}
