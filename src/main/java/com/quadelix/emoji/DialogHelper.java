/*
 * Builds a plain alert that puts the chosen type into the applied message. Its single OK button
 * only closes the alert.
 */
package com.quadelix.emoji;

import android.app.Activity;
import android.app.AlertDialog;

public final class DialogHelper {
    private DialogHelper() {
    }

    /** Says that a choice of the given type was applied. */
    public static class AppliedDialog {
        /**
         * Created once by DialogBuilder.build, and show can be called on it again.
         * FontListFragmentBase reuses one instance this way.
         */
        private final AlertDialog alertDialog;

        AppliedDialog(AlertDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        public void show(boolean cancelable) {
            alertDialog.setCancelable(cancelable);
            alertDialog.show();
        }
    }

    public static class DialogBuilder {
        private final Activity activity;
        public String type;

        public DialogBuilder(Activity activity) {
            this.activity = activity;
        }

        /**
         * type is read only here, so set it before build. Changing it afterwards does not change
         * an alert that is already built.
         */
        public AppliedDialog build() {
            return new AppliedDialog(new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.applied, type))
                    .setPositiveButton(android.R.string.ok, null)
                    .create());
        }
    }
}
