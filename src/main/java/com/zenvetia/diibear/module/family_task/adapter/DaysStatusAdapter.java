/*
 * Binds each day entry of a family task result to a date chip, shortening the date text and
 * colouring the chip by the entry's state. BaseQuickAdapter calls convert for each item, and the
 * context passed to the constructor supplies the text colours.
 */
package com.zenvetia.diibear.module.family_task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.family_task.FamilyListResultsBean;

import java.util.List;

public class DaysStatusAdapter extends BaseQuickAdapter<FamilyListResultsBean.DaysStatusBean, BaseViewHolder> {
    /**
     * Used only to resolve colour resources in convert, so it must be non-null.
     */
    private Context context;

    public DaysStatusAdapter(int layoutResId, @Nullable List<FamilyListResultsBean.DaysStatusBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyListResultsBean.DaysStatusBean item) {

        TextView tv_date = helper.getView(R.id.tv_date);
        // The chip background must be a GradientDrawable; it is mutated first so other chips
        // sharing it keep their own colour.
        GradientDrawable drawable = (GradientDrawable) tv_date.getBackground().mutate();

        // show only the last five characters of longer dates
        if (item.getDate().length() > 5) {
            // For a 10-character value the substring starts at index 5 and keeps characters 5 to
            // 9. A value of five or fewer characters is shown whole.
            tv_date.setText(item.getDate().substring(item.getDate().length() - 5));
        } else {
            tv_date.setText(item.getDate());
        }

        // Selection wins over completion: a selected day gets the accent fill and white text
        // whatever its complete flag says. Only unselected days are split into complete and
        // incomplete colours.
        if (item.isSelect()) {
            drawable.setColor(Color.parseColor("#FF6A59"));
            tv_date.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            if (item.isComplete_ornot()) {
                drawable.setColor(Color.parseColor("#fff3ef"));
                tv_date.setTextColor(context.getResources().getColor(R.color.color_fb7751));
            } else {
                drawable.setColor(Color.parseColor("#f5f5f5"));
                tv_date.setTextColor(context.getResources().getColor(R.color.color_8c8c8c));
            }
        }
    }
}
