/*
 * Checks the write storage permission for this process's pid and uid through the application
 * Context.
 */
package com.quadelix.emoji;

import android.content.pm.PackageManager;
import android.os.Process;

/** The one runtime permission that applying a font needs; the manifest declares it. */
public final class PermissionUtils {
    public static final String PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    private PermissionUtils() {
    }

    public static boolean isGranted() {
        // Any result other than PERMISSION_GRANTED counts as not granted.
        return EmojiApp.getContext().checkPermission(PERMISSION, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
