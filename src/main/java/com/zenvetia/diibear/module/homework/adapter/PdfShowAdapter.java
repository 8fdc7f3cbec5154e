/*
 * Read-only PDF row binding: only the file name and time are shown, and the select image is
 * hidden.
 */
package com.zenvetia.diibear.module.homework.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.PDFFileInfo;

import java.util.List;

public class PdfShowAdapter extends BaseQuickAdapter<PDFFileInfo, BaseViewHolder> {
    public PdfShowAdapter(@Nullable List<PDFFileInfo> data) {
        super(R.layout.item_pdf_show, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PDFFileInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.getFileName());
        helper.setText(R.id.tv_time, item.getTime());
        // GONE rather than INVISIBLE, so the row reserves no space for the hidden selector, and no
        // child click is registered for it.
        helper.getView(R.id.img_select).setVisibility(View.GONE);
    }
}
