/*
 * Appnext error callback that writes one fixed debug log entry and does not use the error text.
 */
package com.bradetro.movies

import android.util.Log

import com.appnext.core.callbacks.OnAdError

internal object AdErrorCallback : OnAdError {
    override fun adError(error: String?) {
        Log.d("aaa", "aaa")

    }

}
