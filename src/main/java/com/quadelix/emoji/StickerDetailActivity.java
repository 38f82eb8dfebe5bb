/*
 * Shows the name of the sticker it receives in a plain TextView that fills the screen.
 */
package com.quadelix.emoji;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows the sticker that it was given as "sticker". */
public class StickerDetailActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StickerData data = (StickerData) getIntent().getSerializableExtra("sticker");
        TextView name = new TextView(this);
        // A missing extra shows an empty text instead of failing.
        name.setText(data == null ? "" : data.name);
        setContentView(name);
    }
}
