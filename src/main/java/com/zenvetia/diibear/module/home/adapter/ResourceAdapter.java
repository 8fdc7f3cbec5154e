/*
 * Lists resource documents; each row shows the title, the first part of the add time and a new
 * badge for items not yet read.
 */
package com.zenvetia.diibear.module.home.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.ResourceBean;

import java.util.List;

public class ResourceAdapter extends BaseQuickAdapter<ResourceBean.ResultsBean, BaseViewHolder> {
    public ResourceAdapter(@Nullable List<ResourceBean.ResultsBean> data) {
        super(R.layout.resource_item_pdf, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceBean.ResultsBean item) {

        helper.setText(R.id.tv_name, item.getTitle());
        // Only the first ten characters of the add time are kept; a value shorter than that makes
        // substring throw.
        helper.setText(R.id.tv_time, item.getAdd_time().substring(0, 10));
        if (item.isRead_ornot()) {
            helper.getView(R.id.tv_new).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_new).setVisibility(View.VISIBLE);
        }
    }
}
