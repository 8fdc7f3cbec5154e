/*
 * Lists a task's comments as one-line rich-text entries and reports row taps to an
 * OnItemClickListener with the view and layout position. The list passed to the constructor is
 * used by reference. Each holder receives the listener that is set at the moment the holder is
 * created.
 */
package com.zenvetia.diibear.module.family_task.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.family_task.ClassComments;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class TaskCommentsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnItemClickListener listener;

    private List<ClassComments> comments = new ArrayList<>();

    public TaskCommentsListAdapter(List<ClassComments> comments) {
        this.comments = comments;
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // There is no null check, so the constructor must receive a non-null list.
        return comments.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ChildrenHolder.
        ChildrenHolder childrenHolder = (ChildrenHolder) holder;
        childrenHolder.bindComment(comments.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The current listener is copied into the holder here, so setOnItemClickListener must run
        // before rows are created for those rows to report taps.
        holder = new ChildrenHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_comments, null), listener);
        return holder;
    }

    class ChildrenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OnItemClickListener listener;

        @BindView(R.id.tv_comments)
        TextView tv_comments;

        @BindView(R.id.tv_comment_name)
        TextView tv_comment_name;


        public ChildrenHolder(View view, OnItemClickListener listener) {
            super(view);
            ButterKnife.bind(this, view);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        public void bindComment(ClassComments classComments) {
            // An empty reply target, or exactly "reply to photobatch", gives "name: text". Any
            // other target gives the name, the 回复 marker, the target and then ": text". The name
            // sits outside the font tags, so it keeps the view's own colour while the rest turns
            // black.
            if (TextUtils.isEmpty(classComments.getReply_to()) || classComments.getReply_to().equals("reply to photobatch")) {
                String content = classComments.getComment_by_name()
                        + "<font color='#000000'>: " + classComments.getComment_text() + "</font>";
                tv_comment_name.setText(Html.fromHtml(content));
            } else {
                String content = classComments.getComment_by_name()
                        + "<font color='#000000'>回复</font>" + classComments.getReply_to()
                        + "<font color='#000000'>: " + classComments.getComment_text() + "</font>";
                tv_comment_name.setText(Html.fromHtml(content));
            }
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                // getLayoutPosition gives the row's position as of the latest layout pass.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
