package com.zenvetia.diibear.event;

/**
 * A portfolio page template was chosen; url is its background image.
 */
public class TemplateEvent {
    /**
     * Stored as given, with no check that it forms a valid URL.
     */
    private final String url;

    public TemplateEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
