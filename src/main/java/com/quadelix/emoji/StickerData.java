/*
 * Names a sticker and is Serializable, so it can travel as an Intent extra.
 */
package com.quadelix.emoji;

import java.io.Serializable;

public class StickerData implements Serializable {
    public String name;

    public StickerData(String name) {
        this.name = name;
    }
}
