/*
 * Holds one grid row: a font, or flags that tell FontAdapter to draw a title or the more entry
 * instead.
 */
package com.quadelix.emoji;

/**
 * A row of the fonts grid: a font, the downloaded or system title, or the "more" entry.
 */
public class FontItem {
    /**
     * Null for title and more rows. toString then prints null in place of a name.
     */
    public FontData data;
    public String title;
    public boolean selected;
    public boolean deletable;
    public boolean editable;
    public boolean system;
    public boolean isDownloadTitle;
    public boolean isSystemTitle;
    public boolean isMore;

    public FontItem(FontData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "FontItem{" + (data == null ? null : data.name) + "}";
    }
}
