/*
 * Gson model of one media entry that maps short JSON keys such as tit to fields; @Keep keeps the
 * shrinker from stripping it for reflection.
 */
package com.bradetro.movies

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MediaItem(

    @SerializedName("boIdentity")
    var boIdentity: String? = "1",

    @SerializedName("tit")
    var title: String? = "error",

    @SerializedName("identity")
    var identity: Int? = 0,

    @SerializedName("doLink")
    var doLink: String? = "https://images.google.com/",

    @SerializedName("imgLink")
    var imgLink: String? = "https://images.google.com/"

)
