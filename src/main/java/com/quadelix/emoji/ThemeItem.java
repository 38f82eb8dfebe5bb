/*
 * A plain, mutable row record that the themes screen fills and its adapter reads; which flags are
 * set decides how a row is drawn and what a click on it does.
 */
package com.quadelix.emoji;

/**
 * A row of the themes grid. The flags tell its kind: created header (hasToggle, label), downloaded
 * header (showTitle, title), create entry (showMore), "more" (isMore), system title (isSection,
 * sectionTitle), footer (isFooter); otherwise it is a theme.
 */
public class ThemeItem {
    public ThemeModel theme;
    public boolean isCurrent;
    public boolean editable;
    public boolean hasToggle;
    public boolean hasMore;
    public String label;
    public ThemeItemListener clickListener;
    public boolean showMore;
    public boolean isMore;
    public boolean showTitle;
    public String title;
    public boolean isSection;
    public String sectionTitle;
    public boolean isFooter;
}
