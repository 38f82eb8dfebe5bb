/*
 * Starts MainActivity without clicking a tab, then checks which fragment fills the container for
 * each tab and for the themes-tab extra.
 */
package com.quadelix.emoji;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import org.junit.Test;

/** Starts the app: MainActivity, as the launcher opens it. */
public class MainActivityTest extends ScreenTest {

    private Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachTabShowsItsScreenAndBackReachesIt() {
        // One stored sticker gives the stickers screen rows, so row(0) and row(1) exist later.
        prefs().edit().putString("download_sticker_name_join", "cat").commit();
        start(new Intent(), 0);
        assertTrue(shown() instanceof StickerDownloadsFragment);
        activity.findViewById(R.id.tab_fonts).performClick();
        assertTrue(shown() instanceof FontDownloadsFragment);
        activity.findViewById(R.id.tab_themes).performClick();
        assertTrue(shown() instanceof ThemeDownloadsFragment);
        activity.findViewById(R.id.tab_stickers).performClick();
        // Turns on edit mode in the stickers screen that the tab reopened; the back press must end
        // edit mode rather than finish the activity.
        row(0).action.performClick();
        back();
        assertFalse("the screen left its edit mode", row(1).action.isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void opensOnThemesWhenAsked() {
        start(new Intent().putExtra("home_main_show_themes_tab", true), 0);
        assertTrue(shown() instanceof ThemeDownloadsFragment);
    }
}
