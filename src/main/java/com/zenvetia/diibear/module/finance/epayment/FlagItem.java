/*
 * Holds a selectable option as a value, a display label and a selected flag, each a plain field
 * with a getter and setter; the flag starts false and the strings null until set.
 */
package com.zenvetia.diibear.module.finance.epayment;

public class FlagItem {
    private boolean selected;
    private String value;
    private String label;

    public String getValue() {
        return this.value;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
