/*
 * Feeds a RecyclerView with activity records held in a caller-supplied list of ActivityItem, and
 * supplies the sticky-header callbacks so rows are grouped under the day of their active time. A
 * row's view type is its activity type: onCreateViewHolder inflates a food row for 0 and a
 * nap/medicine row for 1, and onBindViewHolder picks its branch by the holder's class. getHeaderId
 * and onBindHeaderViewHolder both read the time through getActiveTimeAt and keep the first ten
 * characters when a 'T' follows them, so the header text matches the grouping. Photo thumbnails
 * get the click listener only when bound after setItemClickListener.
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
import com.zenvetia.diibear.util.CircleTransform;
import com.zenvetia.diibear.util.StringUtils2;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<ActivityListAdapter.ActivityListHeaderHolder> {

    /**
     * This is the caller's list itself, not a copy, so later changes to it show on the next count
     * or bind. getItemCount treats null as empty, while the other lookups index it directly.
     */
    private ArrayList<ActivityItem> items;
    /**
     * Null until setItemClickListener is called; while null, thumbnails get no tags and no
     * listener.
     */
    private View.OnClickListener itemClickListener;
    /**
     * The activity is held weakly, and the same reference is handed to every food and nap holder.
     */
    private WeakReference<Activity> activityRef;

    public ActivityListAdapter(ArrayList<ActivityItem> items, Activity activity) {
        this.items = items;
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Rows with equal ids share one sticky header, so the id is a hash of the day part of the
     * active time. Example: "2020-01-05T08:30:00+08:00" is cut to "2020-01-05", and that string's
     * hashCode, widened to long, is returned. Every row stamped on that day gets the same id.
     */
    @Override
    public long getHeaderId(int i) {
        String activeTime = getActiveTimeAt(i);

        // A null time, which is also what out-of-range positions give, and an empty time both
        // return 0, which puts all such rows in one group.
        if (TextUtils.isEmpty(activeTime))
            return 0;

        // The time is cut only when an 11th character exists and is 'T'. A plain date such as
        // "2020-01-05" has length 10 and is hashed whole.
        if (activeTime.length() > 10 && (activeTime.toCharArray())[10] == 'T') {
            activeTime = activeTime.substring(0, 10);
        }

        return activeTime.hashCode();
    }

    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Inflated with attachToRoot false so the parent only supplies layout params; the holder
        // constructor binds textHeader.
        return new ActivityListHeaderHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_activity_list_header, viewGroup, false));
    }

    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder holder, int position) {
        String activeTime = getActiveTimeAt(position);
        // When there is no time for this position, the header's text is left as it was.
        if (activeTime == null) {
            return;
        }
        // This is the same cut as in getHeaderId, so the text shown is exactly the day string that
        // was hashed. A time with no 'T' at index 10, even an empty one, is shown unchanged.
        if (activeTime.length() > 10 && (activeTime.toCharArray())[10] == 'T') {
            holder.textHeader.setText(activeTime.substring(0, 10));
        } else {
            holder.textHeader.setText(activeTime);
        }
    }

    private String getActiveTimeAt(int position) {
        // Positions below 0, such as -1, or past the last item give null instead of throwing; both
        // header callbacks rely on this.
        if (position > items.size() - 1 || position <= -1) {
            return null;
        }

        return items.get(position).getActiveTime();
    }

    @Override
    public int getItemViewType(int position) {
        // The activity type is used directly as the view type, so each type gets its own holder
        // pool. Only 0 and 1 have layouts in onCreateViewHolder.
        return items.get(position).getActivityType();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Indexes the list directly, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public ActivityItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Takes effect only for thumbnails bound after this call, because setPhotoClickTags attaches
     * the listener during binding.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * The branch is chosen by holder class: food holders come from view type 0 and nap holders
     * from view type 1. The food and nap branches rewrite the fields they show for this item,
     * since the holder may be a recycled one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context mContext;
        int activityIcon, activityTitle;
        if (holder instanceof ActivityListFoodHolder) {
            mContext = holder.itemView.getContext();
            ActivityItem item = getItem(position);
            int activityType = item.getActivityType();
            // Icon and title resources come from the activity type. All three photo slots are then
            // hidden so a recycled row never keeps an earlier item's thumbnails, and
            // bindFoodPhotos shows again only the ones this item has.
            activityIcon = this.getActivityIcon(activityType);
            activityTitle = this.getActivityTitle(activityType);

            ((ActivityListFoodHolder) holder).imgActivityListItemAvatar.setImageResource(activityIcon);
            ((ActivityListFoodHolder) holder).textActivityListItemType.setText(activityTitle);
            ((ActivityListFoodHolder) holder).textActivityListItemDesc.setVisibility(View.VISIBLE);
            ((ActivityListFoodHolder) holder).extActivityListItemfood.setVisibility(View.VISIBLE);
            ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setVisibility(View.VISIBLE);

            ((ActivityListFoodHolder) holder).photo_one.setVisibility(View.GONE);
            ((ActivityListFoodHolder) holder).photo_two.setVisibility(View.GONE);
            ((ActivityListFoodHolder) holder).photo_three.setVisibility(View.GONE);

            // The time shown is the hours and minutes after 'T', whatever the zone suffix. For
            // "2020-01-05T08:30:00+08:00" this gives "08:30".
            if (item.getActiveTime() != null) {
                // With no 'T', indexOf gives -1 and timeStart is 0, so the text starts at the
                // beginning: "2020-01-05" shows "2020-". Math.min keeps short strings in range:
                // "2020-01-05T8:3" gives "8:3". A null time leaves the previous text in place.
                int timeStart = item.getActiveTime().indexOf("T") + 1;
                ((ActivityListFoodHolder) holder).textActivityListItemDate.setText(item.getActiveTime().substring(timeStart, Math.min(timeStart + 5, item.getActiveTime().length())));
            }

            // Only a null note hides the description; an empty note leaves it visible and blank.
            if (item.getNote() != null) {
                ((ActivityListFoodHolder) holder).textActivityListItemDesc.setVisibility(View.VISIBLE);
                ((ActivityListFoodHolder) holder).textActivityListItemDesc.setText(item.getNote());
            } else {
                ((ActivityListFoodHolder) holder).textActivityListItemDesc.setVisibility(View.GONE);
            }
            // Whatever getCreated_by returns becomes Glide's load model for the teacher avatar,
            // which is drawn through CircleTransform. Glide.with(mContext) ties the request to
            // that context's lifecycle.
            Glide.with(mContext)
                    .load(item.getCreated_by())
                    .apply(new RequestOptions().bitmapTransform(new CircleTransform(mContext)))
                    .into(((ActivityListFoodHolder) holder).imageView_teacher);

            // The teacher name falls back in order: the nickname when StringUtils2.isEmpty says it
            // is not empty, then the full name when it is non-null, then the default_publish_by
            // string.
            if (!StringUtils2.isEmpty(item.getCreate_by_nickname())) {
                ((ActivityListFoodHolder) holder).textView_teacher.setText(item.getCreate_by_nickname());
            } else {
                if (item.getCreate_by_name() != null) {
                    ((ActivityListFoodHolder) holder).textView_teacher.setText(item.getCreate_by_name());
                } else {
                    ((ActivityListFoodHolder) holder).textView_teacher.setText(mContext.getResources().getString(R.string.default_publish_by));
                }
            }
            //照片
            bindFoodPhotos(((ActivityListFoodHolder) holder), mContext, item.getPhotoBatch(), position);

            // Amount type 0 records a portion choice, shown as the food label plus one of four
            // choice strings. Any other amount type records a bottle volume in ml.
            if (item.getActivity().getAmountType() == 0) {
                // Food amounts 0 to 3 map to the all, most, some and none choice strings; any
                // other value leaves the text from the previous bind.
                switch (item.getActivity().getFoodAmount()) {
                    case 0:
                        ((ActivityListFoodHolder) holder).extActivityListItemfood.setText(mContext.getString(R.string.txt_activity_type_food) + ":" + mContext.getString(R.string.txt_infant_food_choice_all));
                        break;
                    case 1:
                        ((ActivityListFoodHolder) holder).extActivityListItemfood.setText(mContext.getString(R.string.txt_activity_type_food) + ":" + mContext.getString(R.string.txt_infant_food_choice_most));
                        break;
                    case 2:
                        ((ActivityListFoodHolder) holder).extActivityListItemfood.setText(mContext.getString(R.string.txt_activity_type_food) + ":" + mContext.getString(R.string.txt_infant_food_choice_some));
                        break;
                    case 3:
                        ((ActivityListFoodHolder) holder).extActivityListItemfood.setText(mContext.getString(R.string.txt_activity_type_food) + ":" + mContext.getString(R.string.txt_infant_food_choice_none));
                        break;
                }
            } else {

                // Only the part before the first '.' is shown: "120.50" gives "120 ml", and "120"
                // stays "120 ml".
                String bottleAmount = item.getActivity().getBottleAmount();
                int dotIndex = bottleAmount.indexOf(".");
                ((ActivityListFoodHolder) holder).extActivityListItemfood.setText(mContext.getString(R.string.txt_infant_food_single_choice_bottle) + ":" + (dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount) + " ml");
            }

            StringBuffer buffer = new StringBuffer();
            // Builds the meal line from the meal label, a colon, and each meal item's name
            // followed by a comma, then drops the last comma. If the label were Lunch, with rice
            // and soup, "Lunch:rice,soup," becomes "Lunch:rice,soup". A meal type outside 0 to 4
            // leaves the text as it was.
            switch (item.getActivity().getMealType()) {
                case 0:
                    buffer.append(mContext.getString(R.string.txt_infant_food_type_breakfast));
                    buffer.append(":");
                    List<ActivityItem.MealItem> mealItemList = item.getActivity().getMealItemList();
                    // A null or empty item list adds no comma, so the text is just the label and
                    // the colon.
                    if (mealItemList != null && mealItemList.size() > 0) {
                        for (ActivityItem.MealItem itemss : item.getActivity().getMealItemList()) {
                            buffer.append(itemss.getName() + "" + ",");
                        }
                    }
                    // lastIndexOf finds the comma added after the final name, so commas inside
                    // names stay. The contains check skips the cut when nothing was appended.
                    if (buffer.toString().contains(",")) {
                        ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                    } else {
                        ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setText(buffer.toString());
                    }
                    break;
                // Cases 1 to 4 repeat case 0 step for step and differ only in the label: the
                // am_snack, lunch, pm_snack and dinner resources.
                case 1:
                    buffer.append(mContext.getString(R.string.txt_infant_food_type_am_snack));
                    buffer.append(":");
                    List<ActivityItem.MealItem> mealItemList1 = item.getActivity().getMealItemList();
                    if (mealItemList1 != null && mealItemList1.size() > 0) {
                        for (ActivityItem.MealItem itemss : item.getActivity().getMealItemList()) {
                            buffer.append(itemss.getName() + "" + ",");
                        }
                    }
                    if (buffer.toString().contains(",")) {
                        ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                    } else {
                        ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setText(buffer.toString());
                    }


                    break;
                case 2:
                    buffer.append(mContext.getString(R.string.txt_infant_food_type_lunch));
                    buffer.append(":");
                    List<ActivityItem.MealItem> mealItemList2 = item.getActivity().getMealItemList();
                    if (mealItemList2 != null && mealItemList2.size() > 0) {
                        for (ActivityItem.MealItem itemss : item.getActivity().getMealItemList()) {
                            buffer.append(itemss.getName() + "" + ",");
                        }
                    }
                    if (buffer.toString().contains(",")) {
                        ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                    } else {
                        ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setText(buffer.toString());
                    }
                    break;
                case 3:

                    buffer.append(mContext.getString(R.string.txt_infant_food_type_pm_snack));
                    buffer.append(":");
                    List<ActivityItem.MealItem> mealItemList3 = item.getActivity().getMealItemList();
                    if (mealItemList3 != null && mealItemList3.size() > 0) {
                        for (ActivityItem.MealItem itemss : item.getActivity().getMealItemList()) {
                            buffer.append(itemss.getName() + "" + ",");
                        }
                    }
                    if (buffer.toString().contains(",")) {
                        ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                    } else {
                        ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setText(buffer.toString());
                    }
                    break;
                case 4:
                    buffer.append(mContext.getString(R.string.txt_infant_food_type_dinner));
                    buffer.append(":");
                    List<ActivityItem.MealItem> mealItemList4 = item.getActivity().getMealItemList();
                    if (mealItemList4 != null && mealItemList4.size() > 0) {
                        for (ActivityItem.MealItem itemss : item.getActivity().getMealItemList()) {
                            buffer.append(itemss.getName() + "" + ",");
                        }
                    }
                    if (buffer.toString().contains(",")) {
                        ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                    } else {
                        ((ActivityListFoodHolder) holder).extActivityListItemfoodOption.setText(buffer.toString());
                    }
                    break;
            }


        } else if (holder instanceof ActivityListNapHolder) {
            // Nap/medicine rows follow the food steps for icon, title, hidden photos, note and
            // teacher avatar. Instead of food details they show a start time and an optional end
            // time.
            mContext = holder.itemView.getContext();
            ActivityItem item = getItem(position);
            int activityType = item.getActivityType();
            activityIcon = this.getActivityIcon(activityType);
            activityTitle = this.getActivityTitle(activityType);

            ((ActivityListNapHolder) holder).imgActivityListItemAvatar.setImageResource(activityIcon);
            ((ActivityListNapHolder) holder).textActivityListItemType.setText(activityTitle);
            ((ActivityListNapHolder) holder).textActivityListItemDesc.setVisibility(View.VISIBLE);

            ((ActivityListNapHolder) holder).photo_one.setVisibility(View.GONE);
            ((ActivityListNapHolder) holder).photo_two.setVisibility(View.GONE);
            ((ActivityListNapHolder) holder).photo_three.setVisibility(View.GONE);
            if (item.getNote() != null) {
                ((ActivityListNapHolder) holder).textActivityListItemDesc.setVisibility(View.VISIBLE);
                ((ActivityListNapHolder) holder).textActivityListItemDesc.setText(item.getNote());
            } else {
                ((ActivityListNapHolder) holder).textActivityListItemDesc.setVisibility(View.GONE);
            }
            Glide.with(mContext)
                    .load(item.getCreated_by())
                    .apply(new RequestOptions().bitmapTransform(new CircleTransform(mContext)))
                    .into(((ActivityListNapHolder) holder).imageView_teacher);

            // Unlike the food branch, there is no default name: a null full name reaches setText,
            // which TextView shows as empty.
            if (!StringUtils2.isEmpty(item.getCreate_by_nickname())) {
                ((ActivityListNapHolder) holder).textView_teacher.setText(item.getCreate_by_nickname());
            } else {
                ((ActivityListNapHolder) holder).textView_teacher.setText(item.getCreate_by_name());
            }
            //照片
            bindNapPhotos(((ActivityListNapHolder) holder), mContext, item.getPhotoBatch(), position);

            // Every 'T' and '+' is removed and characters 10 to 14 are taken, which gives the hour
            // and minute when the date has the usual ten characters. Example:
            // "2020-01-05T08:30:00+08:00" becomes "2020-01-0508:30:0008:00" and gives "08:30". The
            // start time must be non-null and still at least 15 characters long after the removal.
            String start = item.getActivity().getStart_time().replace("T", "").replace("+", "").substring(10, 15);
            // The end time is used only when it is present and at least 15 characters long,
            // checked before the removal; otherwise end is null.
            String end = (item.getActivity().getEnd_time() == null || item.getActivity().getEnd_time().length() < 15) ? null : item.getActivity().getEnd_time().replace("T", "").replace("+", "").substring(10, 15);

            // With an end time the row reads like "08:30 - 10:00"; otherwise it shows only the
            // start.
            if (end != null) {
                ((ActivityListNapHolder) holder).textActivityListItemDate.setText(start + " - " + end);
            } else {
                ((ActivityListNapHolder) holder).textActivityListItemDate.setText(start);
            }

        } else {

            int activityType = getItem(position).getActivityType();
            activityIcon = this.getActivityIcon(activityType);
            activityTitle = this.getActivityTitle(activityType);

            ((ActivityListFoodHolder) holder).imgActivityListItemAvatar.setImageResource(activityIcon);
            ((ActivityListFoodHolder) holder).textActivityListItemType.setText(activityTitle);
            ((ActivityListFoodHolder) holder).textActivityListItemDesc.setVisibility(View.VISIBLE);
            ((ActivityListFoodHolder) holder).photo_one.setVisibility(View.GONE);
            ((ActivityListFoodHolder) holder).photo_two.setVisibility(View.GONE);
            ((ActivityListFoodHolder) holder).photo_three.setVisibility(View.GONE);
        }
    }

    /**
     * Create ViewHolder for RecyclerView item: type 0 uses the food layout, type 1 the nap/medicine layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false, and RecyclerView attaches them itself. Both
        // holder kinds receive the shared weak activity reference.
        if (viewType == 0) {
            return new ActivityListFoodHolder(activityRef, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_item, parent, false));
        } else if (viewType == 1) {
            return new ActivityListNapHolder(activityRef, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
        }

        // Every view type other than 0 and 1 gets null from here.
        return null;
    }

    // activity types: 0 food, 1 sleep, 2 toilet, 3 medicine, 5 camera
    private int getActivityIcon(int activityType) {
        // Starts at the food icon, so an unlisted type such as 4 falls back to it, as well as 0
        // mapping to it explicitly.
        int ret = R.drawable.ic_infant_food;

        switch (activityType) {
            case 2:
                ret = R.drawable.ic_infant_toilet;
                break;
            case 1:
                ret = R.drawable.ic_infant_sleep;
                break;
            case 3:
                ret = R.drawable.ic_infant_medicine;
                break;
            case 0:
                ret = R.drawable.ic_infant_food;
                break;
            case 5:
                ret = R.drawable.ic_infant_camera;
                break;
            default:
                break;
        }

        return ret;
    }

    private int getActivityTitle(int activityType) {
        // Same mapping for the title string: unlisted types such as 4 get the food title.
        int ret = R.string.txt_infant_menu_food;

        switch (activityType) {
            case 2:
                ret = R.string.txt_infant_menu_toilet;
                break;
            case 1:
                ret = R.string.txt_infant_menu_sleep;
                break;
            case 3:
                ret = R.string.txt_infant_menu_medicine;
                break;
            case 0:
                ret = R.string.txt_infant_menu_food;
                break;
            case 5:
                ret = R.string.txt_infant_menu_camera;
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * ButterKnife.bind fills textHeader through
     * ActivityListAdapter$ActivityListHeaderHolder_ViewBinding when the holder is constructed.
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
     * Holds the views of recycler_item_activity_item. ButterKnife.bind fills the annotated fields
     * during construction, and each id must exist in that layout or construction throws.
     */
    static class ActivityListFoodHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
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

        /**
         * Read once from the weak reference at construction, so it is null if the activity had
         * already been collected by then.
         */
        Activity activity;
        private WeakReference<Activity> activityRef;

        public ActivityListFoodHolder(WeakReference<Activity> activityRef, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();
        }
    }

    /**
     * Holds the views of recycler_item_activity_nap_medicine_item: the food holder's ids minus the
     * photo container and the two food text views.
     */
    static class ActivityListNapHolder extends RecyclerView.ViewHolder {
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
        Activity activity;
        private WeakReference<Activity> activityRef;

        public ActivityListNapHolder(WeakReference<Activity> activityRef, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();
        }
    }

    /**
     * Shows up to three thumbnails for a food row. The caller has already hidden all three slots,
     * so returning early for a null batch or an empty list leaves the row with no photos.
     */
    private void bindFoodPhotos(ActivityListFoodHolder viewHolder, Context context, ActivityItem.PhotoBatch photoBatch, int position) {
        if (photoBatch == null) {
            return;
        }

        List<ActivityItem.UploadedPhoto> photos = photoBatch.getUploadedPhotos();
        if (photos == null || photos.size() == 0)
            return;

        //判断有多少张照片
        switch (photos.size()) {
            // Each shown slot loads the thumbnail of the photo at the same index and gets click
            // tags carrying that index.
            case 1:
                viewHolder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
                setPhotoClickTags(viewHolder.photo_one, position, 0);
                break;
            case 2:
                viewHolder.photo_one.setVisibility(View.VISIBLE);
                viewHolder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
                Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
                setPhotoClickTags(viewHolder.photo_one, position, 0);
                setPhotoClickTags(viewHolder.photo_two, position, 1);
                break;
            case 3:
                viewHolder.photo_one.setVisibility(View.VISIBLE);
                viewHolder.photo_two.setVisibility(View.VISIBLE);
                viewHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
                Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
                Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
                setPhotoClickTags(viewHolder.photo_one, position, 0);
                setPhotoClickTags(viewHolder.photo_two, position, 1);
                setPhotoClickTags(viewHolder.photo_three, position, 2);
                break;
            // With more than three photos, the first three thumbnails fill the slots and the rest
            // are not shown in the row. Tag indexes 0 to 2 still match positions in the photo
            // list.
            default:
                if (photos.size() <= 0) {
                    return;
                } else {
                    viewHolder.photo_one.setVisibility(View.VISIBLE);
                    viewHolder.photo_two.setVisibility(View.VISIBLE);
                    viewHolder.photo_three.setVisibility(View.VISIBLE);
                    Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
                    Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
                    Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
                    setPhotoClickTags(viewHolder.photo_one, position, 0);
                    setPhotoClickTags(viewHolder.photo_two, position, 1);
                    setPhotoClickTags(viewHolder.photo_three, position, 2);
                }
                break;
        }
    }

    /**
     * Same steps as bindFoodPhotos, but for the nap holder, which has its own photo fields and
     * shares no type with the food holder.
     */
    private void bindNapPhotos(ActivityListNapHolder viewHolder, Context context, ActivityItem.PhotoBatch photoBatch, int position) {
        if (photoBatch == null) {
            return;
        }

        List<ActivityItem.UploadedPhoto> photos = photoBatch.getUploadedPhotos();
        if (photos == null || photos.size() == 0)
            return;

        switch (photos.size()) {
            case 1:
                viewHolder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
                setPhotoClickTags(viewHolder.photo_one, position, 0);
                break;
            case 2:
                viewHolder.photo_one.setVisibility(View.VISIBLE);
                viewHolder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
                Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
                setPhotoClickTags(viewHolder.photo_one, position, 0);
                setPhotoClickTags(viewHolder.photo_two, position, 1);
                break;
            case 3:
                viewHolder.photo_one.setVisibility(View.VISIBLE);
                viewHolder.photo_two.setVisibility(View.VISIBLE);
                viewHolder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
                Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
                Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
                setPhotoClickTags(viewHolder.photo_one, position, 0);
                setPhotoClickTags(viewHolder.photo_two, position, 1);
                setPhotoClickTags(viewHolder.photo_three, position, 2);
                break;
            default:
                if (photos.size() <= 0) {
                    return;
                } else {
                    viewHolder.photo_one.setVisibility(View.VISIBLE);
                    viewHolder.photo_two.setVisibility(View.VISIBLE);
                    viewHolder.photo_three.setVisibility(View.VISIBLE);
                    Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
                    Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
                    Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
                    setPhotoClickTags(viewHolder.photo_one, position, 0);
                    setPhotoClickTags(viewHolder.photo_two, position, 1);
                    setPhotoClickTags(viewHolder.photo_three, position, 2);
                }
                break;
        }
    }

    /**
     * Stores the adapter position and the photo index (0 to 2) as keyed tags on the thumbnail, so
     * the one shared listener can tell from the clicked view which item and which photo was
     * tapped. Nothing is set when no listener is registered.
     */
    private void setPhotoClickTags(ImageView imageView, int position, int index) {
        if (itemClickListener != null) {
            imageView.setTag(R.id.tag_position, position);
            imageView.setTag(R.id.tag_index, index);
            imageView.setOnClickListener(itemClickListener);
        }
    }


}
