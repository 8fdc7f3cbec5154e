/*
 * Feeds a RecyclerView of daily infant-activity entries (MonentItem) and supplies sticky date
 * headers through the StickyRecyclerHeadersAdapter interface. Each item's getType() is its view
 * type: onCreateViewHolder turns 0, 1, 2 and 3 into food, nap, toilet and medicine holders and
 * every other value into a photo-post holder, and onBindViewHolder picks its branch from the
 * holder's class. Each branch hides the three photo slots, fills the icon, title, time, teacher
 * and notes, then hands the photo list to a per-type helper that only turns slots visible. Headers
 * group items whose dates share their first 10 characters. The item click listener is a static
 * field captured by holders at creation, while the photo and praise listeners are read at bind
 * time and reach their views with tags.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.util.CircleTransform;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityItemListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter<ActivityItemListAdapter.ActivityListHeaderHolder> {
    // 列表数据
    private ArrayList<MonentItem> items;
    /**
     * Static, so one listener serves every adapter instance and setItemClickListener overwrites it
     * for all of them. Holders copy the value when onCreateViewHolder builds them, so a listener
     * set after the first rows exist reaches only holders created later.
     */
    public static OnItemClickListener itemClickListener;
    /**
     * Read by bindPhotoClick on every bind. While it is null, photo views get no listener or tags
     * from this adapter, and a recycled view keeps whatever it was given before.
     */
    private View.OnClickListener photoClickListener;
    /**
     * Read by bindPraiseClick, for photo-post rows only; the same null rule applies as for
     * photoClickListener.
     */
    private View.OnClickListener praiseClickListener;
    /**
     * Held weakly so the adapter does not by itself keep the Activity alive; the same reference
     * object is handed to every holder.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list appear
     * once the RecyclerView is notified. A null list gives a count of 0.
     */
    public ActivityItemListAdapter(ArrayList<MonentItem> items, Activity activity) {
        this.items = items;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * 实现StickyRecyclerHeadersAdapter的重要方法：取日期的前10位计算hashCode作为头ID。这样对于同一日期
     * 的item，将会有相同的头ID，而对于不同的日期，头ID将不同。
     */
    @Override
    public long getHeaderId(int position) {
        // An out-of-range position yields null here, and the emptiness check turns that into
        // header 0.
        String date = getDateForPosition(position);
        if (TextUtils.isEmpty(date)) {
            // Every item with a null or empty date shares header 0 and therefore one header group.
            return 0;
        } else {
            // A date of 10 characters or fewer is hashed whole, so two such dates share a header
            // only when they are equal strings.
            if (date.length() > 10) {
                date = date.substring(0, 10);
            }
            // String.hashCode returns an int that is widened to long. Equal prefixes always give
            // equal IDs, which is all the sticky-header grouping relies on.
            return date.hashCode();
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items, so RecyclerView asks for no positions.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw type number is the view type: 0 food, 1 nap, 2 toilet and 3 medicine. Any other
        // value, such as 5, becomes a photo-post row in onCreateViewHolder.
        return items.get(position).getType();
    }

    /**
     * Indexes the list directly, with no bounds check of its own.
     */
    public MonentItem getItem(int position) {
        return items.get(position);
    }

    /**
     * 实现StickyRecyclerHeadersAdapter的重要方法：绑定头索引的数据到头ViewHolder中。我们通常把某个位置的日期作为这个位置的头索引。
     */
    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder holder, int position) {
        // A null date, from an out-of-range position or an item without a date, returns early and
        // leaves the header views as they were.
        String date = getDateForPosition(position);
        if (date == null) {
            return;
        }
        // child_report is decided only for dates longer than 10 characters. For shorter ones, its
        // visibility is left over from the header's previous use.
        if (date.length() > 10) {
            // This flag stays true only when no item on that day has type 0, 1 or 2, and true
            // hides child_report. Example: a day holding only medicine (3) and photo (5) entries
            // keeps it true, so the report row is GONE; a single nap entry flips it to false and
            // the row shows.
            boolean reportExist = true;
            // Scans the whole list on every header bind. It matches any item whose date contains
            // the 10-character prefix and stops at the first qualifying type. Each item's
            // getDate() must be non-null here.
            for (MonentItem item : items) {
                if (item.getDate().contains(date.substring(0, 10))) {
                    if (item.getType() == 2 || item.getType() == 1 || item.getType() == 0) {
                        reportExist = false;
                        break;
                    }
                }
            }
            // Only the first 10 characters are shown, which is the same prefix getHeaderId hashes,
            // so every item under this header shows the same text.
            holder.textHeader.setText(date.substring(0, 10));
            if (reportExist) {
                holder.child_report.setVisibility(View.GONE);
            } else {
                holder.child_report.setVisibility(View.VISIBLE);
            }
        } else {
            holder.textHeader.setText(date);
        }
    }

    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the header is measured against parent but not added to it.
        return new ActivityListHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_activity_list_header, parent, false));
    }

    private String getDateForPosition(int position) {
        // Returns null instead of throwing for positions below 0 or past the end; both header
        // methods rely on this.
        if (position <= items.size() - 1 && position > -1) {
            return items.get(position).getDate();
        } else {
            return null;
        }
    }

    /**
     * The position and slot index (0 to 2) travel on the view as tags, so a single shared
     * photoClickListener receives them through the clicked view. When the listener is null, no
     * tags or listener are set.
     */
    private void bindPhotoClick(final ImageView imageView, final int position, final int index) {
        if (photoClickListener != null) {
            imageView.setTag(R.id.tag_position, position);
            imageView.setTag(R.id.tag_index, index);
            imageView.setOnClickListener(photoClickListener);
        }
    }

    /**
     * Stores the adapter position under tag_prise on the praise icon before attaching the shared
     * listener.
     */
    private void bindPraiseClick(final ImageView view, final int position) {
        if (praiseClickListener != null) {
            view.setTag(R.id.tag_prise, position);
            view.setOnClickListener(praiseClickListener);
        }
    }

    /**
     * Shows one slot per photo, up to three, loading each thumbnail with Glide and tagging it for
     * clicks. It only ever sets slots VISIBLE, so onBindViewHolder must hide all three first.
     * Without that, a recycled row that once had three photos would keep showing slots this entry
     * does not have.
     */
    private void bindFoodPhotos(ActivityListFoodHolder holder, Context context, List<MomentPhotos> moments, int position) {
        if (moments == null || moments.size() == 0) {
            return;
        }
        // Example: two photos take case 2, so slots one and two show thumbnails 0 and 1 and slot
        // three stays hidden. Four or more photos fall to default, which fills the three slots
        // with the first three and ignores the rest.
        switch (moments.size()) {
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);

                // getThumb() is loaded rather than the full photo, so the list only fetches
                // thumbnails.
                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(moments.get(2).getThumb()).into(holder.photo_three);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);

                bindPhotoClick(holder.photo_one, position, 0);
                break;
            default:
                if (moments.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(moments.get(2).getThumb()).into(holder.photo_three);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                return;
        }
    }

    /**
     * Uses the same slot rules as bindFoodPhotos, plus a play overlay on each slot whose full
     * photo path FileUtils.isVideo accepts. The image drawn is still the thumbnail.
     */
    private void bindPicPhotos(ActivityListHolder holder, Context context, List<MomentPhotos> moments, int position) {
        if (moments == null || moments.size() == 0) {
            return;
        }
        // Overlays are reset first because only some slots turn them back on. Without this reset,
        // a recycled row could show a play icon over a still image.
        holder.img_video_play_one.setVisibility(View.GONE);
        holder.img_video_play_two.setVisibility(View.GONE);
        holder.img_video_play_three.setVisibility(View.GONE);

        // The photo container is made visible whenever there is at least one photo.
        holder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
        switch (moments.size()) {
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                // The video test uses getPhoto(), while the image shown comes from getThumb().
                if (FileUtils.isVideo(moments.get(0).getPhoto())) {
                    holder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(moments.get(1).getPhoto())) {
                    holder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(moments.get(2).getPhoto())) {
                    holder.img_video_play_three.setVisibility(View.VISIBLE);
                }

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(moments.get(2).getThumb()).into(holder.photo_three);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                if (FileUtils.isVideo(moments.get(0).getPhoto())) {
                    holder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(moments.get(1).getPhoto())) {
                    holder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                if (FileUtils.isVideo(moments.get(0).getPhoto())) {
                    holder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);

                bindPhotoClick(holder.photo_one, position, 0);
                break;
            // With more than three photos, the first three are loaded into the slots and bound for
            // clicks.
            default:
                if (moments.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(moments.get(2).getThumb()).into(holder.photo_three);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                return;
        }
    }

    /**
     * Nap photos follow the food rules: up to three thumbnails in list order, each tagged with
     * this position and its slot index for the photo listener.
     */
    private void bindNapPhotos(ActivityListNapHolder holder, Context context, List<MomentPhotos> moments, int position) {
        if (moments == null || moments.size() == 0) {
            return;
        }
        switch (moments.size()) {
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(moments.get(2).getThumb()).into(holder.photo_three);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);

                bindPhotoClick(holder.photo_one, position, 0);
                break;
            default:
                if (moments.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(moments.get(2).getThumb()).into(holder.photo_three);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                return;
        }
    }

    /**
     * Handles medicine photo slots the same way as the nap and food helpers; each copy takes its
     * own holder class.
     */
    private void bindMedicinePhotos(ActivityListMedicineHolder holder, Context context, List<MomentPhotos> moments, int position) {
        if (moments == null || moments.size() == 0) {
            return;
        }
        switch (moments.size()) {
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(moments.get(2).getThumb()).into(holder.photo_three);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                bindPhotoClick(holder.photo_one, position, 0);

                break;
            default:
                if (moments.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(moments.get(2).getThumb()).into(holder.photo_three);

                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                return;
        }
    }

    /**
     * Handles toilet photo slots with the same one-to-three mapping; more than three photos are
     * shown as the first three.
     */
    private void bindPottyPhotos(ActivityListPottyHolder holder, Context context, List<MomentPhotos> moments, int position) {
        if (moments == null || moments.size() == 0) {
            return;
        }
        switch (moments.size()) {
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(moments.get(2).getThumb()).into(holder.photo_three);


                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                bindPhotoClick(holder.photo_one, position, 0);

                break;
            default:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);

                Glide.with(context).load(moments.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(moments.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(moments.get(2).getThumb()).into(holder.photo_three);


                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                return;
        }
    }

    /**
     * Dispatch is by holder class, which onCreateViewHolder has already chosen from the item's
     * type. The position passed in is what the photo and praise tags carry.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ActivityListFoodHolder) {
            ActivityListFoodHolder holder = (ActivityListFoodHolder) viewHolder;
            // Context comes from the item view, so string lookups and Glide requests use the
            // view's context rather than the weakly held Activity.
            final Context context = holder.itemView.getContext();
            final MonentItem entry = getItem(position);
            int imgRes, txtDesc;
            int type = entry.getType();

            // Both lookups fall back to the food icon and title for types they do not list.
            imgRes = getIconRes(type);
            txtDesc = getTitleRes(type);

            holder.imgActivityListItemAvatar.setImageResource(imgRes);
            holder.textActivityListItemType.setText(txtDesc);
            // These views are made visible up front because an earlier bind of a recycled row may
            // have hidden them.
            holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            holder.extActivityListItemfood.setVisibility(View.VISIBLE);
            holder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);

            //默认隐藏图片
            holder.photo_one.setVisibility(View.GONE);
            holder.photo_two.setVisibility(View.GONE);
            holder.photo_three.setVisibility(View.GONE);

            final String date = entry.getDate();
            String showTime;
            // Takes characters 11 to 15 of the date, so the date must be at least 16 characters
            // long. For a value laid out as yyyy-MM-ddTHH:mm:ss, this is HH:mm.
            showTime = date.substring(11,16);

            holder.textActivityListItemDate.setText(showTime);
            // An empty but non-null note still shows the description view, just with no text.
            if (entry.getNots() != null) {
                holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                holder.textActivityListItemDesc.setText(entry.getNots());
            } else {
                holder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            // Spaces are stripped before counting, so a name needs at least 3 non-space characters
            // to be shown. "A B" counts 2 and falls back to default_publish_by. getTeachername()
            // must not be null.
            if (entry.getTeachername().replace(" ","").trim().length() > 2) {
                holder.tv_teacher_name.setText(entry.getTeachername());
            } else {
                holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            holder.extActivityListItemfood.setVisibility(View.VISIBLE);
            // amountType 0 means a meal described by foodAmount; every other amountType is shown
            // as a bottle volume.
            switch (entry.getAmountType()) {
                case 0:
                    // foodAmount 0 to 3 maps to all, most, some and none. A value outside that
                    // range sets no text, so the view keeps what it had.
                    switch (entry.getFoodAmount()) {
                        case 0:
                            holder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_all));
                            break;
                        case 1:
                            holder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_most));
                            break;
                        case 2:
                            holder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_some));
                            break;
                        case 3:
                            holder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_none));
                            break;
                    }
                    break;
                default:
                    // The bottle volume is cut at the first ".", so "120.00" becomes "120 ml". A
                    // value without a dot is shown whole.
                    String bottleAmount = entry.getBottleAmount();
                    int dotIndex = bottleAmount.indexOf(".");
                    holder.extActivityListItemfood.setText(context.getString(R.string.txt_infant_food_single_choice_bottle) + ":" + (dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount) + " ml");
                    break;
            }

            // Each meal-type case builds "<meal label>:" followed by every item name plus a comma,
            // then cuts at the last comma. Example: lunch with items Rice and Egg builds
            // "<lunch>:Rice,Egg," and shows "<lunch>:Rice,Egg". With no items the text stays
            // "<lunch>:". mealType values outside 0 to 4 set no text.
            StringBuffer mealText = new StringBuffer();
            switch (entry.getMealType()) {
                case 0:
                    mealText.append(context.getString(R.string.txt_infant_food_type_breakfast));
                    mealText.append(":");
                    // A null or empty item list leaves only the label and colon, which contain no
                    // comma and are shown as they are.
                    List<ActivityItem.MealItem> itemLs = entry.getMealItemList();
                    if (itemLs != null) {
                        if (itemLs.size() > 0) {
                            for (ActivityItem.MealItem i : entry.getMealItemList()) {
                                mealText.append(i.getName() + ",");
                            }
                        }
                    }
                    if (mealText.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(mealText.toString().substring(0, mealText.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(mealText.toString());
                    }
                    break;
                case 1:
                    mealText.append(context.getString(R.string.txt_infant_food_type_am_snack));
                    mealText.append(":");
                    itemLs = entry.getMealItemList();
                    if (itemLs != null) {
                        if (itemLs.size() > 0) {
                            for (ActivityItem.MealItem i : entry.getMealItemList()) {
                                mealText.append(i.getName() + ",");
                            }
                        }
                    }
                    if (mealText.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(mealText.toString().substring(0, mealText.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(mealText.toString());
                    }
                    break;
                case 2:
                    mealText.append(context.getString(R.string.txt_infant_food_type_lunch));
                    mealText.append(":");
                    itemLs = entry.getMealItemList();
                    if (itemLs != null) {
                        if (itemLs.size() > 0) {
                            for (ActivityItem.MealItem i : entry.getMealItemList()) {
                                mealText.append(i.getName() + ",");
                            }
                        }
                    }
                    if (mealText.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(mealText.toString().substring(0, mealText.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(mealText.toString());
                    }
                    break;
                case 3:
                    mealText.append(context.getString(R.string.txt_infant_food_type_pm_snack));
                    mealText.append(":");
                    itemLs = entry.getMealItemList();
                    if (itemLs != null) {
                        if (itemLs.size() > 0) {
                            for (ActivityItem.MealItem i : entry.getMealItemList()) {
                                mealText.append(i.getName() + ",");
                            }
                        }
                    }
                    if (mealText.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(mealText.toString().substring(0, mealText.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(mealText.toString());
                    }
                    break;
                case 4:
                    mealText.append(context.getString(R.string.txt_infant_food_type_dinner));
                    mealText.append(":");
                    itemLs = entry.getMealItemList();
                    if (itemLs != null) {
                        if (itemLs.size() > 0) {
                            for (ActivityItem.MealItem i : entry.getMealItemList()) {
                                mealText.append(i.getName() + ",");
                            }
                        }
                    }
                    if (mealText.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(mealText.toString().substring(0, mealText.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(mealText.toString());
                    }
                    break;
            }

            // getMonentPhotos() must be non-null; an empty list keeps all three slots hidden.
            if (entry.getMonentPhotos().size() > 0) {
                bindFoodPhotos(holder, context, entry.getMonentPhotos(), position);
            } else {
                holder.photo_one.setVisibility(View.GONE);
                holder.photo_two.setVisibility(View.GONE);
                holder.photo_three.setVisibility(View.GONE);
            }

            // The teacher avatar is loaded through Glide with a CircleTransform bitmap transform,
            // so it is drawn round.
            Glide.with(context)
                    .load(entry.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                    .into(holder.img_teacher_header);

        } else if (viewHolder instanceof ActivityListNapHolder) {
            // Nap rows follow the same steps as food rows, but show a start-end time range and
            // have no food lines.
            ActivityListNapHolder holder = (ActivityListNapHolder) viewHolder;
            final Context context = holder.itemView.getContext();
            final MonentItem entry = getItem(position);

            int imgRes, txtDesc;
            int type = entry.getType();

            imgRes = getIconRes(type);
            txtDesc = getTitleRes(type);

            holder.imgActivityListItemAvatar.setImageResource(imgRes);
            holder.textActivityListItemType.setText(txtDesc);
            holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            holder.photo_one.setVisibility(View.GONE);
            holder.photo_two.setVisibility(View.GONE);
            holder.photo_three.setVisibility(View.GONE);
            final String date = entry.getDate();
            String showTime;

            // Removing "T" shifts the time to index 10, so characters 10 to 14 are taken. For
            // yyyy-MM-ddTHH:mm:ss this is the same HH:mm that the other rows cut at 11 to 16.
            // Removing "+" changes nothing before that slice.
            showTime = date.replace("T", "").replace("+", "").substring(10, 15);
            final String endTime;
            // The end time is used only when it is present and its raw string has at least 15
            // characters; otherwise the row shows the start time alone.
            if (entry.getEndTime() != null && entry.getEndTime().length() >= 15) {
                endTime = entry.getEndTime().replace("T", "").replace("+", "").substring(10, 15);
            } else {
                endTime = null;
            }

            // Example: a start slice of 13:00 and an end slice of 14:30 show as "13:00 - 14:30".
            if (endTime != null) {
                holder.textActivityListItemDate.setText(showTime + " - " + endTime);
            } else {
                holder.textActivityListItemDate.setText(showTime);
            }
            if(entry.getTeachername().replace(" ","").trim().length() > 2) {
                holder.tv_teacher_name.setText(entry.getTeachername());
            } else {
                holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            if (entry.getNots() != null) {
                holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                holder.textActivityListItemDesc.setText(entry.getNots());
            } else {
                holder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            if (entry.getMonentPhotos().size() > 0) {
                bindNapPhotos(holder, context, entry.getMonentPhotos(), position);
            } else {
                holder.photo_one.setVisibility(View.GONE);
                holder.photo_two.setVisibility(View.GONE);
                holder.photo_three.setVisibility(View.GONE);
            }
            Glide.with(context)
                    .load(entry.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                    .into(holder.img_teacher_header);
        } else if (viewHolder instanceof ActivityListPottyHolder) {

            // Toilet rows put the time in textActivityListItemTime, which this layout has in place
            // of a date view. They build a summary line from pottyType and the stub codes.
            ActivityListPottyHolder holder = (ActivityListPottyHolder) viewHolder;
            final Context context = holder.itemView.getContext();
            final MonentItem entry = getItem(position);

            int imgRes, txtDesc;
            int type = entry.getType();

            imgRes = getIconRes(type);
            txtDesc = getTitleRes(type);

            holder.imgActivityListItemAvatar.setImageResource(imgRes);
            holder.textActivityListItemType.setText(txtDesc);
            holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            holder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            holder.photo_one.setVisibility(View.GONE);
            holder.photo_two.setVisibility(View.GONE);
            holder.photo_three.setVisibility(View.GONE);
            if (entry.getTeachername().replace(" ","").trim().length() > 2) {
                holder.tv_teacher_name.setText(entry.getTeachername());
            } else {
                holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            final String date = entry.getDate();
            String showTime;

            // Uses the same 11-to-16 slice as the food row, so it needs a date of 16 characters or
            // more.
            showTime = date.substring(11,16);

            holder.textActivityListItemTime.setText(showTime);
            if (entry.getNots() != null) {
                holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                holder.textActivityListItemDesc.setText(entry.getNots());
            } else {
                holder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            // pottyType picks the label: 0 diaper, 1 potty, 2 accident, and any other value clears
            // the line. Each stub code 0 to 4 appends the wet, bm, dry, pee or accident string
            // with a comma, and codes outside 0 to 4 are skipped. Example: pottyType 1 with stubs
            // [3, 0] builds "<potty>:<pee>,<wet>," and shows it without the last comma.
            switch (entry.getPottyType()) {
                case 0:
                    StringBuffer diaperText = new StringBuffer();
                    diaperText.append(context.getResources().getString(R.string.txt_infant_toilet_diaper));
                    diaperText.append(":");
                    // getPottyStubList() must be non-null. Each Integer is unboxed for the ==
                    // comparisons.
                    for (Integer i : entry.getPottyStubList()) {
                        if (i == 0) {
                            diaperText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            diaperText.append(",");
                        } else if (i == 1) {
                            diaperText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                            diaperText.append(",");
                        } else if (i == 2) {
                            diaperText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                            diaperText.append(",");
                        } else if (i == 3) {
                            diaperText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            diaperText.append(",");
                        } else if (i == 4) {
                            diaperText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                            diaperText.append(",");
                        }
                    }
                    // An empty stub list leaves just "<label>:", which has no comma and is shown
                    // as it is.
                    if(diaperText.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(diaperText.toString().substring(0,diaperText.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(diaperText.toString());
                    }
                    break;
                case 1:
                    StringBuffer pottyText = new StringBuffer();
                    pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty));
                    pottyText.append(":");
                    for (Integer i : entry.getPottyStubList()) {
                        if (i == 0) {
                            pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            pottyText.append(",");
                        } else if (i == 1) {
                            pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                            pottyText.append(",");
                        } else if (i == 2) {
                            pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                            pottyText.append(",");
                        } else if (i == 3) {
                            pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            pottyText.append(",");
                        } else if (i == 4) {
                            pottyText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                            pottyText.append(",");
                        }
                    }
                    if(pottyText.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(pottyText.toString().substring(0,pottyText.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(pottyText.toString());
                    }
                    break;
                case 2:
                    StringBuffer accidentText = new StringBuffer();
                    accidentText.append(context.getResources().getString(R.string.txt_infant_toilet_accident));
                    accidentText.append(":");
                    for (Integer i : entry.getPottyStubList()) {
                        if (i == 0) {
                            accidentText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                            accidentText.append(",");
                        } else if (i == 1) {
                            accidentText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                            accidentText.append(",");
                        } else if (i == 2) {
                            accidentText.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                            accidentText.append(",");
                        } else if (i == 3) {
                            accidentText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                            accidentText.append(",");
                        } else if (i == 4) {
                            accidentText.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                            accidentText.append(",");
                        }
                    }
                    if(accidentText.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(accidentText.toString().substring(0,accidentText.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(accidentText.toString());
                    }
                    break;
                // An unknown pottyType clears the line so a recycled row does not keep an old
                // summary.
                default:
                    holder.extActivityListItemfoodOption.setText("");
                    break;
            }
            if (entry.getMonentPhotos().size() > 0) {
                bindPottyPhotos(holder, context, entry.getMonentPhotos(), position);
            } else {
                holder.photo_one.setVisibility(View.GONE);
                holder.photo_two.setVisibility(View.GONE);
                holder.photo_three.setVisibility(View.GONE);
            }
            Glide.with(context)
                    .load(entry.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                    .into(holder.img_teacher_header);
        } else if (viewHolder instanceof ActivityListMedicineHolder) {
            // Medicine rows show the time in the date view, the teacher, the notes and up to three
            // photos, with no amount or summary line.
            ActivityListMedicineHolder holder = (ActivityListMedicineHolder) viewHolder;
            final Context context = holder.itemView.getContext();
            final MonentItem entry = getItem(position);

            int imgRes, txtDesc;
            int type = entry.getType();

            imgRes = getIconRes(type);
            txtDesc = getTitleRes(type);

            if (entry.getTeachername().replace(" ","").trim().length() > 2) {
                holder.tv_teacher_name.setText(entry.getTeachername());
            } else {
                holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            holder.imgActivityListItemAvatar.setImageResource(imgRes);
            holder.textActivityListItemType.setText(txtDesc);
            holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            holder.photo_one.setVisibility(View.GONE);
            holder.photo_two.setVisibility(View.GONE);
            holder.photo_three.setVisibility(View.GONE);
            final String date = entry.getDate();
            String showTime;
            showTime = date.substring(11,16);
            holder.textActivityListItemDate.setText(showTime);
            if (entry.getNots() != null) {
                holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                holder.textActivityListItemDesc.setText(entry.getNots());
            } else {
                holder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            if (entry.getMonentPhotos().size() > 0) {
                bindMedicinePhotos(holder, context, entry.getMonentPhotos(), position);
            } else {
                holder.photo_one.setVisibility(View.GONE);
                holder.photo_two.setVisibility(View.GONE);
                holder.photo_three.setVisibility(View.GONE);
            }
            Glide.with(context)
                    .load(entry.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                    .into(holder.img_teacher_header);
        } else if (viewHolder instanceof ActivityListHolder) {
            // Photo-post rows, used for every type outside 0 to 3, show the first photo's caption
            // and comments in the two text lines and carry the praise and comment counters.
            ActivityListHolder holder = (ActivityListHolder) viewHolder;
            final Context context = holder.itemView.getContext();
            final MonentItem entry = getItem(position);
            int imgRes, txtDesc;
            int type = entry.getType();

            imgRes = getIconRes(type);
            txtDesc = getTitleRes(type);

            holder.imgActivityListItemAvatar.setImageResource(imgRes);
            holder.textActivityListItemType.setText(txtDesc);
            holder.extActivityListItemfood.setVisibility(View.VISIBLE);
            holder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            holder.photo_one.setVisibility(View.GONE);
            holder.photo_two.setVisibility(View.GONE);
            holder.photo_three.setVisibility(View.GONE);
            if (entry.getTeachername().replace(" ","").trim().length() > 2) {
                holder.tv_teacher_name.setText(entry.getTeachername());
            } else {
                holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            final String date = entry.getDate();
            String showTime;
            showTime = date.substring(11,16);
            holder.textActivityListItemDate.setText(showTime);

            Glide.with(context)
                    .load(entry.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                    .into(holder.img_teacher_header);

            // Caption and comments come only from the first photo, however many photos there are.
            if (entry.getMonentPhotos().size() > 0) {
                bindPicPhotos(holder, context, entry.getMonentPhotos(), position);
                holder.extActivityListItemfood.setText(entry.getMonentPhotos().get(0).getCaption());
                holder.extActivityListItemfoodOption.setText(entry.getMonentPhotos().get(0).getComments());
            } else {
                // With no photos, every slot, overlay and text line is reset, since a recycled row
                // may still hold a previous post's content.
                holder.extActivityListItemfood.setText("");
                holder.extActivityListItemfoodOption.setText("");
                holder.img_video_play_one.setVisibility(View.GONE);
                holder.img_video_play_two.setVisibility(View.GONE);
                holder.img_video_play_three.setVisibility(View.GONE);
                holder.photo_one.setVisibility(View.GONE);
                holder.photo_two.setVisibility(View.GONE);
                holder.photo_three.setVisibility(View.GONE);
            }
            // Both counts are shown as plain numbers through String.valueOf.
            holder.tv_comments_count.setText(String.valueOf(entry.getCommentsCount()));
            holder.tv_praises_count.setText(String.valueOf(entry.getPraisesCount()));
            // The praise listener goes on the icon (mPraiseCB), not on the mPraiseRl container,
            // and receives this position through tag_prise.
            bindPraiseClick(holder.mPraiseCB, position);
            // The icon reflects isPraised() at bind time, so a change to the praise state shows
            // only after the item is bound again.
            holder.mPraiseCB.setImageResource(entry.isPraised() ? R.drawable.praise_checked : R.drawable.praise_uncheck);

        }

    }

    /**
     * Maps view type to holder and layout: 0 food, 1 nap, 2 toilet, 3 medicine, and anything else
     * photo post. Nap and medicine inflate the same layout, and their bindings look up the same
     * ids. Each holder gets the shared activity reference and whatever the static
     * itemClickListener holds at that moment.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == 0) {
            holder = new ActivityListFoodHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_item, parent, false));
        } else if (viewType == 2) {
            holder = new ActivityListPottyHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_potty_item, parent, false));
        } else if (viewType == 1) {
            holder = new ActivityListNapHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
        } else if (viewType == 3) {
            holder = new ActivityListMedicineHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
        } else {
            holder = new ActivityListHolder(activityRef, itemClickListener,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_pic_item, parent, false));
        }
        return holder;
    }

    /**
     * Writes the static field, so it changes the listener for every ActivityItemListAdapter. Only
     * holders created afterwards pick it up, which means it has to be set before the list creates
     * its rows.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        ActivityItemListAdapter.itemClickListener = itemClickListener;
    }

    /**
     * Takes effect the next time each row is bound, because bindPhotoClick reads the field then;
     * rows already bound keep their old listener until they are bound again.
     */
    public void setPhotoClickListener(View.OnClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    /**
     * Like the photo listener, this is read at bind time; already bound photo-post rows keep their
     * previous praise listener until they are bound again.
     */
    public void setPraiseClickListener(View.OnClickListener praiseClickListener) {
        this.praiseClickListener = praiseClickListener;
    }

    /**
     * Holds a food row (view type 0). ButterKnife.bind fills the annotated fields through the
     * matching _ViewBinding class, which requires every listed id in recycler_item_activity_item.
     * Tapping anywhere on the row calls clickListener with the layout position.
     */
    static class ActivityListFoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener clickListener;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView  textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;
        /**
         * activity is the referent read once at construction. It may be null if the Activity was
         * already gone, and it is not refreshed later.
         */
        private WeakReference<Activity> activityRef;
        Activity activity;

        public ActivityListFoodHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View itemView) {
            super(itemView);
            // This must run before any bound field is used, and it throws if the layout lacks a
            // bound id.
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();
            this.clickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                // getLayoutPosition is the position in the latest layout pass, which can differ
                // from the adapter position while updates are pending.
                int position = getLayoutPosition();
                clickListener.onItemClick(view,position);
            }
        }
    }

    /**
     * Holds a nap row (view type 1): nine views bound from the shared nap and medicine layout. Row
     * clicks go to the listener captured at creation.
     */
    static class ActivityListNapHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener clickListener;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;

        private WeakReference<Activity> activityRef;
        Activity activity;

        public ActivityListNapHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();

            this.clickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                int position = getLayoutPosition();
                clickListener.onItemClick(view,position);
            }
        }
    }

    /**
     * Holds a toilet row (view type 2). Its type icon is a CircleImageView, and it has a time view
     * instead of a date view.
     */
    static class ActivityListPottyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener clickListener;
        @BindView(R.id.img_activity_list_item_avatar)
        CircleImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;

        private WeakReference<Activity> activityRef;
        Activity activity;

        public ActivityListPottyHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();

            this.clickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                int position = getLayoutPosition();
                clickListener.onItemClick(view,position);
            }
        }
    }

    /**
     * Declares the same views as the food holder. Its only constructor passes null as the item
     * view, does not call ButterKnife.bind and leaves clickListener unset, so onClick forwards
     * nothing.
     */
    static class ActivityPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener clickListener;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView  textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;

        protected ActivityPicHolder() {
            super(null);
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                int position = getLayoutPosition();
                clickListener.onItemClick(view,position);
            }
        }
    }

    /**
     * Holds a medicine row (view type 3) and binds the same nine ids as the nap holder from the
     * same layout.
     */
    static class ActivityListMedicineHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private OnItemClickListener clickListener;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView  textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;

        private WeakReference<Activity> activityRef;
        Activity activity;

        public ActivityListMedicineHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();

            this.clickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                int position = getLayoutPosition();
                clickListener.onItemClick(view,position);
            }
        }
    }

    /**
     * Holds the header date text and the child_report row. It implements OnClickListener, but the
     * constructor never registers it on the item view, and onClick itself only logs.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.text_activity_list_header_date)
        TextView textHeader;
        @BindView(R.id.child_report)
        LinearLayout child_report;

        public ActivityListHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
            LogUtil.log("click");
        }
    }

    /**
     * Holds a photo-post row (every view type other than 0 to 3). Besides the common views, it
     * holds the praise and comment counters, the praise icon, a play overlay per slot and the
     * photo container that bindPicPhotos toggles.
     */
    static class ActivityListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private OnItemClickListener clickListener;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView  textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;
        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.rl_comments)
        RelativeLayout mCommentRl;
        @BindView(R.id.rl_praises)
        RelativeLayout mPraiseRl;
        @BindView(R.id.image_parise)
        ImageView mPraiseCB;
        @BindView(R.id.tv_praises_count)
        CustomerTextView tv_praises_count;
        @BindView(R.id.tv_comments_count)
        CustomerTextView tv_comments_count;
        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;
        @BindView(R.id.img_video_play_one)
        ImageView img_video_play_one;
        @BindView(R.id.img_video_play_two)
        ImageView img_video_play_two;
        @BindView(R.id.img_video_play_three)
        ImageView img_video_play_three;
        private WeakReference<Activity> activityRef;
        Activity activity;

        public ActivityListHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();
            this.clickListener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(clickListener != null) {
                int position = getLayoutPosition();
                clickListener.onItemClick(view,position);
            }
        }
    }

    /**
     * Maps type to the row icon: 0 food, 1 sleep, 2 toilet, 3 medicine, 5 camera. Any other type,
     * for example 4, keeps the food icon set before the switch.
     */
    private int getIconRes(int type) {
        int rst = R.drawable.ic_infant_food;
        switch (type) {
            case 0:
                rst = R.drawable.ic_infant_food;
                break;
            case 1:
                rst = R.drawable.ic_infant_sleep;
                break;
            case 3:
                rst = R.drawable.ic_infant_medicine;
                break;
            case 2:
                rst = R.drawable.ic_infant_toilet;
                break;
            case 5:
                rst = R.drawable.ic_infant_camera;
                break;
            default:
                break;
        }
        return rst;
    }

    /**
     * Maps type to the row title for the same five types as getIconRes; any other type falls back
     * to the food title.
     */
    private int getTitleRes(int type) {
        int rst = R.string.txt_infant_menu_food;
        switch (type) {
            case 0:
                rst = R.string.txt_infant_menu_food;
                break;
            case 1:
                rst = R.string.txt_infant_menu_sleep;
                break;
            case 3:
                rst = R.string.txt_infant_menu_medicine;
                break;
            case 2:
                rst = R.string.txt_infant_menu_toilet;
                break;
            case 5:
                rst = R.string.txt_infant_menu_camera;
                break;
            default:
                break;
        }
        return rst;
    }
}
