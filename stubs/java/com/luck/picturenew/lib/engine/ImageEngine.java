package com.luck.picturenew.lib.engine;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picturenew.lib.listener.OnImageCompleteCallback;
import com.luck.picturenew.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Stand-in for the app's PictureSelector fork (not served): how the picker's screens load images;
 * the app's util.image.ImageLoader implements it with Glide.
 */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);

    void loadImage(Context context, String url, ImageView imageView,
                   SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback);

    void loadFolderImage(Context context, String url, ImageView imageView);

    void loadGridImage(Context context, String url, ImageView imageView);
}
