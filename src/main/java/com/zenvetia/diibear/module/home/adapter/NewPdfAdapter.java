/*
 * Fills each row of the fixed layout resource_item_pdf_new with a document's name, upload time and
 * learning-type name exactly as the data holds them, without formatting.
 */
package com.zenvetia.diibear.module.home.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.NewPdfData;

import java.util.List;

public class NewPdfAdapter extends BaseQuickAdapter<NewPdfData.DataBean, BaseViewHolder> {

    public NewPdfAdapter(@Nullable List<NewPdfData.DataBean> data) {
        super(R.layout.resource_item_pdf_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewPdfData.DataBean item) {

        // Null values go straight to setText, and TextView shows null as empty text.
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_time, item.getUpload_time());
        helper.setText(R.id.tv_type,item.getLearning_type_name());
    }
}
