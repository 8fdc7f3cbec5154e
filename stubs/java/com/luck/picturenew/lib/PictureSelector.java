package com.luck.picturenew.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's PictureSelector fork (com.luck.picturenew.lib, not served; the served
 * io.github.lucksiege:pictureselector lacks members its callers use). Picking media is the
 * device's gallery or camera: forResult starts the system picker for the request code, and
 * obtainMultipleResult reads what comes back - the list a test or a run put in with
 * putIntentResult, or the Uris a system picker returned.
 */
public final class PictureSelector {

    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Picks from the gallery; mimeType is one of PictureMimeType.ofAll/ofImage/ofVideo. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    /** Takes a new photo (or video, for PictureMimeType.ofVideo) with the camera. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** The result intent a picker answers with, holding the chosen media. */
    public static Intent putIntentResult(List<LocalMedia> media) {
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(media));
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        ArrayList<LocalMedia> put = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        if (put != null) {
            return put;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addUri(result, clip.getItemAt(i).getUri());
            }
        } else {
            addUri(result, data.getData());
        }
        return result;
    }

    private static void addUri(List<LocalMedia> result, Uri uri) {
        if (uri == null) {
            return;
        }
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        // Duration stays 0 here, even for a video, and an unknown extension is taken as a JPEG
        // image.
        LocalMedia media = new LocalMedia(path, 0, mimeType != null ? mimeType : "image/jpeg");
        // the device's picker hands the file over as it is: it stands as its own compressed copy,
        // which the callers that ask for compression read
        media.setCompressed(true);
        media.setCompressPath(path);
        result.add(media);
    }
}
