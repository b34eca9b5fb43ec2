package com.bralevo.middle.model.config

import android.net.Uri
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Rules for the URLs the lobby opens.
 */
@JsonClass(generateAdapter = true)
class UrlsConfig(
    @Json(name = "required_params") val requiredParams: Map<String, String> = emptyMap(),
    @Json(name = "no_navigation_urls") val noNavigationUrls: List<String>? = null,
    @Json(name = "balance_scope_url_mapping") val balanceScopeUrlMapping: Map<String, String> = emptyMap(),
) {
    /** Adds each required query parameter the url does not carry yet. */
    fun addRequiredParams(url: String): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        requiredParams.forEach { (name, value) ->
            if (uri.getQueryParameter(name) == null) builder.appendQueryParameter(name, value)
        }
        return builder.build().toString()
    }
}
