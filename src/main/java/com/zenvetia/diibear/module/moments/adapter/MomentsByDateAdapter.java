/*
 * Shows photos grouped by date: each row has a year header, a day label, a thumbnail grid and, in
 * selection mode, a select-all toggle. One transparent spacer row always comes after the groups.
 * Selection lives in each DateGroup's selected flag and in each photo's selected and showImg
 * flags, which the thumbnail grid reads when it draws. Every change to a photo's selection is
 * reported to the listener as "add" or "reduce", along with the photo's index in its group and the
 * group's position, so the listener can keep a running total. Videos never count: the group toggle
 * does not report them, and tapping one shows a toast instead.
 */
package com.zenvetia.diibear.module.moments.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.MomentPhotos;
import com.zenvetia.diibear.module.home.PhotoAndVideoPreviewActivity;
import com.zenvetia.diibear.util.FileUtils;
import com.zenvetia.diibear.util.LogUtil;
import com.zenvetia.diibear.view.CustomGridView;
import com.zenvetia.diibear.view.CustomerTextView;
import com.zenvetia.diibear.view.OnItemActionListener;

import java.util.ArrayList;

public  class MomentsByDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Changed through setSelectionMode, which does not refresh the list itself.
     */
    private  boolean selectionMode;
    private ArrayList<DateGroup> dateGroups = new ArrayList<>();
    /**
     * When false, select-all toggles are disabled and taps on grid cells are ignored.
     */
    private boolean itemClickEnabled = true;
    private OnItemActionListener selectListener;


    public MomentsByDateAdapter(Context context, ArrayList<DateGroup> dateGroups) {
        this.context = context;
        this.dateGroups = dateGroups == null ? new ArrayList<DateGroup>() : dateGroups;
    }

    @Override
    public int getItemCount() {
        if (dateGroups != null) {
            // One extra item for the bottom spacer. Example: three groups give four items, and
            // position 3 is the spacer.
            return dateGroups.size() + 1;
        }

        return 1;
    }


    public static class DateViewHolder extends RecyclerView.ViewHolder {
        private CustomGridView photoGridView;
        private CustomerTextView yearView;
        private CustomerTextView selectView;
        private CustomerTextView dayView;

        public DateViewHolder(View itemView) {
            super(itemView);
            yearView = (CustomerTextView) itemView.findViewById(R.id.tv_year);
            dayView = (CustomerTextView) itemView.findViewById(R.id.tv_day);
            photoGridView = (CustomGridView) itemView.findViewById(R.id.gv_thumbs);
            selectView = (CustomerTextView) itemView.findViewById(R.id.tv_select);
        }
    }

    public class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 20);
            itemView.setLayoutParams(params);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Type 1 (spacer) goes only to the last position; every date group is type 0.
        return (getItemCount()-1 == position)? 1: 0;
    }

    /**
     * Binding reads this flag, so the caller must call a notify method for visible rows to switch
     * mode.
     */
    public void setSelectionMode(Boolean on) {
        selectionMode = on;
    }

    /**
     * Unlike setSelectionMode, this rebinds every row at once so the select toggles pick up the
     * enabled state.
     */
    public void setItemClickEnabled(Boolean isEnabled) {
        itemClickEnabled = isEnabled;
        notifyDataSetChanged();
    }

    public void setSelectListener(OnItemActionListener selectListener) {
        this.selectListener = selectListener;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // the last position is the bottom spacer
        if (getItemCount()-1 == position ) {
            return;
        }

        final DateGroup dateGroup = dateGroups.get(position);
        // The year shows only when it differs from the previous group's year, so groups must be
        // ordered with equal years next to each other. Example: years A, A, B give labels at
        // positions 0 and 2 only. The year must not be null.
        boolean showYearLabel = (position == 0) || !dateGroup.year.equals(dateGroups.get(position - 1).year);
        if (showYearLabel) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.yearView.setText(dateGroup.year);

            dateViewHolder.yearView.setVisibility(View.VISIBLE);
        } else {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.yearView.setVisibility(View.GONE);
        }

        DateViewHolder dateViewHolder = (DateViewHolder) holder;
        dateViewHolder.dayView.setText(dateGroup.day);

        // The grid adapter is made again on each bind and shows all photos, with no nine-photo
        // limit.
        final PhotoThumbAdapter thumbAdapter = new PhotoThumbAdapter(context, dateGroup.photos, false);
        if (selectionMode) {
            dateViewHolder.selectView.setVisibility(View.VISIBLE);

            if (itemClickEnabled) {
                dateViewHolder.selectView.setEnabled(true);
            } else {
                dateViewHolder.selectView.setEnabled(false);
            }
            dateViewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onClick(View view) {
                    // Deselecting the group clears every photo but reports "reduce" only for
                    // non-video photos that were selected, so the listener's total drops by
                    // exactly what it had counted.
                    if (dateGroup.selected) {

                        dateViewHolder.selectView.setBackground(context.getDrawable(R.drawable.ic_download_bg_unclick));

                        dateViewHolder.selectView.setTextColor(context.getResources().getColor(R.color.main_green_color));
                        dateGroup.setSelected(false);
                        for (int i = 0; i < dateGroup.photos.size(); i++) {
                            boolean wasSelected = dateGroup.photos.get(i).isSelected();
                            dateGroup.photos.get(i).setSelected(false);
                            if (FileUtils.isVideo(dateGroup.photos.get(i).getPhoto())) {
                                LogUtil.debug("dev video url");
                            } else {
                                if (selectListener != null && wasSelected) {
                                    selectListener.onAction(dateViewHolder.selectView, i, "reduce",position);
                                }
                            }
                        }
                    } else {
                        dateViewHolder.selectView.setBackground(context.getDrawable(R.drawable.ic_download_bg_click));

                        dateViewHolder.selectView.setTextColor(context.getResources().getColor(R.color.white));
                        // Selecting the group marks videos as selected too, but reports "add" only
                        // for non-video photos not already selected, so no photo is counted twice.
                        dateGroup.setSelected(true);
                        for (int i = 0; i < dateGroup.photos.size(); i++) {
                            boolean wasSelected = dateGroup.photos.get(i).isSelected();
                            dateGroup.photos.get(i).setSelected(true);
                            if (FileUtils.isVideo(dateGroup.photos.get(i).getPhoto())) {
                                LogUtil.debug("dev video url");
                            } else {
                                if (selectListener != null && !wasSelected) {
                                    selectListener.onAction(dateViewHolder.selectView, i, "add",position);
                                }
                            }
                        }
                    }

                    // Redraws the grid so each cell's badge follows the new flags.
                    thumbAdapter.notifyDataSetChanged();
                }
            });
            // showImg makes the grid show a selection badge on each cell.
            for (MomentPhotos photo : dateGroup.photos) {
                photo.setShowImg(true);
            }
            thumbAdapter.notifyDataSetChanged();

        } else {
            dateViewHolder.selectView.setVisibility(View.GONE);
            // Leaving selection mode clears the group and photo flags without sending any "reduce"
            // reports, so the listener must reset its own total.
            dateGroup.setSelected(false);

            dateViewHolder.selectView.setBackground(context.getDrawable(R.drawable.ic_download_bg_unclick));
            dateViewHolder.selectView.setTextColor(context.getResources().getColor(R.color.main_green_color));
            for (MomentPhotos photo : dateGroup.photos) {
                photo.setShowImg(false);
                photo.setSelected(false);
            }

            thumbAdapter.notifyDataSetChanged();
        }
        dateViewHolder.photoGridView.setAdapter(thumbAdapter);
        dateViewHolder.photoGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int pos, long id) {
                // Taps do nothing, and no preview opens, while clicks are disabled.
                if (!itemClickEnabled) return;

                if (selectionMode) {
                    // Videos cannot be picked one at a time; a toast explains this and the flags
                    // stay unchanged.
                    if (FileUtils.isVideo(dateGroup.photos.get(pos).getPhoto())) {
                        LogUtil.debug("dev video url");
                        Toast.makeText(context, context.getResources().getString(R.string.download_video_tips), Toast.LENGTH_LONG).show();
                    } else {

                        // Flips one photo's flag and sends a single report. The photo's index and
                        // the group position together identify it for the listener.
                        if(dateGroup.photos.get(pos).isSelected())
                        {
                            dateGroup.photos.get(pos).setSelected(false);
                            if(selectListener != null)
                            {
                                selectListener.onAction(view, pos, "reduce", position);
                            }
                        }
                        else
                        {
                            dateGroup.photos.get(pos).setSelected(true);
                            if(selectListener != null)
                            {
                                selectListener.onAction(view, pos, "add", position);
                            }
                        }

                    }
                    thumbAdapter.notifyDataSetChanged();

                } else {
                    // Outside selection mode a tap opens the preview at the tapped photo, with the
                    // group's whole photo list.
                    Intent intent = new Intent(context, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", pos);
                    bundle.putParcelableArrayList("photos", dateGroup.photos);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

            }
        });

         dateViewHolder.yearView.setFocusable(true);
        dateViewHolder.yearView.setFocusableInTouchMode(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View contactView = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.item_moment_by_date, viewGroup, false);

            return new DateViewHolder(contactView);
        } else if (viewType == 1) {
            // The spacer is a bare View, sized and cleared by SpacerViewHolder.
            return new SpacerViewHolder(new View(viewGroup.getContext()));
        }

        // getItemViewType returns only 0 or 1, so this line is not reached with the adapter's own
        // view types.
        return null;
    }

    /**
     * Plain data holder; photos must not be null, because binding sizes the grid from it and walks
     * it.
     */
    public static  class   DateGroup {
        public String year;
        public String day;
        public boolean selected;
        public ArrayList<MomentPhotos> photos;
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
