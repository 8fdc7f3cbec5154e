/*
 * Feeds a RecyclerView list of activity items, only type 3 (medicine) of which has a row layout,
 * and groups the rows under sticky date headers. Header ids and header text both come from each
 * item's active time: ISO timestamps are cut to their date part, so rows on the same day share one
 * header. Each row binds an icon and label from the type, an optional note, the creator's avatar
 * and name, and up to three photo thumbnails. Thumbnails carry their row position and photo index
 * as view tags, so a single listener set through setClickListener can tell which photo was tapped.
 */
package com.zenvetia.diibear.module.infant.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.util.CircleTransform;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The sticky-header library calls getHeaderId, onCreateHeaderViewHolder and onBindHeaderViewHolder
 * alongside the normal adapter callbacks.
 */
public class ActivityMedicineListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<ActivityMedicineListAdapter.ActivityListHeaderHolder> {
    /**
     * The list is held, not copied, so changes made by the caller show up on the next bind.
     */
    private ArrayList<ActivityItem> items;
    /**
     * Null until setClickListener is called; while null, photos get no click handling.
     */
    private View.OnClickListener clickListener;
    /**
     * Weak reference so the adapter does not keep the activity alive; it is handed to every row
     * holder.
     */
    private WeakReference<Activity> activityRef;

    public ActivityMedicineListAdapter(ArrayList<ActivityItem> items, Activity activity) {

        this.items = items;
        activityRef = new WeakReference<>(activity);
    }


    @Override
    public long getHeaderId(int i) {
        String activeTime = getActiveTimeAt(i);
        if (TextUtils.isEmpty(activeTime)) {
            // Null or empty times and out-of-range positions all map to header id 0 and so fall
            // under one shared header.
            return 0;
        }
        // The 'T' check needs more than 10 characters; a plain date such as "2020-05-01" is hashed
        // whole.
        if (activeTime.length() > 10 && activeTime.toCharArray()[10] == 'T') {
            //ISO CASE
            return activeTime.substring(0, 10).hashCode();
        } else {
            return activeTime.hashCode();
        }
    }

    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder holder, int i) {
        // The same date extraction as getHeaderId is used, so the header text matches the
        // grouping.
        String activeTime = getActiveTimeAt(i);
        if (activeTime == null) {
            // An empty string passes this check and sets empty header text.
            return;
        }

        if (activeTime.length() > 10 && activeTime.toCharArray()[10] == 'T') {
            //ISO CASE
            holder.textHeader.setText(activeTime.substring(0, 10));
        } else {
            holder.textHeader.setText(activeTime);
        }
    }

    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return new ActivityListHeaderHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_activity_list_header, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // only the medicine type (3) has a row layout here
        if (viewType == 3) {
            return new ActivityListMedicineHolder(activityRef, LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
        } else {
            return null;
        }
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are bound only when the holder is the medicine holder.
        if (holder instanceof ActivityListMedicineHolder) {
            ActivityListMedicineHolder activityHolder = (ActivityListMedicineHolder) holder;
            Context context = activityHolder.itemView.getContext();
            ActivityItem item = getItem(position);
            int activityTpe = item.getActivityType();
            int icon = getIconRes(activityTpe);
            int label = getLabelRes(activityTpe);
            activityHolder.imgActivityListItemAvatar.setImageResource(icon);
            activityHolder.textActivityListItemType.setText(label);
            // Recycled holders keep the previous row's state, so the note and every photo slot are
            // reset before this item is applied.
            activityHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            activityHolder.photo_one.setVisibility(View.GONE);
            activityHolder.photo_two.setVisibility(View.GONE);
            activityHolder.photo_three.setVisibility(View.GONE);
            if (item.getNote() != null) {
                activityHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                activityHolder.textActivityListItemDesc.setText(item.getNote());
            } else {
                activityHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            // The creator field is loaded as the avatar image source and drawn with a circular
            // transform.
            Glide.with(context).load(item.getCreated_by()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(activityHolder.imageView_teacher);
            activityHolder.textView_teacher.setText(item.getCreate_by_name());
            // Photo clicks are tagged with the adapter position at bind time.
            bindPhotos(activityHolder, context, item.getPhotoBatch(), position);
            if (item.getActiveTime() != null) {
                // This keeps the clock part between 'T' and three characters before the zone
                // ('+', '-' or 'Z'). For "2020-05-01T08:30:00+08:00" it yields "08:30".
                String activeTime = item.getActiveTime();
                // Searching the whole string for '+' works because date parts contain no '+'.
                int zoneIndex = activeTime.indexOf("+");
                if (zoneIndex < 0) {
                    // Without '+', the zone is searched only after the 'T', so the dashes in the
                    // date are skipped. For "2020-05-01T08:30:00Z" the 'Z' at 19 gives
                    // substring(11, 16) = "08:30"; with no zone at all, the length 19 gives the
                    // same result.
                    zoneIndex = zoneStart(activeTime, activeTime.indexOf("T") + 1);
                }
                // Dropping three characters before the zone removes ":ss" and keeps "HH:mm".
                activityHolder.textActivityListItemDate.setText(activeTime.substring(activeTime.indexOf("T") + 1, zoneIndex - 3));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Drives onCreateViewHolder's choice of row layout.
        return items.get(position).getActivityType();
    }

    /**
     * Types 1, 2, 3 and 5 have their own icons; any other type, 0 and 4 included, falls back to
     * the food icon.
     */
    private int getIconRes(int type) {
        int iconResId = R.drawable.ic_infant_food;
        switch (type) {
            case 1:
                iconResId = R.drawable.ic_infant_sleep;
                break;
            case 2:
                iconResId = R.drawable.ic_infant_toilet;
                break;
            case 3:
                iconResId = R.drawable.ic_infant_medicine;
                break;
            case 5:
                iconResId = R.drawable.ic_infant_camera;
                break;
        }

        return iconResId;
    }

    /**
     * Mirrors getIconRes, so the icon and label always agree for a type, with food as the
     * fallback.
     */
    private int getLabelRes(int type) {
        int labelResId = R.string.txt_infant_menu_food;

        switch (type) {
            case 1:
                labelResId = R.string.txt_infant_menu_sleep;
                break;
            case 2:
                labelResId = R.string.txt_infant_menu_toilet;
                break;
            case 3:
                labelResId = R.string.txt_infant_menu_medicine;
                break;
            case 5:
                labelResId = R.string.txt_infant_menu_camera;
                break;
        }

        return labelResId;
    }

    /**
     * No bounds check; an invalid position throws from the list.
     */
    public ActivityItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the index of the first '+', '-' or 'Z' at or after from, or the string length if
     * none is found, so the caller's substring end stays in range for a full "HH:mm:ss" time.
     */
    private static int zoneStart(String time, int from) {
        for (int i = from; i < time.length(); i++) {
            char c = time.charAt(i);
            if (c == '+' || c == '-' || c == 'Z') {
                return i;
            }
        }
        return time.length();
    }

    private String getActiveTimeAt(int position) {
        // Bounds check so header callbacks for positions outside the list yield null instead of
        // throwing.
        if (position <= items.size() - 1 && position > -1) {
            return items.get(position).getActiveTime();
        } else {
            return null;
        }
    }

    /**
     * Set this before rows are bound; rows bound earlier get no photo listener.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The shared listener reads tag_position and tag_index back from the clicked view to find the
     * item and the photo within its batch.
     */
    private void bindPhotoClick(ImageView view, int position, int index) {
        if (clickListener != null) {
            view.setTag(R.id.tag_position, position);
            view.setTag(R.id.tag_index, index);
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * The slots were hidden in onBindViewHolder, so only the ones used here become visible.
     */
    private void bindPhotos(ActivityListMedicineHolder holder, Context context, ActivityItem.PhotoBatch photoBatch, int position) {
        if (photoBatch == null) return;

        List<ActivityItem.UploadedPhoto> photoList = photoBatch.getUploadedPhotos();
        // A missing batch or an empty list leaves all three slots hidden.
        if (photoList == null || photoList.size() == 0) return;

        switch (photoList.size()) {
            case 1: {
                holder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(photoList.get(0).getThumb()).into(holder.photo_one);
                bindPhotoClick(holder.photo_one, position, 0);
                break;
            }
            case 2: {
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(photoList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(photoList.get(1).getThumb()).into(holder.photo_two);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            }
            case 3: {
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(photoList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(photoList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(photoList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            }
            // Batches larger than three show only the first three photos; the remaining indices
            // get no slot.
            default: {
                if (photoList.size() > 0) {
                    holder.photo_one.setVisibility(View.VISIBLE);
                    holder.photo_two.setVisibility(View.VISIBLE);
                    holder.photo_three.setVisibility(View.VISIBLE);
                    Glide.with(context).load(photoList.get(0).getThumb()).into(holder.photo_one);
                    Glide.with(context).load(photoList.get(1).getThumb()).into(holder.photo_two);
                    Glide.with(context).load(photoList.get(2).getThumb()).into(holder.photo_three);
                    bindPhotoClick(holder.photo_one, position, 0);
                    bindPhotoClick(holder.photo_two, position, 1);
                    bindPhotoClick(holder.photo_three, position, 2);
                }
                break;
            }
        }
    }

    /**
     * Holds the weak activity reference along with the activity it pointed to at construction,
     * which may already be null.
     */
    static class ActivityListMedicineHolder extends RecyclerView.ViewHolder {
        Activity activity;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.img_teacher_header)
        CircleImageView imageView_teacher;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView textView_teacher;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;
        private WeakReference<Activity> activityRef;

        public ActivityListMedicineHolder(WeakReference<Activity> activityRef, @NonNull View itemView) {
            super(itemView);
            // ButterKnife fills the @BindView fields through the matching generated binder, so the
            // view ids here must exist in the row layout.
            ButterKnife.bind(this, itemView);

            this.activityRef = activityRef;
            this.activity = activityRef.get();
        }
    }

    /**
     * Header holder with the date text and a report container.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_activity_list_header_date)
        TextView textHeader;
        @BindView(R.id.child_report)
        LinearLayout child_report;

        public ActivityListHeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The report container starts hidden; the adapter never shows it.
            child_report.setVisibility(View.GONE);
        }
    }

}
