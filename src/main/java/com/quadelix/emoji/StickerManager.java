/*
 * Tracks downloaded stickers by name in preferences and deletes their files under the stickers
 * folder. The stored list and the files are handled separately: recordRemoval edits only the list
 * and deleteSticker only the files. Removing a sticker fully therefore takes both calls.
 */
package com.quadelix.emoji;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloaded stickers: their names are stored under download_sticker_name_join, their files lie
 * in a file or folder of that name under the app's stickers folder.
 */
public final class StickerManager {
    public static final String DOWNLOADED_KEY = "download_sticker_name_join";
    private static File folder;

    private StickerManager() {
    }

    /**
     * Must run before deleteSticker. Until then folder is null and the name resolves against the
     * working directory.
     */
    public static void init() {
        folder = new File(EmojiApp.getContext().getFilesDir(), "stickers");
        folder.mkdirs();
    }

    private static File getStickerFile(String name) {
        return new File(folder, name);
    }

    public static List<StickerData> getDownloadedStickers() {
        List<StickerData> stickers = new ArrayList<>();
        for (String name : SettingsHelper.getList(DOWNLOADED_KEY)) {
            stickers.add(new StickerData(name));
        }
        return stickers;
    }

    /**
     * key picks which stored list to edit, and DOWNLOADED_KEY is the one getDownloadedStickers
     * reads.
     */
    public static void recordRemoval(String key, String name) {
        SettingsHelper.removeFromList(key, name);
    }

    public static void deleteSticker(StickerData data) {
        delete(getStickerFile(data.name));
    }

    /**
     * Works depth-first because a folder must be empty before it can be deleted. For a plain file
     * or a missing path, listFiles returns null and only the file itself is deleted.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
