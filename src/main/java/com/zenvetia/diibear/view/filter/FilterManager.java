package com.zenvetia.diibear.view.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The filters offered for a picture, in the order the strip shows them; the first leaves the
 * picture as it is.
 */
public class FilterManager {

    private static FilterManager instance;

    private final List<FilterItem> filters;

    private FilterManager() {
        List<FilterItem> list = new ArrayList<>();
        list.add(new FilterItem("Original", FilterFactory.FilterType.NORMAL));
        list.add(new FilterItem("Contrast", FilterFactory.FilterType.CONTRAST));
        list.add(new FilterItem("Bright", FilterFactory.FilterType.BRIGHTNESS));
        list.add(new FilterItem("Vivid", FilterFactory.FilterType.SATURATION));
        list.add(new FilterItem("Exposure", FilterFactory.FilterType.EXPOSURE));
        list.add(new FilterItem("Sharpen", FilterFactory.FilterType.SHARPEN));
        list.add(new FilterItem("Hue", FilterFactory.FilterType.HUE));
        list.add(new FilterItem("Mono", FilterFactory.FilterType.GRAYSCALE));
        list.add(new FilterItem("Sepia", FilterFactory.FilterType.SEPIA));
        list.add(new FilterItem("Vignette", FilterFactory.FilterType.VIGNETTE));
        list.add(new FilterItem("Poster", FilterFactory.FilterType.POSTERIZE));
        list.add(new FilterItem("Emboss", FilterFactory.FilterType.EMBOSS));
        list.add(new FilterItem("Sketch", FilterFactory.FilterType.SKETCH));
        list.add(new FilterItem("Invert", FilterFactory.FilterType.INVERT));
        filters = Collections.unmodifiableList(list);
    }

    public static synchronized FilterManager getInstance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    public List<FilterItem> getFilters() {
        return filters;
    }
}
