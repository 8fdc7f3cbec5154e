/*
 * Lists WeeklyUpdate entries in a RecyclerView, each row showing the submitter's avatar, a title,
 * a formatted share date, the publisher's name and a first content image. Taps on a row reach an
 * OnItemClickListener along with the row's layout position. The listener is copied into each
 * ViewHolder when the holder is created, so setOnItemClickListener must run before rows are made.
 * A null list given to the constructor becomes an empty list, which keeps getItemCount and
 * onBindViewHolder working.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.WeeklyUpdate;
import com.zenvetia.diibear.util.DateUtils2;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;

public class WeeklyUpdateAdapter extends RecyclerView.Adapter<WeeklyUpdateAdapter.ViewHolder> {

    private Context context;
    private ArrayList<WeeklyUpdate> updates = new ArrayList<>();
    private OnItemClickListener clickListener;

    public WeeklyUpdateAdapter(Context context, ArrayList<WeeklyUpdate> data) {
        this.context = context;
        // The list is held by reference, so the caller's later edits show after notifying this
        // adapter.
        this.updates = data != null ? data : new ArrayList<WeeklyUpdate>();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(updates.get(i));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_weekly_update, viewGroup, false);
        // The listener current at creation time is stored in the new holder, and later changes do
        // not reach it.
        return new ViewHolder(context, view, clickListener);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return updates != null ? updates.size() : 0;
    }

    /**
     * One holder per row; it finds the views once in its constructor, and bind refills them each
     * time the row is reused.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Context context;
        private View view;
        private ImageView avatarImage;
        private CustomerTextView publisherName;
        private CustomerTextView timeView;
        private ImageView contentImage;
        private CustomerTextView titleView;
        private OnItemClickListener clickListener;

        public ViewHolder(Context context, View itemView, OnItemClickListener listener) {
            super(itemView);
            this.context = context;
            this.view = itemView;
            avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
            publisherName = (CustomerTextView) view.findViewById(R.id.tv_name);
            timeView = (CustomerTextView) view.findViewById(R.id.tv_time);
            contentImage = (ImageView) view.findViewById(R.id.iv_content_img);
            titleView = (CustomerTextView) view.findViewById(R.id.tv_weekly_update_title);
            this.clickListener = listener;
            this.view.setOnClickListener(this);
        }

        public void bind(WeeklyUpdate update) {
            String submitUrl = update.getSubmit_by_url();
            // With no submitter URL any pending load is cleared and the default avatar is
            // shown.
            if (!TextUtils.isEmpty(submitUrl)) {
                // centerCrop fills the avatar view, the same default avatar covers both loading
                // and failure, and DiskCacheStrategy.ALL keeps both the downloaded data and the
                // transformed result on disk.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(R.drawable.diibear_avatar)
                        .placeholder(R.drawable.diibear_avatar)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this.context).load(submitUrl).apply(options).into(avatarImage);
            } else {
                // A recycled row may still carry a request from its previous item, and clearing it
                // stops that request from replacing the default avatar later.
                Glide.with(this.context).clear(avatarImage);
                avatarImage.setImageResource(R.drawable.diibear_avatar);
            }
            titleView.setText(update.getTitle());
            String shareDate = update.getShare_date();
            // Starting from "" means a missing share date blanks the time view, so the previous
            // row's time does not linger.
            String formatShareDate = "";
            if (!TextUtils.isEmpty(shareDate)) {
                // Only non-empty dates reach DateUtils2.formatShareDate, and its result is shown
                // as returned.
                formatShareDate = DateUtils2.formatShareDate(shareDate);
            }
            timeView.setText(formatShareDate);
            // A null name, or one made only of whitespace, shows the default_publish_by text; any
            // other name is shown as given, untrimmed.
            if (update.getSubmit_by() == null || "".equals(update.getSubmit_by().trim())) {
                publisherName.setText(R.string.default_publish_by);
            } else {
                publisherName.setText(update.getSubmit_by());
            }
            // The content image is loaded on every bind, using the context the holder received
            // rather than the application context.
            ImageLoader.loadFirstImage(this.context, update.getFirst_url(), contentImage);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The reported index is the layout position at the moment of the tap, which can
                // differ from the adapter position while changes are still animating.
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }

    }
}
