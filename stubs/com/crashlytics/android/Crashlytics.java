// Stand-in for Fabric and Crashlytics (served by no registry): no crash is reported anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
