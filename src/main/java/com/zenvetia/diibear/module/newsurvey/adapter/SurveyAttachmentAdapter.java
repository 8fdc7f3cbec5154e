/*
 * Lists a survey's attachments by name and reports row taps. The listener given to
 * setItemClickListener is handed to each ViewHolder when it is created, and a tap calls it with
 * the row view and the holder's layout position.
 */
package com.zenvetia.diibear.module.newsurvey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.newsurvey.TeacherSurvey;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;

public class SurveyAttachmentAdapter  extends RecyclerView.Adapter<SurveyAttachmentAdapter.ViewHolder> {
    private ArrayList<TeacherSurvey.AttachmentsBean> attachments = new ArrayList<>();
    /**
     * Holders take this when they are created, so it must be set before rows are first laid out;
     * holders made earlier keep the value they got.
     */
    private OnItemClickListener listener;
    private Context context;

    /**
     * Keeps the given list itself, and both binding and getItemCount read it directly.
     */
    public SurveyAttachmentAdapter(Context context,ArrayList<TeacherSurvey.AttachmentsBean> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
       holder.bind(attachments.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_survey_attachment, viewGroup, false);
        return new ViewHolder(context, view, listener);
    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
       if (attachments.size() != 0)
           return attachments.size();
       return 0;
    }

    /**
     * Registers itself as the click handler of the whole row, so a tap anywhere on the row counts,
     * not only on the name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CustomerTextView nameText;
        private OnItemClickListener clickListener;
        private View rootView;
        public ViewHolder(Context context, View itemView, OnItemClickListener clickListener) {
            super(itemView);
            SurveyAttachmentAdapter.this.context = context;
            rootView = itemView;
            nameText = itemView.findViewById(R.id.tv_attachment_name);
            this.clickListener = clickListener;
            rootView.setOnClickListener(this);
        }
        public void bind(TeacherSurvey.AttachmentsBean bean) {
            nameText.setText(bean.getName());
        }
        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getLayoutPosition is the position as currently laid out, which can differ from
                // the adapter position while updates are pending.
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

}
