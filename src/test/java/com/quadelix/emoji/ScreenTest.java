/*
 * Base for the screen tests. start runs MainActivity through Robolectric's lifecycle and can click
 * a tab. The row helpers lay out the grid a1d so that view holders exist, and closeActivity tears
 * the activity down after each test.
 */
package com.quadelix.emoji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Starts MainActivity as the launcher does and reaches into the shown screen's grid. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected static SharedPreferences prefs() {
        return SettingsHelper.prefs();
    }

    protected static File file(String path) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
        // Writes one byte so the file really exists; tests then assert that the screen deleted it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        return file;
    }

    protected MainActivity start(Intent intent, int tab) {
        // setup runs create through resume; a tab of 0 leaves the default screen shown.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        if (tab != 0) {
            activity.findViewById(tab).performClick();
        }
        return activity;
    }

    @After
    public void closeActivity() {
        // Null when a test never started the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected RecyclerView grid() {
        // Runs work posted to the main thread first, so adapter changes queued by clicks or
        // notifications are visible.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.a1d);
    }

    protected RowHolder row(int position) {
        RecyclerView grid = grid();
        // A RecyclerView binds holders only during layout, so after scrolling, the grid is
        // measured and laid out at a fixed 480 by 800 before the lookup; a position that gets no
        // holder gives null.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return (RowHolder) grid.findViewHolderForAdapterPosition(position);
    }

    protected String label(int position) {
        return row(position).label.getText().toString();
    }

    protected boolean actionShown(int position) {
        return row(position).action.getVisibility() == View.VISIBLE;
    }

    protected void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
