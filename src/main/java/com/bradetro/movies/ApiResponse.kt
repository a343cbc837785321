/*
 * Gson maps the JSON keys codes, messages and it onto the code, message and generic payload.
 */
package com.bradetro.movies

import com.google.gson.annotations.SerializedName

class ApiResponse<T> {

    @SerializedName(value = "codes")
    private val code: Int? = 200

    @SerializedName(value = "messages")
    private val message: String = ""

    @SerializedName(value = "it")
    val data: T? = null
}
