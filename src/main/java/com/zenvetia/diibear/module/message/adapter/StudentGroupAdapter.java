/*
 * Binds StudentGroup entries into a layout that the caller supplies, showing the member's name and
 * a Glide-loaded avatar with a default picture. A teacher label appears only for items whose type
 * is exactly "teacher". The layout must contain the tv_hint, student_name and student_imageview
 * ids.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.StudentGroup;
import com.zenvetia.diibear.view.CircleImageView;

import java.util.List;

public class StudentGroupAdapter extends BaseQuickAdapter<StudentGroup, BaseViewHolder> {
    private Context context;

    public StudentGroupAdapter(int layoutResId, @Nullable List<StudentGroup> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, StudentGroup item) {
        // Rows are recycled, so the hint is hidden first; this keeps a teacher row's label from
        // showing on a later non-teacher item.
        helper.getView(R.id.tv_hint).setVisibility(View.GONE);
        // Putting the literal first means a null type simply counts as not a teacher instead of
        // throwing.
        if ("teacher".equals(item.getType())) {
            helper.getView(R.id.tv_hint).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_hint, R.string.string_group_teacher);
        } else {
            helper.getView(R.id.tv_hint).setVisibility(View.GONE);
        }
        helper.setText(R.id.student_name, item.getName());
        // The avatar request uses the application context taken from the context passed to the
        // constructor.
        Glide.with(context.getApplicationContext())
                .load(item.getAvatar())
                .apply(new RequestOptions().error(R.drawable.default_user_avatar)
                        .placeholder(R.drawable.default_user_avatar))
                .into((CircleImageView) helper.getView(R.id.student_imageview));
    }
}
