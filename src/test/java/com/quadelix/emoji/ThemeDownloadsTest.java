/*
 * Covers the themes tab: three sections, edit mode for one section at a time, deletion that
 * removes emptied sections, applying a theme, and the routes to the editor and MainActivity. With
 * the setup below, the rows are 0 Created, 1 and 2 Mine1 and Mine2, 3 Create theme, 4 Downloaded,
 * 5 and 6 Sun and Moon, 7 More, 8 System, 9 to 13 Classic, Dark, Ocean, Sun and Moon, and 14 the
 * empty footer.
 */
package com.quadelix.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Two created themes (Mine1, Mine2), two downloaded (Sun, Moon), the built-in Classic current. */
public class ThemeDownloadsTest extends ScreenTest {

    @Before
    public void storeThemes() {
        // No current theme is stored, so ThemeSettings falls back to Classic, the first built-in.
        prefs().edit().putString("created_themes", "Mine1,Mine2").putString("downloaded_themes", "Sun,Moon").commit();
        start(new Intent(), R.id.tab_themes);
    }

    private void assertLabels(String... labels) {
        assertEquals(labels.length, grid().getAdapter().getItemCount());
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], label(i));
        }
    }

    @Test
    public void listsEverySectionWithTheCurrentThemeMarked() {
        // System lists built-ins and then downloads, in the order ThemeManager.getAllThemes gives.
        assertLabels("Created", "Mine1", "Mine2", "Create theme", "Downloaded", "Sun", "Moon", "More",
                "System", "Classic \u2713", "Dark", "Ocean", "Sun", "Moon", "");
    }

    @Test
    public void headerTogglesEditOneSectionAtATimeAndBackAndPauseLeaveIt() {
        row(0).action.performClick();
        assertTrue(actionShown(1) && actionShown(2));
        // Edit mode covers only the created section; turning it on for Downloaded turns the
        // created one off.
        assertFalse(actionShown(5));
        row(4).action.performClick();
        assertTrue(actionShown(5) && actionShown(6));
        assertFalse(actionShown(1));
        back();
        assertFalse(actionShown(5));
        row(0).action.performClick();
        controller.pause().resume();
        assertFalse(actionShown(1));
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletingThemesTakesThemOutAndEmptySectionsAway() {
        row(0).action.performClick();
        row(1).action.performClick();
        assertEquals("Mine2", prefs().getString("created_themes", null));
        row(1).action.performClick();
        assertEquals("", prefs().getString("created_themes", null));
        // Deleting both created themes removes the whole created section, header and create entry
        // included; deleting the downloads also takes Sun and Moon out of System.
        assertLabels("Downloaded", "Sun", "Moon", "More", "System", "Classic \u2713", "Dark", "Ocean", "Sun", "Moon", "");
        row(0).action.performClick();
        row(1).action.performClick();
        assertEquals("Moon", prefs().getString("downloaded_themes", null));
        row(1).action.performClick();
        assertLabels("System", "Classic \u2713", "Dark", "Ocean", "");
    }

    @Test
    public void deletingTheDownloadedThemesKeepsTheCreatedSection() {
        row(4).action.performClick();
        row(5).action.performClick();
        // The observer is added after Sun is gone, so its first record is Moon's deletion: three
        // rows, header, Moon and More, from position 4. Any later removals fall outside subList.
        final List<Integer> removed = new ArrayList<>();
        grid().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        row(5).action.performClick();
        assertEquals(Arrays.asList(4, 3), removed.subList(0, 2));
        assertLabels("Created", "Mine1", "Mine2", "Create theme", "System", "Classic \u2713", "Dark", "Ocean", "");
    }

    @Test
    public void clickingAThemeAppliesIt() {
        // Row 10 is Dark; the check mark moves from Classic at row 9.
        row(10).itemView.performClick();
        assertEquals("Dark", ThemeSettings.getCurrentTheme().name);
        assertEquals("Dark \u2713", label(10));
        assertEquals("Classic", label(9));
    }

    @Test
    public void createEntryOpensTheEditorWhoseSaveShowsTheNewTheme() {
        row(3).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // No "theme" extra is sent, so the editor picks a new name: with two created themes it is
        // My theme 3. The editor's result is never delivered here, so the new row at 3 comes from
        // what the save itself triggers.
        assertEquals("my_download", intent.getStringExtra("customize_entry"));
        Robolectric.buildActivity(ThemeEditorActivity.class, intent).setup().get()
                .findViewById(R.id.save).performClick();
        assertEquals("My theme 3 \u2713", label(3));
    }

    @Test
    public void moreOpensTheThemesTabAndClosesThisScreen() {
        row(7).itemView.performClick();
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("home_main_show_themes_tab", false));
        // Besides the themes-tab flag, kbd_jump must be 1, and this screen finishes.
        assertEquals(1, intent.getIntExtra("kbd_jump", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editorResultReloadsTheList() {
        row(1).itemView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Clicking a created theme opens the editor for that theme with request code 10.
        assertEquals(10, request.requestCode);
        assertEquals("Mine1", request.intent.getStringExtra("theme"));
        // Mine3 is stored without the screen knowing, so it can appear only if RESULT_OK makes the
        // list reload; it lands at row 3, after Mine2.
        prefs().edit().putString("created_themes", "Mine1,Mine2,Mine3").commit();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals("Mine3", label(3));
    }
}
