/*
 * Singleton Appnext close callback; closing an ad triggers no action here.
 */
package com.bradetro.movies

import com.appnext.core.callbacks.OnAdClosed

internal object AdClosedCallback : OnAdClosed {

    override fun onAdClosed() {}
}
