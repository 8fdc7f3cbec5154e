package com.zenvetia.diibear.model;

/**
 * A portfolio page template: its name and the url of its background image.
 */
public class Template {
    private String name;
    private String url;

    /**
     * Both fields are set only here and there are no setters, so a Template never changes after it
     * is built.
     */
    public Template(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
