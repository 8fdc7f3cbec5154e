/*
 * Renders a list of dated records (the food, nap, potty, medicine and photo or voice kinds) in a
 * RecyclerView, with one sticky header for each run of rows whose dates share their first ten
 * characters. getItemViewType hands each record's type number to onCreateViewHolder, which picks
 * one of five holder classes and a layout. onBindViewHolder then dispatches on the holder's class,
 * fills its text and calls a per-kind photo binder, which shows image slots and tags them for the
 * shared photo listener. Holders copy the static itemClickListener when they are created, while
 * the photo and voice listeners are read at bind time, so all setters must run before rows are
 * laid out.
 */
package com.zenvetia.diibear.module.message.pricipal_email;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.http.ApiConfig;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.util.CircleTransform;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.RatioValueImageView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements StickyRecyclerHeadersAdapter alongside the normal adapter. The header library groups
 * consecutive rows by getHeaderId, then asks onCreateHeaderViewHolder and onBindHeaderViewHolder
 * for one header view per group. The id and the header text must therefore both come from the same
 * ten-character date prefix, or a header would show a label that does not match its group.
 */
public class PricipalEmailDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<PricipalEmailDetailAdapter.ActivityListHeaderHolder> {

    /**
     * Backing list, kept by reference and not copied. Every lookup (type, date, header scan) reads
     * it directly, so a caller that changes it must notify the adapter. A null list only works for
     * getItemCount, which reports zero.
     */
    private ArrayList<MonentItem> items;
    /**
     * Shared by every photo slot in every row. bindPhotoClick attaches it only when it is
     * non-null, and the receiving code tells slots apart through the position and index tags.
     */
    private View.OnClickListener photoClickListener;
    /**
     * Attached to the voice container of single-item posts whose file ends in .aac. It is read at
     * bind time, so setting it after rows are bound only affects rows bound later.
     */
    private View.OnClickListener voiceClickListener;

    /**
     * Held weakly so the list does not keep the screen alive. Every holder receives this same
     * reference and resolves it once, in its constructor.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Stores the list as given and wraps the activity. No listeners are set here, so
     * setItemClickListener, setPhotoClickListener and setVoiceClickListener must be called before
     * the first layout pass for clicks to work on the first rows.
     */
    public PricipalEmailDetailAdapter(ArrayList<MonentItem> items, Activity activity) {
        this.items = items;
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Shows up to three thumbnails for a food row. The caller has already hidden all three slots,
     * so each case only turns slots on. One photo shows slot one, two show slots one and two, and
     * three or more show all three. A fourth or later photo is not displayed; with five photos
     * only items 0 to 2 appear. Each visible slot loads getThumb() through Glide and gets its
     * position and index tags through bindPhotoClick.
     */
    private void bindFoodPhotos(ActivityListFoodHolder holder, Context context, List<MomentPhotos> picList, int position) {
        if (picList == null && picList.size() == 0) {
            return;
        }
        // Branches on list size. Sizes above three fall into default, which fills the same three
        // slots as case 3.
        switch (picList.size()) {
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                bindPhotoClick(holder.photo_one, position, 0);

                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(picList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            default:
                // An empty list reaches this branch, since no case matches zero, and returns here
                // before any get(0) call could run.
                if (picList.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(picList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;


        }
    }

    /**
     * Uses the same three-slot layout as the food binder, applied to the medicine holder.
     * onBindViewHolder hides the slots first and calls this only when the item has at least one
     * photo.
     */
    private void bindMedicinePhotos(ActivityListMedicineHolder holder, Context context, List<MomentPhotos> picList, int position) {
        if (picList == null && picList.size() == 0) {
            return;
        }
        switch (picList.size()) {
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                bindPhotoClick(holder.photo_one, position, 0);

                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(picList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            default:
                // A size of zero lands here and exits, which keeps the three get calls below from
                // running on an empty list.
                if (picList.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(picList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;


        }
    }

    /**
     * Three-slot thumbnail binder for nap rows, following the food binder's rule: slot k is shown
     * for photo k when that photo exists, and photos past the third are left out.
     */
    private void bindNapPhotos(ActivityListNapHolder holder, Context context, List<MomentPhotos> picList, int position) {
        if (picList == null && picList.size() == 0) {
            return;
        }
        switch (picList.size()) {
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                bindPhotoClick(holder.photo_one, position, 0);

                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(picList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            default:
                if (picList.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(picList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;


        }
    }

    /**
     * Fills the grid of up to nine slots for a photo post. It clears the three video-play overlays
     * first, then switches on the photo count capped at nine, so eleven photos bind as case 9 and
     * show the first nine. Only the first three slots have an overlay view, so videos are marked
     * only there, and only in cases 1 to 4. A single item whose path ends in .aac is treated as a
     * voice clip instead of a picture.
     */
    private void bindActivityPhotos(ActivityListHolder holder, Context context, List<MomentPhotos> picList, int position) {
        if (picList == null && picList.size() == 0) {
            return;
        }
        // The reset must come before the switch because the cases below only set overlays for the
        // slots they fill. Without it, a row that had a video in slot two and is rebound with one
        // photo would keep the play icon on slot two.
        holder.img_video_play_one.setVisibility(View.GONE);
        holder.img_video_play_two.setVisibility(View.GONE);
        holder.img_video_play_three.setVisibility(View.GONE);
        // The ternary folds every count above eight into 9, so case 9 also handles ten or more
        // photos. A count of zero reaches default.
        switch (picList.size() > 8 ? 9 : picList.size()) {
            case 1:
                // A first item whose photo path ends in .aac is a voice recording. Only the voice
                // container gets a click binding, and no image slot becomes visible. The container
                // itself is made visible by onBindViewHolder, which checks the same suffix.
                if (!TextUtils.isEmpty(picList.get(0).getPhoto()) && picList.get(0).getPhoto().endsWith(".aac")) {
                    bindVoiceClick(holder.rl_content_voice, position, 0);
                } else {
                    holder.photo_one.setVisibility(View.VISIBLE);
                    // FileUtils.isVideo decides from the full photo path, while the slot loads
                    // getThumb(). A video therefore shows its thumbnail with the play overlay on
                    // top.
                    holder.img_video_play_one.setVisibility(FileUtils.isVideo(picList.get(0).getPhoto()) ? View.VISIBLE : View.GONE);
                    Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                    bindPhotoClick(holder.photo_one, position, 0);
                }
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.img_video_play_one.setVisibility(FileUtils.isVideo(picList.get(0).getPhoto()) ? View.VISIBLE : View.GONE);
                holder.img_video_play_two.setVisibility(FileUtils.isVideo(picList.get(1).getPhoto()) ? View.VISIBLE : View.GONE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);

                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.img_video_play_one.setVisibility(FileUtils.isVideo(picList.get(0).getPhoto()) ? View.VISIBLE : View.GONE);
                holder.img_video_play_two.setVisibility(FileUtils.isVideo(picList.get(1).getPhoto()) ? View.VISIBLE : View.GONE);
                holder.img_video_play_three.setVisibility(FileUtils.isVideo(picList.get(2).getPhoto()) ? View.VISIBLE : View.GONE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(picList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            case 4:
                // Four or more photos need the second row container. Slots four to six live in
                // that row, so without this line photo_four would sit inside a hidden parent.
                holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.photo_four.setVisibility(View.VISIBLE);
                // Only three overlay views exist, so the fourth photo never gets a play icon even
                // when it is a video.
                holder.img_video_play_one.setVisibility(FileUtils.isVideo(picList.get(0).getPhoto()) ? View.VISIBLE : View.GONE);
                holder.img_video_play_two.setVisibility(FileUtils.isVideo(picList.get(1).getPhoto()) ? View.VISIBLE : View.GONE);
                holder.img_video_play_three.setVisibility(FileUtils.isVideo(picList.get(2).getPhoto()) ? View.VISIBLE : View.GONE);
                // From this case onward images load with asBitmap(), which decodes animated files
                // as a single still frame instead of playing them.
                Glide.with(context).asBitmap().load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).asBitmap().load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).asBitmap().load(picList.get(2).getThumb()).into(holder.photo_three);
                Glide.with(context).asBitmap().load(picList.get(3).getThumb()).into(holder.photo_four);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                bindPhotoClick(holder.photo_four, position, 3);

                break;
            case 5:
                holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.photo_four.setVisibility(View.VISIBLE);
                holder.photo_five.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).asBitmap().load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).asBitmap().load(picList.get(2).getThumb()).into(holder.photo_three);
                Glide.with(context).asBitmap().load(picList.get(3).getThumb()).into(holder.photo_four);
                Glide.with(context).asBitmap().load(picList.get(4).getThumb()).into(holder.photo_five);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                bindPhotoClick(holder.photo_four, position, 3);
                bindPhotoClick(holder.photo_five, position, 4);
                break;
            case 6:
                holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.photo_four.setVisibility(View.VISIBLE);
                holder.photo_five.setVisibility(View.VISIBLE);
                holder.photo_six.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).asBitmap().load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).asBitmap().load(picList.get(2).getThumb()).into(holder.photo_three);
                Glide.with(context).asBitmap().load(picList.get(3).getThumb()).into(holder.photo_four);
                Glide.with(context).asBitmap().load(picList.get(4).getThumb()).into(holder.photo_five);
                Glide.with(context).asBitmap().load(picList.get(5).getThumb()).into(holder.photo_six);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                bindPhotoClick(holder.photo_four, position, 3);
                bindPhotoClick(holder.photo_five, position, 4);
                bindPhotoClick(holder.photo_six, position, 5);
                break;
            case 7:
                holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                // Seven or more photos need the third row container, and rl_num is shown along
                // with it.
                holder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                holder.rl_num.setVisibility(View.VISIBLE);
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.photo_four.setVisibility(View.VISIBLE);
                holder.photo_five.setVisibility(View.VISIBLE);
                holder.photo_six.setVisibility(View.VISIBLE);
                holder.photo_seven.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).asBitmap().load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).asBitmap().load(picList.get(2).getThumb()).into(holder.photo_three);
                Glide.with(context).asBitmap().load(picList.get(3).getThumb()).into(holder.photo_four);
                Glide.with(context).asBitmap().load(picList.get(4).getThumb()).into(holder.photo_five);
                Glide.with(context).asBitmap().load(picList.get(5).getThumb()).into(holder.photo_six);
                Glide.with(context).asBitmap().load(picList.get(6).getThumb()).into(holder.photo_seven);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                bindPhotoClick(holder.photo_four, position, 3);
                bindPhotoClick(holder.photo_five, position, 4);
                bindPhotoClick(holder.photo_six, position, 5);
                bindPhotoClick(holder.photo_seven, position, 6);
                break;
            case 8:
                holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                holder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                holder.rl_num.setVisibility(View.VISIBLE);
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.photo_four.setVisibility(View.VISIBLE);
                holder.photo_five.setVisibility(View.VISIBLE);
                holder.photo_six.setVisibility(View.VISIBLE);
                holder.photo_seven.setVisibility(View.VISIBLE);
                holder.photo_eight.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).asBitmap().load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).asBitmap().load(picList.get(2).getThumb()).into(holder.photo_three);
                Glide.with(context).asBitmap().load(picList.get(3).getThumb()).into(holder.photo_four);
                Glide.with(context).asBitmap().load(picList.get(4).getThumb()).into(holder.photo_five);
                Glide.with(context).asBitmap().load(picList.get(5).getThumb()).into(holder.photo_six);
                Glide.with(context).asBitmap().load(picList.get(6).getThumb()).into(holder.photo_seven);
                Glide.with(context).asBitmap().load(picList.get(7).getThumb()).into(holder.photo_eight);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                bindPhotoClick(holder.photo_four, position, 3);
                bindPhotoClick(holder.photo_five, position, 4);
                bindPhotoClick(holder.photo_six, position, 5);
                bindPhotoClick(holder.photo_seven, position, 6);
                bindPhotoClick(holder.photo_eight, position, 7);

                break;
            case 9:
                holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                holder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                holder.rl_num.setVisibility(View.VISIBLE);
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.photo_four.setVisibility(View.VISIBLE);
                holder.photo_five.setVisibility(View.VISIBLE);
                holder.photo_six.setVisibility(View.VISIBLE);
                holder.photo_seven.setVisibility(View.VISIBLE);
                holder.photo_eight.setVisibility(View.VISIBLE);
                holder.photo_nine.setVisibility(View.VISIBLE);
                // The nine-photo grid uses one shared option set for all its loads.
                // DiskCacheStrategy.ALL caches both the source and the resized result on disk. The
                // placeholder fills each slot until its load finishes, and fitCenter scales each
                // thumbnail to fit inside its slot without cropping.
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder)
                        .fitCenter();
                Glide.with(context).asBitmap().load(picList.get(0).getThumb()).apply(options).into(holder.photo_one);
                Glide.with(context).asBitmap().load(picList.get(1).getThumb()).apply(options).into(holder.photo_two);
                Glide.with(context).asBitmap().load(picList.get(2).getThumb()).apply(options).into(holder.photo_three);
                Glide.with(context).asBitmap().load(picList.get(3).getThumb()).apply(options).into(holder.photo_four);
                Glide.with(context).asBitmap().load(picList.get(4).getThumb()).apply(options).into(holder.photo_five);
                Glide.with(context).asBitmap().load(picList.get(5).getThumb()).apply(options).into(holder.photo_six);
                Glide.with(context).asBitmap().load(picList.get(6).getThumb()).apply(options).into(holder.photo_seven);
                Glide.with(context).asBitmap().load(picList.get(7).getThumb()).apply(options).into(holder.photo_eight);
                Glide.with(context).asBitmap().load(picList.get(8).getThumb()).apply(options).into(holder.photo_nine);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                bindPhotoClick(holder.photo_four, position, 3);
                bindPhotoClick(holder.photo_five, position, 4);
                bindPhotoClick(holder.photo_six, position, 5);
                bindPhotoClick(holder.photo_seven, position, 6);
                bindPhotoClick(holder.photo_eight, position, 7);
                bindPhotoClick(holder.photo_nine, position, 8);
                break;
            default:
                // Reached only with an empty list, since the ternary maps every count from 1
                // upward to a case. The early return keeps get(0) from running.
                if (picList.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(picList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;


        }
    }

    /**
     * Three-slot thumbnail binder for potty rows. Its default branch has no size check, so the
     * precondition is a list with at least one photo; onBindViewHolder checks size() > 0 before
     * calling.
     */
    private void bindPottyPhotos(ActivityListPottyHolder holder, Context context, List<MomentPhotos> picList, int position) {
        if (picList == null && picList.size() == 0) {
            return;
        }
        switch (picList.size()) {
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                bindPhotoClick(holder.photo_one, position, 0);

                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(picList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;
            // Covers four or more photos and shows only the first three.
            default:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(picList.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(picList.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(picList.get(2).getThumb()).into(holder.photo_three);
                bindPhotoClick(holder.photo_one, position, 0);
                bindPhotoClick(holder.photo_two, position, 1);
                bindPhotoClick(holder.photo_three, position, 2);
                break;


        }
    }


    /**
     * Returns the row's raw date string, or null when the position is outside the list, so header
     * code can ask about any position without an index exception. For a five-row list, positions
     * -1 and 5 both give null.
     */
    private String getDateAt(int position) {
        if (position > items.size() - 1 || position < 0) {
            return null;
        }
        return items.get(position).getDate();
    }

    /**
     * Stores the row position under tag_position and the slot index under tag_index, then sets the
     * shared listener. One listener can then find the tapped photo: the third slot of row 4
     * carries tags 4 and 2. When no photo listener is set nothing is touched, and a recycled view
     * keeps whatever tags and listener it already had.
     */
    private void bindPhotoClick(ImageView photo, int position, int index) {
        if (photoClickListener != null) {
            photo.setTag(R.id.tag_position, position);
            photo.setTag(R.id.tag_index, index);
            photo.setOnClickListener(photoClickListener);
        }

    }

    /**
     * Voice counterpart of bindPhotoClick, using the same two tag keys. bindActivityPhotos always
     * passes index 0, because only a single-item post is bound as a voice clip.
     */
    private void bindVoiceClick(RelativeLayout voice, int position, int index) {
        if (voiceClickListener != null) {
            voice.setTag(R.id.tag_position, position);
            voice.setTag(R.id.tag_index, index);
            voice.setOnClickListener(voiceClickListener);
        }

    }

    /**
     * Rows whose dates share their first ten characters get the same id and so sit under one
     * sticky header. For a date shaped like yyyy-MM-ddTHH:mm:ss the prefix is the yyyy-MM-dd part,
     * and the time is ignored. Null dates, empty dates and out-of-range positions all map to id 0,
     * so such rows share one header group.
     */
    @Override
    public long getHeaderId(int position) {
        String date = getDateAt(position);
        if (TextUtils.isEmpty(date))
            return 0;
        // Dates of ten characters or fewer are hashed whole.
        if (date.length() > 10) {
            date = date.substring(0, 10);
        }
        return date.hashCode();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can be attached before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's type number doubles as the view type. onCreateViewHolder's mapping (0 food,
        // 1 nap, 2 potty, 3 medicine, any other value the photo-post holder) must therefore stay
        // in step with the values the model carries.
        return items.get(position).getType();
    }

    /**
     * Direct lookup with no range check. ArrayList throws IndexOutOfBoundsException for a bad
     * position, unlike getDateAt, which returns null.
     */
    public MonentItem getItem(int position) {
        return items.get(position);
    }


    /**
     * Sets the header text from the row's date and decides whether child_report shows. For a date
     * longer than ten characters, it shows the first ten and scans the whole list for any row of
     * type 0, 1 or 2 whose date contains that prefix. Finding one makes child_report visible;
     * otherwise it is hidden. A day with only type 3 or photo-post rows leaves it hidden. A date
     * of ten characters or fewer is shown whole, and child_report keeps the state the recycled
     * header had.
     */
    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder headerHolder, int position) {
        String date = getDateAt(position);
        // A null date, or an out-of-range position, returns without touching the header, so a
        // recycled header view keeps its previous text.
        if (date == null) {
            return;
        }
        if (date.length() > 10) {
            // Starts true and turns false on the first qualifying match. The loop breaks there, so
            // a full pass over the list only happens when no row qualifies.
            boolean noChild = true;
            for (MonentItem item : items) {
                // This uses contains, not equals, so a day string found anywhere in another row's
                // date also counts as a match. Rows with a null date are skipped.
                if (item.getDate() != null && item.getDate().contains(date.substring(0, 10))) {
                    // Only types 0, 1 and 2 count toward showing child_report. Other matching rows
                    // are passed over and the scan goes on.
                    if (item.getType() == 2 || item.getType() == 1 || item.getType() == 0) {
                        noChild = false;
                        break;
                    } else {
                        continue;
                    }
                }
            }
            headerHolder.textHeader.setText(date.substring(0, 10));
            if (noChild)
                headerHolder.child_report.setVisibility(View.GONE);
            else
                headerHolder.child_report.setVisibility(View.VISIBLE);
        } else
            headerHolder.textHeader.setText(date);
    }

    /**
     * Inflates layout_activity_list_header against the parent without attaching it, so the header
     * library can place the view itself.
     */
    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new ActivityListHeaderHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_activity_list_header, parent, false));
    }

    /**
     * Holds the date text and the child_report container that onBindHeaderViewHolder shows or
     * hides. ButterKnife.bind must run in the constructor before either field is read, since both
     * start null.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_header)
        TextView textHeader;
        @BindView(R.id.child_report)
        LinearLayout child_report;

        public ActivityListHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Only writes a log line; no navigation or state change happens here.
         */
        @Override
        public void onClick(View v) {
            LogUtil.log("click");
        }
    }

    /**
     * View holder for type 3 rows. It is built on the same layout as the nap holder but binds only
     * the fields that medicine rows use. Its item-click listener is fixed at construction from the
     * adapter's static field.
     */
    static class ActivityListMedicineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * activity is resolved from the weak reference once, at construction. It may be null if
         * the activity was already collected, and it is never refreshed afterwards.
         */
        private WeakReference<Activity> activityRef;
        Activity activity;

        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;//姓名
        private OnItemClickListener itemClickListener;

        @BindView(R.id.imgActivityListItemAvatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.textActivityListItemType)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.textActivityListItemDate)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;
        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;


        /**
         * Binds views first so the fields are non-null, then stores the click listener passed in
         * (which may be null) and makes the whole row clickable through this holder's onClick.
         */
        public ActivityListMedicineHolder(WeakReference<Activity> activityRef, OnItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        /**
         * Reports getLayoutPosition(), the row's position in the current layout. That can differ
         * from the adapter position while an update is still being applied. With no listener the
         * tap is ignored.
         */
        @Override
        public void onClick(View view) {
            if (null != itemClickListener) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }
    }


    /**
     * View holder for type 1 rows. Besides the fields it shares with the other holders, it carries
     * text_activity_list_item_quality, which onBindViewHolder fills from the item's tag value or
     * hides.
     */
    static class ActivityListNapHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private WeakReference<Activity> activityRef;
        Activity activity;
        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;//姓名
        @BindView(R.id.imgActivityListItemAvatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.textActivityListItemType)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.textActivityListItemDate)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_quality)
        CustomerTextView text_activity_list_item_quality;
        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;
        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        private OnItemClickListener itemClickListener;

        /**
         * Same construction order as the other holders: bind views, capture the activity once,
         * store the listener, then register the row click.
         */
        public ActivityListNapHolder(WeakReference<Activity> activityRef, OnItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (null != itemClickListener) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }
    }

    /**
     * View holder for type 0 rows. It adds the amount line (extActivityListItemfood) and the
     * meal-contents line (extActivityListItemfoodOption) that onBindViewHolder builds.
     */
    static class ActivityListFoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;//姓名
        private WeakReference<Activity> activityRef;
        Activity activity;
        private OnItemClickListener itemClickListener;

        @BindView(R.id.imgActivityListItemAvatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.textActivityListItemType)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.textActivityListItemDate)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.textActivityListItemTime)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.ext_activity_list_item_food)
        CustomerTextView extActivityListItemfood;

        @BindView(R.id.ext_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;

        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        public ActivityListFoodHolder(WeakReference<Activity> activityRef, OnItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (null != itemClickListener) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }
    }

    static class ActivityPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;//姓名
        private OnItemClickListener itemClickListener;

        @BindView(R.id.imgActivityListItemAvatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.textActivityListItemType)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.textActivityListItemDate)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.textActivityListItemTime)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.ext_activity_list_item_food)
        CustomerTextView extActivityListItemfood;

        @BindView(R.id.ext_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;

        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

        protected ActivityPicHolder() {
            super(null);
        }

        @Override
        public void onClick(View view) {
            if (null != itemClickListener) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }
    }

    /**
     * View holder for photo and voice posts: type 8 and every type without its own holder. It
     * carries a nine-slot grid split across three row containers, three video-play overlays for
     * the first row, a voice container and a count label. onBindViewHolder resets the grid, and
     * bindActivityPhotos fills it.
     */
    static class ActivityListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.ext_activity_list_item_food)
        CustomerTextView extActivityListItemfood;

        @BindView(R.id.ext_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.imgActivityListItemAvatar)
        ImageView imgActivityListItemAvatar;

        @BindView(R.id.text_record_tag)
        CustomerTextView text_record_tag;

        @BindView(R.id.textActivityListItemType)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.textActivityListItemDate)
        CustomerTextView textActivityListItemDate;

        @BindView(R.id.textActivityListItemTime)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.iv_comment)
        ImageView iv_comment;
        @BindView(R.id.relative_more)
        RelativeLayout relative_more;

        @BindView(R.id.rv_comments)
        RecyclerView rv_comments;

        @BindView(R.id.rl_album)
        RelativeLayout rl_album;
        @BindView(R.id.iv_album_cover)
        ImageView iv_album_cover;
        @BindView(R.id.tv_album_name)
        CustomerTextView tv_album_name;
        @BindView(R.id.tv_album_count)
        CustomerTextView tv_album_count;
        @BindView(R.id.text_private)
        CustomerTextView text_private;

        @BindView(R.id.tv_comment_count)
        TextView tv_comment_count;
        @BindView(R.id.linear_praise)
        LinearLayout linear_praise;
        @BindView(R.id.mPraiseCB)
        ImageView mPraiseCB;
        @BindView(R.id.tv_prise_count)
        TextView tv_prise_count;
        private WeakReference<Activity> activityRef;
        Activity activity;
        private OnItemClickListener itemClickListener;


        /**
         * Shown by bindActivityPhotos whenever seven or more photos are bound.
         */
        @BindView(R.id.rl_num)
        RelativeLayout rl_num;

        @BindView(R.id.tv_pic_num)
        CustomerTextView tv_pic_num;


        /**
         * Made visible by onBindViewHolder when the first item's path ends in .aac, and wired to
         * voiceClickListener by bindActivityPhotos.
         */
        @BindView(R.id.rl_content_voice)
        RelativeLayout rl_content_voice;//语音

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;
        @BindView(R.id.img_video_play_one)
        ImageView img_video_play_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.img_video_play_two)
        ImageView img_video_play_two;

        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;
        @BindView(R.id.img_video_play_three)
        ImageView img_video_play_three;

        @BindView(R.id.photo_four)
        RatioValueImageView photo_four;
        @BindView(R.id.photo_five)
        RatioValueImageView photo_five;
        @BindView(R.id.photo_six)
        RatioValueImageView photo_six;
        @BindView(R.id.photo_seven)
        RatioValueImageView photo_seven;
        @BindView(R.id.photo_eight)
        RatioValueImageView photo_eight;
        @BindView(R.id.photo_nine)
        RatioValueImageView photo_nine;
        /**
         * Top row of the grid, holding slots one to three. It is hidden on every bind and shown
         * again only for non-voice posts with at least one photo.
         */
        @BindView(R.id.llActivityListItemPhotoContainer)
        LinearLayout llActivityListItemPhotoContainer;
        /**
         * Second row of the grid (slots four to six), opened for four or more photos.
         */
        @BindView(R.id.llActivityListItemPhotoContainer_middle)
        LinearLayout llActivityListItemPhotoContainer_middle;
        /**
         * Third row of the grid (slots seven to nine), opened for seven or more photos.
         */
        @BindView(R.id.llActivityListItemPhotoContainer_bottom)
        LinearLayout llActivityListItemPhotoContainer_bottom;
        @BindView(R.id.relative_see_more)
        RelativeLayout relative_see_more;

        @BindView(R.id.relative_fun)
        RelativeLayout relative_fun;
        public ActivityListHolder(WeakReference<Activity> activityRef, OnItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (null != itemClickListener) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(view, position);
            }
        }
    }

    /**
     * View holder for type 2 rows. Here the time goes into textActivityListItemTime, and the code
     * list built in onBindViewHolder goes into extActivityListItemfoodOption.
     */
    static class ActivityListPottyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private WeakReference<Activity> activityRef;
        Activity activity;
        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;//姓名
        /**
         * Declared as a CircleImageView in this holder, but it still receives the type icon
         * through setImageResource like the plain ImageView in the other holders.
         */
        @BindView(R.id.imgActivityListItemAvatar)
        CircleImageView imgActivityListItemAvatar;

        @BindView(R.id.textActivityListItemType)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.textActivityListItemTime)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.ext_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;

        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;

        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;
        private OnItemClickListener itemClickListener;

        public ActivityListPottyHolder(WeakReference<Activity> activityRef, OnItemClickListener itemClickListener, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.activityRef = activityRef;
            activity = activityRef.get();
            this.itemClickListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != itemClickListener) {
                int position = getLayoutPosition();
                itemClickListener.onItemClick(v, position);
            }
        }
    }

    /**
     * Dispatches on the holder's concrete class, which onCreateViewHolder chose from the row's
     * type, and fills every view that row kind shows. Each branch first hides its photo slots so a
     * recycled holder never shows a previous row's pictures. It then sets the text, calls the
     * matching photo binder and finally loads the poster's avatar. Any view a branch does not
     * overwrite keeps what the recycled view last showed; a meal amount outside 0 to 3, for
     * example, changes no text.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        if (vh instanceof ActivityListFoodHolder) {
            ActivityListFoodHolder holder = (ActivityListFoodHolder) vh;
            // Taken from the row view and not from the weak activity reference, so string lookups
            // and Glide loads still work when that reference has been cleared.
            Context context = holder.itemView.getContext();

            MonentItem item = getItem(position);
            int typeInt = item.getType();
            // Icon and label come from the shared type tables at the end of the class; an unknown
            // type falls back to the food icon and label.
            int typeIcon = getIconRes(typeInt);
            int typeLabel = getTypeLabelRes(typeInt);
            holder.imgActivityListItemAvatar.setImageResource(typeIcon);
            holder.textActivityListItemType.setText(typeLabel);
            holder.textActivityListItemDesc.setVisibility(View.VISIBLE);

            holder.extActivityListItemfood.setVisibility(View.VISIBLE);
            holder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);

            // Hide all slots before binding, because bindFoodPhotos only ever makes slots visible.
            // Without this, a one-photo row reusing a three-photo holder would still show slots
            // two and three with their old images.
            holder.photo_one.setVisibility(View.GONE);
            holder.photo_two.setVisibility(View.GONE);
            holder.photo_three.setVisibility(View.GONE);


            // Dates at least 16 characters long give their time part: for the shape
            // yyyy-MM-ddTHH:mm:ss, substring(11, 16) is HH:mm. A shorter or null date leaves the
            // previous text in place.
            if (item.getDate() != null && item.getDate().length() >= 16) {
                holder.textActivityListItemDate.setText(item.getDate().substring(11, 16));
            }

            // A null note hides the description. An empty string still counts as present and shows
            // an empty line.
            if (item.getNots() != null) {
                holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                holder.textActivityListItemDesc.setText(item.getNots());
            } else {
                holder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            if (item.getTeachername().replace(" ", "").trim().length() > 2) {
                holder.tv_teacher_name.setText(item.getTeachername());
            } else {
                holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }

            holder.tv_teacher_name.setText(item.getTeachername());

            holder.extActivityListItemfood.setVisibility(View.VISIBLE);
            // Amount type 0 means a portion choice: food amounts 0 to 3 map to the all, most, some
            // and none strings, placed after the food label and a colon. Any other amount type
            // takes the bottle-volume branch below.
            if (item.getAmountType() == 0) {
                switch (item.getFoodAmount()) {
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
            } else {
                // Keeps only the digits before the decimal point, so "120.00" shows as "120 ml".
                // An amount with no '.' is used whole.
                String bottleAmount = item.getBottleAmount();
                int dotIndex = bottleAmount.indexOf(".");
                holder.extActivityListItemfood.setText(context.getString(R.string.txt_infant_food_single_choice_bottle) + ":" + (dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount) + " ml");
            }
            // Builds "<meal label>:<name>,<name>," for meal types 0 to 4, each with its own label
            // resource, then cuts the text at the last comma. Names rice and soup under type 2
            // give "<label>:rice,soup," and display as "<label>:rice,soup". With no meal items
            // there is no comma, so the label and colon show alone. Any other meal type leaves the
            // option line unchanged.
            StringBuffer buffer = new StringBuffer();
            switch (item.getMealType()) {
                case 1:
                    buffer.append(context.getString(R.string.txt_infant_food_type_am_snack));
                    buffer.append(":");
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem mealItem : item.getMealItemList()) {
                            buffer.append(mealItem.getName() + ",");
                        }
                    }
                    // lastIndexOf finds the separator appended after the final name, so commas
                    // inside a name are kept.
                    if (buffer.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(buffer.toString());
                    }
                    break;
                case 2:
                    buffer.append(context.getString(R.string.txt_infant_food_type_lunch));
                    buffer.append(":");
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem mealItem : item.getMealItemList()) {
                            buffer.append(mealItem.getName() + ",");
                        }
                    }
                    if (buffer.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(buffer.toString());
                    }
                    break;
                case 3:
                    buffer.append(context.getString(R.string.txt_infant_food_type_pm_snack));
                    buffer.append(":");
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem mealItem : item.getMealItemList()) {
                            buffer.append(mealItem.getName() + ",");
                        }
                    }
                    if (buffer.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(buffer.toString());
                    }
                    break;
                case 4:
                    buffer.append(context.getString(R.string.txt_infant_food_type_dinner));
                    buffer.append(":");
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem mealItem : item.getMealItemList()) {
                            buffer.append(mealItem.getName() + ",");
                        }
                    }
                    if (buffer.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(buffer.toString());
                    }
                    break;
                case 0:
                    buffer.append(context.getString(R.string.txt_infant_food_type_breakfast));
                    buffer.append(":");
                    if (item.getMealItemList() != null && item.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem mealItem : item.getMealItemList()) {
                            buffer.append(mealItem.getName() + ",");
                        }
                    }
                    if (buffer.toString().contains(",")) {
                        holder.extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
                    } else {
                        holder.extActivityListItemfoodOption.setText(buffer.toString());
                    }
                    break;
            }


            // bindFoodPhotos is only reached with at least one photo. The else branch leaves an
            // empty list with all three slots gone.
            if (item.getMonentPhotos().size() > 0) {
                bindFoodPhotos(holder, context, item.getMonentPhotos(), position);
            } else {
                holder.photo_one.setVisibility(View.GONE);
                holder.photo_two.setVisibility(View.GONE);
                holder.photo_three.setVisibility(View.GONE);

            }

            // The poster's avatar is cropped to a circle by CircleTransform. Glide ties the load
            // to this context and replaces any earlier request on the same ImageView, so a
            // recycled row never ends up showing the previous poster's avatar once this load
            // completes.
            Glide.with(context)
                    .load(item.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                    .into(holder.img_teacher_header);

        } else if (vh instanceof ActivityListNapHolder) {
            ActivityListNapHolder holder = (ActivityListNapHolder) vh;
            Context context = holder.itemView.getContext();
            MonentItem item = getItem(position);
            int type = item.getType();
            int typeIcon = getIconRes(type);
            int typeLabel = getTypeLabelRes(type);
            holder.imgActivityListItemAvatar.setImageResource(typeIcon);
            holder.textActivityListItemType.setText(typeLabel);
            holder.textActivityListItemDesc.setVisibility(View.VISIBLE);

            holder.photo_one.setVisibility(View.GONE);
            holder.photo_two.setVisibility(View.GONE);
            holder.photo_three.setVisibility(View.GONE);

            // Removing every T and + moves the time to start right after the ten-character date,
            // so substring(10, 15) reads HH:mm. For example, yyyy-MM-ddTHH:mm:ss becomes
            // yyyy-MM-ddHH:mm:ss, whose characters 10 to 14 are the hour, colon and minute. The
            // date must be non-null and at least 15 characters long after the removal.
            String start_time = item.getDate().replace("T", "").replace("+", "");
            start_time = start_time.substring(10, 15);

            // The end time is formatted the same way, but only when it exists and is at least 15
            // characters long before the removal. With an end time the line reads "HH:mm - HH:mm";
            // without one it shows just the start time.
            String end_time = null;
            if (item.getEndTime() != null && item.getEndTime().length() >= 15) {
                end_time = item.getEndTime().replace("T", "").replace("+", "");
                end_time = end_time.substring(10, 15);
            }
            if (end_time != null) {
                holder.textActivityListItemDate.setText(start_time + " - " + end_time);
            } else {
                holder.textActivityListItemDate.setText(start_time);
            }

            if (item.getTeachername().replace(" ", "").trim().length() > 2) {
                holder.tv_teacher_name.setText(item.getTeachername());
            } else {
                holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }

            holder.tv_teacher_name.setText(item.getTeachername());

            if (item.getNots() != null) {
                holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                holder.textActivityListItemDesc.setText(item.getNots());
            } else {
                holder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            // Nap photos go through bindNapPhotos only when at least one exists; otherwise the
            // three slots stay hidden.
            if (item.getMonentPhotos().size() > 0) {
                bindNapPhotos(holder, context, item.getMonentPhotos(), position);
            } else {
                holder.photo_one.setVisibility(View.GONE);
                holder.photo_two.setVisibility(View.GONE);
                holder.photo_three.setVisibility(View.GONE);

            }
            // Tag values 0, 1 and 2 select the adequate, normal and inadequate strings, each after
            // the sleep-quality label. Any other tag hides the line, so a recycled row does not
            // keep an old rating.
            StringBuffer sleep_quality = new StringBuffer();


            if (item.getTag() == 0) {
                sleep_quality.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality));
                sleep_quality.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_adequate));
                holder.text_activity_list_item_quality.setVisibility(View.VISIBLE);
                holder.text_activity_list_item_quality.setText(sleep_quality.toString());

            } else if (item.getTag() == 1) {
                sleep_quality.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality));
                sleep_quality.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_normal));
                holder.text_activity_list_item_quality.setVisibility(View.VISIBLE);

                holder.text_activity_list_item_quality.setText(sleep_quality.toString());

            } else if (item.getTag() == 2) {
                sleep_quality.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality));
                sleep_quality.append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_inadequate));
                holder.text_activity_list_item_quality.setVisibility(View.VISIBLE);

                holder.text_activity_list_item_quality.setText(sleep_quality.toString());

            } else {
                holder.text_activity_list_item_quality.setVisibility(View.GONE);
            }

            Glide.with(context)
                    .load(item.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                    .into(holder.img_teacher_header);
        } else if (vh instanceof ActivityListPottyHolder) {
            ActivityListPottyHolder holder = (ActivityListPottyHolder) vh;
            Context context = holder.itemView.getContext();
            MonentItem item = getItem(position);
            int typeInt = item.getType();
            int typeIcon = getIconRes(typeInt);
            int typeLabel = getTypeLabelRes(typeInt);
            holder.imgActivityListItemAvatar.setImageResource(typeIcon);
            holder.textActivityListItemType.setText(typeLabel);
            holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            // The option line is forced visible because it always receives the built code list,
            // even when that list holds only a label and a colon.
            holder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            holder.photo_one.setVisibility(View.GONE);
            holder.photo_two.setVisibility(View.GONE);
            holder.photo_three.setVisibility(View.GONE);
            if (item.getTeachername().replace(" ", "").trim().length() > 2) {
                holder.tv_teacher_name.setText(item.getTeachername());
            } else {
                holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            holder.tv_teacher_name.setText(item.getTeachername());

            // Same time rule as the food and medicine rows: characters 11 to 16 of a date at least
            // 16 characters long. Here the result goes into the time view, not the date view.
            if (item.getDate() != null && item.getDate().length() >= 16) {
                holder.textActivityListItemTime.setText(item.getDate().substring(11, 16));
            }

            if (item.getNots() != null) {
                holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                holder.textActivityListItemDesc.setText(item.getNots());
            } else {
                holder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            // Starts with the label for the potty kind (pottyType 0, 1 or 2, each with its own
            // string), then a colon, then one string per recorded code, each followed by a comma.
            // The trailing comma is trimmed once, after the switch. Any other pottyType leaves the
            // buffer empty and the line blank.
            StringBuffer buffer = new StringBuffer();
            switch (item.getPottyType()) {
                case 0:
                    buffer.append(context.getResources().getString(R.string.txt_infant_toilet_diaper));
                    buffer.append(":");

                    // The code table depends on ApiConfig.baseUrl. When it contains "com", codes 0
                    // to 4 map to the deaper_wet, deaper_bm, deaper_dry, potty_pee and
                    // potty_accident strings. Otherwise only codes 5, 6 and 7 are read, as
                    // deaper_wet, deaper_bm and deaper_dry. Codes outside the active table add
                    // nothing, so a list read under the other table shows just the label and
                    // colon.
                    if (ApiConfig.baseUrl.contains("com")) {
                        for (Integer integer : item.getPottyStubList()) {

                            // integer == 0 compares an Integer with an int literal, so Java
                            // unboxes the element; a null entry in the list would throw
                            // NullPointerException here.
                            if (integer == 0) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                buffer.append(",");

                            } else if (integer == 1) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                buffer.append(",");

                            } else if (integer == 2) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                buffer.append(",");

                            } else if (integer == 3) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                buffer.append(",");

                            } else if (integer == 4) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                buffer.append(",");

                            }
                        }
                    } else {
                        for (Integer integer : item.getPottyStubList()) {

                            if (integer == 5) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                buffer.append(",");

                            } else if (integer == 6) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                buffer.append(",");

                            } else if (integer == 7) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                buffer.append(",");

                            }
                        }
                    }
                    break;
                // Uses the same two code tables as case 0; only the leading label differs.
                case 1:
                    buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty));
                    buffer.append(":");
                    if (ApiConfig.baseUrl.contains("com")) {
                        for (Integer integer : item.getPottyStubList()) {
                            if (integer == 0) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                buffer.append(",");

                            } else if (integer == 1) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                buffer.append(",");

                            } else if (integer == 2) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                buffer.append(",");

                            } else if (integer == 3) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                buffer.append(",");

                            } else if (integer == 4) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                buffer.append(",");

                            }
                        }
                    } else {
                        for (Integer integer : item.getPottyStubList()) {

                            if (integer == 5) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                buffer.append(",");

                            } else if (integer == 6) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                buffer.append(",");

                            } else if (integer == 7) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                buffer.append(",");

                            }
                        }
                    }
                    break;
                // Again the same two code tables, with the accident label in front.
                case 2:
                    buffer.append(context.getResources().getString(R.string.txt_infant_toilet_accident));
                    buffer.append(":");

                    if (ApiConfig.baseUrl.contains("com")) {
                        for (Integer integer : item.getPottyStubList()) {

                            if (integer == 0) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                buffer.append(",");

                            } else if (integer == 1) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                buffer.append(",");

                            } else if (integer == 2) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                buffer.append(",");

                            } else if (integer == 3) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                                buffer.append(",");

                            } else if (integer == 4) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                                buffer.append(",");

                            }
                        }
                    } else {
                        for (Integer integer : item.getPottyStubList()) {

                            if (integer == 5) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                                buffer.append(",");

                            } else if (integer == 6) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                                buffer.append(",");

                            } else if (integer == 7) {
                                buffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                                buffer.append(",");

                            }
                        }
                    }
                    break;
            }
            // Trimming at the last comma turns "<label>:<a>,<b>," into "<label>:<a>,<b>". With no
            // matching codes there is no comma, and the label and colon show as built.
            if (buffer.toString().contains(",")) {
                holder.extActivityListItemfoodOption.setText(buffer.toString().substring(0, buffer.lastIndexOf(",")));
            } else {
                holder.extActivityListItemfoodOption.setText(buffer.toString());
            }


            // bindPottyPhotos needs at least one photo, which this size check guarantees.
            if (item.getMonentPhotos().size() > 0) {
                bindPottyPhotos(holder, context, item.getMonentPhotos(), position);
            } else {
                holder.photo_one.setVisibility(View.GONE);
                holder.photo_two.setVisibility(View.GONE);
                holder.photo_three.setVisibility(View.GONE);

            }
            Glide.with(context)
                    .load(item.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                    .into(holder.img_teacher_header);

        } else if (vh instanceof ActivityListMedicineHolder) {
            // Medicine rows show the type icon and label, the time taken from the date, the note
            // and up to three photos. Unlike nap rows they have no end time and no quality line.
            ActivityListMedicineHolder holder = (ActivityListMedicineHolder) vh;
            Context context = holder.itemView.getContext();
            MonentItem item = getItem(position);
            int typeInt = item.getType();
            int typeIcon = getIconRes(typeInt);
            int typeLabel = getTypeLabelRes(typeInt);

            if (item.getTeachername().replace(" ", "").trim().length() > 2) {
                holder.tv_teacher_name.setText(item.getTeachername());
            } else {
                holder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }

            holder.tv_teacher_name.setText(item.getTeachername());
            holder.imgActivityListItemAvatar.setImageResource(typeIcon);
            holder.textActivityListItemType.setText(typeLabel);
            holder.textActivityListItemDesc.setVisibility(View.VISIBLE);

            holder.photo_one.setVisibility(View.GONE);
            holder.photo_two.setVisibility(View.GONE);
            holder.photo_three.setVisibility(View.GONE);


            if (item.getDate() != null && item.getDate().length() >= 16) {
                holder.textActivityListItemDate.setText(item.getDate().substring(11, 16));
            }
            if (item.getNots() != null) {
                holder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                holder.textActivityListItemDesc.setText(item.getNots());
            } else {
                holder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            if (item.getMonentPhotos().size() > 0) {
                bindMedicinePhotos(holder, context, item.getMonentPhotos(), position);
            } else {
                holder.photo_one.setVisibility(View.GONE);
                holder.photo_two.setVisibility(View.GONE);
                holder.photo_three.setVisibility(View.GONE);

            }
            Glide.with(context)
                    .load(item.getAvator())
                    .apply(RequestOptions.bitmapTransform(new CircleTransform(context)))
                    .into(holder.img_teacher_header);

        } else if (vh instanceof ActivityListHolder) {
            // Photo-post rows show the poster name in the type label view and the avatar in the
            // icon view. The avatar is loaded as a bitmap, with the invite-child drawable shown
            // both while it loads and if it fails.
            ActivityListHolder holder = (ActivityListHolder) vh;
            Context context = holder.itemView.getContext();
            MonentItem item = getItem(position);
            int typeInt = item.getType();
            int typeIcon = getIconRes(typeInt);
            int typeLabel = getTypeLabelRes(typeInt);
            if (item != null) {
                holder.textActivityListItemType.setText(item.getTeachername());
                Glide.with(context)
                        .asBitmap()
                        .load(item.getAvator())
                        .apply(RequestOptions.placeholderOf(R.drawable.ic_new_invite_child).
                                error(R.drawable.ic_new_invite_child))
                        .into(holder.imgActivityListItemAvatar);
            }


            // Reset all nine slots, the top and middle containers and the voice container before
            // deciding what this row needs, since the holder may have last shown a longer grid or
            // a voice post.
            holder.photo_one.setVisibility(View.GONE);
            holder.photo_two.setVisibility(View.GONE);
            holder.photo_three.setVisibility(View.GONE);
            holder.photo_four.setVisibility(View.GONE);
            holder.photo_five.setVisibility(View.GONE);
            holder.photo_six.setVisibility(View.GONE);
            holder.photo_seven.setVisibility(View.GONE);
            holder.photo_eight.setVisibility(View.GONE);
            holder.photo_nine.setVisibility(View.GONE);
            holder.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            holder.llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
            holder.rl_content_voice.setVisibility(View.GONE);


            // The first item decides the layout. An .aac path means a voice post, and only the
            // voice container opens. Otherwise the top row opens, plus the middle row above three
            // photos and the bottom row above six. Seven photos therefore open all three rows, and
            // bindActivityPhotos then fills slots one to seven.
            if (item.getMonentPhotos().size() > 0) {
                if (!TextUtils.isEmpty(item.getMonentPhotos().get(0).getPhoto()) && item.getMonentPhotos().get(0).getPhoto().endsWith(".aac")) {
                    holder.rl_content_voice.setVisibility(View.VISIBLE);
                } else {
                    holder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
                    if (item.getMonentPhotos().size() > 3) {
                        holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    }
                    if (item.getMonentPhotos().size() > 6) {
                        holder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                    }
                }
                // Called for voice and photo posts alike. For a single .aac item it attaches the
                // voice click instead of showing a photo.
                bindActivityPhotos(holder, context, item.getMonentPhotos(), position);

            }


            // TextUtils.isEmpty treats null and an empty string alike, so either one hides the
            // comments line.
            if (!TextUtils.isEmpty(item.getComments_and_observations())) {
                holder.extActivityListItemfood.setVisibility(View.VISIBLE);
                holder.extActivityListItemfood.setText(item.getComments_and_observations());
            } else {
                holder.extActivityListItemfood.setVisibility(View.GONE);
            }

            // The full date string is shown as it is, without being cut down to a time.
            if (null != item.getDate()) {
                holder.text_private.setText(item.getDate());
            }

            holder.textActivityListItemDate.setText(item.getStudent_avatar());


            if (item.getMonentPhotos().size() > 8) {
                holder.tv_pic_num.setVisibility(View.GONE);
                holder.tv_pic_num.setText(String.format(context.getResources().getString(R.string.text_record_pic_total), item.getMonentPhotos().size()));
            } else {
                holder.tv_pic_num.setVisibility(View.GONE);
            }

        } else {
            MonentItem item = getItem(position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Maps view types to holders and layouts: 0 food, 2 potty, 1 nap and 3 medicine. Nap and
        // medicine share one layout and differ only in which fields their holders bind. Type 8
        // gets ActivityListHolder on the pricipal_email layout, and every other value gets
        // ActivityListHolder on the family_task layout. Each holder receives the shared weak
        // activity reference and whatever itemClickListener holds at this moment.
        if (viewType == 0)
            return new ActivityListFoodHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_item, parent, false));
        else if (viewType == 2)
            return new ActivityListPottyHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_potty_item, parent, false));
        else if (viewType == 1)
            return new ActivityListNapHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
        else if (viewType == 3)
            return new ActivityListMedicineHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
        else {
            if (viewType == 8) {
                return new ActivityListHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.pricipal_email_item_pic_item_class, parent, false));
            } else {
                return new ActivityListHolder(activityRef, itemClickListener, LayoutInflater.from(parent.getContext()).inflate(R.layout.family_task_item_pic_item_class, parent, false));
            }
        }

    }

    /**
     * Static, so it is shared by every instance of this adapter: setting it through one adapter
     * changes what holders created afterwards by any instance receive. Holders copy the value when
     * they are created, so a value set after the first layout pass is not seen by holders already
     * built.
     */
    public static OnItemClickListener itemClickListener;

    /**
     * Writes the static field. Call it before the list is first laid out, because
     * onCreateViewHolder hands the current value to each new holder and holders never read it
     * again.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        PricipalEmailDetailAdapter.itemClickListener = itemClickListener;
    }

    public void setOnPraiseClickListener(View.OnClickListener onPraiseClickListener) {

    }

    public void setOnCommentClickListener(View.OnClickListener onCommentClickListener) {

    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {

    }

    /**
     * Takes effect on the next bind, since bindPhotoClick reads the field each time; rows already
     * on screen keep their old listener until they are rebound.
     */
    public void setPhotoClickListener(View.OnClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    /**
     * Like the photo listener, this is read during binding, so only voice rows bound after this
     * call pick it up.
     */
    public void setVoiceClickListener(View.OnClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

    public void setOnMoreClickListener(View.OnClickListener onMoreClickListener) {

    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {

    }

    public void setOnDeleteClickListener(View.OnClickListener onWithdrawClickListener) {


    }

    public interface OnItemLongClickListener {

    }

    /**
     * Type 1 gives the sleep icon, 2 the toilet icon, 3 the medicine icon, and 5 and 8 the camera
     * icon. Type 0 and every other value keep the food default.
     */
    private int getIconRes(int type) {
        int resId = R.drawable.ic_infant_food;
        switch (type) {
            case 1:
                resId = R.drawable.ic_infant_sleep;
                break;
            case 2:
                resId = R.drawable.ic_infant_toilet;
                break;
            case 3:
                resId = R.drawable.ic_infant_medicine;
                break;
            case 5:
            case 8:
                resId = R.drawable.ic_infant_camera;
                break;
        }
        return resId;
    }

    /**
     * Mirrors getIconRes for types 1, 2, 3 and 5, with food as the default. Type 8 has no case
     * here, so it gets the camera icon from getIconRes but the food label from this table.
     */
    private int getTypeLabelRes(int type) {
        int resId = R.string.txt_infant_menu_food;
        switch (type) {
            case 1:
                resId = R.string.txt_infant_menu_sleep;

                break;
            case 2:
                resId = R.string.txt_infant_menu_toilet;

                break;
            case 3:
                resId = R.string.txt_infant_menu_medicine;

                break;
            case 5:
                resId = R.string.txt_infant_menu_camera;

                break;
        }
        return resId;
    }

    public interface OnDataChangeListener {

    }
}
