/*
 * Shows only the theme_store string, as the window title and as a single text view filling the
 * screen; the fonts screen's More row opens it.
 */
package com.quadelix.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The store's screen; the store's server is not here, so it shows its title alone. */
public class ThemeStoreActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.theme_store);
        TextView title = new TextView(this);
        title.setText(R.string.theme_store);
        setContentView(title);
    }
}
