/*
 * Stores the application Context in a static field when the process starts, so static helpers can
 * reach preferences, files and resources.
 */
package com.quadelix.emoji;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application Context for the helpers that are called without one.
 */
public class EmojiApp extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getContext returns null, so the helpers must not be used before
        // Application.onCreate.
        context = getApplicationContext();
    }
}
