/*
 * Keeps the names of user-made themes as a comma-joined list in preferences and turns them into
 * ThemeModel objects through ThemeManager.toModels. Saving and deleting both announce
 * THEME_CHANGED through NotificationCenter, so receivers registered for that id can reload. The
 * single instance holds no state of its own, because every call reads preferences again.
 */
package com.quadelix.emoji;

import java.util.List;

/** The themes that the user created in the editor; their names are stored. */
public final class CustomThemeManager {
    private static final String CREATED_KEY = "created_themes";
    private static final CustomThemeManager instance = new CustomThemeManager();

    private CustomThemeManager() {
    }

    public static CustomThemeManager getInstance() {
        return instance;
    }

    public List<ThemeModel> getThemes() {
        return ThemeManager.toModels(SettingsHelper.getList(CREATED_KEY).toArray(new String[0]));
    }

    public void saveTheme(ThemeModel theme) {
        List<String> names = SettingsHelper.getList(CREATED_KEY);
        // A name that is already stored is neither added twice nor announced again.
        if (!names.contains(theme.name)) {
            names.add(theme.name);
            SettingsHelper.putList(CREATED_KEY, names);
            NotificationCenter.sendNotification(ThemeManager.THEME_CHANGED, null);
        }
    }

    public void deleteTheme(ThemeModel theme) {
        // The change is announced even when the name was not in the list and nothing was removed.
        SettingsHelper.removeFromList(CREATED_KEY, theme.name);
        NotificationCenter.sendNotification(ThemeManager.THEME_CHANGED, null);
    }
}
