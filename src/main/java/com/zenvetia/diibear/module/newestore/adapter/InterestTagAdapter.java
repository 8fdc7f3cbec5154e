/*
 * Shows interest tags as toggle chips whose look follows each tag's like value: 0 means not liked,
 * and any other value means liked. Each bind sets both background and text color, so a recycled
 * chip never keeps another tag's state.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.InterestTagbean;

import java.util.List;

public class InterestTagAdapter extends BaseQuickAdapter<InterestTagbean, BaseViewHolder> {
    private Context context;

    public InterestTagAdapter(int layoutResId, @Nullable List<InterestTagbean> data, Context context) {
        super(layoutResId, data);
        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, InterestTagbean item) {
        // Typed reference used for the text color; holder.getView(R.id.tv_tag) below returns this
        // same view.
        final TextView tv_tag = holder.getView(R.id.tv_tag);
        holder.setText(R.id.tv_tag, item.getName());
        if (item.getLike() == 0) {
            holder.getView(R.id.tv_tag).setBackground(context.getResources().getDrawable(R.drawable.back_interest_tag_unselect));
            tv_tag.setTextColor(context.getResources().getColor(R.color.color_666666));
        } else {
            holder.getView(R.id.tv_tag).setBackground(context.getResources().getDrawable(R.drawable.back_interest_tag));
            tv_tag.setTextColor(context.getResources().getColor(R.color.white));
        }

    }
}
