/*
 * Renders the expandable outline of a live course. Each top-level row (type 0) is a
 * ContentDetailModel showing its name and scheduled time. Its expanded child (type 1) is an
 * AttachmentsBean whose attachment list appears in a nested RecyclerView. Tapping a row's open
 * area expands or collapses that child through the base adapter, and tapping an attachment opens a
 * homework or file screen. Unlike ItemSelectAdapter, there is no purchase check, and lessonId
 * comes straight from the caller.
 */
package com.zenvetia.diibear.module.newestore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.model.ContentDetailModel;
import com.zenvetia.diibear.module.newestore.HomeWorkActivity;
import com.zenvetia.diibear.module.newestore.HomeWorkLookActivity;
import com.zenvetia.diibear.module.newestore.PdfLessonAttachmentActivity;
import com.zenvetia.diibear.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectLiveAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context context;
    /**
     * Passed as totalId to both homework screens.
     */
    private int lessonId;

    public ItemSelectLiveAdapter(List<MultiItemEntity> data, Context context, int lessonId) {
        super(data);
        this.context = context;
        this.lessonId = lessonId;
        // Type 0 uses the live row layout, which has the time and status views; type 1 shares
        // item_attachment with ItemSelectAdapter.
        addItemType(  0, R.layout.item_lesson_list_live);

        addItemType(  1, R.layout.item_attachment);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity item) {
        int type = baseViewHolder.getItemViewType();
        switch (type) {
            case 0:
                ContentDetailModel content = (ContentDetailModel) item;
                baseViewHolder.setText(R.id.tv_name, content.getName());
                // The format string receives three arguments in this order: start date, start time
                // and end time.
                baseViewHolder.setText(R.id.tv_time,
                        String.format(context.getResources().getString(R.string.string_live_time_format), content.getStart_date(), content.getStart_time(), content.getEnd_time()));
                // Made visible for every row here and hidden again below for unselected rows, so
                // the status shows only on the selected row.
                baseViewHolder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                // Selected rows colour both name and time in the accent colour and show the play
                // icon and status. Unselected rows use color_333333, set the play icon INVISIBLE
                // so it keeps its space, and set the status GONE.
                if (content.isSelect()) {
                    ((TextView) baseViewHolder.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_f7ab00));
                    ((TextView) baseViewHolder.getView(R.id.tv_time)).setTextColor(context.getResources().getColor(R.color.color_f7ab00));
                    baseViewHolder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
                    baseViewHolder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                    // Expanded rows hide the divider and show an up arrow; collapsed rows show the
                    // divider and a down arrow.
                    if (content.isExpanded()) {
                        baseViewHolder.getView(R.id.divider).setVisibility(View.GONE);
                        baseViewHolder.setImageResource(R.id.iv_open, R.drawable.icon_light_up);
                    } else {
                        baseViewHolder.getView(R.id.divider).setVisibility(View.VISIBLE);
                        baseViewHolder.setImageResource(R.id.iv_open, R.drawable.icon_light_down);
                    }

                } else {


                    ((TextView) baseViewHolder.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_333333));
                    ((TextView) baseViewHolder.getView(R.id.tv_time)).setTextColor(context.getResources().getColor(R.color.color_333333));
                    baseViewHolder.getView(R.id.iv_play).setVisibility(View.INVISIBLE);
                    baseViewHolder.getView(R.id.tv_status).setVisibility(View.GONE);
                    if (content.isExpanded()) {
                        baseViewHolder.getView(R.id.divider).setVisibility(View.GONE);
                        baseViewHolder.setImageResource(R.id.iv_open, R.drawable.icon_black_up);
                    } else {
                        baseViewHolder.getView(R.id.divider).setVisibility(View.VISIBLE);
                        baseViewHolder.setImageResource(R.id.iv_open, R.drawable.icon_black_down);
                    }
                }
                // The open control shows when the lesson has homework (homework_ornot == 1) or at
                // least one attachment; a null list counts as none.
                if (content.getHomework_ornot()==1||(content.getAttachments() != null && content.getAttachments().size() > 0)) {
                    baseViewHolder.getView(R.id.rl_open).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.rl_open).setVisibility(View.INVISIBLE);
                }
                baseViewHolder.getView(R.id.rl_open).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time, so expand and collapse act on
                        // the row's current place even after earlier rows changed the list.
                        int position = baseViewHolder.getLayoutPosition();
                        if (content.isExpanded())
                            collapse(position);
                        else
                            expand(position);
                    }
                });
                break;

            case 1:
                // Each bind builds a fresh AttachmentsAdapter over the child's attachment list.
                ArrayList<ContentDetailModel.AttachmentsBean> attachments = ((ContentDetailModel.AttachmentsBean) item).getAttachments();
                RecyclerView attachmentRecyclerView = (RecyclerView) baseViewHolder.getView(R.id.item_attachment_list);
                BaseQuickAdapter<ContentDetailModel.AttachmentsBean, BaseViewHolder> adapter = new AttachmentsAdapter(R.layout.item_lesson_attachment, attachments, mContext);
                attachmentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                attachmentRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter qa, View view, int pos) {
                        // Every attachment opens on tap. Homework goes to the review screen once
                        // committed and to the answering screen otherwise, both with lessonId as
                        // totalId.
                        if (attachments.get(pos).isHomework()) {
                            if (attachments.get(pos).isCommit()) {
                                Intent intent = new Intent(context, HomeWorkLookActivity.class);
                                intent.putExtra("name", attachments.get(pos).getLessonName());
                                intent.putExtra("id", attachments.get(pos).getId());
                                intent.putExtra("totalId", lessonId);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, HomeWorkActivity.class);
                                intent.putExtra("name", attachments.get(pos).getLessonName());
                                intent.putExtra("id", attachments.get(pos).getId());
                                intent.putExtra("totalId", lessonId);
                                context.startActivity(intent);
                            }
                        } else {
                            // Other attachments open the file viewer, with a type worked out from
                            // the URL by FileUtils.getFileType.
                            Intent intent = new Intent(context, PdfLessonAttachmentActivity.class);
                            intent.putExtra("name", attachments.get(pos).getName());
                            intent.putExtra("url", attachments.get(pos).getFile_url());
                            intent.putExtra("type", FileUtils.getFileType(attachments.get(pos).getFile_url()));
                            intent.putExtra("id", attachments.get(pos).getId());
                            context.startActivity(intent);
                        }

                    }
                });
                break;
        }
    }

}
