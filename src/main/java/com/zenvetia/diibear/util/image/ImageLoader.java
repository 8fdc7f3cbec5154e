package com.zenvetia.diibear.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picturenew.lib.engine.ImageEngine;
import com.luck.picturenew.lib.listener.OnImageCompleteCallback;
import com.luck.picturenew.lib.tools.MediaUtils;
import com.luck.picturenew.lib.widget.longimage.ImageSource;
import com.luck.picturenew.lib.widget.longimage.ImageViewState;
import com.luck.picturenew.lib.widget.longimage.SubsamplingScaleImageView;
import com.zenvetia.diibear.R;

/**
 * {@link ImageEngine}接口默认实现
 */
public class ImageLoader implements ImageEngine {
    /**
     * Lazily created singleton; the only instance is built on the first getInstance call.
     */
    private static ImageLoader instance;

    private ImageLoader() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static ImageLoader getInstance(){
        if (instance == null){
            synchronized (ImageLoader.class){
                if (instance == null){
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadFolderImage(@NonNull Context context,@NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    // Replaces the plain bitmap with a drawable whose corners are rounded by 8
                    // pixels, so folder covers show rounded corners while loading and failure
                    // behave as in the base target.
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Shows the placeholder drawable until the grid image arrives; the result goes straight into
     * the view with no corner rounding.
     */
    @Override
    public void loadGridImage(@NonNull Context context,@NonNull String url,  @NonNull ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context,@NonNull  String url,@NonNull  ImageView imageView) {
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    /**
     * Decodes the image as a bitmap, then shows it either in the normal view or in the subsampling
     * view, depending on its shape. The callback may be null; longImageView is dereferenced
     * whenever a bitmap arrives.
     */
    @Override
    public void loadImage(@NonNull Context context,@NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Loading is hidden both on failure and on success, so the indicator shown
                        // in onLoadStarted never stays on screen.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        if (callback != null) {
                            callback.onShowLoading();
                        }
                    }

                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        // A null resource leaves both views with their current visibility and
                        // content.
                        if (resource != null) {
                            // Only one of the two views is visible at a time: the long view for
                            // long images, the plain view otherwise.
                            boolean isLongImg = MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                            longImageView.setVisibility(isLongImg ? View.VISIBLE : View.GONE);
                            imageView.setVisibility(isLongImg ? View.GONE : View.VISIBLE);
                            if (isLongImg) {
                                longImageView.setQuickScaleEnabled(true);
                                longImageView.setZoomEnabled(true);
                                longImageView.setPanEnabled(true);
                                longImageView.setDoubleTapZoomDuration(100);
                                longImageView.setMinimumScaleType(2);
                                longImageView.setDoubleTapZoomDpi(2);
                                // The state starts at scale 0, centre (0, 0) and orientation 0, so
                                // the long image always opens at its top-left corner instead of
                                // keeping a previous position.
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }
}
