/*
 * Describes a font by name, with flags for a built-in family and for a name found in the
 * downloaded list.
 */
package com.quadelix.emoji;

public class FontData {
    public String name;
    public boolean isSystem;
    public boolean isDownloaded;
}
