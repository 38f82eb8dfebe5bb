/*
 * Sends debug messages to the Android log under the Emoji tag.
 */
package com.quadelix.emoji;

import android.util.Log;

public final class AppLogger {
    private AppLogger() {
    }

    public static void log(String message) {
        Log.d("Emoji", message);
    }
}
