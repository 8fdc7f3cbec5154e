package com.luck.picturenew.lib.tools;

import android.graphics.BitmapFactory;

import com.luck.picturenew.lib.entity.LocalMedia;

/**
 * Stand-in for the app's PictureSelector fork (not served): whether an image is a "long" image,
 * one more than three times as tall as it is wide, shown in the tiling view.
 */
public class MediaUtils {

    public static boolean isLongImg(int width, int height) {
        return width > 0 && height > width * 3;
    }

    /** Reads the image size from the media's local file; a remote or unreadable file is not long. */
    public static boolean isLongImg(LocalMedia media) {
        if (media == null || media.getPath() == null) {
            return false;
        }
        String path = media.isCompressed() && media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return isLongImg(options.outWidth, options.outHeight);
    }
}
