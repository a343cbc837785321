// Stand-in for the Appnext ad SDK (served by no registry): no ad is ever filled.
package com.appnext.core.callbacks;

public interface OnAdError {
    void adError(String error);
}
