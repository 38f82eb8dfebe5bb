/*
 * Has no layout of its own. It asks for the permission as soon as it is created and finishes with
 * the result for its caller.
 */
package com.quadelix.emoji;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks for the font permission; finishes with RESULT_OK when it is granted, RESULT_CANCELED when
 * not. The extra "from" tells which screen opened it.
 */
public class FontPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The from extra defaults to 0 when absent and is only logged.
        AppLogger.log("font picker from " + getIntent().getIntExtra("from", 0));
        // Request code 1 here only matches this activity's own callback below.
        requestPermissions(new String[]{PermissionUtils.PERMISSION}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
