/*
 * Shows the photos picked so far, each with a close button. Binding stores the current Photo as
 * the close button's tag. The button's listener, set once per holder, reads that tag back and asks
 * ChoosePhotoActivity to remove the photo. setPhotos swaps in a new list and redraws every item.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Photo;
import com.zenvetia.diibear.module.portfolio.ChoosePhotoActivity;
import com.zenvetia.diibear.util.image.ImageLoader;

import java.util.List;

public class SelectedPhotoAdapter extends RecyclerView.Adapter<SelectedPhotoAdapter.ViewHolder> {
    private Context context;
    private List<Photo> photos;

    public SelectedPhotoAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Photo photo = photos.get(i);
        Uri uri = photo.getUrl();
        ImageLoader.getInstance().loadImage(context, uri.toString(), viewHolder.selectedPhoto);
        // The tag is refreshed on every bind, so a recycled holder's close button refers to the
        // photo it now shows.
        viewHolder.close.setTag(photo);
    }

    @Override
    public SelectedPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_selected_photo, parent, false);
        return new ViewHolder(itemView);
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.selected_photo)
        ImageView selectedPhoto;
        @BindView(R.id.iv_close)
        ImageView close;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires the adapter's context to be a ChoosePhotoActivity. A new
                    // Photo built from the tagged photo's URL string and id is passed in place of
                    // the tagged object.
                    Photo photo = (Photo) view.getTag();
                    ((ChoosePhotoActivity)context).removeSelectedPhoto(new Photo(photo.getUrl().toString(), photo.getId()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }
}
