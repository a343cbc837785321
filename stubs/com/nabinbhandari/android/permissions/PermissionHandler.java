// Stand-in for the permissions helper (served by no registry): it checks the permissions for real
// and asks for none, so it starts no dialog or screen.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;
import java.util.ArrayList;

public abstract class PermissionHandler {

    public abstract void onGranted();

    /** Tells the user by a toast. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    }
}
