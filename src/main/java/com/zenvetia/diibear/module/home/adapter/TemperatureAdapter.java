/*
 * Lists temperature readings. The first three rows get their own ordinal label and every later row
 * shares one label. Each reading's time and value are formatted into string templates.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.NetworkBean;

import java.util.List;

public class TemperatureAdapter extends BaseQuickAdapter<NetworkBean.Records, BaseViewHolder> {

    public TemperatureAdapter(int layoutResId, @Nullable List<NetworkBean.Records> data,Context context) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NetworkBean.Records items) {
        // Labels follow the layout position, which also counts any header view. With no header,
        // position 3, the fourth reading, gets orther_temperature.
        if (helper.getLayoutPosition() == 0) {
            helper.setText(R.id.tv_temperature_num, mContext.getResources().getString(R.string.first_temperature));
        } else if (helper.getLayoutPosition() == 1) {
            helper.setText(R.id.tv_temperature_num, mContext.getResources().getString(R.string.second_temperature));
        } else if (helper.getLayoutPosition() == 2) {
            helper.setText(R.id.tv_temperature_num, mContext.getResources().getString(R.string.third_temperature));
        } else {
            helper.setText(R.id.tv_temperature_num, mContext.getResources().getString(R.string.orther_temperature));
        }
        // The temperature_time and temperature resources are format templates, each receiving one
        // argument: the recorded time and the reading.
        helper.setText(R.id.tv_temperature_time, String.format(mContext.getResources().getString(R.string.temperature_time), items.recorded_on)).setText(R.id.tv_temperature, String.format(mContext.getResources().getString(R.string.temperature), items.temperature));
    }
}
