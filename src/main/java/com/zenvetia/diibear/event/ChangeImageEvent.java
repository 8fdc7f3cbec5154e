package com.zenvetia.diibear.event;

import android.net.Uri;

/**
 * Puts the image at uri on the current portfolio page; replace swaps it for the image element
 * imageId instead of adding a new one.
 */
public class ChangeImageEvent {
    private final long imageId;
    private final Uri uri;
    /**
     * False adds a new image element and imageId plays no part. True swaps the picture of element
     * imageId.
     */
    private final boolean replace;

    public ChangeImageEvent(long imageId, Uri uri, boolean replace) {
        this.imageId = imageId;
        this.uri = uri;
        this.replace = replace;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isReplace() {
        return replace;
    }
}
