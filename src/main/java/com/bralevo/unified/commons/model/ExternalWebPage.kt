/*
 * Holds settings read from JSON under snake_case keys: whether to show loading on external web
 * pages, a list of portal domains, and a delay that defaults to 15.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExternalWebPage(
    @Json(name = "show_loading_on_external_web_pages")
    val isShowLoadingOnExternalWebPages: Boolean = false,
    @Json(name = "portal_domain_list")
    val portalDomainList: List<String> = emptyList(),
    @Json(name = "delay_force_hide_loading")
    val delayForceHideLoading: Long = 15
)
