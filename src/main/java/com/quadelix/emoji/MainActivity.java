/*
 * Hosts the three download screens under a row of tab buttons. Each tab press builds a new
 * fragment, swaps it into the container and disables the pressed tab so it marks the current
 * screen. The back key is routed to whichever fragment is shown, and that fragment decides whether
 * to leave edit mode or exit.
 */
package com.quadelix.emoji;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * The launcher: three tab buttons over a container that shows one download screen at a time.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * The order only matters for the loops that attach listeners and set the enabled state.
     */
    private static final int[] TABS = {R.id.tab_themes, R.id.tab_stickers, R.id.tab_fonts};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        // On recreation the fragment manager restores the shown fragment, so a screen is chosen
        // only on a fresh start. The extra picks themes, otherwise stickers are shown.
        if (savedInstanceState == null) {
            boolean themes = getIntent().getBooleanExtra("home_main_show_themes_tab", false);
            showTab(themes ? R.id.tab_themes : R.id.tab_stickers);
        }
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    /**
     * Every call creates a new fragment, even when the same tab is pressed again. Any id other
     * than themes or fonts shows stickers.
     */
    private void showTab(int tabId) {
        Fragment fragment;
        if (tabId == R.id.tab_themes) {
            fragment = new ThemeDownloadsFragment();
        } else if (tabId == R.id.tab_fonts) {
            fragment = new FontDownloadsFragment();
        } else {
            fragment = new StickerDownloadsFragment();
        }
        // commitNow applies the swap at once, so findFragmentById returns the new fragment on the
        // next key press.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        for (int tab : TABS) {
            // A tab is enabled only when it is not the one now shown.
            findViewById(tab).setEnabled(tab != tabId);
        }
    }

    /** The back key goes to the shown screen, which leaves edit mode or calls Activity.onBackPressed. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment shown = getFragmentManager().findFragmentById(R.id.container);
        // Other keys, or back with no fragment shown, get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || shown == null) {
            return super.onKeyDown(keyCode, event);
        }
        if (shown instanceof ThemeDownloadsFragment) {
            ((ThemeDownloadsFragment) shown).onBackPressed();
        } else if (shown instanceof StickerDownloadsFragment) {
            ((StickerDownloadsFragment) shown).onBackPressed();
        } else {
            ((FontDownloadsFragment) shown).onBackPressed();
        }
        // Back is always consumed here, so leaving the activity is left to the fragment.
        return true;
    }
}
