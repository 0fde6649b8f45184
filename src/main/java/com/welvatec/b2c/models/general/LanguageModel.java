/*
 * Holds a language title and a flag for whether it is the selected one, with plain getters and
 * setters.
 */
package com.welvatec.b2c.models.general;

public class LanguageModel {
    public String title;
    public boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
