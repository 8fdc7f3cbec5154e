/*
 * Lists an announcement's attachments by name only in a RecyclerView. onCreateViewHolder inflates
 * item_announcement_attachment and gives each ViewHolder the adapter's context and the listener
 * set at that moment. onBindViewHolder passes the attachment at that position to bind, and a click
 * on a row's root view reports the view and its layout position to that listener.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;

public class AnnouncementDetailAdapter extends RecyclerView.Adapter<AnnouncementDetailAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Common.AnnAttachment> attachments = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public AnnouncementDetailAdapter(Context context, ArrayList<Common.AnnAttachment> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(attachments.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_announcement_attachment, parent, false);
        // Holders keep the listener they were built with, so call setItemClickListener before rows
        // are created.
        return new ViewHolder(context, view, itemClickListener);
    }

    @Override
    public int getItemCount() {
        // Same value either way: the list size, which is zero for an empty list.
        if (attachments.size() != 0) return attachments.size();
        else return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CustomerTextView nameText;
        private View rootView;
        private OnItemClickListener listener;

        public ViewHolder(Context context, View rootView, OnItemClickListener listener) {
            super(rootView);
            // Reassigns the adapter's context to the value onCreateViewHolder read from that same
            // field.
            AnnouncementDetailAdapter.this.context = context;
            this.rootView = rootView;
            nameText = (CustomerTextView) rootView.findViewById(R.id.tv_attachment_name);
            this.listener = listener;
            this.rootView.setOnClickListener(this);
        }

        public void bind(Common.AnnAttachment attachment) {
            nameText.setText(attachment.getName());
        }

        @Override
        public void onClick(View view) {
            // If no listener was set when the holder was built, clicks are ignored.
            if (listener != null) {
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
