/*
 * Shows PDFFileInfo rows with name, formatted size and time, plus a select image whose drawable
 * reflects each item's isSelect flag; taps on that image reach the adapter's child-click listener,
 * and the icon changes only when the row is bound again.
 */
package com.zenvetia.diibear.module.homework.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.PDFFileInfo;
import com.zenvetia.diibear.util.FileInfoUtils;

import java.util.List;

public class PdfSelectAdapter extends BaseQuickAdapter<PDFFileInfo, BaseViewHolder> {
    public PdfSelectAdapter(@Nullable List<PDFFileInfo> data) {
        super(R.layout.item_pdf_minds, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PDFFileInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.getFileName());
        helper.setText(R.id.tv_size, FileInfoUtils.formatFileSize(item.getFileSize()));
        helper.setText(R.id.tv_time, item.getTime());
        ImageView img_select = (ImageView) helper.getView(R.id.img_select);
        // Both branches set a drawable, so a recycled row never keeps the previous item's
        // selection icon.
        if (item.isSelect()) {
            img_select.setBackgroundResource(R.drawable.reward_selection_ok_minds);
        } else {
            img_select.setBackgroundResource(R.drawable.reward_selection_no);
        }
        helper.addOnClickListener(R.id.img_select);
    }
}
