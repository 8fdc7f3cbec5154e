package com.zenvetia.diibear.event;

import com.zenvetia.diibear.model.Photo;

import java.util.ArrayList;

/**
 * Adds the chosen photos to the current portfolio page.
 */
public class AddImagesEvent {
    /**
     * The list is held as given, not copied, so sender and receiver share it.
     */
    private final ArrayList<Photo> photos;

    public AddImagesEvent(ArrayList<Photo> photos) {
        this.photos = photos;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }
}
