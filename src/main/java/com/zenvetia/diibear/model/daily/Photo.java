package com.zenvetia.diibear.model.daily;

/**
 * One picture shown in the photo grid of a daily record: the photo's path or URL and the one of
 * its thumbnail (a photo taken on the device uses its own path for both).
 */
public class Photo {
    private String photo;
    /**
     * For a photo taken on the device this holds the same path as photo.
     */
    private String thumb;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
