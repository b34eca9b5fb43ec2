/*
 * Models the game list JSON body: a required list of game entries and a status string.
 */
package com.bralevo.middle.vaix

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DynamicGameListResponse(
    @Json(name = "data")
    val data: List<DynamicGameResponse>,
    @Json(name = "status")
    val status: String
)
