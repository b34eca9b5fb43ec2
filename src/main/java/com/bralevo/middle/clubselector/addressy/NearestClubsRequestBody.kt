package com.bralevo.middle.clubselector.addressy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Asks for the locations of the list [locationListId] nearest to [originLocation], at most
 * [pageSize] of them within [maxDistance].
 */
@JsonClass(generateAdapter = true)
data class NearestClubsRequestBody(
    @Json(name = "Key") val token: String,
    @Json(name = "LocationListId") val locationListId: String,
    @Json(name = "MaxResults") val pageSize: Int?,
    @Json(name = "OriginLocation") val originLocation: OriginLocation,
    @Json(name = "MaxDistance") val maxDistance: Int?,
) {
    @JsonClass(generateAdapter = true)
    data class OriginLocation(
        @Json(name = "Id") val id: String,
        @Json(name = "Latitude") val latitude: String,
        @Json(name = "Longitude") val longitude: String,
    )
}
