/*
 * Holds the geocoding answer: each Item pairs an input text with the places found for it. An
 * absent Items or Results list becomes empty.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One item per geocoded text, with the places found for it.
 */
@JsonClass(generateAdapter = true)
data class GlobalGeoResponse(
    @Json(name = "Items") val items: List<Item> = emptyList(),
) {
    @JsonClass(generateAdapter = true)
    data class Item(
        @Json(name = "Input") val input: String,
        @Json(name = "Results") val results: List<ResultItem> = emptyList(),
    ) {
        /**
         * Coordinates stay as strings, and both are required.
         */
        @JsonClass(generateAdapter = true)
        data class ResultItem(
            @Json(name = "Latitude") val latitude: String,
            @Json(name = "Longitude") val longitude: String,
        )
    }
}
