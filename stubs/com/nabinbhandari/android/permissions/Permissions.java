// Stand-in for the permissions helper (served by no registry): it checks the permissions for real
// and asks for none, so it starts no dialog or screen.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import java.util.ArrayList;

public final class Permissions {

    /** onGranted when every permission is granted, else onDenied with the ones that are not. */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        // The rationale and options are ignored and nothing is requested, unlike the library,
        // which asks the user for the denied permissions.
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }

    /** The texts of the dialogs that the real helper shows. */
    public static class Options {
        String rationaleDialogTitle;
        String settingsDialogTitle;
        String settingsDialogMessage;

        public Options setRationaleDialogTitle(String title) {
            rationaleDialogTitle = title;
            return this;
        }

        public Options setSettingsDialogTitle(String title) {
            settingsDialogTitle = title;
            return this;
        }

        public Options setSettingsDialogMessage(String message) {
            settingsDialogMessage = message;
            return this;
        }
    }
}
