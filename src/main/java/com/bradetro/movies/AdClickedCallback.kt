/*
 * Singleton Appnext click callback whose handler does nothing when an ad is clicked.
 */
package com.bradetro.movies

import com.appnext.core.callbacks.OnAdClicked

internal object AdClickedCallback : OnAdClicked {

    override fun adClicked() {}
}
