// Stand-in for MDetect (served by no registry): the device is taken to render Unicode Burmese,
// so text is shown as it is given.
package me.myatminsoe.mdetect;

import android.content.Context;

public final class MDetect {

    public static void init(Context context) {
    }
}
