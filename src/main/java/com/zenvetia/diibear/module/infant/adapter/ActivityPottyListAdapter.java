/*
 * Feeds a RecyclerView list of potty records. Each row shows the activity icon and title, the
 * time, the notes, a summary of the potty kind and its sub codes, the creator's name and avatar,
 * and up to three photo thumbnails. The adapter also serves sticky headers: items whose timestamps
 * share the part before 'T' get one header id and one date header. Photo taps go through one
 * shared listener that reads position and index tags from the tapped view, so
 * setOnPhotoClickListener must be called before rows are bound.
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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.model.Potty;
import com.zenvetia.diibear.util.CircleTransform;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityPottyListAdapter extends RecyclerView.Adapter<ActivityPottyListAdapter.ActivityListHolder> implements StickyRecyclerHeadersAdapter<ActivityPottyListAdapter.ActivityListHeaderHolder> {
    /**
     * The list is kept by reference, not copied. getItemCount tolerates null, but getPotty and
     * getActiveTimeAt call into it directly.
     */
    private ArrayList<Potty> pottyList;
    private View.OnClickListener clickListener;
    /**
     * Held weakly so the adapter does not keep the Activity alive; each row holder receives this
     * same reference.
     */
    private WeakReference<Activity> activityRef;

    public ActivityPottyListAdapter(ArrayList<Potty> pottyList, Activity activity) {
        this.pottyList = pottyList;
        this.activityRef = new WeakReference(activity);
    }

    /**
     * Returns the item's active time, or null for a position outside 0..size-1, so header
     * callbacks get null instead of an IndexOutOfBoundsException.
     */
    private String getActiveTimeAt(int position) {
        if (position > pottyList.size() - 1 || position < 0) {
            return null;
        }
        return pottyList.get(position).getActive_time();
    }

    @Override
    public long getHeaderId(int position) {
        String date = getActiveTimeAt(position);
        // Null or empty times all return header id 0, which puts such items under one shared
        // header.
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        // Group items by the date part of the timestamp
        if (date.length() > 10 && date.toCharArray()[10] == 'T') {
            date = date.substring(0, 10);
        }
        // The id is the String hash of the date text, so adjacent items of one day return the same
        // id and share one header.
        return date.hashCode();
    }

    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_activity_list_header, parent, false);
        return new ActivityListHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder holder, int position) {
        String date = getActiveTimeAt(position);
        // A null time leaves the header text as it was. An empty time falls through to the else
        // branch and sets empty text.
        if (date == null) {
            return;
        } else if (date.length() > 10 && date.toCharArray()[10] == 'T') {
            // This uses the same trim rule as getHeaderId, so the shown date matches the value
            // that grouped the items.
            date = date.substring(0, 10);
            holder.textHeader.setText(date);
        } else {
            holder.textHeader.setText(date);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (pottyList == null) {
            return 0;
        }
        return pottyList.size();
    }


    @Override
    public ActivityListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder gets the adapter's weak activity reference along with the inflated potty
        // row.
        return new ActivityListHolder(activityRef, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycler_item_activity_potty_item, parent, false));
    }

    /**
     * There is no bounds check here: an out-of-range position throws from the list.
     */
    public Potty getPotty(int position) {
        return pottyList.get(position);
    }

    @Override
    public void onBindViewHolder(ActivityListHolder holder, int position) {
        final Context context = holder.itemView.getContext();
        Potty potty = getPotty(position);
        int activityType = potty.getActivity_type();
        int avatar = getActivityIcon(activityType);
        int title = getActivityTitle(activityType);
        // Holders are reused, so all three photo slots start hidden and bindPhotos shows only
        // those that get a thumbnail. The notes line is also made visible again, in case an
        // earlier row without notes hid it.
        holder.photo_one.setVisibility(View.GONE);
        holder.photo_two.setVisibility(View.GONE);
        holder.photo_three.setVisibility(View.GONE);
        holder.imgActivityListItemAvatar.setImageResource(avatar);
        holder.textActivityListItemType.setText(title);
        holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
        holder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
        // Shows the hours and minutes after 'T', whatever the zone suffix; e.g.
        // "2020-01-05T09:30:00+08:00" gives "09:30".
        if (potty.getActive_time() != null) {
            // Hours and minutes right after 'T'
            int timeStart = potty.getActive_time().indexOf("T") + 1;
            // If there is no 'T', indexOf gives -1 and timeStart becomes 0, so the first five
            // chars are shown. Math.min keeps the end inside short strings: "T9" gives timeStart 1
            // and end 2, so it shows "9".
            holder.textActivityListItemTime.setText(potty.getActive_time().
                    substring(timeStart, Math.min(timeStart + 5, potty.getActive_time().length())));
        }

        // Null notes hide the description line; an empty string still shows it, only blank.
        if (potty.getNotes() != null) {
            holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            holder.textActivityListItemDesc.setText(potty.getNotes());
        } else
            holder.textActivityListItemDesc.setVisibility(View.GONE);
        // Potty kinds 1, 0 and 2 each pick a label followed by ':', then append one name per sub
        // code 0 to 4, each followed by a comma. Any other kind leaves the text empty, and unknown
        // sub codes add nothing.
        int potty_type = potty.getActivity().getPotty_type();
        StringBuffer pottyText = new StringBuffer();

        switch (potty_type) {
            case 1:
                pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty));
                pottyText.append(":");
                List<Integer> potty_type_sub_potty = potty.getActivity().getPotty_type_sub();
                // Sub code 1 maps to the potty_bm string here and in the accident branch, but to
                // deaper_bm in the diaper branch; codes 0 and 2 use the deaper_wet and deaper_dry
                // strings in all three branches.
                for (int i : potty_type_sub_potty) {
                    if (i == 3) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                        pottyText.append(",");
                    } else if (i == 0) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        pottyText.append(",");
                    } else if (i == 1) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_bm));
                        pottyText.append(",");
                    } else if (i == 4) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                        pottyText.append(",");
                    } else if (i == 2) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                        pottyText.append(",");
                    }
                }
                break;
            case 0:
                pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_diaper));
                pottyText.append(":");
                List<Integer> potty_type_sub_diaper = potty.getActivity().getPotty_type_sub();
                for (int d : potty_type_sub_diaper) {
                    if (d == 3) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                        pottyText.append(",");
                    } else if (d == 0) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        pottyText.append(",");
                    } else if (d == 1) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                        pottyText.append(",");
                    } else if (d == 4) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                        pottyText.append(",");
                    } else if (d == 2) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                        pottyText.append(",");
                    }

                }
                break;
            case 2:
                pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_accident));
                pottyText.append(":");
                List<Integer> potty_type_sub_accident = potty.getActivity().getPotty_type_sub();
                for (int a : potty_type_sub_accident) {
                    if (a == 3) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                        pottyText.append(",");
                    } else if (a == 0) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        pottyText.append(",");
                    } else if (a == 1) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_bm));
                        pottyText.append(",");
                    } else if (a == 4) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                        pottyText.append(",");
                    } else if (a == 2) {
                        pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                        pottyText.append(",");
                    }
                }
                break;
        }
        // Drop the trailing separator
        if (pottyText.toString().contains(",")) {
            holder.extActivityListItemfoodOption.setText(pottyText.toString().substring(0, pottyText.lastIndexOf(",")));
        } else {
            holder.extActivityListItemfoodOption.setText(pottyText.toString());
        }
        // Falls back to the default_publish_by string when the record has no creator name.
        if (potty.getCreate_by_name() != null) {
            holder.tv_teacher_name.setText(potty.getCreate_by_name());
        } else {
            holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
        }
        ActivityItem.PhotoBatch batch = potty.getPhotobatch();
        // With no avatar URL no load starts, so a reused view keeps whatever image it showed
        // before.
        if (potty.getCreate_by_avatar() != null) {
            // Glide loads the creator avatar with CircleTransform applied as its bitmap
            // transformation.
            Glide.with(context).load(potty.getCreate_by_avatar()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(holder.img_teacher_header);
        }
        // Photos are bound last, with the adapter position passed along so the click tags point
        // back to this record.
        bindPhotos(holder, context, batch, position);
    }

    /**
     * A header row with a single date field, filled by ButterKnife.bind when the holder is
     * constructed.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text_activity_list_header_date)
        TextView textHeader;

        public ActivityListHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Maps activity types 0, 1, 2, 3 and 5 to icons. Any other type, 4 included, falls back to the
     * food icon, the same as 0.
     */
    private int getActivityIcon(int activityType) {
        int avatar = R.drawable.ic_infant_food;
        switch (activityType) {
            case 0:
                avatar = R.drawable.ic_infant_food;
                break;
            case 3:
                avatar = R.drawable.ic_infant_medicine;
                break;
            case 1:
                avatar = R.drawable.ic_infant_sleep;
                break;
            case 2:
                avatar = R.drawable.ic_infant_toilet;
                break;
            case 5:
                avatar = R.drawable.ic_infant_camera;
                break;
        }
        return avatar;
    }

    /**
     * Uses the same type mapping as getActivityIcon, but returns the title string, with the food
     * title as the fallback.
     */
    private int getActivityTitle(int activityType) {
        int title = R.string.txt_infant_menu_food;
        switch (activityType) {
            case 0:
                title = R.string.txt_infant_menu_food;
                break;
            case 3:
                title = R.string.txt_infant_menu_medicine;
                break;
            case 1:
                title = R.string.txt_infant_menu_sleep;
                break;
            case 2:
                title = R.string.txt_infant_menu_toilet;
                break;
            case 5:
                title = R.string.txt_infant_menu_camera;
                break;
        }
        return title;
    }

    static class ActivityListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_activity_list_item_avatar)
        CircleImageView imgActivityListItemAvatar;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;
        private WeakReference<Activity> activityRef;
        /**
         * Read once from the weak reference at construction. It is null if the Activity was
         * already gone, and otherwise it is a strong reference that lasts as long as the holder.
         */
        Activity activity;

        public ActivityListHolder(WeakReference<Activity> activity, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activity;
            this.activity = activity.get();
        }
    }

    /**
     * Only views bound after this call get the listener, because bindPhotoClick checks it at bind
     * time.
     */
    public void setOnPhotoClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Returns early for a null batch or an empty photo list; onBindViewHolder has already hidden
     * the slots. One to three photos fill the slots in order. More than three hits the default
     * case and leaves every slot hidden.
     */
    private void bindPhotos(ActivityListHolder holder, Context context, ActivityItem.PhotoBatch uploadBatch, int position) {
        if (uploadBatch == null) {
            return;
        }
        List<ActivityItem.UploadedPhoto> uploadedPhotos = uploadBatch.getUploadedPhotos();
        if (uploadedPhotos == null || uploadedPhotos.size() == 0) {
            return;
        }
        switch (uploadedPhotos.size()) {
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(uploadedPhotos.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(uploadedPhotos.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(uploadedPhotos.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(uploadedPhotos.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(uploadedPhotos.get(1).getThumb()).into(holder.photo_two);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(uploadedPhotos.get(0).getThumb()).into(holder.photo_one);
                bindPhotoClick(holder.photo_one, position, 0);
                break;
            default:
                holder.photo_one.setVisibility(View.GONE);
                holder.photo_two.setVisibility(View.GONE);
                holder.photo_three.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Stores the row position under tag_position and the photo index under tag_index, so the one
     * shared listener can tell which photo of which row was tapped. Without a listener, no tags or
     * handler are set.
     */
    private void bindPhotoClick(ImageView imageView, int position, int index) {
        if (clickListener != null) {
            imageView.setTag(R.id.tag_position, position);
            imageView.setTag(R.id.tag_index, index);
            imageView.setOnClickListener(clickListener);
        }
    }
}
