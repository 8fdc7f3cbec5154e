/*
 * Records a pick's settings, most of them ignored, and forResult turns the media kind, selection
 * mode, count and video length into a system gallery or camera intent.
 */
package com.luck.picturenew.lib;

import android.content.Intent;
import android.provider.MediaStore;

import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.engine.ImageEngine;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.List;

/**
 * Stand-in for the app's PictureSelector fork (not served): the settings of one pick. The picker
 * screens themselves are the device's, so the settings that style or tune those screens (theme,
 * engine, span count, previews, crop, compression, sound, zoom animation) are taken here without
 * effect; the media kind, the selection mode and the video length shape the request.
 */
public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private int recordVideoSecond;
    private int videoMaxSecond;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Ignored here, so nothing stops a confirm below the minimum; PictureSelector's own picker
     * does not confirm with fewer items.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    /**
     * Ignored here; in PictureSelector this puts a camera tile in the gallery grid.
     */
    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    /** The media already chosen; the device's picker starts with none marked. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        this.videoMaxSecond = videoMaxSecond;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        this.recordVideoSecond = recordVideoSecond;
        return this;
    }

    /** Starts the device's picker; the chosen media come back to onActivityResult(requestCode). */
    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            boolean video = mimeType == PictureMimeType.ofVideo();
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            // The recording limit wins over videoMaxSecond. For example, 15 and 60 give 15, and 0
            // and 60 give 60. The gallery branch never uses videoMaxSecond, while PictureSelector
            // hides longer videos by it.
            int seconds = recordVideoSecond > 0 ? recordVideoSecond : videoMaxSecond;
            if (video && seconds > 0) {
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, seconds);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeType == PictureMimeType.ofImage()) {
                intent.setType("image/*");
            } else if (mimeType == PictureMimeType.ofVideo()) {
                intent.setType("video/*");
            } else {
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            }
            // maxSelectNum only decides between single and multiple picks here. For example, 9
            // allows multiple picks but sets no upper limit, since the system picker takes no
            // count; PictureSelector's grid stops at the maximum.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        }
        selector.activity.startActivityForResult(intent, requestCode);
    }
}
