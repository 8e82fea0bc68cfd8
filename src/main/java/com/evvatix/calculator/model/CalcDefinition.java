/*
 * Holds the names of the available layouts and the list of themes, and looks up a theme by its id.
 */
package com.evvatix.calculator.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

final public class CalcDefinition
        implements Serializable {

    private List<String> layouts = new ArrayList<>();
    private List<Theme> themes = new ArrayList<>();

    public List<String> getLayouts() {
        return layouts;
    }

    /**
     * Does a linear scan and returns the first theme whose id matches. If none matches, a new
     * default Theme is returned. It is not added to the list, so changes made to it are not kept
     * here.
     */
    public Theme getTheme(@NonNull String id) {
        for (Theme theme : themes) {
            if (id.equals(theme.getId()))
                return theme;
        }
        return new Theme();
    }

    public List<Theme> getThemes() {
        return themes;
    }

    public void setLayouts(@NonNull List<String> layouts) {
        this.layouts = layouts;
    }

    public void setThemes(@NonNull List<Theme> themes) {
        this.themes = themes;
    }

    @NonNull
    @Override
    public String toString() {
        return "CalcDefinition{" +
                "layoutCount=" + layouts.size() +
                '}';
    }

}
