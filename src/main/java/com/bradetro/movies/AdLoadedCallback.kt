/*
 * Appnext load callback that receives the placement string and creative type but takes no action.
 */
package com.bradetro.movies

import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.callbacks.OnAdLoaded

internal object AdLoadedCallback : OnAdLoaded {

    override fun adLoaded(s: String?, appnextAdCreativeType: AppnextAdCreativeType?) {}
}
