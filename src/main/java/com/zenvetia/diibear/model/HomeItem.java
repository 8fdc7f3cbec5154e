package com.zenvetia.diibear.model;

/**
 * One entry of the home menu grid: its icon, its name (a string resource, which is also what the
 * click handlers switch on) and whether it shows the "new" badge.
 */
public class HomeItem {

    private int iconId;
    /**
     * The click handlers switch on this resource id, so two entries must not share the same name
     * resource.
     */
    private int nameId;
    private boolean hasNews;

    public HomeItem(int iconId, int nameId, boolean hasNews) {
        this.iconId = iconId;
        this.nameId = nameId;
        this.hasNews = hasNews;
    }

    public int getIconId() {
        return iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public boolean isHasNews() {
        return hasNews;
    }
}
