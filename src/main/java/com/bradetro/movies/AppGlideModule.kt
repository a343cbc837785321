/*
 * Declares the Glide module whose generated API class is named GlideLoader.
 */
package com.bradetro.movies

import com.bumptech.glide.annotation.GlideModule

@GlideModule(glideName = "GlideLoader")
class AppGlideModule : com.bumptech.glide.module.AppGlideModule()
