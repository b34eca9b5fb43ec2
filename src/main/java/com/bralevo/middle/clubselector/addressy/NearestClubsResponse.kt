/*
 * Holds the nearest-clubs response as Moshi maps it: both top-level keys may be absent and then
 * stay null. Each listed club is wrapped in an object under Location, whose Id, Name and Address
 * must all be present as strings.
 */
package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The nearest club locations, or the [cause] why there are none.
 */
@JsonClass(generateAdapter = true)
data class NearestClubsResponse(
    @Json(name = "DestinationLocations") val destinationLocations: List<DestinationLocationHolder>? = null,
    @Json(name = "Cause") val cause: String? = null,
) {
    @JsonClass(generateAdapter = true)
    data class DestinationLocationHolder(
        @Json(name = "Location") val destinationLocation: DestinationLocation,
    ) {
        @JsonClass(generateAdapter = true)
        data class DestinationLocation(
            @Json(name = "Id") val id: String,
            @Json(name = "Name") val name: String,
            @Json(name = "Address") val address: String,
        )
    }
}
