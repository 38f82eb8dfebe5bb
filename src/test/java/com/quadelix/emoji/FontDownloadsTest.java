/*
 * Drives the fonts tab through ScreenTest with two stored downloads: listing, picking with and
 * without the permission, edit mode, deletion and fonts arriving through a notification.
 * FontManager keeps the system families at indices 0 to 2 and puts downloads after them, so grid
 * rows and font indices differ: row 1 is Lobster at index 3, row 2 is Pacifico at 4, and row 5 is
 * sans-serif at 0.
 */
package com.quadelix.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** Two downloaded fonts, Lobster (selected) and Pacifico, after the three system families. */
public class FontDownloadsTest extends ScreenTest {
    private File lobster;
    private File pacifico;

    @Before
    public void storeTwoFonts() throws Exception {
        // Index 3 is Lobster, the first font after the three system families.
        prefs().edit().putString("download_font_name_join", "Lobster,Pacifico")
                .putInt("selected_font_index", 3).commit();
        // Real files, so the deletion test can check that they are gone.
        lobster = file("fonts/Lobster.ttf");
        pacifico = file("fonts/Pacifico.ttf");
        start(new Intent(), R.id.tab_fonts);
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.PERMISSION);
    }

    @Test
    public void listsDownloadedThenSystemFontsWithTheSelectedMarked() {
        String[] labels = {"Downloaded", "Lobster \u2713", "Pacifico", "More", "System", "sans-serif", "serif", "monospace"};
        assertEquals(labels.length, grid().getAdapter().getItemCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], label(i));
        }
    }

    @Test
    public void pickingWithThePermissionAppliesAndShowsTheDialog() {
        grant();
        row(2).itemView.performClick();
        // Pacifico is font index 4 though it sits at grid row 2; the choice is also stored.
        assertEquals(4, FontManager.getInstance().selectedIndex);
        assertEquals(4, prefs().getInt("selected_font_index", -1));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Pacifico \u2713", label(2));
        assertEquals("Lobster", label(1));
    }

    @Test
    public void pickingWithoutThePermissionOpensThePickerAndItsResultApplies() {
        row(5).itemView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FontPickerActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker receives 3 in "from" and request code 1, and the selection stays on Lobster
        // until the picker's result arrives; RESULT_OK then selects the clicked sans-serif, index
        // 0.
        assertEquals(3, request.intent.getIntExtra("from", 0));
        assertEquals(1, request.requestCode);
        assertEquals(3, FontManager.getInstance().selectedIndex);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(0, FontManager.getInstance().selectedIndex);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void editModeSparesTheSelectedFontAndBackAndPauseLeaveIt() {
        row(0).action.performClick();
        // Pacifico at row 2 gets a delete control, but the selected Lobster at row 1 does not.
        assertTrue(actionShown(2));
        assertFalse(actionShown(1));
        back();
        assertFalse(actionShown(2));
        row(0).action.performClick();
        // Pausing and resuming also ends edit mode; only a back press outside edit mode finishes
        // the activity.
        controller.pause().resume();
        assertFalse(actionShown(2));
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingFontsRemovesThemAndFinallyTheSection() {
        grant();
        // Selecting sans-serif first frees Lobster from the selection so it can be deleted;
        // Pacifico's removal takes the row count from 8 to 7 and drops it from the stored join.
        row(5).itemView.performClick();
        row(0).action.performClick();
        row(2).action.performClick();
        assertEquals(7, grid().getAdapter().getItemCount());
        assertFalse(pacifico.exists());
        assertEquals("Lobster", prefs().getString("download_font_name_join", null));
        row(1).action.performClick();
        assertFalse(lobster.exists());
        // With no downloads left, the whole Downloaded section goes, header and More included,
        // leaving System and three families, and the selection lands on sans-serif.
        assertEquals(4, grid().getAdapter().getItemCount());
        assertEquals("System", label(0));
        assertEquals(3, FontManager.getInstance().fonts.size());
        assertEquals("sans-serif \u2713", label(1));
    }

    @Test
    public void moreOpensTheStore() {
        row(3).itemView.performClick();
        assertEquals(ThemeStoreActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Imitates a finished download: the font joins FontManager's list, and the notification
     * carries it under "HSSpecialCharacter".
     */
    private void save(String name) {
        FontData font = new FontData();
        font.name = name;
        font.isDownloaded = true;
        FontManager.getInstance().fonts.add(font);
        BroadcastData data = new BroadcastData();
        data.put("HSSpecialCharacter", font);
        NotificationCenter.sendNotification("font_name_save_to_json_success", data);
    }

    @Test
    public void savedFontAppearsFirstAndSelected() {
        save("Roboto");
        assertEquals("Roboto \u2713", label(1));
        assertEquals("Lobster", label(2));
        grant();
        // Roboto sits at grid row 1 but at font index 5, after the system families and both stored
        // downloads; picking Lobster first makes the later pick a real change.
        row(2).itemView.performClick();
        row(1).itemView.performClick();
        assertEquals(5, FontManager.getInstance().selectedIndex);
    }

    @Test
    public void savedFontBringsBackTheDownloadedSection() {
        grant();
        row(5).itemView.performClick();
        row(0).action.performClick();
        row(2).action.performClick();
        row(1).action.performClick();
        save("Roboto");
        assertEquals(7, grid().getAdapter().getItemCount());
        assertEquals("Downloaded", label(0));
        assertEquals("Roboto \u2713", label(1));
        assertEquals("System", label(3));
        assertEquals("sans-serif", label(4));
    }

    @Test
    public void listsAndPicksWhenNoFontIsSelected() {
        // The FontManager instance outlives the activity, so clearing its selection here and
        // restarting shows the list with no mark.
        controller.pause().stop().destroy();
        FontManager.getInstance().selectedIndex = -1;
        start(new Intent(), R.id.tab_fonts);
        assertEquals("Lobster", label(1));
        grant();
        row(2).itemView.performClick();
        assertEquals(4, FontManager.getInstance().selectedIndex);
        assertEquals("Pacifico \u2713", label(2));
    }
}
