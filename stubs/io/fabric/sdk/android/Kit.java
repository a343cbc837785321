// Stand-in for Fabric and Crashlytics (served by no registry): no crash is reported anywhere.
package io.fabric.sdk.android;

public abstract class Kit {
}
