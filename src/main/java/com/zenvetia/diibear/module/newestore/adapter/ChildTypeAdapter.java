/*
 * Binds each ChildTypeModel to a name label and a tag icon, choosing one of three looks: a
 * placeholder row, a selected row or an unselected row. The Context passed in is kept only to
 * resolve colors while binding.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.ChildTypeModel;
import com.zenvetia.diibear.util.StringUtils2;

import java.util.List;

public class ChildTypeAdapter extends BaseQuickAdapter<ChildTypeModel, BaseViewHolder> {
    private Context context;
    public ChildTypeAdapter(int layoutResId, @Nullable List<ChildTypeModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildTypeModel item) {

        helper.setText(R.id.tv_name, item.getName());

        // Both tests must hold. A row with id -100 and a blank name gets the white background and
        // no tag, whatever its select flag. A -100 row that has a name falls through to the select
        // styling below.
        if (item.getId() == -100 && StringUtils2.isBlank(item.getName())) {
            helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child_select_white);
            helper.getView(R.id.iv_tag).setVisibility(View.GONE);
        } else {

            // Each branch sets the background, text color and tag visibility together, so a view
            // bound earlier in the other state is fully restyled.
            if (item.isSelect()) {
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child_select);
                ((TextView) helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.title_bg_color));
                helper.getView(R.id.iv_tag).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_name).setBackgroundResource(R.drawable.bg_type_child);
                ((TextView) helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
                helper.getView(R.id.iv_tag).setVisibility(View.GONE);
            }
        }
    }
}
