/*
 * Covers the stickers tab with two stored stickers: listing, the x0 view, edit mode, deletion of
 * their files, opening a sticker and both routes that restart MainActivity.
 */
package com.quadelix.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

public class StickerDownloadsTest extends ScreenTest {
    private File cat;
    private File dog;

    @Before
    public void storeTwoStickers() throws Exception {
        prefs().edit().putString("download_sticker_name_join", "cat,dog").commit();
        // cat is stored as a directory holding a file and dog as a plain file, so deletion is
        // checked for both shapes.
        cat = file("stickers/cat/1.png");
        dog = file("stickers/dog");
    }

    private void startStickers() {
        start(new Intent(), R.id.tab_stickers);
    }

    @Test
    public void listsToggleStickersAndMore() {
        startStickers();
        // Header, cat, dog and More; x0 stays hidden while stickers exist.
        assertEquals(4, grid().getAdapter().getItemCount());
        assertEquals("Downloaded", label(0));
        assertEquals("cat", label(1));
        assertEquals("dog", label(2));
        assertEquals("More", label(3));
        assertEquals(View.GONE, activity.findViewById(R.id.x0).getVisibility());
    }

    @Test
    public void showsEmptyViewWithoutStickers() {
        prefs().edit().remove("download_sticker_name_join").commit();
        startStickers();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.x0).getVisibility());
        assertEquals(View.GONE, grid().getVisibility());
    }

    @Test
    public void toggleTurnsDeleteControlsOnAndOffAndBackLeavesEditMode() {
        startStickers();
        // The header's action toggles edit mode. A second click turns it off, a back press leaves
        // it without finishing, and so do pause and resume; after that, back finishes.
        row(0).action.performClick();
        assertTrue(actionShown(1));
        row(0).action.performClick();
        assertFalse(actionShown(1));
        row(0).action.performClick();
        back();
        assertFalse(actionShown(1));
        assertFalse(activity.isFinishing());
        row(0).action.performClick();
        controller.pause().resume();
        assertFalse(actionShown(1));
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletesStickersUntilTheEmptyViewShows() {
        startStickers();
        row(0).action.performClick();
        // Deleting cat drops its row, removes it from the stored join and deletes its whole
        // directory.
        row(1).action.performClick();
        assertEquals(3, grid().getAdapter().getItemCount());
        assertEquals("dog", label(1));
        assertEquals("dog", prefs().getString("download_sticker_name_join", null));
        assertFalse(cat.getParentFile().exists());
        row(1).action.performClick();
        // After the last deletion the join is stored empty rather than removed, and x0 becomes
        // visible.
        assertEquals("", prefs().getString("download_sticker_name_join", null));
        assertFalse(dog.exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.x0).getVisibility());
    }

    @Test
    public void stickerOpensItsDetail() {
        startStickers();
        row(2).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(StickerDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The clicked sticker travels as a serializable StickerData under "sticker".
        assertEquals("dog", ((StickerData) intent.getSerializableExtra("sticker")).name);
    }

    @Test
    public void moreAndTipOpenTheStore() {
        startStickers();
        row(3).itemView.performClick();
        // More restarts MainActivity, finishes this one and records store_opened.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(prefs().getBoolean("store_opened", false));

        controller.pause().stop().destroy();
        // Clearing the prefs removes the stickers and store_opened, so the second route, through
        // x2, starts from scratch.
        prefs().edit().clear().commit();
        startStickers();
        activity.findViewById(R.id.x2).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(prefs().getBoolean("store_opened", false));
    }
}
