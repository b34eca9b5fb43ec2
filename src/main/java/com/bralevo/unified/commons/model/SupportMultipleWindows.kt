/*
 * Holds four window-related flags read from snake_case JSON keys; each key missing from the JSON
 * yields true, unlike the false defaults in StatusBar.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SupportMultipleWindows(
    @Json(name = "external_page_enabled")
    val isExternalPageEnabled: Boolean = true,
    @Json(name = "sports_page_enabled")
    val isSportsPageEnabled: Boolean = true,
    @Json(name = "html_game_enabled")
    val isHtmlGameEnabled: Boolean = true,
    @Json(name = "html_game_can_open_windows_automatically")
    val isHtmlGameCanOpenWindowsAutomatically: Boolean = true
)
