/*
 * Loads images with Glide from URLs, URIs and resource ids into image views, plain views, bitmaps
 * and custom targets, and writes bitmaps to JPEG files. The lazily made instance is the picture
 * selector's image engine: it provides a rounded folder cover, a grid cell with a placeholder, and
 * a preview that shows a long image in a subsampling view and any other image in the plain
 * ImageView. Most of the static methods are alternative names that pass straight to a few Glide
 * calls, usually through options(). Saving runs bitmapOf, then saveBitmap(Context, Bitmap), then
 * the path-based saveBitmap, then addToGallery, and a null at any step ends the chain with null.
 */
package com.zenvetia.diibear.util.image;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picturenew.lib.engine.ImageEngine;
import com.luck.picturenew.lib.listener.OnImageCompleteCallback;
import com.luck.picturenew.lib.tools.MediaUtils;
import com.luck.picturenew.lib.widget.longimage.ImageSource;
import com.luck.picturenew.lib.widget.longimage.ImageViewState;
import com.luck.picturenew.lib.widget.longimage.SubsamplingScaleImageView;
import com.zenvetia.diibear.AppDirs;
import com.zenvetia.diibear.R;
import com.zenvetia.diibear.util.BitmapUtils;
import com.zenvetia.diibear.util.LogUtil;

/**
 * {@link ImageEngine}接口默认实现
 */
public class ImageLoader implements ImageEngine {
    /**
     * Set once by getInstance and never cleared, so the one engine lasts as long as the class is
     * loaded.
     */
    private static ImageLoader instance;

    /**
     * Private, so getInstance is the only way to get an engine.
     */
    private ImageLoader() {
    }

    public static ImageLoader getInstance(){
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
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
        // asBitmap makes setResource below receive a Bitmap, which it needs in order to wrap the
        // image in a RoundedBitmapDrawable.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder))
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the target's default of setting the raw
                        // bitmap, so only the rounded drawable reaches the view.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        // The radius is in pixels, so the rounding looks smaller on denser
                        // screens.
                        circularBitmapDrawable.setCornerRadius(8);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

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
        // No options are applied, so nothing is shown while loading or after a failure beyond
        // Glide's defaults.
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context,@NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // Drives the preview: the callback's loading indicator follows the request, and the
        // decoded size decides which of the two views shows the image.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // callback may be null; the load still runs and only the indicator calls
                        // are skipped.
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
                        // Hides the indicator before the null check, so it is hidden even when no
                        // bitmap arrives.
                        if (callback != null) {
                            callback.onHideLoading();
                        }
                        if (resource != null) {
                            // longImageView is used unconditionally from here on, so it must be
                            // non-null whenever a bitmap loads; exactly one of the two views ends
                            // up visible.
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
                                longImageView.setImage(ImageSource.bitmap(resource), new ImageViewState(0, new PointF(0, 0), 0));
                            } else {
                                // This override replaces ImageViewTarget's own handling, so the
                                // bitmap has to be set here explicitly.
                                imageView.setImageBitmap(resource);
                            }
                        }
                    }
                });
    }

    // ------------------------------------------------------------------
    // Static helpers the screens call directly (ImageLoader.loadImage(...)). The instance
    // methods above are the picture selector's ImageEngine; a screen that wants the plain
    // three-argument load calls getInstance().loadImage(context, url, imageView).
    // A resource id of 0 or less means "none" for placeholder and error.
    // ------------------------------------------------------------------

    /**
     * Receives the decoded bitmap of {@link #load(Context, String, ImageLoadCallback)} and
     * {@link #loadBitmap(Context, String, ImageLoadCallback)} on the main thread. Implement
     * either method: onImageLoaded hands the bitmap on to onBitmapLoaded unless it is overridden.
     */
    public interface ImageLoadCallback {
        /**
         * If an implementer overrides both methods, only onImageLoaded runs unless it calls
         * onBitmapLoaded itself; if it overrides neither, the bitmap is dropped.
         */
        default void onImageLoaded(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
        }

        default void onBitmapLoaded(Bitmap bitmap) {
        }
    }

    /**
     * Example: options(0, R.drawable.diibear_avatar) sets only the error drawable, while
     * loadAvatar passes the avatar for both, so it appears during loading and after a failure.
     */
    private static RequestOptions options(int placeholderResId, int errorResId) {
        RequestOptions options = new RequestOptions();
        if (placeholderResId > 0) {
            // Takes the returned options so that each step builds on the chain that placeholder
            // and error return.
            options = options.placeholder(placeholderResId);
        }
        if (errorResId > 0) {
            options = options.error(errorResId);
        }
        return options;
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // All the placeholder/error aliases below end here.
        Glide.with(context).load(url).apply(options(placeholderResId, errorResId)).into(imageView);
    }

    /**
     * The listener hears of failure and success before the image is set; returning true from
     * it stops Glide from setting the image itself.
     */
    @SuppressWarnings("unchecked")
    public static void loadImage(Context context, String url, ImageView imageView, RequestListener listener) {
        // Without asBitmap the request yields a Drawable, so the listener must be written for
        // Drawable resources; a listener for any other type compiles but would be handed a
        // Drawable.
        Glide.with(context).load(url).listener((RequestListener<Drawable>) listener).into(imageView);
    }

    public static void loadWithListener(Context context, String url, ImageView imageView, RequestListener listener) {
        // Alias of loadImage with a listener.
        loadImage(context, url, imageView, listener);
    }

    public static void load(Context context, String url, ImageView imageView, RequestListener listener) {
        // Alias of loadImage with a listener.
        loadImage(context, url, imageView, listener);
    }

    public static void load(Context context, String url, ImageView imageView) {
        // Same as getInstance().loadImage with three arguments: no placeholder, no error image.
        Glide.with(context).load(url).into(imageView);
    }

    public static void load(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        loadImage(context, url, imageView, placeholderResId, errorResId);
    }

    /**
     * Loads into any Glide target, e.g. a SimpleTarget that puts the drawable into a popup.
     */
    public static void load(Context context, String url, Target<Drawable> target) {
        // The target's lifetime is tied to the context passed to Glide.with, not to any view.
        Glide.with(context).load(url).into(target);
    }

    /**
     * Decodes the image as a bitmap and hands it to the callback; a failed load calls nothing.
     */
    public static void load(Context context, String url, final ImageLoadCallback callback) {
        // CustomTarget's no-argument constructor asks for the original size, so the whole image is
        // decoded and no view size limits it.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A null callback is allowed; the image is still decoded and then discarded.
                if (callback != null) {
                    callback.onImageLoaded(resource);
                }
            }

            // Nothing to undo here, since this target only passes the bitmap on and never shows
            // it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    public static void loadBitmap(Context context, String url, ImageLoadCallback callback) {
        // Alias of load with a callback.
        load(context, url, callback);
    }

    public static void display(Context context, String url, ImageView imageView) {
        // Alias of the three-argument load.
        load(context, url, imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView) {
        // Alias of the three-argument load.
        load(context, url, imageView);
    }

    public static void displayImage(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // Alias of loadImage with placeholder and error ids.
        loadImage(context, url, imageView, placeholderResId, errorResId);
    }

    public static void displayImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // Alias of loadImage with placeholder and error ids.
        loadImage(context, url, imageView, placeholderResId, errorResId);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // Alias of loadImage with placeholder and error ids.
        loadImage(context, url, imageView, placeholderResId, errorResId);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // Alias of loadImage with placeholder and error ids.
        loadImage(context, url, imageView, placeholderResId, errorResId);
    }

    /**
     * A cover or thumbnail: cropped to fill the view.
     */
    public static void loadThumbnail(Context context, String url, ImageView imageView) {
        // centerCrop scales until both sides cover the view, then trims the overflow evenly from
        // the edges.
        Glide.with(context).load(url).apply(new RequestOptions().centerCrop()).into(imageView);
    }

    public static void loadFirstImage(Context context, String url, ImageView imageView) {
        // Alias of loadThumbnail.
        loadThumbnail(context, url, imageView);
    }

    public static void loadTopImage(Context context, String url, ImageView imageView) {
        // Alias of loadThumbnail.
        loadThumbnail(context, url, imageView);
    }

    /**
     * Decodes at the given size rather than the view's, for grids whose cells are sized in code.
     */
    public static void loadImageWithSize(Context context, String url, ImageView imageView, int width, int height) {
        // Example: a 1000x500 image with override(200, 200) is scaled by the larger ratio, 0.4, to
        // 400x200, and centerCrop keeps its middle 200x200.
        Glide.with(context).load(url).apply(new RequestOptions().override(width, height).centerCrop()).into(imageView);
    }

    public static void loadImageFromUri(Context context, Uri uri, ImageView imageView, int placeholderResId, int errorResId) {
        // Same as the URL version with options(), for content or file URIs.
        Glide.with(context).load(uri).apply(options(placeholderResId, errorResId)).into(imageView);
    }

    public static void loadResource(Context context, int resId, ImageView imageView) {
        // No placeholder or error drawable; the resource is loaded through Glide so that it is
        // sized to the view.
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * A user's picture with the default avatar while loading and when there is none. No
     * cross-fade, which round image views do not draw well.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(options(R.drawable.diibear_avatar, R.drawable.diibear_avatar).dontAnimate())
                .into(imageView);
    }

    /**
     * Cropped to a circle.
     */
    public static void loadCircle(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        // circleCrop is applied to the decoded image, so the placeholder and error drawables are
        // shown without it.
        Glide.with(context).load(url)
                .apply(options(placeholderResId, errorResId).circleCrop().dontAnimate())
                .into(imageView);
    }

    /**
     * Sets the image as the view's background, scaled to the view.
     */
    public static void displayBackground(Context context, String url, final View view) {
        // CustomViewTarget waits for the view's layout size before loading.
        Glide.with(context).load(url).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // This request sets no placeholder, so clearing it removes the background.
                view.setBackground(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failure leaves whatever background the view already had and is only logged.
                LogUtil.e("ImageLoader", "background not loaded: " + url);
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }
        });
    }

    // ---- bitmaps and files ----

    /**
     * The bitmap turned clockwise by the given degrees; the same bitmap for 0.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // The modulo check catches 0, 360, -360 and so on; 450 is not caught and gives the same
        // picture as 90, and negative degrees turn counter-clockwise.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new bitmap and leaves the input as it was; at 90 degrees the sides swap, so
        // 400x300 becomes 300x400.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100) to the path, replacing what was
     * there. Returns the file, or null when it cannot be written.
     */
    public static File saveBitmap(Bitmap bitmap, String path, int quality) {
        // bitmap must be non-null, because compress is called outside the IOException catch.
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // stream throws FileNotFoundException, an IOException, and the method returns null.
            parent.mkdirs();
        }
        // FileOutputStream empties any existing file, and try-with-resources closes the stream on
        // both success and failure.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file;
        } catch (IOException e) {
            LogUtil.e("ImageLoader", "cannot write " + path + ": " + e.getMessage());
            return null;
        }
    }

    public static File compressToFile(Bitmap bitmap, String path, int quality) {
        // Alias of the path-based saveBitmap.
        return saveBitmap(bitmap, path, quality);
    }

    /**
     * Writes the bitmap as a full-quality JPEG named fileName into dir (see
     * BitmapUtils.saveBitmap2); false when it fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String fileName) {
        // Quality 100 is passed for this dir/fileName form.
        return BitmapUtils.saveBitmap2(bitmap, 100, dir, fileName);
    }

    /**
     * Saves the bitmap as a JPEG in the screenshot folder and adds it to the gallery. Returns the
     * file's path, or null when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The name uses milliseconds, so two saves in the same millisecond share a name and the
        // second replaces the first; screenshotDir is joined without a separator, so it must end
        // with one.
        String path = AppDirs.screenshotDir + "IMG_" + System.currentTimeMillis() + ".jpg";
        File file = saveBitmap(bitmap, path, 100);
        if (file == null) {
            return null;
        }
        // Runs only after a successful write, so the gallery never gets an entry for a file that
        // was not written.
        addToGallery(context, file);
        return file.getAbsolutePath();
    }

    /**
     * Saves what the image view shows (e.g. a payment QR code) to the gallery. Returns that
     * bitmap, or null when the view shows nothing or the file cannot be written.
     */
    public static Bitmap saveToGallery(ImageView imageView, Context context) {
        Bitmap bitmap = bitmapOf(imageView);
        if (bitmap == null) {
            return null;
        }
        // Returns the view's own bitmap when it is a BitmapDrawable, not a copy.
        return saveBitmap(context, bitmap) == null ? null : bitmap;
    }

    /**
     * Same as {@link #saveToGallery(ImageView, Context)} but returns the saved file's path.
     */
    public static String saveImage(ImageView imageView, Context context) {
        Bitmap bitmap = bitmapOf(imageView);
        // Null when the view shows nothing; otherwise the saved path or null.
        return bitmap == null ? null : saveBitmap(context, bitmap);
    }

    /**
     * A BitmapDrawable hands over its existing bitmap; any other drawable is rendered into a new
     * bitmap, taking its intrinsic size or, when that is missing, the view's size.
     */
    private static Bitmap bitmapOf(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Example: a ColorDrawable has no intrinsic size (-1), so in a 300x300 view it renders to
        // a 300x300 bitmap.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : imageView.getWidth();
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : imageView.getHeight();
        // Covers a drawable with no intrinsic size inside a view that has not been laid out yet.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw paints only within the drawable's bounds, so they are set to the bitmap's size
        // before drawing.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A failed MediaStore insert is only logged, and the scan broadcast is sent either way, so the
     * file can still be picked up by the media scan.
     */
    private static void addToGallery(Context context, File file) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The DATA column records the file's absolute path, which ties the row to the file
            // that was just written.
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            LogUtil.e("ImageLoader", "gallery insert failed: " + e.getMessage());
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(Uri.fromFile(file));
        context.sendBroadcast(scan);
    }
}
