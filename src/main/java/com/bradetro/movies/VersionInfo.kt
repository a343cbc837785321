/*
 * A Gson model of one version record, holding release notes, a download link and version_code,
 * read under the JSON keys that UpdateTest serves.
 */
package com.bradetro.movies

import android.support.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VersionInfo(

        @SerializedName("release_facts")
        var release_facts: String? = "",
        @SerializedName("download_link")
        var download_link: String? = "https://images.google.com/",
        @SerializedName("version_code")
        var version_code: Int? = 1
)
