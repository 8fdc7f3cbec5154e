/*
 * Shows a list of Photo objects as square thumbnails to pick from. onCreateViewHolder inflates
 * item_choose_photo. Each ViewHolder binds its views with Butter Knife and listens for taps on
 * both image layers. onBindViewHolder records which Photo the holder now shows and loads its URI
 * through ImageLoader. A tap hands the clicked view, both image views, the checkbox and the
 * current Photo to the listener, so all selection state stays with the caller.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.diibear.R;
import com.zenvetia.diibear.model.Photo;
import com.zenvetia.diibear.util.image.ImageLoader;
import com.zenvetia.diibear.view.RatioImageView;
import com.zenvetia.diibear.view.SquareItemLayout;

import java.util.List;

public class ChoosePhotoAdapter extends RecyclerView.Adapter<ChoosePhotoAdapter.ViewHolder> {
    private Context context;
    /**
     * The list is held by reference, so the caller's later changes appear after a notify call.
     */
    private List<Photo> photos;
    private OnPhotoClickListener listener;

    public ChoosePhotoAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Storing the Photo on the holder lets a later click report the item it currently shows,
        // since holders are reused across positions.
        viewHolder.photo = photos.get(i);
        ImageLoader.getInstance().loadImage(context, photos.get(i).getUrl().toString(), viewHolder.imageView);
    }

    @Override
    public ChoosePhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_choose_photo, parent, false);
        return new ViewHolder(itemView);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.iv_image)
        RatioImageView imageView;
        @BindView(R.id.iv_image_front)
        RatioImageView frontImageView;
        @BindView(R.id.checkbox)
        CheckBox checkBox;
        @BindView(R.id.root)
        SquareItemLayout root;

        Photo photo;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            imageView.setOnClickListener(this);
            frontImageView.setOnClickListener(this);
            // The equal 50:50 ratio keeps both layers square.
            imageView.setAspectRatio(50, 50);
            frontImageView.setAspectRatio(50, 50);
        }

        @Override
        public void onClick(View view) {
            // listener is used without a null check, so setListener must be called before the
            // first tap.
            listener.onPhotoClick(view, imageView, frontImageView, checkBox, photo);
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(View view, ImageView imageView, ImageView frontImageView, CheckBox checkBox, Photo photo);
    }
}
