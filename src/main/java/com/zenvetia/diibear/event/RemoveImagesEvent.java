package com.zenvetia.diibear.event;

/**
 * Removes the image element with this id from the current portfolio page.
 */
public class RemoveImagesEvent {
    /**
     * Id of a page element, long like ChangeImageEvent's imageId.
     */
    private final long elementId;

    public RemoveImagesEvent(long elementId) {
        this.elementId = elementId;
    }

    public long getElementId() {
        return elementId;
    }
}
