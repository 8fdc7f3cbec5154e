/*
 * Binds each ParentTypeModel in a category list to a name label, styled by its select flag. The
 * constructor keeps the Context to look up colors during binding.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.ParentTypeModel;

import java.util.List;

public class ParentTypeAdapter extends BaseQuickAdapter<ParentTypeModel, BaseViewHolder> {
    private Context context;
    public ParentTypeAdapter(int layoutResId, @Nullable List<ParentTypeModel> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentTypeModel item) {

        helper.setText(R.id.tv_name, item.getName());

        // Both branches set the divider, row background and text color, so a reused view never
        // keeps the other state's styling. Selected rows use white for the divider and row and
        // title_bg_color for text. Unselected rows use divider_color, the bg_type_child drawable
        // and color_4d4d4d.
        if(item.isSelect()) {
            helper.getView(R.id.divider_right).setBackgroundColor(context.getResources().getColor(R.color.white));
            // rl_main is set white when selected and back to the layout's grey chip when unselected.
            helper.getView(R.id.rl_main).setBackgroundColor(context.getResources().getColor(R.color.white));
            ((TextView)helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.title_bg_color));
        }
        else {
            helper.getView(R.id.divider_right).setBackgroundColor(context.getResources().getColor(R.color.divider_color));
            helper.getView(R.id.rl_main).setBackgroundResource(R.drawable.bg_type_child);
            ((TextView)helper.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_4d4d4d));
        }

    }
}
