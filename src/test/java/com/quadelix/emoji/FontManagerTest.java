/*
 * Checks that removing a downloaded font shifts the stored selection so it stays on the same font,
 * and that the selection falls back to index 0 when the selected font itself goes.
 */
package com.quadelix.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

    @Test
    public void removalKeepsTheSelectionOnTheSameFont() {
        // serif is both a system family and a download, so the two merge: five fonts rather than
        // six, and index 4 is Pacifico.
        SettingsHelper.prefs().edit().putString("download_font_name_join", "serif,Lobster,Pacifico")
                .putInt("selected_font_index", 4).commit();
        FontManager manager = FontManager.getInstance();
        assertEquals(5, manager.fonts.size());
        assertTrue(manager.fonts.get(1).isSystem && manager.fonts.get(1).isDownloaded);

        manager.recordRemoval("download_font_name_join", manager.fonts.get(3));
        assertEquals("Pacifico", manager.fonts.get(manager.selectedIndex).name);
        assertEquals(3, SettingsHelper.prefs().getInt("selected_font_index", -1));
        assertEquals("serif,Pacifico", SettingsHelper.prefs().getString("download_font_name_join", null));

        // Index 3 is now Pacifico, the selected font.
        manager.recordRemoval("download_font_name_join", manager.fonts.get(3));
        assertEquals(0, manager.selectedIndex);
    }
}
