/*
 * Binds one row per attachment of a content detail, showing its name and a commit marker; the
 * Context handed to the constructor is not kept.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.ContentDetailModel;

import java.util.List;

public class AttachmentsAdapter extends BaseQuickAdapter<ContentDetailModel.AttachmentsBean, BaseViewHolder> {

    public AttachmentsAdapter(int layoutResId, @Nullable List<ContentDetailModel.AttachmentsBean> data, Context context) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, ContentDetailModel.AttachmentsBean item) {
        holder.setText(R.id.tv_name,item.getName());
        // The marker shows only when the item is both homework and committed. Every other
        // combination sets GONE, so a recycled row never keeps a marker from an earlier item.
        if (item.isHomework() && item.isCommit()){
            holder.getView(R.id.tv_commit).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.tv_commit).setVisibility(View.GONE);
        }

    }
}
