package com.zenvetia.diibear.event;

/**
 * Text editing of the portfolio editor. The style tabs post only a style or font name
 * ("bold", "italic", "underline", "monospace", "serif", "sans_serif"); the OK button posts the
 * finished text with its style, font and colour.
 */
public class ChangeTextStyleEvent {
    /**
     * With the one-argument constructor this can hold a font name such as "serif" instead of a
     * style.
     */
    private final String style;
    private String fontName;
    private String text;
    private boolean edit;
    private int textColor;

    /**
     * Style tab form: fontName and text stay null, edit is false and textColor is 0. Only getStyle
     * carries data.
     */
    public ChangeTextStyleEvent(String style) {
        this.style = style;
    }

    public ChangeTextStyleEvent(String styleName, String fontName, String text, boolean edit, int textColor) {
        this.style = styleName;
        this.fontName = fontName;
        this.text = text;
        this.edit = edit;
        this.textColor = textColor;
    }

    public String getStyle() {
        return style;
    }

    public String getFontName() {
        return fontName;
    }

    public String getText() {
        return text;
    }

    public boolean isEdit() {
        return edit;
    }

    public int getTextColor() {
        return textColor;
    }
}
