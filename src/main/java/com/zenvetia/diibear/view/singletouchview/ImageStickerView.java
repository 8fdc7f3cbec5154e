package com.zenvetia.diibear.view.singletouchview;

import android.content.Context;
import android.graphics.Bitmap;

import com.zenvetia.diibear.module.portfolio.fragment.DrawFragment;

/**
 * A photo sticker; uri is the photo it shows. A double tap lets the user pick another photo for
 * its place.
 */
public class ImageStickerView extends StickerView {

    private String uri;

    public ImageStickerView(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public ImageStickerView(Context context, Bitmap bitmap, TouchViewStatus status) {
        super(context, bitmap, status);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    protected int getElementType() {
        // 1 marks an image sticker in DrawFragment's selection calls.
        return 1;
    }

    @Override
    protected void openEditor(DrawFragment drawLayout, long cid) {
        // The current uri goes along with cid to the photo chooser.
        drawLayout.openChoosePhoto(cid, uri);
    }
}
