/*
 * Base for the sticker screens, which also receive the adapter's clicks. Subclasses set up the
 * list and handle back, and can fill items from the downloaded list.
 */
package com.quadelix.emoji;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class StickerListFragmentBase extends Fragment implements StickerAdapter.StickerItemListener {
    protected List<StickerItem> items = new ArrayList<>();
    protected StickerAdapter adapter;
    protected RecyclerView recyclerView;

    public abstract void onBackPressed();

    public abstract void setupStickerList();

    /** Adds one item per downloaded sticker. */
    public void buildStickerItems() {
        // init runs first so the stickers folder is set before anything deletes sticker files.
        StickerManager.init();
        // Appends without clearing items, so calling this twice on the same list repeats every
        // sticker.
        for (StickerData data : StickerManager.getDownloadedStickers()) {
            StickerItem item = new StickerItem();
            item.data = data;
            item.title = data.name;
            items.add(item);
        }
    }
}
