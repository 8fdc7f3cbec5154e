/*
 * Shows an announcement's attachments in a RecyclerView, with image URLs as a loaded thumbnail and
 * other files as a name plus an upper-cased extension label. onCreateViewHolder inflates
 * item_ann_h_file and gives each ViewHolder the adapter's context and click listener.
 * onBindViewHolder passes the attachment at that position to ViewHolder.bind, which picks the
 * mode. A click on a row's root view reaches the listener with the clicked view and its layout
 * position.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Common;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;

public class AnnFileDetailAdapter extends RecyclerView.Adapter<AnnFileDetailAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list reference, and the adapter
     * reads that list directly.
     */
    private ArrayList<Common.AnnAttachment> attachments = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public AnnFileDetailAdapter(Context context, ArrayList<Common.AnnAttachment> attachments) {
        this.context = context;
        this.attachments = attachments;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(attachments.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ann_h_file, parent, false);
        // Each holder keeps the listener it was built with, so setItemClickListener must be called
        // before rows are created for their clicks to reach it.
        return new ViewHolder(context, view, itemClickListener);
    }

    @Override
    public int getItemCount() {
        // Returns the list size in both branches, since an empty list's size is already zero.
        if (attachments.size() != 0)
            return attachments.size();
        else return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CustomerTextView nameText, sizeText;
        private ImageView thumbnail;
        private View rootView;
        private OnItemClickListener listener;

        public ViewHolder(Context context, View rootView, OnItemClickListener listener) {
            super(rootView);
            // Writes the context back into the adapter's field; onCreateViewHolder passes that
            // same field, so the value stays the same.
            AnnFileDetailAdapter.this.context = context;
            this.rootView = rootView;
            nameText = (CustomerTextView) rootView.findViewById(R.id.tv_attachment_name);
            thumbnail = (ImageView) rootView.findViewById(R.id.iv_pic);
            sizeText = (CustomerTextView) rootView.findViewById(R.id.tv_attachment_file);
            this.listener = listener;
            this.rootView.setOnClickListener(this);
        }

        public void bind(Common.AnnAttachment attachment) {
            // Both branches set all three visibilities because a recycled holder may still show
            // the views of the other mode.
            if (FileUtils.isImage(attachment.getUrl())) {
                thumbnail.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.GONE);
                sizeText.setVisibility(View.GONE);
                ImageLoader.getInstance().loadImage(context, attachment.getUrl(), thumbnail);
            } else {
                thumbnail.setVisibility(View.GONE);
                nameText.setVisibility(View.VISIBLE);
                sizeText.setVisibility(View.VISIBLE);
                nameText.setText(attachment.getName());
                try {
                    // Takes the text after the last dot, e.g. "report.pdf" gives "pdf", shown as
                    // "PDF"; with no dot lastIndexOf returns -1, so the whole name is used. A null
                    // name throws here, the exception is printed and the label is not updated.
                    String file = attachment.getName().substring(attachment.getName().lastIndexOf(".") + 1, attachment.getName().length());
                    sizeText.setText(file.toUpperCase());
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getLayoutPosition reports the row's position as of the latest layout pass.
                listener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
