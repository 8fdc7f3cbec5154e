/*
 * Binds a homework's ImagesBean entries into rows that show the file's modified name and time,
 * together with the teacher's round avatar, the teacher's name and the same time value again.
 */
package com.zenvetia.diibear.module.homework.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.homework.HomeworkDetail;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.List;

public class TeacherPdfAdapter extends BaseQuickAdapter<HomeworkDetail.ImagesBean, BaseViewHolder> {
    public TeacherPdfAdapter(@Nullable List<HomeworkDetail.ImagesBean> data) {
        super(R.layout.item_pdf_show_teacher, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkDetail.ImagesBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.getModified_name());
        helper.setText(R.id.tv_time, item.getTime());

        // Glide is started from the avatar view's own context, so the request follows that
        // context's lifecycle; the launcher icon shows while the avatar loads and if loading
        // fails.
        Glide.with(helper.getView(R.id.iv_commit_avatar_pdf).getContext())
                .load(item.getAvatar())
                .apply(new RequestOptions()
                        .error(R.drawable.ic_launcher)
                        .placeholder(R.drawable.ic_launcher))
                .into((CircleImageView) helper.getView(R.id.iv_commit_avatar_pdf));
        helper.setText(R.id.tv_commit_name_pdf, item.getTeacher_name());
        helper.setText(R.id.tv_commit_time_pdf, item.getTime());
    }
}
