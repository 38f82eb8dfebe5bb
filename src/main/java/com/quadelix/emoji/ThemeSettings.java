/*
 * Keeps the current theme's name in preferences and announces every change with THEME_CHANGED.
 */
package com.quadelix.emoji;

/** The current theme, stored; the first built-in theme until one is set. */
public final class ThemeSettings {
    private static final String CURRENT_KEY = "current_theme";

    private ThemeSettings() {
    }

    public static ThemeModel getCurrentTheme() {
        String name = SettingsHelper.prefs().getString(CURRENT_KEY, null);
        return name == null ? ThemeManager.getBuiltInThemes().get(0) : new ThemeModel(name);
    }

    public static void setCurrentTheme(ThemeModel theme) {
        // apply updates the in-memory preferences at once, so broadcast listeners already read the
        // new name.
        SettingsHelper.prefs().edit().putString(CURRENT_KEY, theme.name).apply();
        NotificationCenter.sendNotification(ThemeManager.THEME_CHANGED, null);
    }
}
