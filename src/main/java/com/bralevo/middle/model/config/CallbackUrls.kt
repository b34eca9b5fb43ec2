/*
 * Holds a callback URL rule read with Moshi: an action, an optional array of parameters (each with
 * key, value, replace_key and an optional flag, and any entry may be null) and a flag read from
 * "ignore_url_with_params".
 */
package com.bralevo.middle.model.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CallbackUrls(
    val action: String? = null,
    val params: Array<Params?>? = null,
    @Json(name = "ignore_url_with_params") val ignoreUrlsWithParams: Boolean = false,
) {
    @JsonClass(generateAdapter = true)
    class Params(
        val isOptional: Boolean? = null,
        val key: String? = null,
        @Json(name = "replace_key") val replaceKey: String? = null,
        val value: String? = null,
    )
}
