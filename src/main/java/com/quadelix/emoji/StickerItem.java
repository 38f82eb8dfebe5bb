/*
 * A plain row record read by StickerAdapter, whose flags pick the kind of row.
 */
package com.quadelix.emoji;

/**
 * A row of the stickers grid: the edit toggle, a sticker (data) or the "more" entry.
 */
public class StickerItem {
    public boolean isToggle;
    public boolean isMore;
    public String title;
    public boolean editable;
    public StickerData data;
}
