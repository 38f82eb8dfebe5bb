/*
 * Reads and writes the private emoji_settings file. Name lists are stored as one comma-joined
 * string and come back as mutable lists.
 */
package com.quadelix.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's one preferences file. Lists of names are stored joined with ",".
 */
public final class SettingsHelper {
    private SettingsHelper() {
    }

    public static SharedPreferences prefs() {
        return EmojiApp.getContext().getSharedPreferences("emoji_settings", Context.MODE_PRIVATE);
    }

    public static List<String> getList(String key) {
        // A missing key reads as "", which gives an empty list. The returned list is a new copy
        // that callers may change and store with putList.
        String joined = prefs().getString(key, "");
        List<String> names = new ArrayList<>();
        if (!joined.isEmpty()) {
            // split drops trailing empty strings, so "a,b," reads as [a, b].
            names.addAll(Arrays.asList(joined.split(",")));
        }
        return names;
    }

    public static void putList(String key, List<String> names) {
        // apply writes asynchronously, but a getList right after it already sees the new value in
        // memory.
        prefs().edit().putString(key, TextUtils.join(",", names)).apply();
    }

    /** Takes name out of the list stored under key. */
    public static void removeFromList(String key, String name) {
        List<String> names = getList(key);
        // Only the first match is removed, and the list is written back only when something was
        // removed.
        if (names.remove(name)) {
            putList(key, names);
        }
    }

    public static void markStoreOpened(boolean opened) {
        prefs().edit().putBoolean("store_opened", opened).apply();
    }
}
