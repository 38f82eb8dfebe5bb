/*
 * The name is a theme's whole identity; it must not be null, since equals and hashCode call
 * methods on it.
 */
package com.quadelix.emoji;

/** A theme, known by its name: two models with the same name are the same theme. */
public class ThemeModel {
    public final String name;

    public ThemeModel(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ThemeModel && name.equals(((ThemeModel) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
