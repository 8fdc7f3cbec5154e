/*
 * Shows a list of records in a RecyclerView, each drawn by one of five holder kinds, under sticky
 * headers that group rows by day. getItemViewType hands back each item's integer type, and
 * onCreateViewHolder turns it into a holder and layout: meal, sleep, toilet, medicine, and a
 * photo-post holder for 8 and every other value. onBindViewHolder picks a branch by holder class.
 * Each branch fills the texts and passes photos to a bind*Photos helper, which loads thumbnails
 * with Glide and tags each image with the item position and photo index. The caller's list is
 * shared, not copied, and the click listeners set through the setters are attached only while rows
 * bind, so set them before the first bind.
 */
package com.zenvetia.diibear.module.family_task.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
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
import com.zenvetia.diibear.view.OnItemClickListener;
import com.zenvetia.diibear.view.RatioValueImageView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holders share only the RecyclerView.ViewHolder base, so the adapter is typed on that base and
 * onBindViewHolder casts per branch. Headers use one fixed holder type, which the sticky-header
 * library asks for through the three header methods below.
 */
public class FamilyTaskDetailAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements StickyRecyclerHeadersAdapter<FamilyTaskDetailAdapter.ActivityListHeaderHolder> {
   /**
    * Static, so every instance of this adapter shares one value. Each holder copies it in its
    * constructor, so a later change reaches only holders created after the change.
    */
   public static OnItemClickListener itemClickListener;
   /**
    * The exact list the caller passed in. Positions index straight into it, so any change the
    * caller makes must be followed by a notify call. getItemCount accepts a null list, but most
    * other methods read it without a null check.
    */
   private ArrayList<MonentItem> monentItems;
   /**
    * Handed to every holder, and each holder reads it once when built. The reference does not keep
    * the activity alive.
    */
   private WeakReference<Activity> activityRef;
   /**
    * photoClickListener goes on thumbnail views and containerClickListener on the voice container.
    * Both are attached only when non-null at bind time, and both find their target through the
    * tag_position and tag_index tags.
    */
   private View.OnClickListener photoClickListener,containerClickListener;
   /**
    * Attached to the praise icon, with the item position stored under tag_prise.
    */
   private View.OnClickListener praiseClickListener;
   /**
    * Attached to the "more" container, with the item position stored under tag_delete_submission;
    * onBindViewHolder shows that container only when the item's can_delete is 1.
    */
   private View.OnClickListener deleteClickListener;
   /**
    * Unlike the view listeners, this field is read when a comment is clicked, not when the row
    * binds, so it may be set at any time.
    */
   private CommentActionListener commentActionListener;
   /**
    * Attached to the comment icon, with the item position stored under tag_position_comment.
    */
   private View.OnClickListener commentIconClickListener;

   /**
    * The list is kept by reference, so the adapter sees later additions and removals through it.
    * Only a weak reference to the activity is stored.
    */
   public FamilyTaskDetailAdapter(ArrayList<MonentItem> students, Activity activity) {
      this.monentItems = students;
      this.activityRef = new WeakReference<>(activity);
   }

   /**
    * Fills up to three thumbnail slots. The caller has already set all three to GONE, so only the
    * slots that get a photo become visible again. Each shown slot is tagged with the row position
    * and its index 0 to 2, so one photo listener can tell which image was tapped.
    */
   private void bindFoodPhotos(ActivityListFoodHolder viewHolder, Context context,
                               List<MomentPhotos> photos, int position) {
      if (photos == null && photos.size() == 0) return;

      // The case is the photo count. For example, two photos show slots one and two and leave slot
      // three hidden. Five photos go to the default branch and show only photos 0, 1 and 2.
      switch (photos.size()) {
         case 1:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            setPhotoTags(viewHolder.photo_one, position, 0);
            break;
         case 2:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            break;
         case 3:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            break;
         // Covers both an empty list and any count above three. The size check keeps the empty
         // case from indexing into the list.
         default:
            if (photos.size() > 0) {
               viewHolder.photo_one.setVisibility(View.VISIBLE);
               viewHolder.photo_two.setVisibility(View.VISIBLE);
               viewHolder.photo_three.setVisibility(View.VISIBLE);
               Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
               Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
               Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
               setPhotoTags(viewHolder.photo_one, position, 0);
               setPhotoTags(viewHolder.photo_two, position, 1);
               setPhotoTags(viewHolder.photo_three, position, 2);
            }
            break;
      }
   }

   /**
    * Same three-slot logic as bindFoodPhotos, applied to the medicine holder. Nap and medicine
    * rows inflate the same layout, so the slot ids match.
    */
   private void bindMedicinePhotos(ActivityListMedicineHolder viewHolder, Context context,
                                   List<MomentPhotos> photos, int position) {
      if (photos == null && photos.size() == 0) return;

      switch (photos.size()) {
         case 1:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            setPhotoTags(viewHolder.photo_one, position, 0);
            break;
         case 2:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            break;
         case 3:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            break;
         default:
            if (photos.size() > 0) {
               viewHolder.photo_one.setVisibility(View.VISIBLE);
               viewHolder.photo_two.setVisibility(View.VISIBLE);
               viewHolder.photo_three.setVisibility(View.VISIBLE);
               Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
               Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
               Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
               setPhotoTags(viewHolder.photo_one, position, 0);
               setPhotoTags(viewHolder.photo_two, position, 1);
               setPhotoTags(viewHolder.photo_three, position, 2);
            }
            break;
      }
   }

   /**
    * Same three-slot logic as bindFoodPhotos, for the nap holder. Counts above three show the
    * first three photos.
    */
   private void bindNapPhotos(ActivityListNapHolder viewHolder, Context context,
                              List<MomentPhotos> photos, int position) {
      if (photos == null && photos.size() == 0) return;

      switch (photos.size()) {
         case 1:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            setPhotoTags(viewHolder.photo_one, position, 0);
            break;
         case 2:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            break;
         case 3:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            break;
         default:
            if (photos.size() > 0) {
               viewHolder.photo_one.setVisibility(View.VISIBLE);
               viewHolder.photo_two.setVisibility(View.VISIBLE);
               viewHolder.photo_three.setVisibility(View.VISIBLE);
               Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
               Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
               Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
               setPhotoTags(viewHolder.photo_one, position, 0);
               setPhotoTags(viewHolder.photo_two, position, 1);
               setPhotoTags(viewHolder.photo_three, position, 2);
            }
            break;
      }
   }

   /**
    * Lays out up to nine thumbnails in a 3×3 grid. The top row is slots one to three, the middle
    * row slots four to six, and the bottom row slots seven to nine. A lone item whose path ends in
    * ".aac" is routed to the voice container instead. onBindViewHolder has already hidden the
    * slots and chosen the row containers; this method turns slots back on and tags them.
    */
   private void bindPicPhotos(final ActivityListHolder viewHolder, Context context,
                              List<MomentPhotos> photos, int position) {
      if (photos == null && photos.size() == 0) return;
      // The play overlays belong to a recycled holder and may still be visible from another item,
      // so all three are reset before any case turns some back on.
      viewHolder.img_video_play_one.setVisibility(View.GONE);
      viewHolder.img_video_play_two.setVisibility(View.GONE);
      viewHolder.img_video_play_three.setVisibility(View.GONE);
      // Counts above eight are clamped to nine, so twelve items go to case 9 and show the first
      // nine. The caller passes only non-empty lists, so cases 1 to 9 cover every call. Default
      // could be reached only by an empty list, for which its own size check does nothing.
      switch (photos.size() > 8 ? 9 : photos.size()) {
         case 1:
            // A single item whose photo path ends in ".aac" is treated as a voice recording. Only
            // the voice container is tagged, with position and index 0, and no thumbnail is
            // loaded. Its visibility was set in onBindViewHolder.
            if (!TextUtils.isEmpty(photos.get(0).getPhoto())
                    && photos.get(0).getPhoto().endsWith(".aac")) {
               setContainerTags(viewHolder.rl_content_voice,position,0);
            }else {
               viewHolder.photo_one.setVisibility(View.VISIBLE);
               // The video check looks at the full media path from getPhoto, while the image shown
               // is always the separate thumbnail from getThumb.
               if(FileUtils.isVideo(photos.get(0).getPhoto())){
                  viewHolder.img_video_play_one.setVisibility(View.VISIBLE);
               }
               Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
               setPhotoTags(viewHolder.photo_one, position, 0);
            }break;
         // Two items: both top slots are shown, and each gets its own play overlay when its path
         // is a video.
         case 2:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            if(FileUtils.isVideo(photos.get(0).getPhoto())){
               viewHolder.img_video_play_one.setVisibility(View.VISIBLE);
            }
            if(FileUtils.isVideo(photos.get(1).getPhoto())){
               viewHolder.img_video_play_two.setVisibility(View.VISIBLE);
            }
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            break;
         // Three items fill the top row. Each of the three overlays matches the slot below it.
         case 3:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            if(FileUtils.isVideo(photos.get(0).getPhoto())){
               viewHolder.img_video_play_one.setVisibility(View.VISIBLE);
            }
            if(FileUtils.isVideo(photos.get(1).getPhoto())){
               viewHolder.img_video_play_two.setVisibility(View.VISIBLE);
            }
            if(FileUtils.isVideo(photos.get(2).getPhoto())){
               viewHolder.img_video_play_three.setVisibility(View.VISIBLE);
            }
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            break;
         // From four items on, the middle row container is shown. Only three play overlay views
         // exist, so a video in slot four gets no overlay.
         case 4:
            viewHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            viewHolder.photo_four.setVisibility(View.VISIBLE);
            if(FileUtils.isVideo(photos.get(0).getPhoto())){
               viewHolder.img_video_play_one.setVisibility(View.VISIBLE);
            }
            if(FileUtils.isVideo(photos.get(1).getPhoto())){
               viewHolder.img_video_play_two.setVisibility(View.VISIBLE);
            }
            if(FileUtils.isVideo(photos.get(2).getPhoto())){
               viewHolder.img_video_play_three.setVisibility(View.VISIBLE);
            }
            // asBitmap makes Glide decode each thumbnail as a still Bitmap, so an animated source
            // shows only one frame in these grid slots.
            Glide.with(context).asBitmap().load(photos.get(0).getThumb())
                    .into(viewHolder.photo_one);
            Glide.with(context).asBitmap().load(photos.get(1).getThumb())
                    .into(viewHolder.photo_two);
            Glide.with(context).asBitmap().load(photos.get(2).getThumb())
                    .into(viewHolder.photo_three);
            Glide.with(context).asBitmap().load(photos.get(3).getThumb())
                    .into(viewHolder.photo_four);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            setPhotoTags(viewHolder.photo_four, position, 3);
            break;
         // Five items fill the top row and two of the middle row. This case and the ones above it
         // set no play overlays.
         case 5:
            viewHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            viewHolder.photo_four.setVisibility(View.VISIBLE);
            viewHolder.photo_five.setVisibility(View.VISIBLE);
            Glide.with(context).asBitmap().load(photos.get(0).getThumb())
                    .into(viewHolder.photo_one);
            Glide.with(context).asBitmap().load(photos.get(1).getThumb())
                    .into(viewHolder.photo_two);
            Glide.with(context).asBitmap().load(photos.get(2).getThumb())
                    .into(viewHolder.photo_three);
            Glide.with(context).asBitmap().load(photos.get(3).getThumb())
                    .into(viewHolder.photo_four);
            Glide.with(context).asBitmap().load(photos.get(4).getThumb())
                    .into(viewHolder.photo_five);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            setPhotoTags(viewHolder.photo_four, position, 3);
            setPhotoTags(viewHolder.photo_five, position, 4);
            break;
         // Six items fill the top and middle rows, slots one to six, each tagged with index 0 to
         // 5.
         case 6:
            viewHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            viewHolder.photo_four.setVisibility(View.VISIBLE);
            viewHolder.photo_five.setVisibility(View.VISIBLE);
            viewHolder.photo_six.setVisibility(View.VISIBLE);
            Glide.with(context).asBitmap().load(photos.get(0).getThumb())
                    .into(viewHolder.photo_one);
            Glide.with(context).asBitmap().load(photos.get(1).getThumb())
                    .into(viewHolder.photo_two);
            Glide.with(context).asBitmap().load(photos.get(2).getThumb())
                    .into(viewHolder.photo_three);
            Glide.with(context).asBitmap().load(photos.get(3).getThumb())
                    .into(viewHolder.photo_four);
            Glide.with(context).asBitmap().load(photos.get(4).getThumb())
                    .into(viewHolder.photo_five);
            Glide.with(context).asBitmap().load(photos.get(5).getThumb())
                    .into(viewHolder.photo_six);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            setPhotoTags(viewHolder.photo_four, position, 3);
            setPhotoTags(viewHolder.photo_five, position, 4);
            setPhotoTags(viewHolder.photo_six, position, 5);
            break;
         // Seven or more items add the bottom row and make rl_num visible. Slots after the last
         // item stay hidden from the reset in onBindViewHolder.
         case 7:
            viewHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
            viewHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
            viewHolder.rl_num.setVisibility(View.VISIBLE);
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            viewHolder.photo_four.setVisibility(View.VISIBLE);
            viewHolder.photo_five.setVisibility(View.VISIBLE);
            viewHolder.photo_six.setVisibility(View.VISIBLE);
            viewHolder.photo_seven.setVisibility(View.VISIBLE);
            Glide.with(context).asBitmap().load(photos.get(0).getThumb())
                    .into(viewHolder.photo_one);
            Glide.with(context).asBitmap().load(photos.get(1).getThumb())
                    .into(viewHolder.photo_two);
            Glide.with(context).asBitmap().load(photos.get(2).getThumb())
                    .into(viewHolder.photo_three);
            Glide.with(context).asBitmap().load(photos.get(3).getThumb())
                    .into(viewHolder.photo_four);
            Glide.with(context).asBitmap().load(photos.get(4).getThumb())
                    .into(viewHolder.photo_five);
            Glide.with(context).asBitmap().load(photos.get(5).getThumb())
                    .into(viewHolder.photo_six);
            Glide.with(context).asBitmap().load(photos.get(6).getThumb())
                    .into(viewHolder.photo_seven);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            setPhotoTags(viewHolder.photo_four, position, 3);
            setPhotoTags(viewHolder.photo_five, position, 4);
            setPhotoTags(viewHolder.photo_six, position, 5);
            setPhotoTags(viewHolder.photo_seven, position, 6);
            break;
         // Eight items leave only slot nine hidden. rl_num is shown here as for seven and nine.
         case 8:
            viewHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
            viewHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
            viewHolder.rl_num.setVisibility(View.VISIBLE);
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            viewHolder.photo_four.setVisibility(View.VISIBLE);
            viewHolder.photo_five.setVisibility(View.VISIBLE);
            viewHolder.photo_six.setVisibility(View.VISIBLE);
            viewHolder.photo_seven.setVisibility(View.VISIBLE);
            viewHolder.photo_eight.setVisibility(View.VISIBLE);
            Glide.with(context).asBitmap().load(photos.get(0).getThumb())
                    .into(viewHolder.photo_one);
            Glide.with(context).asBitmap().load(photos.get(1).getThumb())
                    .into(viewHolder.photo_two);
            Glide.with(context).asBitmap().load(photos.get(2).getThumb())
                    .into(viewHolder.photo_three);
            Glide.with(context).asBitmap().load(photos.get(3).getThumb())
                    .into(viewHolder.photo_four);
            Glide.with(context).asBitmap().load(photos.get(4).getThumb())
                    .into(viewHolder.photo_five);
            Glide.with(context).asBitmap().load(photos.get(5).getThumb())
                    .into(viewHolder.photo_six);
            Glide.with(context).asBitmap().load(photos.get(6).getThumb())
                    .into(viewHolder.photo_seven);
            Glide.with(context).asBitmap().load(photos.get(7).getThumb())
                    .into(viewHolder.photo_eight);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            setPhotoTags(viewHolder.photo_four, position, 3);
            setPhotoTags(viewHolder.photo_five, position, 4);
            setPhotoTags(viewHolder.photo_six, position, 5);
            setPhotoTags(viewHolder.photo_seven, position, 6);
            setPhotoTags(viewHolder.photo_eight, position, 7);
            break;
         // Nine items, or any larger count clamped to nine, fill the whole grid. Extra items are
         // neither shown nor tagged.
         case 9:
            viewHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
            viewHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
            viewHolder.rl_num.setVisibility(View.VISIBLE);
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            viewHolder.photo_four.setVisibility(View.VISIBLE);
            viewHolder.photo_five.setVisibility(View.VISIBLE);
            viewHolder.photo_six.setVisibility(View.VISIBLE);
            viewHolder.photo_seven.setVisibility(View.VISIBLE);
            viewHolder.photo_eight.setVisibility(View.VISIBLE);
            viewHolder.photo_nine.setVisibility(View.VISIBLE);
            // One options object is built and applied to all nine requests. ALL caches both the
            // source and the resized result on disk, the placeholder drawable shows while each
            // load runs, and fitCenter scales the image to fit inside its slot.
            RequestOptions mRequestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_placeholder)
                    .fitCenter();
            Glide.with(context).asBitmap().load(photos.get(0).getThumb())
                    .apply(mRequestOptions)
                    .into(viewHolder.photo_one);
            Glide.with(context).asBitmap().load(photos.get(1).getThumb())
                    .apply(mRequestOptions)
                    .into(viewHolder.photo_two);
            Glide.with(context).asBitmap().load(photos.get(2).getThumb())
                    .apply(mRequestOptions)
                    .into(viewHolder.photo_three);
            Glide.with(context).asBitmap().load(photos.get(3).getThumb())
                    .apply(mRequestOptions)
                    .into(viewHolder.photo_four);
            Glide.with(context).asBitmap().load(photos.get(4).getThumb())
                    .apply(mRequestOptions)
                    .into(viewHolder.photo_five);
            Glide.with(context).asBitmap().load(photos.get(5).getThumb())
                    .apply(mRequestOptions)
                    .into(viewHolder.photo_six);
            Glide.with(context).asBitmap().load(photos.get(6).getThumb())
                    .apply(mRequestOptions)
                    .into(viewHolder.photo_seven);
            Glide.with(context).asBitmap().load(photos.get(7).getThumb())
                    .apply(mRequestOptions)
                    .into(viewHolder.photo_eight);
            Glide.with(context).asBitmap().load(photos.get(8).getThumb())
                    .apply(mRequestOptions)
                    .into(viewHolder.photo_nine);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            setPhotoTags(viewHolder.photo_four, position, 3);
            setPhotoTags(viewHolder.photo_five, position, 4);
            setPhotoTags(viewHolder.photo_six, position, 5);
            setPhotoTags(viewHolder.photo_seven, position, 6);
            setPhotoTags(viewHolder.photo_eight, position, 7);
            setPhotoTags(viewHolder.photo_nine, position, 8);
            break;
         // The caller passes only non-empty lists and the clamp maps every count to 1 to 9, so
         // this branch would be reached only by an empty list, and the size check then skips it.
         default:
            if (photos.size() > 0) {
               viewHolder.photo_one.setVisibility(View.VISIBLE);
               viewHolder.photo_two.setVisibility(View.VISIBLE);
               viewHolder.photo_three.setVisibility(View.VISIBLE);
               Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
               Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
               Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
               setPhotoTags(viewHolder.photo_one, position, 0);
               setPhotoTags(viewHolder.photo_two, position, 1);
               setPhotoTags(viewHolder.photo_three, position, 2);
            }
            break;
      }
   }

   /**
    * Three-slot logic for the toilet holder. Unlike the other helpers, the default branch has no
    * size check, so it relies on the caller passing a non-empty list, which onBindViewHolder does
    * by testing size() > 0 first.
    */
   private void bindPottyPhotos(ActivityListPottyHolder viewHolder, Context context,
                                List<MomentPhotos> photos, int position) {
      if (photos == null && photos.size() == 0) return;

      switch (photos.size()) {
         case 1:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            setPhotoTags(viewHolder.photo_one, position, 0);
            break;
         case 2:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            break;
         case 3:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
            break;
         default:
            viewHolder.photo_one.setVisibility(View.VISIBLE);
            viewHolder.photo_two.setVisibility(View.VISIBLE);
            viewHolder.photo_three.setVisibility(View.VISIBLE);
            Glide.with(context).load(photos.get(0).getThumb()).into(viewHolder.photo_one);
            Glide.with(context).load(photos.get(1).getThumb()).into(viewHolder.photo_two);
            Glide.with(context).load(photos.get(2).getThumb()).into(viewHolder.photo_three);
            setPhotoTags(viewHolder.photo_one, position, 0);
            setPhotoTags(viewHolder.photo_two, position, 1);
            setPhotoTags(viewHolder.photo_three, position, 2);
      }
   }

   /**
    * Gives the item's raw date string for an index inside the list and null for anything outside
    * it. For example, -1 or monentItems.size() give null instead of an exception. Both header
    * methods depend on that null.
    */
   private String getDateAt(int position) {
      if (position <= monentItems.size() - 1 && position > -1) {
         return monentItems.get(position).getDate();
      } else {
         return null;
      }
   }

   /**
    * The position and index are stored as view tags under separate ids, so the shared
    * photoClickListener can read them back with getTag. When no listener is set yet, nothing is
    * attached, so setPhotoClickListener must come before the rows bind.
    */
   private void setPhotoTags(ImageView view, int position, int index) {
      if (photoClickListener != null) {
         view.setTag(R.id.tag_position, position);
         view.setTag(R.id.tag_index, index);
         view.setOnClickListener(photoClickListener);
      }
   }
   /**
    * Stores the row position under tag_prise and attaches the praise listener, only when that
    * listener has been set.
    */
   private void setPraiseTag(ImageView view, int position){
      if (praiseClickListener != null){
         view.setTag(R.id.tag_prise, position);
         view.setOnClickListener(praiseClickListener);
      }
   }
   /**
    * Used for the voice container of a single ".aac" item. It uses the same tag ids as
    * setPhotoTags, so one handler can read position and index the same way for either view.
    */
   private void setContainerTags(RelativeLayout view, int position, int index) {
      if (containerClickListener != null) {
         view.setTag(R.id.tag_position, position);
         view.setTag(R.id.tag_index, index);
         view.setOnClickListener(containerClickListener);
      }
   }
   /**
    * Tags the comment icon with its row position under a key of its own, separate from the photo
    * tags.
    */
   private void setCommentTag(ImageView view,int position){
      if (commentIconClickListener!=null){
         view.setTag(R.id.tag_position_comment, position);
         view.setOnClickListener(commentIconClickListener);
      }
   }

   /**
    * Tags the "more" container so the delete listener can find which row was chosen. The container
    * is shown or hidden later in the photo-post branch according to can_delete.
    */
   private void setDeleteTag(RelativeLayout view,int position){

      if (deleteClickListener!=null){
         view.setTag(R.id.tag_delete_submission, position);
         view.setOnClickListener(deleteClickListener);
      }
   }
   @Override
   public long getHeaderId(int position) {
      String dateAt = getDateAt(position);
      // A null or empty date, or a position outside the list, gives id 0, so all such rows fall
      // under one shared header.
      if (!TextUtils.isEmpty(dateAt)) {
         // Dates of ten characters or fewer are hashed whole. Only longer ones are cut to their
         // first ten.
         dateAt = (dateAt.length() > 10) ? dateAt.substring(0, 10) : dateAt;
         return dateAt.hashCode();
      } else {
         return 0;
      }
   }

   @Override
   public ActivityListHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
      final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      return new ActivityListHeaderHolder(
          inflater.inflate(R.layout.layout_activity_list_header, parent, false));
   }

   @Override
   public void onBindHeaderViewHolder(ActivityListHeaderHolder viewHolder, int position) {
      String dateAt = getDateAt(position);
      // Returns at once for positions outside the list, where getDateAt gives null.
      if (dateAt == null) return;
      if (dateAt.length() > 10) {
         boolean needReport = true;
         // Every item in the list is checked on each header bind, so cost grows with list length.
         // Each item's getDate() must be non-null here, since contains is called on it.
         for (MonentItem item : monentItems) {
            if (item.getDate().contains(dateAt.substring(0, 10)) && (item.getType() == 2 ||
                item.getType() == 1 ||
                item.getType() == 0)) {
               needReport = false;
               break;
            }
         }
         viewHolder.textHeader.setText(dateAt.substring(0, 10));
         // needReport stays true when no meal, sleep or toilet record (types 0, 1, 2) shares this
         // day. child_report is then hidden, and it is shown once one such record is found.
         if (needReport) {
            viewHolder.child_report.setVisibility(View.GONE);
         }else {
            viewHolder.child_report.setVisibility(View.VISIBLE);
         }
      } else {
         // Short dates are shown as they are, and child_report keeps whatever visibility the
         // reused header view already had.
         viewHolder.textHeader.setText(dateAt);
      }
   }

   @Override
   public int getItemCount() {
      // A null list counts as empty, so the RecyclerView can be attached before data arrives.
      return (monentItems == null) ? 0 : monentItems.size();
   }

   @Override
   public int getItemViewType(int position) {
      // The item's type number is used directly as the view type. onCreateViewHolder, getIconRes
      // and getTypeTextRes all branch on these same numbers, so a new type has to be added to each
      // of them.
      return monentItems.get(position).getType();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Type 0 gets the meal holder and layout.
      if (viewType == 0) {
         return new ActivityListFoodHolder(activityRef, itemClickListener,
             LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.recycler_item_activity_item, parent, false));
      } else if (viewType == 2) {
         return new ActivityListPottyHolder(activityRef, itemClickListener,
             LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.recycler_item_activity_potty_item, parent, false));
      } else if (viewType == 1) {
         // Nap (1) and medicine (3) inflate the same layout but bind it with different holder
         // classes.
         return new ActivityListNapHolder(activityRef, itemClickListener,
             LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
      } else if (viewType == 3) {
         return new ActivityListMedicineHolder(activityRef, itemClickListener,
             LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.recycler_item_activity_nap_medicine_item, parent, false));
      } else if (viewType == 8) {
         return new ActivityListHolder(activityRef, itemClickListener,
             LayoutInflater.from(parent.getContext())
                 .inflate(R.layout.family_task_item_pic_item_class, parent, false));
      }else{
         return new ActivityListHolder(activityRef, itemClickListener,
                 LayoutInflater.from(parent.getContext())
                         .inflate(R.layout.family_task_item_pic_item_class, parent, false));
      }
   }

   public MonentItem getItem(int position) {
      // No bounds check, so an index outside the list throws IndexOutOfBoundsException.
      return monentItems.get(position);
   }

   public void setCommentActionListener(CommentActionListener listener){
      commentActionListener = listener;
   }
   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
      if (viewHolder instanceof ActivityListFoodHolder) {
         ActivityListFoodHolder foodViewHolder = (ActivityListFoodHolder) viewHolder;
         final Context context = foodViewHolder.itemView.getContext();
         final MonentItem monentItem = getItem(position);
         int type = monentItem.getType();
         int iconRes = getIconRes(type);
         int typeTextRes = getTypeTextRes(type);

         foodViewHolder.imgActivityListItemAvatar.setImageResource(iconRes);
         foodViewHolder.textActivityListItemType.setText(typeTextRes);
         foodViewHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
         foodViewHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
         foodViewHolder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
         // Photo slots start hidden so that a row with fewer photos than the last item bound here
         // does not keep stale images.
         foodViewHolder.photo_one.setVisibility(View.GONE);
         foodViewHolder.photo_two.setVisibility(View.GONE);
         foodViewHolder.photo_three.setVisibility(View.GONE);

         // Characters 11 to 15 are taken as the time. For a date laid out as yyyy-MM-dd HH:mm:ss
         // that gives HH:mm. A null or shorter date leaves the text the recycled view already had.
         if (monentItem.getDate() != null && monentItem.getDate().length() >= 16) {
            foodViewHolder.textActivityListItemDate.setText(monentItem.getDate().substring(11, 16));
         }
         // Notes are shown only when non-null. An empty string still makes the view visible, with
         // no text.
         if (monentItem.getNots() != null) {
            foodViewHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            foodViewHolder.textActivityListItemDesc.setText(monentItem.getNots());
         } else {
            foodViewHolder.textActivityListItemDesc.setVisibility(View.GONE);
         }
         // getTeachername() must be non-null here, since replace is called on it directly.
         if (monentItem.getTeachername().replace(" ", "").trim().length() > 2) {
            foodViewHolder.tv_teacher_name.setText(monentItem.getTeachername());
         } else {
            foodViewHolder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
         }
         foodViewHolder.tv_teacher_name.setText(monentItem.getTeachername());
         foodViewHolder.extActivityListItemfood.setVisibility(View.VISIBLE);

         // Amount type 0 uses a four-level scale, and any other amount type is treated as a bottle
         // amount in ml. For example, food amount 1 gives the food label, ":", then the "most"
         // string. Values outside 0 to 3 set no text, so the view keeps the previous item's text.
         if (monentItem.getAmountType()==0){
            switch (monentItem.getFoodAmount()) {
               case 0:
                  foodViewHolder.extActivityListItemfood.setText(
                          context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_all));
                  break;
               case 1:
                  foodViewHolder.extActivityListItemfood.setText(
                          context.getString(R.string.txt_activity_type_food) + ":" + context.getString(R.string.txt_infant_food_choice_most));
                  break;
               case 2:
                  foodViewHolder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":"
                          + context.getString(R.string.txt_infant_food_choice_some));
                  break;
               case 3:
                  foodViewHolder.extActivityListItemfood.setText(context.getString(R.string.txt_activity_type_food) + ":"
                          + context.getString(R.string.txt_infant_food_choice_none));
                  break;
            }
         }else {
            // Bottle amounts are cut at the first '.' and given an ml suffix, for example "120.50"
            // becomes "120 ml". The value must be non-null. A missing '.' is allowed: indexOf
            // returning -1 would make substring throw, so a value without a '.' is shown whole.
            String bottleAmount = monentItem.getBottleAmount();
            int dotIndex = bottleAmount.indexOf(".");
            foodViewHolder.extActivityListItemfood.setText(context.getString(R.string.txt_infant_food_single_choice_bottle)
                    + ":"+ (dotIndex < 0 ? bottleAmount : bottleAmount.substring(0,dotIndex))+" ml");
         }

         // The meal type picks the label, then the names of the item's meal entries are appended,
         // each followed by a comma. A meal type outside 0 to 4 sets no text here.
         StringBuffer stringBuffer = new StringBuffer();
         // meal type: 0 breakfast, 1 am snack, 2 lunch, 3 pm snack, 4 dinner
         switch (monentItem.getMealType()) {
            case 0:
               stringBuffer.append(context.getString(R.string.txt_infant_food_type_breakfast));
               stringBuffer.append(":");
               // A null or empty meal list leaves just the label and ":". That text has no comma
               // unless the label has one, so it is shown whole.
               if (monentItem.getMealItemList() != null && monentItem.getMealItemList().size() > 0) {
                  for (ActivityItem.MealItem item : monentItem.getMealItemList()) {
                     stringBuffer.append(item.getName()+",");
                  }
               }
               // Cuts at the last comma to drop the one trailing after the final name. For
               // example, the lunch label, ":", "Rice," and "Soup," becomes the lunch label, ":",
               // "Rice,Soup".
               if (stringBuffer.toString().contains(",")){
                  foodViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
               }else {
                  foodViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
               }
               break;
            case 1:
               stringBuffer.append(context.getString(R.string.txt_infant_food_type_am_snack));
               stringBuffer.append(":");
               if (monentItem.getMealItemList() != null && monentItem.getMealItemList().size() > 0) {
                  for (ActivityItem.MealItem item : monentItem.getMealItemList()) {
                     stringBuffer.append(item.getName()+",");
                  }
               }
               if (stringBuffer.toString().contains(",")){
                  foodViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
               }else {
                  foodViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
               }
               break;
            case 2:
               stringBuffer.append(context.getString(R.string.txt_infant_food_type_lunch));
               stringBuffer.append(":");
               if (monentItem.getMealItemList() != null && monentItem.getMealItemList().size() > 0) {
                  for (ActivityItem.MealItem item : monentItem.getMealItemList()) {
                     stringBuffer.append(item.getName()+",");
                  }
               }
               if (stringBuffer.toString().contains(",")){
                  foodViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
               }else {
                  foodViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
               }
               break;
            case 3:
               stringBuffer.append(context.getString(R.string.txt_infant_food_type_pm_snack));
               stringBuffer.append(":");
               if (monentItem.getMealItemList() != null && monentItem.getMealItemList().size() > 0) {
                  for (ActivityItem.MealItem item : monentItem.getMealItemList()) {
                     stringBuffer.append(item.getName()+",");
                  }
               }
               if (stringBuffer.toString().contains(",")){
                  foodViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
               }else {
                  foodViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
               }
               break;
            case 4:
               stringBuffer.append(context.getString(R.string.txt_infant_food_type_dinner));
               stringBuffer.append(":");
               if (monentItem.getMealItemList() != null && monentItem.getMealItemList().size() > 0) {
                  for (ActivityItem.MealItem item : monentItem.getMealItemList()) {
                     stringBuffer.append(item.getName()+",");
                  }
               }
               if (stringBuffer.toString().contains(",")){
                  foodViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
               }else {
                  foodViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
               }
               break;
         }

         // getMonentPhotos() must be non-null, because its size is read without a check. The else
         // branch repeats the earlier reset, so no photo slot is left visible.
         if (monentItem.getMonentPhotos().size() > 0) {
            bindFoodPhotos(foodViewHolder, context, monentItem.getMonentPhotos(), position);
         } else {
            foodViewHolder.photo_one.setVisibility(View.GONE);
            foodViewHolder.photo_two.setVisibility(View.GONE);
            foodViewHolder.photo_three.setVisibility(View.GONE);
         }
         // bitmapTransform replaces any other transformation on this request with CircleTransform,
         // so the publisher avatar is drawn round.
         RequestBuilder<Drawable> load = Glide.with(context).load(monentItem.getAvator());
         load.apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(foodViewHolder.img_teacher_header);
      } else if (viewHolder instanceof ActivityListNapHolder) {
         // Sleep rows show a start time, an optional end time, notes, up to three photos and a
         // sleep-quality line taken from getTag().
         ActivityListNapHolder napViewHolder = (ActivityListNapHolder) viewHolder;
         final Context context = napViewHolder.itemView.getContext();
         final MonentItem monentItem = getItem(position);
         int type = monentItem.getType();
         int iconRes = getIconRes(type);
         int typeTextRes = getTypeTextRes(type);

         napViewHolder.imgActivityListItemAvatar.setImageResource(iconRes);
         napViewHolder.textActivityListItemType.setText(typeTextRes);
         napViewHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
         napViewHolder.photo_one.setVisibility(View.GONE);
         napViewHolder.photo_two.setVisibility(View.GONE);
         napViewHolder.photo_three.setVisibility(View.GONE);
         // Removing "T" and "+" shifts the time so that it starts at index 10. For example,
         // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-ddHH:mm:ss, and characters 10 to 14 give HH:mm.
         // Unlike the meal branch there is no length check, so the date must be non-null and at
         // least 15 characters long after the removal.
         String startTime =
             monentItem.getDate().replace("T", "").replace("+", "").substring(10, 15);
         String endTime = null;
         // The length check is made on the raw end time before "T" and "+" are removed. A null or
         // shorter end time leaves endTime null, so only the start time is shown.
         if (monentItem.getEndTime()!= null && monentItem.getEndTime().length()>=15){
            endTime = monentItem.getEndTime().replace("T","").replace("+","").substring(10,15);
         }
         // Gives "HH:mm - HH:mm" when both times are known, and the start time alone otherwise.
         if (endTime!=null){
            napViewHolder.textActivityListItemDate.setText(startTime+" - "+endTime);
         }else {
            napViewHolder.textActivityListItemDate.setText(startTime);
         }
         if (monentItem.getTeachername().replace(" ", "").trim().length() > 2) {
            napViewHolder.tv_teacher_name.setText(monentItem.getTeachername());
         } else {
            napViewHolder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
         }
         napViewHolder.tv_teacher_name.setText(monentItem.getTeachername());
         if (monentItem.getNots() != null) {
            napViewHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            napViewHolder.textActivityListItemDesc.setText(monentItem.getNots());
         } else {
            napViewHolder.textActivityListItemDesc.setVisibility(View.GONE);
         }

         if (monentItem.getMonentPhotos().size() > 0) {
            bindNapPhotos(napViewHolder, context, monentItem.getMonentPhotos(), position);
         } else {
            napViewHolder.photo_one.setVisibility(View.GONE);
            napViewHolder.photo_two.setVisibility(View.GONE);
            napViewHolder.photo_three.setVisibility(View.GONE);
         }
         // Tags 0, 1 and 2 add the adequate, normal or inadequate quality text after the
         // sleep-quality label. Any other tag hides the line, so a recycled row does not keep the
         // last item's quality.
         if (monentItem.getTag() == 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(
                context.getResources().getString(R.string.txt_infant_tracking_sleep_quality));
            stringBuffer.append(context.getResources()
                .getString(R.string.txt_infant_tracking_sleep_quality_adequate));
            napViewHolder.text_activity_list_item_quality.setVisibility(View.VISIBLE);
            napViewHolder.text_activity_list_item_quality.setText(stringBuffer.toString());
         } else if (monentItem.getTag() == 1) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(
                context.getResources().getString(R.string.txt_infant_tracking_sleep_quality));
            stringBuffer.append(context.getResources()
                .getString(R.string.txt_infant_tracking_sleep_quality_normal));
            napViewHolder.text_activity_list_item_quality.setVisibility(View.VISIBLE);
            napViewHolder.text_activity_list_item_quality.setText(stringBuffer.toString());
         } else if (monentItem.getTag() == 2) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(
                context.getResources().getString(R.string.txt_infant_tracking_sleep_quality));
            stringBuffer.append(context.getResources()
                .getString(R.string.txt_infant_tracking_sleep_quality_inadequate));
            napViewHolder.text_activity_list_item_quality.setVisibility(View.VISIBLE);
            napViewHolder.text_activity_list_item_quality.setText(stringBuffer.toString());
         } else {
            napViewHolder.text_activity_list_item_quality.setVisibility(View.GONE);
         }
         RequestBuilder<Drawable> load = Glide.with(context).load(monentItem.getAvator());
         load.apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(napViewHolder.img_teacher_header);
      } else if (viewHolder instanceof ActivityListPottyHolder) {
         // Toilet rows join a kind label with the labels of the item's potty codes, then show
         // notes, a time and up to three photos.
         ActivityListPottyHolder pottyViewHolder = (ActivityListPottyHolder) viewHolder;
         final Context context = pottyViewHolder.itemView.getContext();
         final MonentItem model = getItem(position);
         int type = model.getType();
         int iconRes = getIconRes(type);
         int typeTextRes = getTypeTextRes(type);

         pottyViewHolder.imgActivityListItemAvatar.setImageResource(iconRes);
         pottyViewHolder.textActivityListItemType.setText(typeTextRes);
         pottyViewHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
         pottyViewHolder.extActivityListItemfoodOption.setVisibility(View.VISIBLE);
         pottyViewHolder.photo_one.setVisibility(View.GONE);
         pottyViewHolder.photo_two.setVisibility(View.GONE);
         pottyViewHolder.photo_three.setVisibility(View.GONE);

         if (model.getTeachername().replace(" ", "").trim().length() > 2) {
            pottyViewHolder.tv_teacher_name.setText(model.getTeachername());
         } else {
            pottyViewHolder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
         }
         pottyViewHolder.tv_teacher_name.setText(model.getTeachername());
         // The toilet layout shows its time in the time view, not in the date view the meal branch
         // uses. Characters 11 to 15 are used for the same HH:mm part.
         if (model.getDate() != null && model.getDate().length() >= 16) {
            pottyViewHolder.textActivityListItemTime.setText(model.getDate().substring(11, 16));
         }
         if (model.getNots() != null) {
            pottyViewHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            pottyViewHolder.textActivityListItemDesc.setText(model.getNots());
         } else {
            pottyViewHolder.textActivityListItemDesc.setVisibility(View.GONE);
         }
         StringBuffer stringBuffer = new StringBuffer();
         // potty type: 0 diaper, 1 potty, 2 accident
         switch (model.getPottyType()) {
            case 0:
               stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_diaper));
               stringBuffer.append(":");
               // Which code numbers count depends on whether ApiConfig.BASE_URL contains "com".
               // With it, codes 0 to 4 map to wet, bowel movement, dry, pee and accident. Without
               // it, only 5, 6 and 7 map, to wet, bowel movement and dry. For example, codes [0,
               // 2] with "com" give "wet,dry,"; without "com" both codes are skipped.
               // getPottyStubList() must be non-null, since the for-each reads it directly.
               if (ApiConfig.BASE_URL.contains("com")){
                  for (Integer i : model.getPottyStubList()){
                     if (i==0) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        stringBuffer.append(",");
                     }else if (i==1) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                        stringBuffer.append(",");
                     }else if (i==2) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                        stringBuffer.append(",");
                     }else if (i==3) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                        stringBuffer.append(",");
                     }else if (i==4) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                        stringBuffer.append(",");
                     }
                  }
               }else {
                  for (Integer i : model.getPottyStubList()){
                     if (i==5) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        stringBuffer.append(",");
                     }else if (i==6) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                        stringBuffer.append(",");
                     }else if (i==7) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                        stringBuffer.append(",");
                     }
                  }
               }
               break;
            // Same code mapping as type 0, after the potty label. Codes outside the active set are
            // skipped without a message.
            case 1:
               stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty));
               stringBuffer.append(":");
               if (ApiConfig.BASE_URL.contains("com")){
                  for (Integer i : model.getPottyStubList()){
                     if (i==0) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        stringBuffer.append(",");
                     }else if (i==1) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                        stringBuffer.append(",");
                     }else if (i==2) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                        stringBuffer.append(",");
                     }else if (i==3) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                        stringBuffer.append(",");
                     }else if (i==4) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                        stringBuffer.append(",");
                     }
                  }
               }else {
                  for (Integer i : model.getPottyStubList()){
                     if (i==5) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        stringBuffer.append(",");
                     }else if (i==6) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                        stringBuffer.append(",");
                     }else if (i==7) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                        stringBuffer.append(",");
                     }
                  }
               }
               break;
            // Same code mapping once more, after the accident label. The label decides the kind;
            // the codes only list what went with it.
            case 2:
               stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_accident));
               stringBuffer.append(":");
               if (ApiConfig.BASE_URL.contains("com")){
                  for (Integer i : model.getPottyStubList()){
                     if (i==0) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        stringBuffer.append(",");
                     }else if (i==1) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                        stringBuffer.append(",");
                     }else if (i==2) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                        stringBuffer.append(",");
                     }else if (i==3) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_pee));
                        stringBuffer.append(",");
                     }else if (i==4) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_potty_accident));
                        stringBuffer.append(",");
                     }
                  }
               }else {
                  for (Integer i : model.getPottyStubList()){
                     if (i==5) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_wet));
                        stringBuffer.append(",");
                     }else if (i==6) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_bm));
                        stringBuffer.append(",");
                     }else if (i==7) {
                        stringBuffer.append(context.getResources().getString(R.string.txt_infant_toilet_deaper_dry));
                        stringBuffer.append(",");
                     }
                  }
               }
               break;
         }


         // Drops the comma trailing after the last code label. A potty type outside 0 to 2 leaves
         // the buffer empty, so the text is cleared to "".
         if (stringBuffer.toString().contains(",")){
            pottyViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString().substring(0,stringBuffer.lastIndexOf(",")));
         }else {
            pottyViewHolder.extActivityListItemfoodOption.setText(stringBuffer.toString());
         }

         // Like the other branches, this needs getMonentPhotos() to be non-null. A non-empty list
         // goes to bindPottyPhotos, whose default branch depends on this size check.
         if (model.getMonentPhotos().size() > 0) {
            bindPottyPhotos(pottyViewHolder, context, model.getMonentPhotos(), position);
         } else {
            pottyViewHolder.photo_one.setVisibility(View.GONE);
            pottyViewHolder.photo_two.setVisibility(View.GONE);
            pottyViewHolder.photo_three.setVisibility(View.GONE);
         }
         RequestBuilder<Drawable> load = Glide.with(context).load(model.getAvator());
         load.apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(pottyViewHolder.img_teacher_header);
      } else if (viewHolder instanceof ActivityListMedicineHolder) {
         // Medicine rows show only the publisher, icon, type text, time, notes and up to three
         // photos. They carry no fields of their own beyond those.
         ActivityListMedicineHolder medicineViewHolder = (ActivityListMedicineHolder) viewHolder;
         final Context context = medicineViewHolder.itemView.getContext();
         final MonentItem monentItem = getItem(position);
         int type = monentItem.getType();
         int iconRes = getIconRes(type);
         int typeTextRes = getTypeTextRes(type);

         if (monentItem.getTeachername().replace(" ", "").trim().length() > 2) {
            medicineViewHolder.tv_teacher_name.setText(monentItem.getTeachername());
         } else {
            medicineViewHolder.tv_teacher_name.setText(context.getResources().getString(R.string.default_publish_by));
         }
         medicineViewHolder.tv_teacher_name.setText(monentItem.getTeachername());
         medicineViewHolder.imgActivityListItemAvatar.setImageResource(iconRes);
         medicineViewHolder.textActivityListItemType.setText(typeTextRes);
         medicineViewHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
         medicineViewHolder.photo_one.setVisibility(View.GONE);
         medicineViewHolder.photo_two.setVisibility(View.GONE);
         medicineViewHolder.photo_three.setVisibility(View.GONE);
         if (monentItem.getDate() != null && monentItem.getDate().length() >= 16) {
            medicineViewHolder.textActivityListItemDate.setText(
                monentItem.getDate().substring(11, 16));
         }
         if (monentItem.getNots() != null) {
            medicineViewHolder.textActivityListItemDesc.setVisibility(View.VISIBLE);
            medicineViewHolder.textActivityListItemDesc.setText(monentItem.getNots());
         } else {
            medicineViewHolder.textActivityListItemDesc.setVisibility(View.GONE);
         }

         if (monentItem.getMonentPhotos().size() > 0) {
            bindMedicinePhotos(medicineViewHolder, context, monentItem.getMonentPhotos(), position);
         } else {
            medicineViewHolder.photo_one.setVisibility(View.GONE);
            medicineViewHolder.photo_two.setVisibility(View.GONE);
            medicineViewHolder.photo_three.setVisibility(View.GONE);
         }
         RequestBuilder<Drawable> load = Glide.with(context).load(monentItem.getAvator());
         load.apply(RequestOptions.bitmapTransform(new CircleTransform(context))).into(medicineViewHolder.img_teacher_header);
      } else if (viewHolder instanceof ActivityListHolder) {
         // Photo-post rows put the student's name in the type view and the student's avatar in the
         // icon view, in place of the type icon and text the other branches use. The avatar falls
         // back to ic_new_invite_child while loading and on error.
         final ActivityListHolder picViewHolder = (ActivityListHolder) viewHolder;
         final Context context = picViewHolder.itemView.getContext();
         final MonentItem monentItem = getItem(position);
         int type = monentItem.getType();
         int iconRes = getIconRes(type);
         int typeTextRes = getTypeTextRes(type);
         if (monentItem !=null){
            picViewHolder.textActivityListItemType.setText(monentItem.getStudent_name());
            Glide.with(context).asBitmap().load(monentItem.getStudent_avatar())
                    .apply(new RequestOptions()
                    .placeholder(R.drawable.ic_new_invite_child)
                    .error(R.drawable.ic_new_invite_child))
                    .into(picViewHolder.imgActivityListItemAvatar);
         }
         // All nine slots and the voice container are hidden first. The top and middle row
         // containers are hidden too, then turned back on below to match the number of photos.
         picViewHolder.photo_one.setVisibility(View.GONE);
         picViewHolder.photo_two.setVisibility(View.GONE);
         picViewHolder.photo_three.setVisibility(View.GONE);
         picViewHolder.photo_four.setVisibility(View.GONE);
         picViewHolder.photo_five.setVisibility(View.GONE);
         picViewHolder.photo_six.setVisibility(View.GONE);
         picViewHolder.photo_seven.setVisibility(View.GONE);
         picViewHolder.photo_eight.setVisibility(View.GONE);
         picViewHolder.photo_nine.setVisibility(View.GONE);
         picViewHolder.llActivityListItemPhotoContainer.setVisibility(View.GONE);
         picViewHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.GONE);
         picViewHolder.rl_content_voice.setVisibility(View.GONE);
         if (monentItem.getMonentPhotos().size() > 0) {
            // An ".aac" first item shows only the voice container. Otherwise the top row is shown,
            // the middle row is added above three photos and the bottom row above six. For
            // example, five photos show the top and middle rows.
            if (!TextUtils.isEmpty(monentItem.getMonentPhotos().get(0).getPhoto())
                    && monentItem.getMonentPhotos().get(0).getPhoto().endsWith(".aac")) {
               picViewHolder.rl_content_voice.setVisibility(View.VISIBLE);
            }else {
               picViewHolder.llActivityListItemPhotoContainer.setVisibility(View.VISIBLE);
               if (monentItem.getMonentPhotos().size() > 3) {
                  picViewHolder.llActivityListItemPhotoContainer_middle.setVisibility(View.VISIBLE);
               }
               if (monentItem.getMonentPhotos().size() > 6) {
                  picViewHolder.llActivityListItemPhotoContainer_bottom.setVisibility(View.VISIBLE);
               }
            }
            // bindPicPhotos is called for the voice case as well, so the ".aac" item's container
            // gets its click tags there.
            bindPicPhotos(picViewHolder, context, monentItem.getMonentPhotos(), position);
         }
         // Shown only when the text is non-empty, so a recycled row does not keep the previous
         // item's text.
         if (!TextUtils.isEmpty(monentItem.getComments_and_observations())) {
            picViewHolder.extActivityListItemfood.setVisibility(View.VISIBLE);
            picViewHolder.extActivityListItemfood.setText(monentItem.getComments_and_observations());
         } else {
            picViewHolder.extActivityListItemfood.setVisibility(View.GONE);
         }
         // The full date string is shown without trimming. A null date leaves the previous text.
         if (monentItem.getDate() != null) {
            picViewHolder.textActivityListItemDate.setText(monentItem.getDate());
         }
         if (monentItem.getMonentPhotos().size() > 8) {
            {
               picViewHolder.tv_pic_num.setVisibility(View.GONE);
               picViewHolder.tv_pic_num.setText(String.format(context.getResources().getString(
                       R.string.text_record_pic_total), monentItem.getMonentPhotos().size()));
            }
         } else {
            picViewHolder.tv_pic_num.setVisibility(View.GONE);
         }
         // A null or empty teacher name leaves whatever text this view held for its last item.
         if (!TextUtils.isEmpty(monentItem.getTeachername())) {
            LogUtil.log("abc getTeachername:"+monentItem.getTeachername());
            picViewHolder.text_record_tag.setText(monentItem.getTeachername());
         }
            // The tags are rewritten on every bind so that each listener receives this row's
            // position, not the one the recycled view last showed.
            setPraiseTag(picViewHolder.mPraiseCB ,position);
            setDeleteTag(picViewHolder.relative_more,position);
            setCommentTag(picViewHolder.iv_comment ,position);
            picViewHolder.mPraiseCB.setImageResource(monentItem.isPraised() ?
                    R.drawable.btn_good_pre : R.drawable.btn_good);
            // Up to four names are listed, joined with "、". For example, six praisers A to F give
            // "A、B、C、D" plus the total "6" through the praise-count format string. Four or fewer
            // are joined with no count. An empty or null list hides the praise line.
            if (monentItem.getPraiseLists()!=null&&monentItem.getPraiseLists().size()>0){
               picViewHolder.linear_praise.setVisibility(View.VISIBLE);
               if (monentItem.getPraiseLists().size()>4){
                  StringBuffer stringBuffer = new StringBuffer();
                  // i == 3 is the fourth and last name shown, so no separator follows it.
                  for (int i = 0 ;i <4;i++){
                     if(i==3){
                        stringBuffer.append(monentItem.getPraiseLists().get(i).name);
                     }else {
                        stringBuffer.append(monentItem.getPraiseLists().get(i).name);
                        stringBuffer.append("、");
                     }
                  }
                  picViewHolder.tv_prise_count.setText(String.format(context.getString(R.string.string_txt_praise_count),
                          stringBuffer.toString(),String.valueOf(monentItem.getPraiseLists().size())));
               }else {
                  StringBuffer stringBuffer = new StringBuffer();
                  for (int i=0 ;i<monentItem.getPraiseLists().size();i++){
                     // No separator after the last name: with three names the text is "A、B、C".
                     if (i+1==monentItem.getPraiseLists().size()){
                        stringBuffer.append(monentItem.getPraiseLists().get(i).name);
                     }else {
                        stringBuffer.append(monentItem.getPraiseLists().get(i).name);
                        stringBuffer.append("、");
                     }
                  }
                  picViewHolder.tv_prise_count.setText(stringBuffer.toString());
               }
            }else {
               picViewHolder.linear_praise.setVisibility(View.GONE);
            }
            // A new layout manager is set on each bind, replacing the one the recycled nested list
            // held.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL,false);
            picViewHolder.rv_comments.setLayoutManager(layoutManager);
            if (monentItem.getClassCommentsList()!=null&&
                    monentItem.getClassCommentsList().size()>0){
               picViewHolder.rv_comments.setVisibility(View.VISIBLE);
               // only the latest 15 comments are shown inline
               if (monentItem.getClassCommentsList().size()>15){
                  // For more than fifteen comments, the nested adapter gets a subList view of the
                  // last fifteen, backed by the item's own list.
                  picViewHolder.commentsAdapter = new TaskCommentsListAdapter(
                          monentItem.getClassCommentsList()
                          .subList(monentItem.getClassCommentsList().size()-15,monentItem.getClassCommentsList().size()));
               }else {
                  picViewHolder.commentsAdapter = new TaskCommentsListAdapter(
                          monentItem.getClassCommentsList());
               }

               picViewHolder.rv_comments.setAdapter(picViewHolder.commentsAdapter);
               picViewHolder.commentsAdapter.notifyDataSetChanged();
               // The nested list reports an index inside the comments it shows, and that index is
               // passed on unchanged with the outer row position. For example, with 20 comments
               // only the last 15 are shown, so inner index 0 is full-list index 5.
               picViewHolder.commentsAdapter.setOnItemClickListener(new OnItemClickListener() {
                  @Override
                  public void onItemClick(View v, int position1) {
                     if (commentActionListener!=null){
                        commentActionListener.onCommentItemClick(position,position1);
                     }
                  }
               });
            }else {
               picViewHolder.rv_comments.setVisibility(View.GONE);
            }
            if (monentItem.getClassCommentsList()!=null
                    &&monentItem.getClassCommentsList().size()>0){
               // The "see more" row appears only when comments were cut to fifteen. It shows the
               // full count followed by a fixed suffix.
               if (monentItem.getClassCommentsList().size()>15){
                  picViewHolder.relative_see_more.setVisibility(View.VISIBLE);
                  picViewHolder.tv_comment_count.setText(monentItem.getClassCommentsList().size()+"条评论");
               }else {
                  picViewHolder.relative_see_more.setVisibility(View.GONE);
               }
            }else {
               picViewHolder.relative_see_more.setVisibility(View.GONE);
            }
            if (monentItem.getAdditional_status()==1){
               picViewHolder.text_private.setText("");
            }else {
               picViewHolder.text_private.setText("");
            }
            // The album view is hidden for every item this adapter binds.
            picViewHolder.rl_album.setVisibility(View.GONE);
            // The delete container tagged above is shown only when can_delete is 1. Any other
            // value hides it.
            if (monentItem.getCan_delete()==1){
               picViewHolder.relative_more.setVisibility(View.VISIBLE);
            }else {
               picViewHolder.relative_more.setVisibility(View.GONE);
            }
      } else {
         getItem(position);
      }
   }

   /**
    * Attached to rows only while they bind, so a row bound before this call gets no delete
    * listener until it binds again.
    */
   public void setDeleteClickListener(View.OnClickListener listener){
      deleteClickListener = listener;
   }

   /**
    * Used only for the voice container of single-item ".aac" posts. Like the other view listeners,
    * it must be set before the rows bind.
    */
   public void setContainerClickListener(View.OnClickListener listener){
      containerClickListener = listener;
   }

   /**
    * Takes effect on the praise icon of rows bound after this call.
    */
   public void setPraiseClickListener(View.OnClickListener listener){
      praiseClickListener = listener;
   }

   /**
    * Takes effect on the comment icon of rows bound after this call.
    */
   public void setCommentIconClickListener(View.OnClickListener listener){
      commentIconClickListener = listener;
   }

   /**
    * Must be set before binding for thumbnails to respond, because setPhotoTags attaches nothing
    * while this is null.
    */
   public void setPhotoClickListener(View.OnClickListener photoClickListener) {
      this.photoClickListener = photoClickListener;
   }

   public void setItemSelectListener(ItemSelectListener itemSelectListener) {
   }

   public void setNoopClickListener(View.OnClickListener noopClickListener) {
   }

   /**
    * Starts from the meal icon, so type 0 and any type not listed get it. Types 5 and 8 both get
    * the camera icon.
    */
   private int getIconRes(int type) {
      int iconRes = R.drawable.ic_infant_food;
      switch (type) {
         case 2:
            iconRes = R.drawable.ic_infant_toilet;
            break;
         case 1:
            iconRes = R.drawable.ic_infant_sleep;
            break;
         case 8:
            iconRes = R.drawable.ic_infant_camera;
            break;
         case 5:
            iconRes = R.drawable.ic_infant_camera;
            break;
         case 3:
            iconRes = R.drawable.ic_infant_medicine;
            break;
      }
      return iconRes;
   }

   private int getTypeTextRes(int type) {
      // Starts from the meal text. Type 8 is not listed here, so it gets the meal text even though
      // getIconRes gives it the camera icon. The photo-post branch puts the student name in that
      // view instead.
      int typeTextRes = R.string.txt_infant_menu_food;
      switch (type) {
         case 2:
            typeTextRes = R.string.txt_infant_menu_toilet;
            break;
         case 1:
            typeTextRes = R.string.txt_infant_menu_sleep;
            break;
         case 5:
            typeTextRes = R.string.txt_infant_menu_camera;
            break;
         case 3:
            typeTextRes = R.string.txt_infant_menu_medicine;
            break;
      }
      return typeTextRes;
   }

   public void setItemClickListener(OnItemClickListener itemClickListener) {
      // Writes the static field, so the change applies to every instance of this adapter. Holders
      // copy the listener when they are built, so set it before the first rows are created.
      FamilyTaskDetailAdapter.itemClickListener = itemClickListener;
   }

   public interface ItemSelectListener {
   }

   public interface CommentActionListener {
      /**
       * Receives the row position and the index of the clicked comment inside the list shown for
       * that row.
       */
      void onCommentItemClick(int postion,int replierPoition);
   }

   static class ActivityListFoodHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @BindView(R.id.img_activity_list_item_avatar)
      ImageView imgActivityListItemAvatar;
      @BindView(R.id.text_activity_list_item_type)
      CustomerTextView textActivityListItemType;
      @BindView(R.id.text_activity_list_item_desc)
      CustomerTextView textActivityListItemDesc;
      @BindView(R.id.text_activity_list_item_food)
      CustomerTextView extActivityListItemfood;
      @BindView(R.id.text_activity_list_item_food_option)
      CustomerTextView extActivityListItemfoodOption;
      @BindView(R.id.text_activity_list_item_date)
      CustomerTextView textActivityListItemDate;
      @BindView(R.id.text_activity_list_item_time)
      CustomerTextView textActivityListItemTime;
      @BindView(R.id.tv_teacher_name)
      CustomerTextView tv_teacher_name;
      @BindView(R.id.photo_one)
      RatioValueImageView photo_one;
      @BindView(R.id.photo_two)
      RatioValueImageView photo_two;
      @BindView(R.id.photo_three)
      RatioValueImageView photo_three;
      @BindView(R.id.img_teacher_header)
      CircleImageView img_teacher_header;

      /**
       * Each holder keeps the same weak reference the adapter holds, and also a strong reference
       * to the activity taken at construction.
       */
      private WeakReference<Activity> activityRef;
      private OnItemClickListener itemListener;
      Activity activity;

      public ActivityListFoodHolder(WeakReference<Activity> activityRef,
                                    OnItemClickListener itemListener,
                                    View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
         this.activityRef = activityRef;
         // Read once when the holder is built. It is null if the activity had already been
         // collected by then.
         activity = this.activityRef.get();
         this.itemListener = itemListener;
         // The whole row is the click target. Child views with their own listeners, such as tagged
         // thumbnails, take their own clicks.
         itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
         if (itemListener != null) {
            // getLayoutPosition is the position in the latest layout pass. It may be stale while
            // adapter changes are still pending.
            int position = getLayoutPosition();
            itemListener.onItemClick(v, position);
         }
      }
   }

   /**
    * Holder for photo posts. It binds the nine-slot grid with its three row containers, three play
    * overlays, the voice container, praise and comment controls, the nested comment list and the
    * "more" container used for delete.
    */
   static class ActivityListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @BindView(R.id.img_activity_list_item_avatar)
      ImageView imgActivityListItemAvatar;
      @BindView(R.id.text_activity_list_item_date)
      CustomerTextView textActivityListItemDate;
      @BindView(R.id.text_activity_list_item_food)
      CustomerTextView extActivityListItemfood;
      @BindView(R.id.text_activity_list_item_food_option)
      CustomerTextView extActivityListItemfoodOption;
      @BindView(R.id.text_activity_list_item_type)
      CustomerTextView textActivityListItemType;
      @BindView(R.id.text_activity_list_item_time)
      CustomerTextView textActivityListItemTime;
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
      @BindView(R.id.rv_comments)
      RecyclerView rv_comments;
      @BindView(R.id.iv_comment)
      ImageView iv_comment;
      @BindView(R.id.img_video_play_one)
      ImageView img_video_play_one;
      @BindView(R.id.img_video_play_two)
      ImageView img_video_play_two;
      @BindView(R.id.img_video_play_three)
      ImageView img_video_play_three;
      @BindView(R.id.iv_prise)
      ImageView mPraiseCB;
      @BindView(R.id.ll_activity_list_item_photo_container)
      LinearLayout llActivityListItemPhotoContainer;
      @BindView(R.id.ll_activity_list_item_photo_container_middle)
      LinearLayout llActivityListItemPhotoContainer_middle;
      @BindView(R.id.ll_activity_list_item_photo_container_bottom)
      LinearLayout llActivityListItemPhotoContainer_bottom;
      @BindView(R.id.rl_num)
      RelativeLayout rl_num;
      @BindView(R.id.tv_pic_num)
      CustomerTextView tv_pic_num;
      @BindView(R.id.relative_more)
      RelativeLayout relative_more;
      @BindView(R.id.iv_album_cover)
      ImageView iv_album_cover;
      @BindView(R.id.tv_album_count)
      CustomerTextView tv_album_count;
      @BindView(R.id.text_record_tag)
      CustomerTextView text_record_tag;
      @BindView(R.id.rl_album)
      RelativeLayout rl_album;
      @BindView(R.id.tv_album_name)
      CustomerTextView tv_album_name;
      @BindView(R.id.text_private)
      CustomerTextView text_private;
      @BindView(R.id.tv_comment_count)
      TextView tv_comment_count;
      @BindView(R.id.relative_see_more)
      RelativeLayout relative_see_more;
      @BindView(R.id.tv_prise_count)
      TextView tv_prise_count;
      @BindView(R.id.linear_praise)
      LinearLayout linear_praise;
      @BindView(R.id.relative_fun)
      RelativeLayout relative_fun;
      @BindView(R.id.rl_content_voice)
      RelativeLayout rl_content_voice;

      private WeakReference<Activity> activityRef;
      private OnItemClickListener itemListener;
      Activity activity;
      /**
       * Replaced with a new adapter each time a photo post with comments binds, so it always
       * matches the row's current item.
       */
      private TaskCommentsListAdapter commentsAdapter;

      public ActivityListHolder(WeakReference<Activity> activityRef,
                                OnItemClickListener itemListener, View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
         this.activityRef = activityRef;
         activity = this.activityRef.get();
         this.itemListener = itemListener;
         // As in the other holders, the row click goes to the itemClickListener copied when this
         // holder was built.
         itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
         if (itemListener != null) {
            int position = getLayoutPosition();
            itemListener.onItemClick(v, position);
         }
      }
   }

   static class ActivityPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private OnItemClickListener listener;
      @BindView(R.id.img_activity_list_item_avatar)
      ImageView imgActivityListItemAvatar;
      @BindView(R.id.text_activity_list_item_type)
      CustomerTextView textActivityListItemType;
      @BindView(R.id.text_activity_list_item_desc)
      CustomerTextView textActivityListItemDesc;
      @BindView(R.id.text_activity_list_item_food)
      CustomerTextView extActivityListItemfood;
      @BindView(R.id.text_activity_list_item_food_option)
      CustomerTextView extActivityListItemfoodOption;
      @BindView(R.id.text_activity_list_item_date)
      CustomerTextView textActivityListItemDate;
      @BindView(R.id.text_activity_list_item_time)
      CustomerTextView textActivityListItemTime;
      @BindView(R.id.tv_teacher_name)
      CustomerTextView tv_teacher_name;
      @BindView(R.id.photo_one)
      RatioValueImageView photo_one;
      @BindView(R.id.photo_two)
      RatioValueImageView photo_two;
      @BindView(R.id.photo_three)
      RatioValueImageView photo_three;
      @BindView(R.id.img_teacher_header)
      CircleImageView img_teacher_header;

      @Override
      public void onClick(View v) {
         if (listener != null) {
            int position = getLayoutPosition();
            listener.onItemClick(v, position);
         }
      }

      protected ActivityPicHolder() {
         super(null);
      }
   }

   /**
    * Holder for sleep rows. It adds the quality line to the fields shared with the meal holder,
    * and binds against the layout it shares with medicine rows.
    */
   static class ActivityListNapHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @BindView(R.id.img_activity_list_item_avatar)
      ImageView imgActivityListItemAvatar;
      @BindView(R.id.text_activity_list_item_type)
      CustomerTextView textActivityListItemType;
      @BindView(R.id.text_activity_list_item_desc)
      CustomerTextView textActivityListItemDesc;
      @BindView(R.id.text_activity_list_item_date)
      CustomerTextView textActivityListItemDate;
      @BindView(R.id.tv_teacher_name)
      CustomerTextView tv_teacher_name;
      @BindView(R.id.photo_one)
      RatioValueImageView photo_one;
      @BindView(R.id.photo_two)
      RatioValueImageView photo_two;
      @BindView(R.id.photo_three)
      RatioValueImageView photo_three;
      @BindView(R.id.img_teacher_header)
      CircleImageView img_teacher_header;
      @BindView(R.id.text_activity_list_item_quality)
      CustomerTextView text_activity_list_item_quality;

      private WeakReference<Activity> activityRef;
      private OnItemClickListener itemListener;
      Activity activity;

      public ActivityListNapHolder(WeakReference<Activity> activityRef,
                                   OnItemClickListener itemListener, View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
         this.activityRef = activityRef;
         // The activity is taken from the weak reference once, at construction.
         activity = this.activityRef.get();
         this.itemListener = itemListener;
         itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
         if (itemListener != null) {
            int position = getLayoutPosition();
            itemListener.onItemClick(v, position);
         }
      }
   }

   /**
    * Holder for toilet rows. Its avatar view is bound as a CircleImageView, where the other
    * holders declare a plain ImageView.
    */
   static class ActivityListPottyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @BindView(R.id.img_activity_list_item_avatar)
      CircleImageView imgActivityListItemAvatar;
      @BindView(R.id.text_activity_list_item_type)
      CustomerTextView textActivityListItemType;
      @BindView(R.id.text_activity_list_item_desc)
      CustomerTextView textActivityListItemDesc;
      @BindView(R.id.text_activity_list_item_food_option)
      CustomerTextView extActivityListItemfoodOption;
      @BindView(R.id.text_activity_list_item_time)
      CustomerTextView textActivityListItemTime;
      @BindView(R.id.tv_teacher_name)
      CustomerTextView tv_teacher_name;
      @BindView(R.id.photo_one)
      RatioValueImageView photo_one;
      @BindView(R.id.photo_two)
      RatioValueImageView photo_two;
      @BindView(R.id.photo_three)
      RatioValueImageView photo_three;
      @BindView(R.id.img_teacher_header)
      CircleImageView img_teacher_header;
      private WeakReference<Activity> activityRef;
      private OnItemClickListener itemListener;
      Activity activity;

      public ActivityListPottyHolder(WeakReference<Activity> activityRef,
                                     OnItemClickListener itemListener, View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
         this.activityRef = activityRef;
         activity = this.activityRef.get();
         this.itemListener = itemListener;
         // A click on the whole row is reported with getLayoutPosition, as in the other holders.
         itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
         if (itemListener != null) {
            int position = getLayoutPosition();
            itemListener.onItemClick(v, position);
         }
      }
   }

   /**
    * Holder for medicine rows. It binds a subset of the ids in the layout it shares with sleep
    * rows.
    */
   static class ActivityListMedicineHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @BindView(R.id.img_activity_list_item_avatar)
      ImageView imgActivityListItemAvatar;
      @BindView(R.id.text_activity_list_item_type)
      CustomerTextView textActivityListItemType;
      @BindView(R.id.text_activity_list_item_desc)
      CustomerTextView textActivityListItemDesc;
      @BindView(R.id.text_activity_list_item_date)
      CustomerTextView textActivityListItemDate;
      @BindView(R.id.photo_one)
      RatioValueImageView photo_one;
      @BindView(R.id.photo_two)
      RatioValueImageView photo_two;
      @BindView(R.id.photo_three)
      RatioValueImageView photo_three;
      @BindView(R.id.tv_teacher_name)
      CustomerTextView tv_teacher_name;
      @BindView(R.id.img_teacher_header)
      CircleImageView img_teacher_header;
      private WeakReference<Activity> activityRef;
      private OnItemClickListener itemListener;
      Activity activity;

      public ActivityListMedicineHolder(WeakReference<Activity> activityRef,
                                        OnItemClickListener itemListener, View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
         this.activityRef = activityRef;
         activity = this.activityRef.get();
         this.itemListener = itemListener;
         // The row click goes to the listener this holder copied at construction, or nowhere if
         // that was null.
         itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
         if (itemListener != null) {
            int position = getLayoutPosition();
            itemListener.onItemClick(v, position);
         }
      }
   }

   /**
    * Header view for one day: the day text, plus child_report, which onBindHeaderViewHolder shows
    * or hides.
    */
   static class ActivityListHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @BindView(R.id.text_activity_list_header_date)
      TextView textHeader;
      @BindView(R.id.child_report)
      LinearLayout child_report;
      public ActivityListHeaderHolder(View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);
      }

      @Override
      public void onClick(View v) {
         // Only writes a log line when called.
         LogUtil.log("click");
      }
   }
}
