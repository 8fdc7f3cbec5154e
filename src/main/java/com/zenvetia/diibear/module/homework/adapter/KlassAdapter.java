/*
 * Lists classes by name. The selected class is drawn in the title_bg_color colour and every other
 * class in color_4d4d4d, so the current choice stands out.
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

public class KlassAdapter extends BaseQuickAdapter<HomeworkSelectModel.KlassInfoBean, BaseViewHolder> {
    private Context context;

    public KlassAdapter(int layoutResId, @Nullable List<HomeworkSelectModel.KlassInfoBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkSelectModel.KlassInfoBean item) {
        // helper.setText sets the text of tv_name; the color is set again on every bind, so a recycled
        // row cannot keep a stale highlight.
        helper.setText(R.id.tv_name, item.getKlass_name());
        // The selected flag is read from the item at bind time, so after changing it the caller
        // must notify the adapter before the colour updates.
        if (item.isSelect()) {
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.title_bg_color));
        } else {
            ((TextView) helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
        }
    }
}
