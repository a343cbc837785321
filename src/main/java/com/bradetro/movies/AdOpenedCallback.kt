/*
 * Singleton Appnext open callback with an empty handler, so opening an ad has no effect.
 */
package com.bradetro.movies

import com.appnext.core.callbacks.OnAdOpened

internal object AdOpenedCallback : OnAdOpened {

    override fun adOpened() {}
}
