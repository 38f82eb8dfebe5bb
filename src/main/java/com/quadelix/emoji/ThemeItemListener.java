/*
 * Lets grid rows report clicks to the screen that owns the lists, without knowing that screen's
 * class.
 */
package com.quadelix.emoji;

/** What ThemeAdapter calls on the themes screen. */
public interface ThemeItemListener {
    /** A header's edit toggle at position was clicked. */
    void onItemAction(int position);

    /** 1: the create entry; 2: "more". */
    void onCreateOrMoreClicked(int action);

    void refreshAllSections();

    void setEditMode(boolean enabled);
}
