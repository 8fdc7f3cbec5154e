package com.zenvetia.diibear.event;

/**
 * A portfolio page background was chosen: either a colour ("#RRGGBB") or an image path; the other
 * one is empty.
 */
public class BackgroundChosenEvent {
    /**
     * Empty when an image was chosen, so test it with isEmpty rather than for null.
     */
    private final String color;
    private final String imagePath;

    public BackgroundChosenEvent(String color, String imagePath) {
        this.color = color;
        this.imagePath = imagePath;
    }

    public String getColor() {
        return color;
    }

    public String getImagePath() {
        return imagePath;
    }
}
