/*
 * Logs a usage event name followed by its parameters as key=value pairs, all on one info line
 * under the Analytics tag.
 */
package com.quadelix.emoji;

import android.util.Log;

/**
 * Records usage events in the log; there is no analytics service here.
 */
public final class Analytics {
    private Analytics() {
    }

    /** params are key, value pairs. */
    public static void track(String event, String... params) {
        StringBuilder line = new StringBuilder(event);
        // Pairs are read two at a time, so with an odd count the last key has no value and is
        // dropped: track("open", "tab") logs just "open".
        for (int i = 0; i + 1 < params.length; i += 2) {
            line.append(' ').append(params[i]).append('=').append(params[i + 1]);
        }
        Log.i("Analytics", line.toString());
    }
}
