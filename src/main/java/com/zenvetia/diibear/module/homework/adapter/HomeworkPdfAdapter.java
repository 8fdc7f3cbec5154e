/*
 * Lists uploaded PDF files in the fixed item_pdf_show_teacher layout. Each row shows the file
 * name, the upload time, and the uploader's avatar and teacher name.
 */
package com.zenvetia.diibear.module.homework.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.homework.HomeworkDetail;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.List;

public class HomeworkPdfAdapter extends BaseQuickAdapter<HomeworkDetail.ImagesPdfBean, BaseViewHolder> {
    public HomeworkPdfAdapter(@Nullable List<HomeworkDetail.ImagesPdfBean> data) {
        super(R.layout.item_pdf_show_teacher, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkDetail.ImagesPdfBean item) {
        // A null entry is skipped, so none of the getters below is called on null.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, FileUtils.getFileName(item.getModified_file()));
        helper.setText(R.id.tv_time, item.getUpload_time());
        // The avatar request uses the image view's own context and shows the launcher icon while
        // loading and when the load fails.
        Glide.with(helper.getView(R.id.iv_commit_avatar_pdf).getContext())
                .load(item.getAvatar())
                .apply(new RequestOptions().error(R.drawable.ic_launcher).placeholder(R.drawable.ic_launcher))
                .into((CircleImageView) helper.getView(R.id.iv_commit_avatar_pdf));
        helper.setText(R.id.tv_commit_name_pdf, item.getTeacher());
        // The upload time appears twice: once in tv_time and again beside the avatar in
        // tv_commit_time_pdf.
        helper.setText(R.id.tv_commit_time_pdf, item.getUpload_time());
    }
}
