/*
 * Renders a day-grouped timeline of moment records in a RecyclerView with sticky date headers.
 * getItemViewType passes each item's integer type straight to onCreateViewHolder, which picks one
 * of eight holder classes and layouts; onBindViewHolder then fills each holder by its class,
 * either inline with a per-kind photo binder or through the holder's own bind method. Headers
 * group rows by a yyyyMMdd number built from the first ten characters of each item's date. Photo
 * and praise taps go through two adapter listeners that are read at bind time, while row taps go
 * through a static callback that each holder copies when it is created.
 */
package com.zenvetia.diibear.module.newassessment.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvetia.diibear.GlobalState;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.ActivityItem;
import com.zenvetia.diibear.model.DailyReportItemModel;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.model.MonentItem;
import com.zenvetia.diibear.module.study_tour.adapter.StudyTourModelAdapter;
import com.zenvetia.diibear.util.CircleTransform;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CircleImageView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.RatioValueImageView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements StickyRecyclerHeadersAdapter, so the library asks getHeaderId for every position and
 * draws one header above each run of rows with the same id. Header views have their own create and
 * bind path, separate from the row path, and never pass through getItemViewType. The generic
 * RecyclerView.ViewHolder parameter lets one adapter serve eight unrelated holder classes, which
 * is why onBindViewHolder dispatches with instanceof checks rather than on the view type.
 */
public class MomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<MomentAdapter.ActivityListHeaderHolder> {
    /**
     * Static, so every MomentAdapter instance shares one row-click listener. Each holder copies
     * whatever value is here when onCreateViewHolder builds it, so setCallback must run before the
     * first rows are created. Holders built earlier keep the value they copied, which may be null,
     * and their row clicks then do nothing.
     */
    public static OnItemClickListener callback;
    /**
     * Weak, so the adapter alone does not keep the Activity alive. Each holder resolves it once in
     * its constructor; of the holders, only ActivityListNewMedicineHolder uses the resolved
     * Activity, as the context for its nested list's layout manager.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Backing list, kept as the caller passed it rather than copied, so changes the caller makes
     * to it reach the adapter, which only redraws after the caller notifies it. getItemCount
     * treats null as empty, but the binding and header methods index it directly.
     */
    private ArrayList<MonentItem> items;
    /**
     * One listener shared by every photo view in every row. setPhotoTags attaches it together with
     * the row and photo-index tags; while it is null, photos are bound with no tags and no click
     * handling.
     */
    private View.OnClickListener photoClickListener;
    /**
     * One listener shared by every praise icon; setPraiseTag attaches it along with the row
     * position while it is non-null.
     */
    private View.OnClickListener praiseClickListener;

    /**
     * Keeps the list and wraps the Activity in a weak reference. No listener is set here, so the
     * setters must be called before binding for photo and praise taps to work.
     */
    public MomentAdapter(ArrayList<MonentItem> items, Activity activity) {
        this.items = items;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Shows up to three circular thumbnails for a food row and tags each shown slot with the row
     * position and photo index. It only turns slots on; the caller hides all three first, so a
     * recycled holder that showed three photos and is now bound to a one-photo item ends with only
     * photo_one visible. Every load uses the same placeholder for loading and for errors.
     */
    private void bindFoodPhotos(ActivityListFoodHolder holder, Context context, List<MomentPhotos> items, int itemPosition) {
        // A null or empty list shows nothing and sets no tags; the slots stay as the caller left
        // them.
        if ((items == null || items.size() == 0)) {
            return;
        }
        // Case n shows the first n slots. Four or more photos fall to the default branch, which
        // does the same as the three-photo case, so only items 0, 1 and 2 ever appear.
        switch (items.size()) {
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                // CircleTransform crops the decoded bitmap to a circle; dontAnimate makes the
                // loaded thumbnail replace the placeholder with no crossfade.
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                // The index tag matches the list index of the thumbnail just loaded, so slot one
                // always carries index 0 and the shared photo listener can map a tapped view back
                // to items.get(0).
                setPhotoTags(holder.photo_one, itemPosition, 0);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
            default:
                if (items.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
        }
    }

    /**
     * Same three-slot circular-thumbnail scheme as bindFoodPhotos, applied to the custom-record
     * holder. The caller hides the three slots beforehand, and the tags pair each shown slot with
     * its list index.
     */
    private void bindDefinePhotos(DefineActivityListFoodHolder holder, Context context, List<MomentPhotos> items, int itemPosition) {
        if ((items == null || items.size() == 0)) {
            return;
        }
        // Example: five photos take the default branch, show items 0, 1 and 2, and tag them with
        // indexes 0 to 2; the remaining two are not shown anywhere in this row.
        switch (items.size()) {
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
            default:
                if (items.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
        }
    }

    /**
     * Same three-slot circular-thumbnail scheme for the medicine holder, which shares its layout
     * with the nap holder. The caller hides the slots first, so only the count chosen below
     * remains visible.
     */
    private void bindMedicinePhotos(ActivityListMedicineHolder holder, Context context, List<MomentPhotos> items, int itemPosition) {
        if ((items == null || items.size() == 0)) {
            return;
        }
        // Counts above three show the first three thumbnails and tag them 0, 1 and 2.
        switch (items.size()) {
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
            default:
                if (items.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
        }
    }

    /**
     * Same three-slot circular-thumbnail scheme for sleep rows. The caller hides the slots before
     * calling, so a recycled row shows exactly as many slots as this list has, up to three.
     */
    private void bindNapPhotos(ActivityListNapHolder holder, Context context, List<MomentPhotos> items, int itemPosition) {
        if ((items == null || items.size() == 0)) {
            return;
        }
        // Example: two photos show photo_one and photo_two with tags 0 and 1, and photo_three
        // stays hidden from the caller's reset.
        switch (items.size()) {
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
            default:
                if (items.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
        }
    }

    /**
     * Lays out a nine-slot grid for a photo moment: the top row holds slots one to three, the
     * middle container slots four to six, the bottom container slots seven to nine. Each count
     * turns on only the rows and slots it needs; the caller has hidden every slot, row and rl_num
     * first, so nothing from a previous binding remains. These thumbnails are not cropped to
     * circles, unlike the other row kinds.
     */
    private void bindActivityPhotos(ActivityListHolder holder, Context context, List<MomentPhotos> items, int itemPosition) {
        if (items == null || items.size() == 0) {
            return;
        }
        // Play badges are cleared up front because the branches below only turn them on, one per
        // slot whose full path FileUtils.isVideo accepts.
        holder.img_video_play_one.setVisibility(View.GONE);
        holder.img_video_play_two.setVisibility(View.GONE);
        holder.img_video_play_three.setVisibility(View.GONE);
        // The top row is needed for every non-empty count, so it is shown before the switch
        // instead of in each case.
        holder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);

        // more than nine photos share the nine-photo layout
        int itemCount = items.size() > 8 ? 9 : items.size();
        // Example: four photos show the top row, the middle row and slots one to four; twelve
        // photos map to itemCount 9 and show all three rows with the first nine photos.
        switch (itemCount) {
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                // Video detection reads getPhoto, the full item path, while the picture shown is
                // loaded from getThumb.
                if (FileUtils.isVideo(items.get(0).getPhoto())) {
                    holder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                Glide.with(context).load(items.get(0).getThumb()).into(holder.photo_one);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                if (FileUtils.isVideo(items.get(0).getPhoto())) {
                    holder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(items.get(1).getPhoto())) {
                    holder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                Glide.with(context).load(items.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).into(holder.photo_two);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                if (FileUtils.isVideo(items.get(0).getPhoto())) {
                    holder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(items.get(1).getPhoto())) {
                    holder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(items.get(2).getPhoto())) {
                    holder.img_video_play_three.setVisibility(View.VISIBLE);
                }
                Glide.with(context).load(items.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
            case 4:
                // Four to six photos need the middle row as well; the bottom row and rl_num stay
                // hidden from the caller's reset.
                holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.photo_four.setVisibility(View.VISIBLE);
                if (FileUtils.isVideo(items.get(0).getPhoto())) {
                    holder.img_video_play_one.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(items.get(1).getPhoto())) {
                    holder.img_video_play_two.setVisibility(View.VISIBLE);
                }
                if (FileUtils.isVideo(items.get(2).getPhoto())) {
                    holder.img_video_play_three.setVisibility(View.VISIBLE);
                }
                // From four photos on, thumbnails are requested asBitmap, so Glide decodes a still
                // Bitmap rather than a Drawable for these slots.
                Glide.with(context).asBitmap().load(items.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).asBitmap().load(items.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).asBitmap().load(items.get(2).getThumb()).into(holder.photo_three);
                Glide.with(context).asBitmap().load(items.get(3).getThumb()).into(holder.photo_four);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                setPhotoTags(holder.photo_four, itemPosition, 3);
                break;
            case 5:
                holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.photo_four.setVisibility(View.VISIBLE);
                holder.photo_five.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(items.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).asBitmap().load(items.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).asBitmap().load(items.get(2).getThumb()).into(holder.photo_three);
                Glide.with(context).asBitmap().load(items.get(3).getThumb()).into(holder.photo_four);
                Glide.with(context).asBitmap().load(items.get(4).getThumb()).into(holder.photo_five);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                setPhotoTags(holder.photo_four, itemPosition, 3);
                setPhotoTags(holder.photo_five, itemPosition, 4);
                break;
            case 6:
                holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.photo_four.setVisibility(View.VISIBLE);
                holder.photo_five.setVisibility(View.VISIBLE);
                holder.photo_six.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(items.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).asBitmap().load(items.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).asBitmap().load(items.get(2).getThumb()).into(holder.photo_three);
                Glide.with(context).asBitmap().load(items.get(3).getThumb()).into(holder.photo_four);
                Glide.with(context).asBitmap().load(items.get(4).getThumb()).into(holder.photo_five);
                Glide.with(context).asBitmap().load(items.get(5).getThumb()).into(holder.photo_six);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                setPhotoTags(holder.photo_four, itemPosition, 3);
                setPhotoTags(holder.photo_five, itemPosition, 4);
                setPhotoTags(holder.photo_six, itemPosition, 5);
                break;
            case 7:
                holder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                holder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
                // Seven or more photos need the bottom row, and rl_num is shown with it.
                holder.rl_num.setVisibility(View.VISIBLE);
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                holder.photo_four.setVisibility(View.VISIBLE);
                holder.photo_five.setVisibility(View.VISIBLE);
                holder.photo_six.setVisibility(View.VISIBLE);
                holder.photo_seven.setVisibility(View.VISIBLE);
                Glide.with(context).asBitmap().load(items.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).asBitmap().load(items.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).asBitmap().load(items.get(2).getThumb()).into(holder.photo_three);
                Glide.with(context).asBitmap().load(items.get(3).getThumb()).into(holder.photo_four);
                Glide.with(context).asBitmap().load(items.get(4).getThumb()).into(holder.photo_five);
                Glide.with(context).asBitmap().load(items.get(5).getThumb()).into(holder.photo_six);
                Glide.with(context).asBitmap().load(items.get(6).getThumb()).into(holder.photo_seven);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                setPhotoTags(holder.photo_four, itemPosition, 3);
                setPhotoTags(holder.photo_five, itemPosition, 4);
                setPhotoTags(holder.photo_six, itemPosition, 5);
                setPhotoTags(holder.photo_seven, itemPosition, 6);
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
                Glide.with(context).asBitmap().load(items.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).asBitmap().load(items.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).asBitmap().load(items.get(2).getThumb()).into(holder.photo_three);
                Glide.with(context).asBitmap().load(items.get(3).getThumb()).into(holder.photo_four);
                Glide.with(context).asBitmap().load(items.get(4).getThumb()).into(holder.photo_five);
                Glide.with(context).asBitmap().load(items.get(5).getThumb()).into(holder.photo_six);
                Glide.with(context).asBitmap().load(items.get(6).getThumb()).into(holder.photo_seven);
                Glide.with(context).asBitmap().load(items.get(7).getThumb()).into(holder.photo_eight);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                setPhotoTags(holder.photo_four, itemPosition, 3);
                setPhotoTags(holder.photo_five, itemPosition, 4);
                setPhotoTags(holder.photo_six, itemPosition, 5);
                setPhotoTags(holder.photo_seven, itemPosition, 6);
                setPhotoTags(holder.photo_eight, itemPosition, 7);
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
                // One option set shared by all nine loads: cache every variant on disk, show
                // ic_placeholder while loading, and scale with fitCenter.
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        //shown while loading
                        .placeholder(R.drawable.ic_placeholder)
                        .fitCenter();

                Glide.with(context).asBitmap()
                        .load(items.get(0).getThumb())
                        .apply(requestOptions)
                        .into(holder.photo_one);
                Glide.with(context).asBitmap()
                        .load(items.get(1).getThumb())
                        .apply(requestOptions)
                        .into(holder.photo_two);
                Glide.with(context).asBitmap()
                        .load(items.get(2).getThumb())
                        .apply(requestOptions)
                        .into(holder.photo_three);
                Glide.with(context).asBitmap()
                        .load(items.get(3).getThumb())
                        .apply(requestOptions)
                        .into(holder.photo_four);
                Glide.with(context).asBitmap()
                        .load(items.get(4).getThumb())
                        .apply(requestOptions)
                        .into(holder.photo_five);
                Glide.with(context).asBitmap()
                        .load(items.get(5).getThumb())
                        .apply(requestOptions)
                        .into(holder.photo_six);
                Glide.with(context).asBitmap()
                        .load(items.get(6).getThumb())
                        .apply(requestOptions)
                        .into(holder.photo_seven);
                Glide.with(context).asBitmap()
                        .load(items.get(7).getThumb())
                        .apply(requestOptions)
                        .into(holder.photo_eight);
                // The ninth thumbnail goes through a SimpleTarget and is set as the view's
                // background, not its image, so it is drawn behind any image the view holds and
                // appears only once the load finishes.
                Glide
                        .with(context)
                        .load(items.get(8).getThumb())
                        .apply(requestOptions)
                        .into(new SimpleTarget<Drawable>() {
                            // View.setBackground needs API 16, hence the annotation on this
                            // callback.
                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                holder.photo_nine.setBackground(resource);
                            }
                        });


                // All nine slots get tags 0 to 8 even when the list is longer; the real total is
                // shown separately by onBindViewHolder through tv_pic_num.
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                setPhotoTags(holder.photo_four, itemPosition, 3);
                setPhotoTags(holder.photo_five, itemPosition, 4);
                setPhotoTags(holder.photo_six, itemPosition, 5);
                setPhotoTags(holder.photo_seven, itemPosition, 6);
                setPhotoTags(holder.photo_eight, itemPosition, 7);
                setPhotoTags(holder.photo_nine, itemPosition, 8);
                break;

            default:
                if (items.size() <= 0) {
                    return;
                }
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
        }
    }


    /**
     * Three-slot circular thumbnails for a toilet row. Unlike the other three-slot binders, its
     * default branch has no second size check; the early return already rules out an empty list,
     * so four or more photos show the first three.
     */
    private void bindPottyPhotos(ActivityListPottyHolder holder, Context context, List<MomentPhotos> items, int itemPosition) {
        if ((items == null || items.size() == 0)) {
            return;
        }

        // Example: one photo shows photo_one tagged 0, and photo_two and photo_three stay hidden
        // from the caller's reset.
        switch (items.size()) {
            case 1:
                holder.photo_one.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                break;
            case 2:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                break;
            case 3:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
            default:
                holder.photo_one.setVisibility(View.VISIBLE);
                holder.photo_two.setVisibility(View.VISIBLE);
                holder.photo_three.setVisibility(View.VISIBLE);
                Glide.with(context).load(items.get(0).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_one);
                Glide.with(context).load(items.get(1).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_two);
                Glide.with(context).load(items.get(2).getThumb()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.ic_placeholder)
                        .error(R.drawable.ic_placeholder)
                        .dontAnimate()).into(holder.photo_three);
                setPhotoTags(holder.photo_one, itemPosition, 0);
                setPhotoTags(holder.photo_two, itemPosition, 1);
                setPhotoTags(holder.photo_three, itemPosition, 2);
                break;
        }

    }

    /**
     * Returns null for any position outside 0 to size minus 1 instead of throwing, so the header
     * methods can call it with any position; an in-range item can still return a null date.
     */
    private String getDateAt(int position) {
        if (position > (items.size() - 1) || position < 0) {
            return null;
        }
        return items.get(position).getDate();
    }

    /**
     * Stores the row position and the photo's index on the view under two tag keys and attaches
     * the shared listener, so one listener can read from the clicked View which item and which
     * photo were tapped. The position is the one passed at bind time and is not updated if rows
     * move without a rebind. With no listener set the view is left untouched.
     */
    private void setPhotoTags(ImageView imageView, int parentPosition, int positionSub) {
        if (photoClickListener != null) {
            imageView.setTag(R.id.tag_position, parentPosition);
            imageView.setTag(R.id.tag_index, positionSub);
            imageView.setOnClickListener(photoClickListener);
        }
    }

    /**
     * Same pattern for the praise icon: the row position goes under tag_prise and the shared
     * praise listener is attached; nothing happens while no praise listener is set.
     */
    private void setPraiseTag(ImageView imageView, int parentPosition) {
        if (praiseClickListener != null) {
            imageView.setTag(R.id.tag_prise, parentPosition);
            imageView.setOnClickListener(praiseClickListener);
        }
    }

    /**
     * Turns an item's date into a numeric day key. Example: a date laid out as yyyy-MM-dd HH:mm:ss
     * is cut to yyyy-MM-dd, the dashes are removed and yyyyMMdd is parsed as a long, so every item
     * on the same day gets the same id and shares one header.
     */
    @Override
    public long getHeaderId(int i) {
        String date = getDateAt(i);
        // Null or empty dates, including out-of-range positions where getDateAt returns null, all
        // map to id 0, so such rows share a single header group.
        if (TextUtils.isEmpty(date)) {
            return 0;
        } else if (date.length() > 10) {
            date = date.substring(0, 10);
        }

        // After the dashes are removed the text must be all digits, or Long.parseLong throws
        // NumberFormatException; a date of ten characters or fewer is parsed whole.
        return Long.parseLong(date.replace("-", ""));
    }

    /**
     * The header view is inflated with the parent for layout parameters but not attached, since
     * the sticky header library places it itself.
     */
    @Override
    public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {

        return new ActivityListHeaderHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.layout_activity_list_header, parent, false));
    }

    /**
     * Shows the day as header text and decides whether the child_report view appears for that day.
     * Only the day part of the date is displayed, so every header in one group shows the same
     * text.
     */
    @Override
    public void onBindHeaderViewHolder(ActivityListHeaderHolder viewholder, int position) {
        boolean infantReport = true;
        String date = getDateAt(position);
        // An out-of-range position or an item with a null date leaves the header as it was
        // previously bound.
        if (date == null) return;
        // Only dates longer than ten characters are trimmed and checked for report data; a bare
        // ten-character date is shown as it is and child_report keeps its earlier visibility.
        if (date.length() > 10) {
            // Linear scan of every item on each header bind: the report view is shown if any item
            // whose date contains this day's prefix has type 0, 1 or 2, the types
            // onCreateViewHolder sends to the food, sleep and toilet holders. Every scanned item's
            // date must be non-null, or contains throws NullPointerException.
            for (MonentItem activity : items) {
                if (activity.getDate().contains(date.substring(0, 10)) && (activity.getType() == 2 || activity.getType() == 1 || activity.getType() == 0)) {
                    infantReport = false;
                    break;
                }
            }
            date = date.substring(0, 10);
            viewholder.textHeader.setText(date);
            // Example: a day whose items all have type 5 keeps infantReport true and hides
            // child_report; adding one type-2 item on that day makes it visible.
            if (infantReport) {
                viewholder.child_report.setVisibility(View.GONE);
            } else {
                viewholder.child_report.setVisibility(View.VISIBLE);
            }
        } else {
            viewholder.textHeader.setText(date);
        }
    }

    /**
     * The item's type is used unchanged as the view type, so the branches in onCreateViewHolder
     * decide which type values get a layout of their own.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    /**
     * Maps view types 0, 2, 1, 3, 6, 12 and 4 to dedicated holders; every other value, including
     * 5, gets the photo-moment ActivityListHolder. Types 1 and 3 inflate the same layout but use
     * different holder classes and photo binders. Each holder receives the weak Activity reference
     * and the static callback as it stands at this moment.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ActivityListFoodHolder(activityRef, callback,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_item,
                            parent, false));
        } else if (viewType == 2) {
            return new ActivityListPottyHolder(activityRef, callback,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_potty_item,
                            parent, false));
        } else if (viewType == 1) {
            return new ActivityListNapHolder(activityRef, callback,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item,
                            parent, false));
        } else if (viewType == 3) {
            return new ActivityListMedicineHolder(activityRef, callback,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_nap_medicine_item,
                            parent, false));
        } else if (viewType == 6) {
            return new ActivityListNewMedicineHolder(activityRef, callback,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_new_medicine,
                            parent, false));
        } else if (viewType == 12) {
            return new HomeworkHolder(activityRef, callback,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_activity_homework,
                            parent, false));
        } else if (viewType == 4) {
            return new DefineActivityListFoodHolder(activityRef, callback,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_activity_item_define,
                            parent, false));
        } else {

            // Fallback for every type not listed above; its layout carries the nine-slot grid,
            // play badges and praise and comment counters.
            return new ActivityListHolder(activityRef, callback,
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_pic_item,
                            parent, false));
        }

    }

    /**
     * Dispatches on the holder class created for this position's type. Most branches first reset
     * the visibility of optional views, because holders are recycled across items of the same
     * type, then fill text and photos from the MonentItem. The new-medicine and homework holders
     * bind themselves.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityListFoodHolder) {
            ActivityListFoodHolder itemHolder = (ActivityListFoodHolder) holder;
            final Context context = itemHolder.itemView.getContext();
            // getItem does no bounds check; the RecyclerView only passes positions below
            // getItemCount.
            final MonentItem model = getItem(position);

            int type = model.getType();
            int iconId = getItemIcon(type);
            int titleId = getItemTitle(type);

            itemHolder.imgActivityListItemAvatar.setImageResource(iconId);
            itemHolder.textActivityListItemType.setText(titleId);
            itemHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            itemHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            itemHolder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            // The photo slots are hidden before bindFoodPhotos runs because that method only shows
            // slots; without this a recycled row could keep photos from the item it showed before.
            itemHolder.photo_one.setVisibility(View.GONE);
            itemHolder.photo_two.setVisibility(View.GONE);
            itemHolder.photo_three.setVisibility(View.GONE);
            // Characters 11 to 15 are taken as the time; with a date laid out as yyyy-MM-dd, one
            // separator, then HH:mm, this is HH:mm. A date shorter than 16 characters throws
            // StringIndexOutOfBoundsException.
            itemHolder.textActivityListItemDate.setText(model.getDate().substring(11, 16));
            // A null note hides the description; an empty but non-null note keeps it visible with
            // no text.
            if (model.getNots() != null) {
                itemHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                itemHolder.textActivityListItemDesc.setText(model.getNots());
            } else {
                itemHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }

            // Spaces are stripped before the length test, so a name needs at least three non-space
            // characters to be shown. Example: a name "A B" becomes "AB", length 2, and the
            // default publisher string is shown instead. A null name throws NullPointerException
            // here.
            if (model.getTeachername().replace(" ", "").trim().length() > 2) {
                itemHolder.tv_teacher_name.setText(model.getTeachername());
            } else {
                itemHolder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            itemHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            // Amount type 0 shows a food label and a portion chosen by food amount 0 to 3 (all,
            // most, some, none); any other amount type shows a bottle amount in ml. A food amount
            // outside 0 to 3 sets no text here.
            if (model.getAmountType() == 0) {
                switch (model.getFoodAmount()) {
                    case 0:
                        itemHolder.extActivityListItemfood.setText(
                                context.getString(R.string.txt_activity_type_food) + ":" +
                                        context.getString(R.string.txt_infant_food_choice_all));
                        break;
                    case 1:
                        itemHolder.extActivityListItemfood.setText(
                                context.getString(R.string.txt_activity_type_food) + ":" +
                                        context.getString(R.string.txt_infant_food_choice_most));
                        break;
                    case 2:
                        itemHolder.extActivityListItemfood.setText(
                                context.getString(R.string.txt_activity_type_food) + ":" +
                                        context.getString(R.string.txt_infant_food_choice_some));
                        break;
                    case 3:
                        itemHolder.extActivityListItemfood.setText(
                                context.getString(R.string.txt_activity_type_food) + ":" +
                                        context.getString(R.string.txt_infant_food_choice_none));
                        break;
                }
            } else {
                // The bottle amount is cut at its first '.'. Example: "120.00" is shown as
                // "120 ml". A value without '.' is used whole.
                String bottleAmount = model.getBottleAmount();
                // A null bottle amount throws NullPointerException at indexOf.
                int dotIndex = bottleAmount.indexOf(".");
                itemHolder.extActivityListItemfood.setText(
                        context.getString(R.string.txt_infant_food_single_choice_bottle) + ":" +
                                (dotIndex >= 0 ? bottleAmount.substring(0, dotIndex) : bottleAmount) + " ml");
            }
            //deal the content of menu
            StringBuffer mealOption = new StringBuffer();
            // Each meal type 0 to 5 writes its own label and a colon, then appends every meal item
            // name followed by a comma; the text is then cut before the last comma. Example: the
            // lunch label with items Rice and Soup builds lunch:Rice,Soup, and displays
            // lunch:Rice,Soup. With no items only the label and colon are shown. A meal type
            // outside 0 to 5 sets no text here.
            switch (model.getMealType()) {
                case 0://breakfast
                    mealOption.append(context.getString(R.string.txt_infant_food_type_breakfast)).append(":");
                    if (model.getMealItemList() != null && model.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem item : model.getMealItemList()) {
                            mealOption.append(item.getName() + ",");
                        }
                    }
                    // The cut uses the last comma in the whole buffer, which after at least one
                    // appended name is the trailing separator.
                    if (mealOption.toString().contains(",")) {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString().substring(0, mealOption.lastIndexOf(",")));
                    } else {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString());
                    }
                    break;
                case 1://morning snack
                    mealOption.append(context.getString(R.string.txt_infant_food_type_am_snack)).append(":");
                    if (model.getMealItemList() != null && model.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem item : model.getMealItemList()) {
                            mealOption.append(item.getName() + ",");
                        }
                    }
                    if (mealOption.toString().contains(",")) {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString().substring(0, mealOption.lastIndexOf(",")));
                    } else {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString());
                    }
                    break;
                case 2://lunch
                    mealOption.append(context.getString(R.string.txt_infant_food_type_lunch)).append(":");
                    if (model.getMealItemList() != null && model.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem item : model.getMealItemList()) {
                            mealOption.append(item.getName() + ",");
                        }
                    }
                    if (mealOption.toString().contains(",")) {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString().substring(0, mealOption.lastIndexOf(",")));
                    } else {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString());
                    }
                    break;
                case 3://afternoon snack
                    mealOption.append(context.getString(R.string.txt_infant_food_type_pm_snack)).append(":");
                    if (model.getMealItemList() != null && model.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem item : model.getMealItemList()) {
                            mealOption.append(item.getName() + ",");
                        }
                    }
                    if (mealOption.toString().contains(",")) {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString().substring(0, mealOption.lastIndexOf(",")));
                    } else {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString());
                    }
                    break;
                case 4://dinner
                    mealOption.append(context.getString(R.string.txt_infant_food_type_dinner)).append(":");
                    if (model.getMealItemList() != null && model.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem item : model.getMealItemList()) {
                            mealOption.append(item.getName() + ",");
                        }
                    }
                    if (mealOption.toString().contains(",")) {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString().substring(0, mealOption.lastIndexOf(",")));
                    } else {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString());
                    }

                    break;
                case 5://food
                    mealOption.append(context.getString(R.string.txt_infant_food_type_food)).append(":");
                    if (model.getMealItemList() != null && model.getMealItemList().size() > 0) {
                        for (ActivityItem.MealItem item : model.getMealItemList()) {
                            mealOption.append(item.getName() + ",");
                        }
                    }
                    if (mealOption.toString().contains(",")) {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString().substring(0, mealOption.lastIndexOf(",")));
                    } else {
                        itemHolder.extActivityListItemfoodOption.setText(mealOption.toString());
                    }
                    break;
            }

            // getMonentPhotos must be non-null here; an empty list takes the else branch, which
            // repeats the hiding already done above.
            if (model.getMonentPhotos().size() > 0) {
                bindFoodPhotos(itemHolder, context, model.getMonentPhotos(), position);
            } else {
                itemHolder.photo_one.setVisibility(View.GONE);
                itemHolder.photo_two.setVisibility(View.GONE);
                itemHolder.photo_three.setVisibility(View.GONE);
            }
            // An empty avatar URL loads the bundled default avatar through ImageLoader instead of
            // requesting it with Glide.
            if (!TextUtils.isEmpty(model.getAvator())) {
                Glide.with(context).load(model.getAvator()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(itemHolder.img_teacher_header);
            } else {
                ImageLoader.loadResource(context, R.drawable.default_user_avatar, itemHolder.img_teacher_header);
            }

        } else if (holder instanceof DefineActivityListFoodHolder) {
            DefineActivityListFoodHolder itemHolder = (DefineActivityListFoodHolder) holder;
            final Context context = itemHolder.itemView.getContext();
            final MonentItem model = getItem(position);

            int type = model.getType();
            int iconId = getItemIcon(type);
            int titleId = getItemTitle(type);

            itemHolder.imgActivityListItemAvatar.setImageResource(iconId);
            itemHolder.textActivityListItemType.setText(GlobalState.lastError);
            // Same HH:mm slice as the food row; the date must be at least 16 characters long.
            itemHolder.textActivityListItemDate.setText(model.getDate().substring(11, 16));
            itemHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            itemHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            itemHolder.photo_one.setVisibility(View.GONE);
            itemHolder.photo_two.setVisibility(View.GONE);
            itemHolder.photo_three.setVisibility(View.GONE);
            if (model.getNots() != null) {
                itemHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                itemHolder.textActivityListItemDesc.setText(model.getNots());
            } else {
                itemHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            if (model.getTeachername().replace(" ", "").trim().length() > 2) {
                itemHolder.tv_teacher_name.setText(model.getTeachername());
            } else {
                itemHolder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            itemHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            StringBuffer contentBuffer = new StringBuffer();

            // Each entry of getJsonDatas becomes a name:value line, joined with newlines and with
            // no trailing newline. Example: entries (Mood, Happy) and (Nap, Yes) give Mood:Happy,
            // then Nap:Yes on the next line. A null or empty list leaves the text empty.
            if (model.getJsonDatas() != null && model.getJsonDatas().size() > 0) {
                for (int i = 0; i < model.getJsonDatas().size(); i++) {
                    DailyReportItemModel.ResultBean.DailyReportModel item = model.getJsonDatas().get(i);
                    contentBuffer.append(item.getName());
                    contentBuffer.append(":");
                    contentBuffer.append(item.getValues());
                    if (i != model.getJsonDatas().size() - 1)
                        contentBuffer.append("\n");
                }
            }

            itemHolder.extActivityListItemfood.setText(contentBuffer.toString());
            // Photos are drawn by bindDefinePhotos, the three-slot circular scheme; the slots were
            // hidden above, so the else branch only repeats that reset.
            if (model.getMonentPhotos().size() > 0) {
                bindDefinePhotos(itemHolder, context, model.getMonentPhotos(), position);
            } else {
                itemHolder.photo_one.setVisibility(View.GONE);
                itemHolder.photo_two.setVisibility(View.GONE);
                itemHolder.photo_three.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getAvator())) {
                // This avatar load also uses the default avatar as placeholder and error image,
                // unlike the plain circle-cropped loads in the other branches.
                Glide.with(context).load(model.getAvator()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))
                        .placeholder(R.drawable.default_user_avatar)
                        .error(R.drawable.default_user_avatar))
                        .into(itemHolder.img_teacher_header);
            } else {
                ImageLoader.loadResource(context, R.drawable.default_user_avatar, itemHolder.img_teacher_header);
            }

        } else if (holder instanceof ActivityListNapHolder) {
            ActivityListNapHolder itemHolder = (ActivityListNapHolder) holder;
            final Context context = itemHolder.itemView.getContext();
            final MonentItem model = getItem(position);

            int type = model.getType();
            int iconId = getItemIcon(type);
            int titleId = getItemTitle(type);


            itemHolder.imgActivityListItemAvatar.setImageResource(iconId);
            itemHolder.textActivityListItemType.setText(titleId);
            itemHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            itemHolder.photo_one.setVisibility(View.GONE);
            itemHolder.photo_two.setVisibility(View.GONE);
            itemHolder.photo_three.setVisibility(View.GONE);
            // The start time is read after removing every T and + so that position 10 falls on the
            // hour. Example: yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-ddHH:mm:ss, and characters 10 to
            // 14 are HH:mm.
            String startTime = model.getDate().replace("T", "").replace("+", "").substring(10, 15);
            String endTime = null;
            //Determine the empty pointer
            if (model.getEndTime() != null) {
                if (model.getEndTime().length() >= 15)
                    endTime = model.getEndTime().replace("T", "").replace("+", "").substring(10, 15);
            }
            if (endTime != null)
                itemHolder.textActivityListItemDate.setText(startTime + " - " + endTime);
            else
                itemHolder.textActivityListItemDate.setText(startTime);
            if (model.getTeachername().replace(" ", "").trim().length() > 2) {
                itemHolder.tv_teacher_name.setText(model.getTeachername());
            } else {
                itemHolder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            itemHolder.tv_teacher_name.setText(model.getTeachername());
            if (model.getNots() != null) {
                itemHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                itemHolder.textActivityListItemDesc.setText(model.getNots());
            } else {
                itemHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            // Sleep photos use bindNapPhotos, which only shows slots; the reset above keeps a
            // recycled row from showing stale thumbnails.
            if (model.getMonentPhotos().size() > 0) {
                bindNapPhotos(itemHolder, context, model.getMonentPhotos(), position);
            } else {
                itemHolder.photo_one.setVisibility(View.GONE);
                itemHolder.photo_two.setVisibility(View.GONE);
                itemHolder.photo_three.setVisibility(View.GONE);
            }
            // Tags 0, 1 and 2 pick the adequate, normal and inadequate sleep-quality strings after
            // the shared sleep-quality prefix; any other tag hides the quality line.
            if (model.getTag() == 0) {
                StringBuffer content = new StringBuffer()
                        .append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality))
                        .append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_adequate));
                itemHolder.text_activity_list_item_quality.setVisibility(View.VISIBLE);
                itemHolder.text_activity_list_item_quality.setText(content.toString());
            } else if (model.getTag() == 1) {
                StringBuffer content = new StringBuffer()
                        .append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality))
                        .append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_normal));
                itemHolder.text_activity_list_item_quality.setVisibility(View.VISIBLE);
                itemHolder.text_activity_list_item_quality.setText(content.toString());
            } else if (model.getTag() == 2) {
                StringBuffer content = new StringBuffer()
                        .append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality))
                        .append(context.getResources().getString(R.string.txt_infant_tracking_sleep_quality_inadequate));
                itemHolder.text_activity_list_item_quality.setVisibility(View.VISIBLE);
                itemHolder.text_activity_list_item_quality.setText(content.toString());
            } else {
                itemHolder.text_activity_list_item_quality.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getAvator())) {
                Glide.with(context).load(model.getAvator()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(itemHolder.img_teacher_header);
            } else {
                ImageLoader.loadResource(context, R.drawable.default_user_avatar, itemHolder.img_teacher_header);
            }
        } else if (holder instanceof ActivityListPottyHolder) {
            ActivityListPottyHolder itemHolder = (ActivityListPottyHolder) holder;
            final Context context = itemHolder.itemView.getContext();
            final MonentItem model = getItem(position);

            int type = model.getType();
            int iconId = getItemIcon(type);
            int titleId = getItemTitle(type);

            itemHolder.imgActivityListItemAvatar.setImageResource(iconId);
            itemHolder.textActivityListItemType.setText(titleId);
            itemHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            itemHolder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            itemHolder.photo_one.setVisibility(View.GONE);
            itemHolder.photo_two.setVisibility(View.GONE);
            itemHolder.photo_three.setVisibility(View.GONE);
            if (model.getTeachername().replace(" ", "").trim().length() > 2) {
                itemHolder.tv_teacher_name.setText(model.getTeachername());
            } else {
                itemHolder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            // This layout writes the HH:mm slice into the time view; the food and custom-record
            // rows write it into their date view.
            itemHolder.textActivityListItemTime.setText(model.getDate().substring(11, 16));
            if (model.getNots() != null) {
                itemHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                itemHolder.textActivityListItemDesc.setText(model.getNots());
            } else {
                itemHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            StringBuffer contentStr = new StringBuffer();
            // Potty type 0, 1 or 2 chooses the heading string; under each heading the stub codes
            // map the same way, 0 to 4 to the wet, bm, dry, pee and accident strings, each
            // followed by a comma. Unknown codes add nothing, and a potty type outside 0 to 2
            // leaves the text empty.
            switch (model.getPottyType()) {
                case 0://Diapers
                    contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_diaper)).append(":");
                    // getPottyStubList must be non-null for potty types 0 to 2, and a null Integer
                    // in it throws NullPointerException when unboxed for the comparison.
                    for (Integer stubType : model.getPottyStubList()) {
                        if (stubType == 0) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet)).append(",");
                        } else if (stubType == 1) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm)).append(",");
                        } else if (stubType == 2) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry)).append(",");
                        } else if (stubType == 3) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee)).append(",");
                        } else if (stubType == 4) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident)).append(",");
                        }
                    }
                    break;
                case 1://potty
                    contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_potty)).append(":");
                    for (Integer stubType : model.getPottyStubList()) {
                        if (stubType == 0) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet)).append(",");
                        } else if (stubType == 1) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm)).append(",");
                        } else if (stubType == 2) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry)).append(",");
                        } else if (stubType == 3) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee)).append(",");
                        } else if (stubType == 4) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident)).append(",");
                        }
                    }
                    break;
                case 2://Toilet accident
                    contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_accident)).append(":");
                    for (Integer stubType : model.getPottyStubList()) {
                        if (stubType == 0) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet)).append(",");
                        } else if (stubType == 1) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm)).append(",");
                        } else if (stubType == 2) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry)).append(",");
                        } else if (stubType == 3) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee)).append(",");
                        } else if (stubType == 4) {
                            contentStr.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident)).append(",");
                        }
                    }
                    break;
            }
            // Removes the trailing comma. Example: the diaper heading with stubs [0, 1] builds
            // diaper:wet,bm, and displays diaper:wet,bm, with the resource texts in place of these
            // names.
            if (contentStr.toString().contains(",")) {
                itemHolder.extActivityListItemfoodOption.setText(contentStr.toString().substring(0, contentStr.lastIndexOf(",")));
            } else {
                itemHolder.extActivityListItemfoodOption.setText(contentStr.toString());
            }

            if (model.getMonentPhotos().size() > 0) {
                // Toilet photos go through bindPottyPhotos, which shows the first three thumbnails
                // for any non-empty list.
                bindPottyPhotos(itemHolder, context, model.getMonentPhotos(), position);
            } else {
                itemHolder.photo_one.setVisibility(View.GONE);
                itemHolder.photo_two.setVisibility(View.GONE);
                itemHolder.photo_three.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(model.getAvator())) {
                Glide.with(context).load(model.getAvator()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(itemHolder.img_teacher_header);
            } else {
                ImageLoader.loadResource(context, R.drawable.default_user_avatar, itemHolder.img_teacher_header);
            }
        } else if (holder instanceof ActivityListMedicineHolder) {
            ActivityListMedicineHolder itemHolder = (ActivityListMedicineHolder) holder;
            final Context context = itemHolder.itemView.getContext();
            final MonentItem model = getItem(position);

            int type = model.getType();
            int iconId = getItemIcon(type);
            int titleId = getItemTitle(type);


            if (model.getTeachername().replace(" ", "").trim().length() > 2) {
                itemHolder.tv_teacher_name.setText(model.getTeachername());
            } else {
                itemHolder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
            }
            itemHolder.tv_teacher_name.setText(model.getTeachername());
            itemHolder.imgActivityListItemAvatar.setImageResource(iconId);
            itemHolder.textActivityListItemType.setText(titleId);
            itemHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            itemHolder.photo_one.setVisibility(View.GONE);
            itemHolder.photo_two.setVisibility(View.GONE);
            itemHolder.photo_three.setVisibility(View.GONE);
            // The medicine layout is the one the sleep row uses, and this field is bound to its
            // time view, so the HH:mm slice lands there.
            itemHolder.textActivityListItemDate.setText(model.getDate().substring(11, 16));
            if (model.getNots() != null) {
                itemHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
                itemHolder.textActivityListItemDesc.setText(model.getNots());
            } else {
                itemHolder.textActivityListItemDesc.setVisibility(View.GONE);
            }
            if (model.getMonentPhotos().size() > 0) {
                // Same three-slot circular scheme, applied to the medicine holder after the reset
                // above.
                bindMedicinePhotos(itemHolder, context, model.getMonentPhotos(), position);
            } else {
                itemHolder.photo_one.setVisibility(View.GONE);
                itemHolder.photo_two.setVisibility(View.GONE);
                itemHolder.photo_three.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getAvator())) {
                Glide.with(context).load(model.getAvator()).apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(itemHolder.img_teacher_header);
            } else {
                ImageLoader.loadResource(context, R.drawable.default_user_avatar, itemHolder.img_teacher_header);
            }
        } else if (holder instanceof ActivityListNewMedicineHolder)//applied medicine
        {
            // Applied-medicine rows are filled entirely by the holder's bind, which also handles
            // its own nine-slot grid and photo tags.
            ActivityListNewMedicineHolder itemHolder = (ActivityListNewMedicineHolder) holder;
            final MonentItem model = getItem(position);
            itemHolder.bind(model);
        } else if (holder instanceof HomeworkHolder) {
            // Homework rows are filled by the holder's bind; no photos are shown for this type.
            HomeworkHolder itemHolder = (HomeworkHolder) holder;
            final MonentItem model = getItem(position);
            itemHolder.bind(model);
        } else if (holder instanceof ActivityListHolder) {
            ActivityListHolder itemHolder = (ActivityListHolder) holder;
            final Context context = itemHolder.itemView.getContext();
            final MonentItem model = getItem(position);

            int type = model.getType();
            int iconId = getItemIcon(type);
            int titleId = getItemTitle(type);

            itemHolder.imgActivityListItemAvatar.setImageResource(iconId);
            itemHolder.textActivityListItemType.setText(titleId);
            itemHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            itemHolder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
            // setTextIsSelectable lets the user select and copy the caption and comment text; it
            // is set on every bind because holders are reused.
            itemHolder.extActivityListItemfood.setTextIsSelectable(true);
            itemHolder.extActivityListItemfoodOption.setTextIsSelectable(true);


            // All nine slots, rl_num and, below, the three row containers are hidden first, so
            // bindActivityPhotos only has to turn on what the current count needs.
            itemHolder.photo_one.setVisibility(View.GONE);
            itemHolder.photo_two.setVisibility(View.GONE);
            itemHolder.photo_three.setVisibility(View.GONE);
            itemHolder.photo_four.setVisibility(View.GONE);
            itemHolder.photo_five.setVisibility(View.GONE);
            itemHolder.photo_six.setVisibility(View.GONE);
            itemHolder.photo_seven.setVisibility(View.GONE);
            itemHolder.photo_eight.setVisibility(View.GONE);
            itemHolder.photo_nine.setVisibility(View.GONE);
            itemHolder.rl_num.setVisibility(View.GONE);

            //multi line display picture container
            itemHolder.llActivityListItemPhotoContainer.setVisibility(View.GONE);
            itemHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
            itemHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);

            // The date must be at least 16 characters for this HH:mm slice, as in the other rows.
            itemHolder.textActivityListItemDate.setText(model.getDate().substring(11, 16));
            // Version 3 items hide both the praise and the comment rows; every other version shows
            // them.
            if (model.getVersion() == 3) {
                itemHolder.mPraiseRl.setVisibility(View.GONE);
                itemHolder.mCommentRl.setVisibility(View.GONE);
            } else {
                itemHolder.mPraiseRl.setVisibility(View.VISIBLE);
                itemHolder.mCommentRl.setVisibility(View.VISIBLE);
            }
            if (model.getMonentPhotos().size() > 0) {
                bindActivityPhotos(itemHolder, context, model.getMonentPhotos(), position);
                // The caption and the comment text both come from the first photo only, whatever
                // the number of photos.
                itemHolder.extActivityListItemfood.setText(model.getMonentPhotos().get(0).getCaption());
                // A non-empty student description is appended after the first photo's comments,
                // separated by a carriage return and line feed.
                if (TextUtils.isEmpty(model.getStudent_description())) {
                    itemHolder.extActivityListItemfoodOption.setText(model.getMonentPhotos().get(0).getComments());
                } else {
                    itemHolder.extActivityListItemfoodOption.setText(model.getMonentPhotos().get(0).getComments() + "\r\n" + model.getStudent_description());
                }
                // A long press on the caption is forwarded to the comment text view, so both views
                // open the same dialog; returning true consumes the press.
                itemHolder.extActivityListItemfood.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemHolder.extActivityListItemfoodOption.performLongClick();
                        return true;
                    }
                });
                // Builds a fresh dialog on each long press with the first photo's comments and the
                // teacher name, sized from the screen's display metrics. Returning true consumes
                // the long press so no other long-click handling runs.
                itemHolder.extActivityListItemfoodOption.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        final Dialog dialog = new Dialog(context, R.style.Dialog);
                        Window window = dialog.getWindow();
                        //Set the size of the pop-up window
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
                        DisplayMetrics dm = context.getResources().getDisplayMetrics();
                        // Example: a 1080 by 1920 pixel screen gives a 972 by 1152 pixel window,
                        // 90% of the width and 60% of the height; integer division rounds down.
                        lp.width = dm.widthPixels * 9 / 10; // Width
                        lp.height = dm.heightPixels * 6 / 10; // Height
                        window.setAttributes(lp);
                        // The dialog layout is inflated with no parent, so its root layout
                        // parameters are not applied and the window size set above governs the
                        // dialog.
                        final View view1 = LayoutInflater.from(context).inflate(R.layout.layout_dialog_custom_view, null);
                        final TextView tv_name = view1.findViewById(R.id.tv_name);
                        final TextView tv_title = view1.findViewById(R.id.tv_title);
                        final ImageView iv_close = view1.findViewById(R.id.iv_close);
                        final TextView wv_content = view1.findViewById(R.id.wv_content);
                        // The title uses the current child's name from GlobalState, which must
                        // have a child loaded or this throws NullPointerException.
                        tv_title.setText(String.format("%s %s",
                                com.zenvetia.diibear.GlobalState.currentChild.getFullname(), context.getResources().getString(R.string.txt_like_this_story)));
                        wv_content.setText(model.getMonentPhotos().get(0).getComments());
                        tv_name.setText(model.getTeachername());
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        // Touching outside the window also closes the dialog, in addition to the
                        // close icon.
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setContentView(view1);
                        //Show pop-up Windows
                        dialog.show();
                        return true;
                    }
                });

            } else {
                itemHolder.photo_one.setVisibility(View.GONE);
                itemHolder.photo_two.setVisibility(View.GONE);
                itemHolder.photo_three.setVisibility(View.GONE);
            }


            // The total count appears only above eight photos, matching the nine-slot limit in
            // bindActivityPhotos. Example: twelve photos show nine thumbnails and a count label
            // formatted with 12.
            if (model.getMonentPhotos().size() > 8) {
                itemHolder.tv_pic_num.setVisibility(View.VISIBLE);
                itemHolder.tv_pic_num.setText(String.format(context.getResources().getString(R.string.text_record_pic_total), model.getMonentPhotos().size()));
            } else {
                itemHolder.tv_pic_num.setVisibility(View.GONE);
            }

            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            // The counters and the praise icon are refreshed on every bind; setPraiseTag attaches
            // the praise listener only if one has been set.
            itemHolder.tv_comments_count.setText(String.valueOf(model.getCommentsCount()));
            itemHolder.tv_praises_count.setText(String.valueOf(model.getPraisesCount()));
            itemHolder.tv_praises_count.setVisibility(View.VISIBLE);
            setPraiseTag(itemHolder.mPraiseCB, position);
            // The praise icon's drawable reflects isPraised, so a change to that flag shows only
            // after the row is rebound.
            itemHolder.mPraiseCB.setImageResource(model.isPraised() ? R.drawable.praise_checked : R.drawable.praise_uncheck);
        }
    }

    /**
     * A null list counts as empty, so the RecyclerView shows no rows instead of failing.
     */
    @Override
    public int getItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    /**
     * No bounds check: positions outside the list throw IndexOutOfBoundsException, unlike
     * getDateAt.
     */
    public MonentItem getItem(int pos) {
        return items.get(pos);
    }

    /**
     * Writes the static field, so it changes the row-click listener for every MomentAdapter; only
     * holders created after this call receive it.
     */
    public void setCallback(OnItemClickListener callback) {
        MomentAdapter.callback = callback;
    }

    /**
     * Read during binding, so call it before rows are bound; rows bound earlier get no photo tags
     * or listener until they are bound again.
     */
    public void setPhotoClickListener(View.OnClickListener listener) {
        photoClickListener = listener;
    }

    /**
     * Read during binding like the photo listener; rows bound before it is set have a praise icon
     * with no listener until rebound.
     */
    public void setPraiseClickListener(View.OnClickListener listener) {
        praiseClickListener = listener;
    }

    /**
     * Maps types 0 to 5 to round icon drawables; any other type, such as one that falls through to
     * ActivityListHolder, keeps the food icon default.
     */
    private int getItemIcon(int type) {
        int iconId = R.drawable.ic_infant_food_round;
        switch (type) {
            case 0:
                iconId = R.drawable.ic_infant_food_round;
                break;
            case 1:
                iconId = R.drawable.ic_infant_sleep_round;
                break;
            case 2:
                iconId = R.drawable.ic_infant_toilet_round;
                break;
            case 3:
                iconId = R.drawable.ic_infant_medicine_round;
                break;
            case 4:
                iconId = R.drawable.ic_infant_define_round;
                break;
            case 5:
                iconId = R.drawable.ic_infant_camera_round;
                break;
        }
        return iconId;
    }

    /**
     * Type 4 has no title of its own and keeps the default food title, as does any type outside 0
     * to 5.
     */
    private int getItemTitle(int type) {
        int titleId = R.string.txt_infant_menu_food;
        switch (type) {
            case 0:
                titleId = R.string.txt_infant_menu_food;
                break;
            case 1:
                titleId = R.string.txt_infant_menu_sleep;
                break;
            case 2:
                titleId = R.string.txt_infant_menu_toilet;
                break;
            case 3:
                titleId = R.string.txt_infant_menu_medicine;
                break;
            case 4:
                break;
            case 5:
                titleId = R.string.txt_infant_menu_camera;
                break;
        }
        return titleId;
    }

    /**
     * Holds the day text and the child_report container toggled by onBindHeaderViewHolder.
     * ButterKnife fills the annotated fields in the constructor, so they are usable as soon as the
     * holder exists.
     */
    static class ActivityListHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textHeader)
        TextView textHeader;
        @BindView(R.id.child_report)
        LinearLayout child_report;

        public ActivityListHeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
            LogUtil.log("click");

        }
    }

    /**
     * View references for a food row. The constructor binds the views, keeps the weak reference,
     * resolves the Activity once and registers the whole row as its own click target.
     */
    static class ActivityListFoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;


        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;

        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.photo_one)
        ImageView photo_one;

        @BindView(R.id.photo_two)
        ImageView photo_two;

        @BindView(R.id.photo_three)
        ImageView photo_three;

        private OnItemClickListener listener;
        private WeakReference<Activity> activityRef;
        Activity activity;

        /**
         * The listener passed in is the static callback at creation time; a later setCallback does
         * not reach this holder.
         */
        public ActivityListFoodHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            // activityRef.get() returns null once the Activity has been collected, and the holder
            // then keeps null.
            this.activity = activityRef.get();
            this.listener = listener;
            view.setOnClickListener(this);
        }

        /**
         * Reports the holder's layout position, which can differ from the adapter position while
         * an update is pending; with a null listener the click does nothing.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }

    /**
     * Same structure as the food holder; its time view receives the HH:mm slice and its type icon
     * is a CircleImageView.
     */
    static class ActivityListPottyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;

        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;

        @BindView(R.id.img_activity_list_item_avatar)
        CircleImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;

        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;

        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;


        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;


        private OnItemClickListener listener;
        private WeakReference<Activity> activityRef;
        Activity activity;

        /**
         * Binds the views, resolves the Activity once and makes the whole row clickable through
         * onClick below.
         */
        public ActivityListPottyHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }

    /**
     * Sleep-row views; textActivityListItemDate is bound to the time view id, which is where
     * onBindViewHolder writes the start - end range.
     */
    static class ActivityListNapHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;

        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        /**
         * Shown only when the sleep tag is 0, 1 or 2, holding the prefix and the chosen quality
         * string.
         */
        @BindView(R.id.text_activity_list_item_quality)
        CustomerTextView text_activity_list_item_quality;


        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;


        private OnItemClickListener listener;
        private WeakReference<Activity> activityRef;
        Activity activity;

        /**
         * Binds the views, resolves the Activity once and registers the row for clicks, like the
         * other row holders.
         */
        public ActivityListNapHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }

    static class ActivityPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;


        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;


        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;

        private OnItemClickListener listener;

        protected ActivityPicHolder() {
            super(null);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }

    /**
     * Medicine-row views in the layout shared with the sleep row; as there, the date field is
     * bound to the time view id.
     */
    static class ActivityListMedicineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;


        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;


        private OnItemClickListener listener;
        private WeakReference<Activity> activityRef;
        Activity activity;

        /**
         * Binds the views, keeps the callback captured at creation and registers the row for
         * clicks.
         */
        public ActivityListMedicineHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }

    /**
     * Custom-record views; extActivityListItemfood receives the name:value lines and the three
     * slots take circular thumbnails.
     */
    static class DefineActivityListFoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        @BindView(R.id.img_teacher_header)
        CircleImageView img_teacher_header;
        @BindView(R.id.tv_teacher_name)
        CustomerTextView tv_teacher_name;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_desc)
        CustomerTextView textActivityListItemDesc;
        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;


        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;

        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.photo_one)
        ImageView photo_one;

        @BindView(R.id.photo_two)
        ImageView photo_two;

        @BindView(R.id.photo_three)
        ImageView photo_three;

        private OnItemClickListener listener;
        private WeakReference<Activity> activityRef;
        Activity activity;

        /**
         * Binds the views, resolves the Activity once and registers the row for clicks through
         * onClick below.
         */
        public DefineActivityListFoodHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }

    /**
     * Non-static inner class, so each instance holds a reference to its adapter; it fills itself
     * in bind rather than inside onBindViewHolder.
     */
    class HomeworkHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imgActivityListItemAvatar)
        CircleImageView imgActivityListItemAvatar;
        @BindView(R.id.textActivityListItemType)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.textActivityListItemDate)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.tv_teacher_note)
        TextView tv_teacher_note;
        @BindView(R.id.tv_verified)
        TextView tv_verified;
        @BindView(R.id.tv_child_name)
        TextView tv_child_name;
        @BindView(R.id.tv_administered)
        TextView tv_administered;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.linear_teacher_note)
        LinearLayout linear_teacher_note;


        private OnItemClickListener listener;
        private WeakReference<Activity> activityRef;
        Activity activity;

        /**
         * Binds the views, stores the callback captured at creation and registers the whole row
         * for clicks.
         */
        public HomeworkHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.listener = listener;
            view.setOnClickListener(this);
        }

        /**
         * Sets the homework icon and title, fills the note, verified and name texts, shows the
         * teacher-note row only when the note is non-empty, and loads the avatar with the default
         * avatar as placeholder and error image. The status label is shown only when the meal type
         * is 2.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bind(final MonentItem item) {

            imgActivityListItemAvatar.setImageResource(R.drawable.ic_homework_tg);
            textActivityListItemType.setText(itemView.getResources().getString(R.string.text_homeworktg_title));
            tv_teacher_note.setText(item.getTeacher_note());
            tv_verified.setText(item.getVerified_medication_record());
            tv_child_name.setText(item.getAdministered_teacher());
            if (!TextUtils.isEmpty(item.getTeacher_note())) {
                linear_teacher_note.setVisibility(View.VISIBLE);
                tv_teacher_note.setText(item.getTeacher_note());
            } else {
                linear_teacher_note.setVisibility(View.GONE);

            }
            // An empty avatar URL loads the bundled default avatar instead of a remote image.
            if (!TextUtils.isEmpty(item.getAdministered_teacher_avatar())) {
                ImageLoader.loadWithPlaceholder(itemView.getContext(), item.getAdministered_teacher_avatar(), img_item_one,
                        R.drawable.default_user_avatar, R.drawable.default_user_avatar);
            } else {
                ImageLoader.loadResource(itemView.getContext(), R.drawable.default_user_avatar, img_item_one);
            }
            // The HH:mm slice is read only when a date exists; an empty date leaves the time text
            // as it was.
            if (!TextUtils.isEmpty(item.getDate())) {
                textActivityListItemDate.setText(item.getDate().substring(11, 16));
            }
            tv_administered.setText(item.getDate_section());
            if (item.getMealType() == 2) {
                tv_status.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }

    /**
     * Inner class binding two kinds of row in one layout: the branch for observation type 1012
     * uses the study-tour title and nested list, and every other value uses the applied-medicine
     * fields. It also binds its own nine-slot photo grid and reads the adapter's
     * photoClickListener through its own setPhotoTags.
     */
    class ActivityListNewMedicineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.imgActivityListItemAvatar)
        CircleImageView imgActivityListItemAvatar;
        @BindView(R.id.textActivityListItemType)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.textActivityListItemDate)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.img_item_one)
        CircleImageView img_item_one;
        @BindView(R.id.tv_teacher_note)
        TextView tv_teacher_note;
        @BindView(R.id.tv_verified)
        TextView tv_verified;
        @BindView(R.id.tv_child_name)
        TextView tv_child_name;
        @BindView(R.id.tv_administered)
        TextView tv_administered;
        @BindView(R.id.tv_status)
        TextView tv_status;
        @BindView(R.id.linear_verified)
        LinearLayout linear_verified;
        @BindView(R.id.linear_adminstered)
        LinearLayout linear_adminstered;
        @BindView(R.id.ll_hide)
        TextView ll_hide;
        @BindView(R.id.tv_view)
        TextView tv_view;
        @BindView(R.id.rl_feedback)
        RelativeLayout rl_feedback;

        @BindView(R.id.linear_status)
        LinearLayout linear_status;
        @BindView(R.id.img_arrow_right)
        RelativeLayout img_arrow_right;
        @BindView(R.id.tv_back_content)
        TextView tv_back_content;
        @BindView(R.id.rv_model)
        RecyclerView rv_model;
        @BindView(R.id.ll_point)
        LinearLayout ll_point;

        @BindView(R.id.linear_teacher_note)
        LinearLayout linear_teacher_note;


        //multi line display picture container
        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout ll_activity_list_item_photo_container;

        @BindView(R.id.llActivityListItemPhotoContainer_middle)
        LinearLayout llActivityListItemPhotoContainer_middle;

        @BindView(R.id.llActivityListItemPhotoContainer_bottom)
        LinearLayout llActivityListItemPhotoContainer_bottom;

        @BindView(R.id.photo_one)
        RatioValueImageView photo_one;
        @BindView(R.id.photo_two)
        RatioValueImageView photo_two;
        @BindView(R.id.photo_three)
        RatioValueImageView photo_three;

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

        @BindView(R.id.tv_pic_num)
        CustomerTextView tv_pic_num;
        private OnItemClickListener listener;
        private WeakReference<Activity> activityRef;
        Activity activity;

        public ActivityListNewMedicineHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public void bind(final MonentItem item) {

            // Example: observation type 1012 hides the verified, note, avatar and name views and
            // shows tv_view, the arrow, the feedback area and ll_point; any other value reverses
            // each of these.
            if (item.getObservationType() == 1012) {
                imgActivityListItemAvatar.setImageResource(R.drawable.observation_logo);
                textActivityListItemType.setText(itemView.getResources().getString(R.string.home_menu_center_study_tour));
                textActivityListItemType.setTextColor(Color.parseColor("#ff8f39"));
                linear_verified.setVisibility(View.GONE);
                ll_hide.setVisibility(View.GONE);
                linear_teacher_note.setVisibility(View.GONE);
                img_item_one.setVisibility(View.GONE);
                tv_child_name.setVisibility(View.GONE);
                tv_view.setVisibility(View.VISIBLE);
                img_arrow_right.setVisibility(View.VISIBLE);
                rl_feedback.setVisibility(View.VISIBLE);
                ll_point.setVisibility(View.VISIBLE);

                tv_view.setText(item.getOwner_name());
                if (!TextUtils.isEmpty(item.getDate())) {
                    // This branch shows characters 0 to 9, the day part, where the other branch
                    // shows the HH:mm slice.
                    textActivityListItemDate.setText(item.getDate().substring(0, 10));
                }

                tv_administered.setText(item.getComments());
                tv_back_content.setText(item.getVerified_medication_record());

                // mutate() gives this view its own drawable state, so recoloring the status
                // background does not change other views inflated from the same background
                // resource. The background must be a GradientDrawable or the cast throws
                // ClassCastException.
                if (item.isMy_create()) {
                    GradientDrawable bgShape = (GradientDrawable) linear_status.getBackground().mutate();
                    bgShape.setColor(itemView.getResources().getColor(R.color.main_green_color));
                    tv_status.setText(itemView.getResources().getString(R.string.study_tour_has_record));
                } else {
                    GradientDrawable bgShape = (GradientDrawable) linear_status.getBackground().mutate();
                    bgShape.setColor(itemView.getResources().getColor(R.color.color_FD7751));
                    tv_status.setText(itemView.getResources().getString(R.string.study_tour_go_record));
                }
                // Demonstrations are copied into a new list, so a null source becomes an empty
                // list for StudyTourModelAdapter.
                List<String> list = new ArrayList<>();
                if (item.getDemonstrations() != null)
                    list.addAll(item.getDemonstrations());
                StudyTourModelAdapter adapter = new StudyTourModelAdapter(list);
                // A new horizontal layout manager and adapter are created on every bind, using the
                // Activity resolved when the holder was built. Nested scrolling is turned off so
                // the inner list does not take part in the outer list's vertical scrolling.
                LinearLayoutManager linearLayoutManger = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                rv_model.setLayoutManager(linearLayoutManger);
                rv_model.setNestedScrollingEnabled(false);
                rv_model.setAdapter(adapter);
            } else {
                linear_verified.setVisibility(View.VISIBLE);
                ll_hide.setVisibility(View.VISIBLE);
                linear_teacher_note.setVisibility(View.VISIBLE);
                img_item_one.setVisibility(View.VISIBLE);
                tv_child_name.setVisibility(View.VISIBLE);
                tv_view.setVisibility(View.GONE);
                img_arrow_right.setVisibility(View.GONE);
                rl_feedback.setVisibility(View.GONE);
                ll_point.setVisibility(View.GONE);

                imgActivityListItemAvatar.setImageResource(R.drawable.ic_infant_medicine_round);
                textActivityListItemType.setText(itemView.getResources().getString(R.string.text_medicine_apply));
                // In this branch each text is set only when its value is non-empty.
                if (!TextUtils.isEmpty(item.getTeacher_note())) {
                    tv_teacher_note.setText(item.getTeacher_note());
                }

                if (!TextUtils.isEmpty(item.getVerified_medication_record())) {
                    tv_verified.setText(item.getVerified_medication_record());
                }
                if (!TextUtils.isEmpty(item.getAdministered_teacher())) {
                    tv_child_name.setText(item.getAdministered_teacher());
                }
                if (!TextUtils.isEmpty(item.getTeacher_note())) {
                    linear_teacher_note.setVisibility(View.VISIBLE);
                    tv_teacher_note.setText(item.getTeacher_note());
                } else {
                    linear_teacher_note.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getAdministered_teacher_avatar())) {
                    ImageLoader.loadWithPlaceholder(itemView.getContext(), item.getAdministered_teacher_avatar(), img_item_one,
                            R.drawable.default_user_avatar, R.drawable.default_user_avatar);
                } else {
                    ImageLoader.loadResource(itemView.getContext(), R.drawable.default_user_avatar, img_item_one);
                }

                if (!TextUtils.isEmpty(item.getDate())) {
                    textActivityListItemDate.setText(item.getDate().substring(11, 16));
                }
                if (!TextUtils.isEmpty(item.getAdministered_teacher())) {
                    tv_administered.setText(item.getAdministered_teacher());
                }
            }
            // Lays out the grid by photo count: zero hides all three rows; one to three use the
            // top row; four to six add the middle row; seven or more add the bottom row.
            // Thumbnails one to eight load through ImageLoader's instance, and the ninth, if any,
            // through Glide as a view background. getMonentPhotos must be non-null.
            switch (item.getMonentPhotos().size()) {
                case 0:
                    ll_activity_list_item_photo_container.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);
                    break;
                case 1:
                    // All three top slots are shown and then the two unused ones hidden, so a
                    // recycled grid ends with exactly one visible slot.
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);

                    photo_two.setVisibility(View.GONE);
                    photo_three.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one);
                    // Tags use getLayoutPosition, the holder's own position at bind time, rather
                    // than a position passed in from onBindViewHolder.
                    setPhotoTags(photo_one, getLayoutPosition(), 0);
                    break;
                case 2:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);

                    photo_three.setVisibility(View.GONE);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two);
                    setPhotoTags(photo_one, getLayoutPosition(), 0);
                    setPhotoTags(photo_two, getLayoutPosition(), 1);
                    break;
                case 3:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);

                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three);
                    setPhotoTags(photo_one, getLayoutPosition(), 0);
                    setPhotoTags(photo_two, getLayoutPosition(), 1);
                    setPhotoTags(photo_three, getLayoutPosition(), 2);

                    break;
                case 4:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    // Four photos show rows one and two and hide photo_five and photo_six.
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);

                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four);
                    photo_five.setVisibility(View.GONE);
                    photo_six.setVisibility(View.GONE);
                    setPhotoTags(photo_one, getLayoutPosition(), 0);
                    setPhotoTags(photo_two, getLayoutPosition(), 1);
                    setPhotoTags(photo_three, getLayoutPosition(), 2);
                    setPhotoTags(photo_four, getLayoutPosition(), 3);
                    break;

                case 5:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);

                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five);
                    setPhotoTags(photo_one, getLayoutPosition(), 0);
                    setPhotoTags(photo_two, getLayoutPosition(), 1);
                    setPhotoTags(photo_three, getLayoutPosition(), 2);
                    setPhotoTags(photo_four, getLayoutPosition(), 3);
                    setPhotoTags(photo_five, getLayoutPosition(), 4);
                    photo_six.setVisibility(View.GONE);
                    break;
                case 6:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.GONE);

                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(5).getThumb(), photo_six);

                    setPhotoTags(photo_one, getLayoutPosition(), 0);
                    setPhotoTags(photo_two, getLayoutPosition(), 1);
                    setPhotoTags(photo_three, getLayoutPosition(), 2);
                    setPhotoTags(photo_four, getLayoutPosition(), 3);
                    setPhotoTags(photo_five, getLayoutPosition(), 4);
                    setPhotoTags(photo_six, getLayoutPosition(), 5);

                    break;

                // All nine slots are shown, then slots eight and nine are hidden, leaving one
                // photo in the bottom row.
                case 7:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    photo_seven.setVisibility(View.VISIBLE);
                    photo_eight.setVisibility(View.VISIBLE);
                    photo_nine.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(5).getThumb(), photo_six);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(6).getThumb(), photo_seven);
                    setPhotoTags(photo_one, getLayoutPosition(), 0);
                    setPhotoTags(photo_two, getLayoutPosition(), 1);
                    setPhotoTags(photo_three, getLayoutPosition(), 2);
                    setPhotoTags(photo_four, getLayoutPosition(), 3);
                    setPhotoTags(photo_five, getLayoutPosition(), 4);
                    setPhotoTags(photo_six, getLayoutPosition(), 5);
                    setPhotoTags(photo_seven, getLayoutPosition(), 6);
                    photo_eight.setVisibility(View.GONE);
                    photo_nine.setVisibility(View.GONE);

                    break;
                case 8:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    photo_seven.setVisibility(View.VISIBLE);
                    photo_eight.setVisibility(View.VISIBLE);
                    photo_nine.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(5).getThumb(), photo_six);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(6).getThumb(), photo_seven);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(7).getThumb(), photo_eight);
                    setPhotoTags(photo_one, getLayoutPosition(), 0);
                    setPhotoTags(photo_two, getLayoutPosition(), 1);
                    setPhotoTags(photo_three, getLayoutPosition(), 2);
                    setPhotoTags(photo_four, getLayoutPosition(), 3);
                    setPhotoTags(photo_five, getLayoutPosition(), 4);
                    setPhotoTags(photo_six, getLayoutPosition(), 5);
                    setPhotoTags(photo_seven, getLayoutPosition(), 6);
                    setPhotoTags(photo_eight, getLayoutPosition(), 7);

                    photo_nine.setVisibility(View.GONE);
                    break;
                case 9:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    photo_seven.setVisibility(View.VISIBLE);
                    photo_eight.setVisibility(View.VISIBLE);
                    photo_nine.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(5).getThumb(), photo_six);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(6).getThumb(), photo_seven);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(7).getThumb(), photo_eight);
                    // Options for the ninth photo's Glide load: cache every variant on disk, show
                    // ic_placeholder while loading, and scale with fitCenter.
                    RequestOptions requestOptions = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            //shown while loading
                            .placeholder(R.drawable.ic_placeholder)
                            .fitCenter();

                    // As in bindActivityPhotos, the ninth image becomes the background of
                    // photo_nine once the load completes, not its image.
                    Glide.with(itemView.getContext())
                            .load(item.getMonentPhotos().get(8).getThumb())
                            .apply(requestOptions)
                            .into(new SimpleTarget<Drawable>() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    photo_nine.setBackground(resource);
                                }
                            });
                    setPhotoTags(photo_one, getLayoutPosition(), 0);
                    setPhotoTags(photo_two, getLayoutPosition(), 1);
                    setPhotoTags(photo_three, getLayoutPosition(), 2);
                    setPhotoTags(photo_four, getLayoutPosition(), 3);
                    setPhotoTags(photo_five, getLayoutPosition(), 4);
                    setPhotoTags(photo_six, getLayoutPosition(), 5);
                    setPhotoTags(photo_seven, getLayoutPosition(), 6);
                    setPhotoTags(photo_eight, getLayoutPosition(), 7);
                    setPhotoTags(photo_nine, getLayoutPosition(), 8);
                    // With exactly nine photos the label is formatted with 9.
                    tv_pic_num.setVisibility(View.VISIBLE);
                    tv_pic_num.setText(String.format(itemView.getResources().getString(R.string.text_record_pic_total), item.getMonentPhotos().size()));
                    break;
                // More than nine photos: the first nine are shown and the label carries the real
                // total. Example: fourteen photos show nine thumbnails and a label formatted with
                // 14.
                default:
                    photo_one.setVisibility(View.VISIBLE);
                    photo_two.setVisibility(View.VISIBLE);
                    photo_three.setVisibility(View.VISIBLE);
                    photo_four.setVisibility(View.VISIBLE);
                    photo_five.setVisibility(View.VISIBLE);
                    photo_six.setVisibility(View.VISIBLE);
                    photo_seven.setVisibility(View.VISIBLE);
                    photo_eight.setVisibility(View.VISIBLE);
                    photo_nine.setVisibility(View.VISIBLE);
                    ll_activity_list_item_photo_container.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
                    llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);

                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(0).getThumb(), photo_one);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(1).getThumb(), photo_two);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(2).getThumb(), photo_three);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(3).getThumb(), photo_four);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(4).getThumb(), photo_five);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(5).getThumb(), photo_six);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(6).getThumb(), photo_seven);
                    ImageLoader.getInstance().loadImage(itemView.getContext(), item.getMonentPhotos().get(7).getThumb(), photo_eight);
                    RequestOptions requestOptions1 = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            //shown while loading
                            .placeholder(R.drawable.ic_placeholder)
                            .fitCenter();

                    Glide.with(itemView.getContext())
                            .load(item.getMonentPhotos().get(8).getThumb())
                            .apply(requestOptions1)
                            .into(new SimpleTarget<Drawable>() {
                                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    photo_nine.setBackground(resource);
                                }
                            });
                    setPhotoTags(photo_one, getLayoutPosition(), 0);
                    setPhotoTags(photo_two, getLayoutPosition(), 1);
                    setPhotoTags(photo_three, getLayoutPosition(), 2);
                    setPhotoTags(photo_four, getLayoutPosition(), 3);
                    setPhotoTags(photo_five, getLayoutPosition(), 4);
                    setPhotoTags(photo_six, getLayoutPosition(), 5);
                    setPhotoTags(photo_seven, getLayoutPosition(), 6);
                    setPhotoTags(photo_eight, getLayoutPosition(), 7);
                    setPhotoTags(photo_nine, getLayoutPosition(), 8);

                    tv_pic_num.setVisibility(View.VISIBLE);
                    tv_pic_num.setText(String.format(itemView.getResources().getString(R.string.text_record_pic_total), item.getMonentPhotos().size()));
                    break;
            }
        }


        /**
         * Same as the adapter's setPhotoTags; as a non-static inner class it reads the adapter's
         * current photoClickListener directly at bind time.
         */
        private void setPhotoTags(ImageView imageView, int parentPosition, int positionSub) {
            if (photoClickListener != null) {
                imageView.setTag(R.id.tag_position, parentPosition);
                imageView.setTag(R.id.tag_index, positionSub);
                imageView.setOnClickListener(photoClickListener);
            }
        }

        /**
         * Reports the layout position to the callback captured at creation; a null callback makes
         * the click do nothing.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }

    /**
     * Views for the photo-moment row: caption and comment texts, three row containers with nine
     * slots, play badges for the first three slots, praise and comment counters, and the
     * total-count label.
     */
    static class ActivityListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_activity_list_item_date)
        CustomerTextView textActivityListItemDate;
        @BindView(R.id.text_activity_list_item_time)
        CustomerTextView textActivityListItemTime;
        @BindView(R.id.img_activity_list_item_avatar)
        ImageView imgActivityListItemAvatar;
        @BindView(R.id.text_activity_list_item_type)
        CustomerTextView textActivityListItemType;
        @BindView(R.id.text_activity_list_item_food)
        CustomerTextView extActivityListItemfood;
        @BindView(R.id.text_activity_list_item_food_option)
        CustomerTextView extActivityListItemfoodOption;

        @BindView(R.id.ll_activity_list_item_photo_container)
        LinearLayout llActivityListItemPhotoContainer;

        @BindView(R.id.llActivityListItemPhotoContainer_middle)
        LinearLayout llActivityListItemPhotoContainer_middle;

        @BindView(R.id.llActivityListItemPhotoContainer_bottom)
        LinearLayout llActivityListItemPhotoContainer_bottom;

        @BindView(R.id.photo_one)
        ImageView photo_one;
        @BindView(R.id.photo_two)
        ImageView photo_two;
        @BindView(R.id.photo_three)
        ImageView photo_three;

        @BindView(R.id.photo_four)
        ImageView photo_four;
        @BindView(R.id.photo_five)
        ImageView photo_five;
        @BindView(R.id.photo_six)
        ImageView photo_six;

        @BindView(R.id.photo_seven)
        ImageView photo_seven;

        @BindView(R.id.photo_eight)
        ImageView photo_eight;

        @BindView(R.id.photo_nine)
        ImageView photo_nine;

        @BindView(R.id.text_record_tag)
        CustomerTextView text_record_tag;

        @BindView(R.id.img_play_video_one)
        ImageView img_video_play_one;

        /**
         * Shown by bindActivityPhotos for seven or more photos and hidden on every bind
         * beforehand.
         */
        @BindView(R.id.rl_num)
        RelativeLayout rl_num;

        @BindView(R.id.img_play_video_two)
        ImageView img_video_play_two;

        @BindView(R.id.tv_praises_count)
        CustomerTextView tv_praises_count;

        @BindView(R.id.tv_comments_count)
        CustomerTextView tv_comments_count;

        @BindView(R.id.mCommentRl)
        RelativeLayout mCommentRl;

        @BindView(R.id.mPraiseRl)
        RelativeLayout mPraiseRl;

        /**
         * The praise icon is an ImageView; onBindViewHolder swaps its checked or unchecked
         * drawable and tags it with the row position.
         */
        @BindView(R.id.img_praises)
        ImageView mPraiseCB;

        @BindView(R.id.img_play_video_three)
        ImageView img_video_play_three;

        @BindView(R.id.tv_pic_num)
        CustomerTextView tv_pic_num;
        private OnItemClickListener listener;
        private WeakReference<Activity> activityRef;
        Activity activity;

        /**
         * Binds the views, resolves the Activity once and registers the whole row for clicks;
         * child views with their own listeners, such as photos and the praise icon, handle their
         * own taps.
         */
        public ActivityListHolder(WeakReference<Activity> activityRef, OnItemClickListener listener, View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.activityRef = activityRef;
            this.activity = activityRef.get();
            this.listener = listener;
            view.setOnClickListener(this);
        }

        /**
         * Reports the layout position to the callback captured at creation; with a null callback
         * the click does nothing.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getLayoutPosition();
                listener.onItemClick(view, position);
            }
        }
    }
}
