/*
 * Renders child name labels as selectable chips whose look follows each ChildBean's
 * isSelectForUploadPhoto flag at bind time, so callers change the flag and refresh the row to move
 * the highlight.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.db.bean.ChildBean;

import java.util.List;

public class ChildAdapter2 extends BaseQuickAdapter<ChildBean, BaseViewHolder> {
    /**
     * Kept from the constructor to read colors and drawables, so it must be non-null before the
     * first bind.
     */
    private Context context;

    public ChildAdapter2(int layoutResId, @Nullable List<ChildBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, ChildBean item) {
        holder.setText(R.id.label_name,item.getFullname());
        // Both branches set the text color and the background, so a recycled chip always matches
        // its current child's flag rather than the previous one.
        if (item.isSelectForUploadPhoto()){
            ((TextView)holder.getView(R.id.label_name)).setTextColor(context.getResources().getColor(R.color.color_4BC47C));
            ((LinearLayout)holder.getView(R.id.label_layout)).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.activity_detail_pop_label_choice_bg));
        }else{
            ((TextView)holder.getView(R.id.label_name)).setTextColor(context.getResources().getColor(R.color.color_999999));
            ((LinearLayout)holder.getView(R.id.label_layout)).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.activity_detail_pop_label_unchoice_bg));
        }
    }
}
