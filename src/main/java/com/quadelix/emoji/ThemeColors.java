/*
 * Looks up the theme_color resource through the application Context on every call, so nothing is
 * cached.
 */
package com.quadelix.emoji;

/** The current theme's colour; themes carry no colour of their own yet, so it is one resource. */
public final class ThemeColors {
    private ThemeColors() {
    }

    public static int getCurrent() {
        return EmojiApp.getContext().getResources().getColor(R.color.theme_color);
    }
}
