/*
 * Lists ImageGroup folders, one row each, showing the folder name, its image count and a cover
 * picture loaded from the group's top image path. The constructor turns a null list into an empty
 * one. getItemCount and onBindViewHolder then read the same list, which the caller may keep
 * changing as long as the adapter is notified.
 */
package com.zenvetia.diibear.module.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.ImageGroup;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.CustomerTextView;

import java.util.ArrayList;

public class ImageGroupAdapter extends RecyclerView.Adapter<ImageGroupAdapter.ImageGroupViewHolder> {
    private ArrayList<ImageGroup> groups = new ArrayList<>();
    private Context context;

    public ImageGroupAdapter(Context context, ArrayList<ImageGroup> data) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so later changes to it show only
        // after a notify call on this adapter.
        this.groups = data != null ? data : new ArrayList<ImageGroup>();
    }

    @Override
    public void onBindViewHolder(ImageGroupViewHolder viewHolder, int i) {
        viewHolder.bind(groups.get(i));
    }

    @Override
    public ImageGroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_image_group, viewGroup, false);
        return new ImageGroupViewHolder(context, view);
    }


    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    public class ImageGroupViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private ImageView coverImage;
        private CustomerTextView nameView;
        private CustomerTextView countView;

        public ImageGroupViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            coverImage = (ImageView) itemView.findViewById(R.id.iv_goup);
            nameView = (CustomerTextView) itemView.findViewById(R.id.tv_group_name);
            countView = (CustomerTextView) itemView.findViewById(R.id.tv_group_count);
        }

        public void bind(ImageGroup group) {
            nameView.setText(group.getFolderName());
            // Concatenating with "" turns the count into text; passing the bare int to setText
            // would make it look up a string resource with that id.
            countView.setText("" + group.getImageCounts());
            // The cover is requested with the application context rather than the context kept in
            // the holder.
            ImageLoader.loadTopImage(this.context.getApplicationContext(), group.getTopImagePath(), coverImage);
        }
    }
}
