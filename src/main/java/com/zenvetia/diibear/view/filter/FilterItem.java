package com.zenvetia.diibear.view.filter;

/**
 * One entry of the filter strip: the name shown under its preview and the filter it makes.
 */
public class FilterItem {
    private final String name;
    private final FilterFactory.FilterType filterType;

    public FilterItem(String name, FilterFactory.FilterType filterType) {
        this.name = name;
        this.filterType = filterType;
    }

    public String getName() {
        return name;
    }

    public FilterFactory.FilterType getFilterType() {
        return filterType;
    }
}
