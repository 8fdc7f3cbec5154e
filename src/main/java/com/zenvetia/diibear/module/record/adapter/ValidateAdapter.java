/*
 * Shows moment photos and videos as fixed-size square cells, each with a checkbox, for multiple
 * selection. Checked state lives in checkedPositions, a set of layout positions shared by all
 * holders; bind restores each checkbox from it, and the change listener updates it and reports the
 * change to the hosting Context, which must implement SelectionListener. Plain taps on a cell go
 * to the OnItemClickListener captured when the holder was created. Thumbnails load with Glide from
 * each item's thumb URL, and a play icon marks items that FileUtils treats as video.
 */
package com.zenvetia.diibear.module.record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.view.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ValidateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MomentPhotos> photos = new ArrayList<>();
    /**
     * Keyed by position, not by item, so a selection stays with a position; adding the same
     * position twice keeps one entry.
     */
    private Set<Integer> checkedPositions = new HashSet<>();
    /**
     * Cell edge in pixels before the 40-pixel inset applied in the holder.
     */
    private int containerSize;
    private OnItemClickListener itemClickListener;

    public ValidateAdapter(List<MomentPhotos> photos, int containerSize) {
        this.photos = photos;
        this.containerSize = containerSize;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ValidateHolder validateHolder = (ValidateHolder) holder;
        validateHolder.bind(photos.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_validate_photo, null);
        return new ValidateHolder(view, itemClickListener);
    }


    class ValidateHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_photo)
        ImageView iv_photo;
        @BindView(R.id.check_photo)
        CheckBox check_photo;
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;
        @BindView(R.id.iv_play)
        ImageView iv_play;
        private OnItemClickListener itemClickListener;
        private boolean binding;

        public ValidateHolder(View view, OnItemClickListener itemClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            this.itemClickListener = itemClickListener;
            // Sizes each cell as a square: a containerSize of 300 gives a 260 by 260 rl_item.
            rl_item.setLayoutParams(new RelativeLayout.LayoutParams(containerSize - 40, containerSize - 40));
            // The listener keeps the cell view's Context, which is cast to SelectionListener on
            // every user change.
            check_photo.setOnCheckedChangeListener(new CheckChangeListener(view.getContext()));
            view.setOnClickListener(this);
        }

        public void bind(MomentPhotos photo) {
            // The flag makes the listener ignore the setChecked call below, so restoring a
            // recycled cell neither edits the set nor notifies the Context.
            binding = true;
            check_photo.setChecked(checkedPositions.contains(getLayoutPosition()));
            binding = false;
            // The play icon is decided from the full photo URL, while the image shown comes from
            // the thumb URL.
            if (FileUtils.isVideo(photo.getPhoto())) {
                iv_play.setVisibility(View.VISIBLE);
            } else {
                iv_play.setVisibility(View.GONE);
            }
            // The placeholder shows both while loading and when the load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_placeholder)
                    .error(R.drawable.ic_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(itemView.getContext())
                    .load(photo.getThumb())
                    .apply(options)
                    .into(iv_photo);
        }

        @Override
        public void onClick(View v) {

            // Taps reach a listener only when one was set before this holder was created.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemView, getLayoutPosition());
            }
        }

        /**
         * 多选
         */
        class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
            private Context context;

            public CheckChangeListener(Context context) {
                this.context = context;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignores changes made by bind while it restores the saved state.
                if (binding) {
                    return;
                }
                if (isChecked) {
                    checkedPositions.add(getLayoutPosition());
                } else {
                    checkedPositions.remove(getLayoutPosition());
                }
                //把CheckBox的选中状态和点击时的位置通知给context
                SelectionListener listener = (SelectionListener) context;
                // The cast above throws ClassCastException when the Context does not implement
                // SelectionListener, so this check only covers a null Context.
                if (listener != null) {
                    listener.onItemChecked(getLayoutPosition(), isChecked);
                }
            }
        }
    }

    /**
     * Implemented by the hosting screen to learn of each user check change along with the cell's
     * layout position.
     */
    public interface SelectionListener {
        public void onItemChecked(Integer pos, boolean isChecked);
    }


}
