/*
 * Builds the pickable font list once per application Context. System families come first, then
 * downloaded names read from preferences, and the stored selection is restored. The selection is
 * an index into fonts, so recordRemoval shifts it when an earlier font goes and keeps it on the
 * same font. Every selection change is written back to preferences.
 */
package com.quadelix.emoji;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts that can be picked: the system families that Android always has, then the downloaded
 * fonts (names stored under download_font_name_join). selectedIndex points into fonts and is
 * stored.
 */
public final class FontManager {
    public static final String DOWNLOADED_KEY = "download_font_name_join";
    private static final String SELECTED_KEY = "selected_font_index";
    private static final String[] SYSTEM_FONTS = {"sans-serif", "serif", "monospace"};
    private static FontManager instance;

    private final Context context;
    public final List<FontData> fonts = new ArrayList<>();
    public int selectedIndex;

    private FontManager(Context context) {
        this.context = context;
        for (String name : SYSTEM_FONTS) {
            FontData font = new FontData();
            font.name = name;
            font.isSystem = true;
            fonts.add(font);
        }
        // A downloaded name that is already present, such as serif, only flags the existing entry.
        // Repeated names in storage also collapse into a single entry.
        for (String name : SettingsHelper.getList(DOWNLOADED_KEY)) {
            FontData font = find(name);
            if (font == null) {
                font = new FontData();
                font.name = name;
                fonts.add(font);
            }
            font.isDownloaded = true;
        }
        selectedIndex = SettingsHelper.prefs().getInt(SELECTED_KEY, 0);
        // A stored index past the end falls back to 0. For example, 4 is reset when only three
        // system fonts remain.
        if (selectedIndex >= fonts.size()) {
            selectedIndex = 0;
        }
    }

    /** One instance for the running application. */
    public static synchronized FontManager getInstance() {
        // The instance is rebuilt, and preferences reread, whenever the application Context
        // differs from the one it was made with.
        if (instance == null || instance.context != EmojiApp.getContext()) {
            instance = new FontManager(EmojiApp.getContext());
        }
        return instance;
    }

    private FontData find(String name) {
        for (FontData font : fonts) {
            if (font.name.equals(name)) {
                return font;
            }
        }
        return null;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // The field changes at once, and apply writes the preference asynchronously.
        SettingsHelper.prefs().edit().putInt(SELECTED_KEY, index).apply();
    }

    /**
     * Takes the font's name out of the list stored under key and the font out of fonts. The
     * selection stays on the same font; when that font itself goes, it falls back to the first.
     */
    public void recordRemoval(String key, FontData font) {
        SettingsHelper.removeFromList(key, font.name);
        // A font that is not in the list only has its stored name removed, and the selection stays
        // as it was.
        int index = fonts.indexOf(font);
        if (index < 0) {
            return;
        }
        fonts.remove(index);
        // With fonts [a, b, c, d] and selection 3 (d), removing b at index 1 moves the selection
        // to 2, still d. Removing d itself resets it to 0, and removing a later font leaves it
        // alone.
        if (index < selectedIndex) {
            setSelectedIndex(selectedIndex - 1);
        } else if (index == selectedIndex) {
            setSelectedIndex(0);
        }
    }
}
