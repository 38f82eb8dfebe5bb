/*
 * Spaces grid cells evenly by giving each one half the spacing on every side.
 */
package com.quadelix.emoji;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts the given spacing, in pixels, around each cell of a grid. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving: spacing 9 gives 4 per side, so the gap between two cells is 8 and the
        // outer edge is 4.
        outRect.set(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
    }
}
