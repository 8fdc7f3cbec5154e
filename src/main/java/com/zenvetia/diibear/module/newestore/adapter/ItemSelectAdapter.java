/*
 * Renders an expandable lesson outline. Each top-level row (type 0) is a ContentDetailModel, and
 * its expanded child (type 1) is an AttachmentsBean carrying that lesson's attachment list, shown
 * in a nested RecyclerView. Tapping a row's open area calls the base adapter's expand or collapse,
 * which inserts or removes the child row. Tapping an attachment opens a homework screen or a file
 * viewer. lessonDetail decides whether attachments are locked, and lessonId is passed on as
 * totalId to the homework screens.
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
import com.zenvetia.diibear.model.model.LessonDetailModel;
import com.zenvetia.diibear.module.newestore.HomeWorkActivity;
import com.zenvetia.diibear.module.newestore.HomeWorkLookActivity;
import com.zenvetia.diibear.module.newestore.PdfLessonAttachmentActivity;
import com.zenvetia.diibear.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context context;
    private LessonDetailModel lessonDetail;
    /**
     * Copied from lessonDetail in the constructor; setLessonDetail does not update it, so homework
     * screens keep receiving the id of the detail given at construction.
     */
    private int lessonId;

    public ItemSelectAdapter(List<MultiItemEntity> data, Context context, LessonDetailModel lessonDetail) {
        super(data);
        this.context = context;
        this.lessonDetail = lessonDetail;
        this.lessonId = lessonDetail.getId();
        // Type 0 rows use the lesson layout and type 1 rows the attachment list layout; these are
        // the only two types convert handles.
        addItemType(  0, R.layout.item_lesson_list);
        addItemType(  1, R.layout.item_attachment);
    }

    public void setLessonDetail(LessonDetailModel lessonDetail) {
        this.lessonDetail = lessonDetail;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultiItemEntity item) {
        int type = baseViewHolder.getItemViewType();
        switch (type) {
            case 0:
                // Type 0 items must be ContentDetailModel, otherwise this cast throws.
                ContentDetailModel content = (ContentDetailModel) item;
                baseViewHolder.setText(R.id.tv_name, content.getName());
                // Selected rows show the name in the accent colour and show the play icon.
                // Unselected rows set the icon INVISIBLE, which keeps its space in the layout.
                if (content.isSelect()) {
                    ((TextView) baseViewHolder.getView(R.id.tv_name)).setTextColor(context.getResources().getColor(R.color.color_f7ab00));
                    baseViewHolder.getView(R.id.iv_play).setVisibility(View.VISIBLE);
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
                    baseViewHolder.getView(R.id.iv_play).setVisibility(View.INVISIBLE);
                    if (content.isExpanded()) {
                        baseViewHolder.getView(R.id.divider).setVisibility(View.GONE);
                        baseViewHolder.setImageResource(R.id.iv_open, R.drawable.icon_black_up);
                    } else {
                        baseViewHolder.getView(R.id.divider).setVisibility(View.VISIBLE);
                        baseViewHolder.setImageResource(R.id.iv_open, R.drawable.icon_black_down);
                    }
                }
                // The open control shows when the lesson has homework (homework_ornot == 1) or at
                // least one attachment; a null list counts as none. INVISIBLE keeps the control's
                // space either way.
                if (content.getHomework_ornot()==1||(content.getAttachments() != null && content.getAttachments().size() > 0)) {
                    baseViewHolder.getView(R.id.rl_open).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.getView(R.id.rl_open).setVisibility(View.INVISIBLE);
                }
                baseViewHolder.getView(R.id.rl_open).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time, so expand and collapse act on
                        // the row's current place after earlier rows were opened or closed;
                        // content is the item captured at bind time.
                        int position = baseViewHolder.getLayoutPosition();
                        if (content.isExpanded())
                            collapse(position);
                        else
                            expand(position);
                    }
                });
                break;
            case 1:
                // The child row's AttachmentsBean holds the whole attachment list, and a new
                // AttachmentsAdapter is built for it on every bind.
                ArrayList<ContentDetailModel.AttachmentsBean> attachments = ((ContentDetailModel.AttachmentsBean) item).getAttachments();
                RecyclerView attachmentRecyclerView = (RecyclerView) baseViewHolder.getView(R.id.item_attachment_list);
                BaseQuickAdapter<ContentDetailModel.AttachmentsBean, BaseViewHolder> adapter = new AttachmentsAdapter(R.layout.item_lesson_attachment, attachments, mContext);
                attachmentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                attachmentRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter qa, View view, int pos) {
                        // paid lesson that was not bought: attachments stay locked
                        if (lessonDetail.getPrice() > 0&&lessonDetail.getBuy_ornot()==0) {
                            return;
                        }
                        // Homework opens the review screen once committed and the answering screen
                        // otherwise; both get the attachment's lesson name, its id and lessonId as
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
                            // Other attachments open the file viewer with a type worked out from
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
