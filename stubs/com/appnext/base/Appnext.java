// Stand-in for the Appnext ad SDK (served by no registry): no ad is ever filled.
package com.appnext.base;

import android.content.Context;

public final class Appnext {

    public static void init(Context context) {
    }
}
