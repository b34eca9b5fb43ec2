/*
 * Holds three screen flags that are read from JSON keys named differently from the properties.
 * Each flag defaults to false when its key is absent.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimplifiedCasinoEnabledConfig(
    @Json(name = "sports_book_screen")
    val sportsBookScreenEnabled: Boolean = false,
    @Json(name = "kambi_sports_screen")
    val kambiSportsScreenEnabled: Boolean = false,
    @Json(name = "sport_insights_screen")
    val sportInsightsScreenEnabled: Boolean = false,
)
