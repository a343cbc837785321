// Stand-in for Fabric and Crashlytics (served by no registry): no crash is reported anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
