/*
 * Binds each PDFFileInfo into a RecyclerView row showing its name, a size formatted by
 * FileInfoUtils.formatFileSize and its time, and makes the select image a child-click target so
 * taps on it reach the adapter's child-click listener.
 */
package com.zenvetia.diibear.module.homework.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.PDFFileInfo;
import com.zenvetia.diibear.util.FileInfoUtils;

import java.util.List;

public class PdfCommitAdapter extends BaseQuickAdapter<PDFFileInfo, BaseViewHolder> {
    public PdfCommitAdapter(@Nullable List<PDFFileInfo> data) {
        super(R.layout.item_pdf_show_commit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PDFFileInfo item) {
        // A null entry leaves the row's views as the layout or a recycled row left them.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.getFileName());
        helper.setText(R.id.tv_size, FileInfoUtils.formatFileSize(item.getFileSize()));
        helper.setText(R.id.tv_time, item.getTime());
        helper.addOnClickListener(R.id.img_select);
    }
}
