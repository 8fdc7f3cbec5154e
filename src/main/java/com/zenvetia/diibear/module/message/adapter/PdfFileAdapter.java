/*
 * Binds PDFFileInfo items into item_pdf rows: the name, a size formatted by FileInfoUtils, the
 * time string, and a selection mark whose drawable follows the item's select flag. Clicks on the
 * mark are reported through BaseQuickAdapter's child click listener, so whoever owns the adapter
 * handles selection.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.PDFFileInfo;
import com.zenvetia.diibear.util.FileInfoUtils;

import java.util.List;

public class PdfFileAdapter extends BaseQuickAdapter<PDFFileInfo, BaseViewHolder>{

    public PdfFileAdapter(@Nullable List<PDFFileInfo> data) {
        super(R.layout.item_pdf, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PDFFileInfo item) {
        // A null item is skipped, leaving the row's views as they were.
        if(item == null){
            return;
        }
        helper.setText(R.id.tv_name, item.getFileName())
                .setText(R.id.tv_size, FileInfoUtils.formatFileSize(item.getFileSize()))
                .setText(R.id.tv_time, item.getTime());
        ImageView img = helper.getView(R.id.img_select);
        // The background is set in both branches because recycled rows would otherwise keep the
        // previous item's mark.
        if(item.isSelect()){
            img.setBackgroundResource(R.drawable.reward_selection_ok);
        }else{
            img.setBackgroundResource(R.drawable.reward_selection_no);
        }
        helper.addOnClickListener(R.id.img_select);
    }
}
