// Stand-in for Banner 1.4.x (com.youth.banner.loader.ImageLoader): how a Banner shows one of its
// images in an ImageView; the app supplies displayImage.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Lacks createImageView, which the library's loader has.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
