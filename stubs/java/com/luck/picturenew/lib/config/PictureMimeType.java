package com.luck.picturenew.lib.config;

/**
 * Stand-in for the app's PictureSelector fork (not served): the kinds of media a picker is opened
 * for, and tests on a media item's mime type or path.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static boolean isGif(String mimeType) {
        return mimeType != null && mimeType.toLowerCase().startsWith("image/gif");
    }

    public static boolean isHasVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isHasAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    public static boolean isHasHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }
}
