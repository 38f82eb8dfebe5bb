/*
 * Resolves font file paths inside the fonts folder under the app's files directory.
 */
package com.quadelix.emoji;

import java.io.File;

/** Where downloaded font files lie: the fonts folder under the app's files. */
public final class FontFileHelper {
    private static File folder;

    private FontFileHelper() {
    }

    public static void init() {
        // init must run before getFontPath. Until then folder is null and the path comes out as
        // just the file name.
        folder = new File(EmojiApp.getContext().getFilesDir(), "fonts");
        folder.mkdirs();
    }

    public static String getFontPath(String name) {
        // A font named serif maps to serif.ttf inside that folder.
        return new File(folder, name + ".ttf").getPath();
    }
}
