/*
 * Lists themes as name-only models: built-in names come from a string-array resource, and
 * downloaded names from a stored list under one settings key. Deleting a downloaded theme edits
 * that list and broadcasts THEME_CHANGED so that screens reload.
 */
package com.quadelix.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * Every theme: the built-in ones, then the downloaded ones, whose names are stored.
 */
public final class ThemeManager {
    public static final String THEME_CHANGED = "hs.inputmethod.theme.api.THEME_CHANGED";
    private static final String DOWNLOADED_KEY = "downloaded_themes";

    private ThemeManager() {
    }

    public static List<ThemeModel> getBuiltInThemes() {
        return toModels(EmojiApp.getContext().getResources().getStringArray(R.array.builtin_themes));
    }

    public static List<ThemeModel> getAllThemes() {
        // getBuiltInThemes builds a new list through toModels on every call, so appending to it
        // changes no shared state; built-ins always come first.
        List<ThemeModel> themes = getBuiltInThemes();
        themes.addAll(getDownloadedThemes());
        return themes;
    }

    public static List<ThemeModel> getDownloadedThemes() {
        return toModels(SettingsHelper.getList(DOWNLOADED_KEY).toArray(new String[0]));
    }

    public static void deleteDownloadedTheme(ThemeModel theme) {
        SettingsHelper.removeFromList(DOWNLOADED_KEY, theme.name);
        NotificationCenter.sendNotification(THEME_CHANGED, null);
    }

    /**
     * Keeps the input order and any duplicates; an empty array gives an empty list.
     */
    static List<ThemeModel> toModels(String[] names) {
        List<ThemeModel> themes = new ArrayList<>();
        for (String name : names) {
            themes.add(new ThemeModel(name));
        }
        return themes;
    }
}
