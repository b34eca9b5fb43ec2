/*
 * Holds six maps from string keys to PlayerTagValue, one per JSON section, each read and written
 * under the snake_case key given in its @Json annotation. Every map starts empty, so a section
 * missing from the input leaves an empty map.
 */
package com.bralevo.unified.commons.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Represents the configuration of player tags.
 */
@JsonClass(generateAdapter = true)
class PlayerTagsConfig {
    @Json(name = "login")
    var login: Map<String, PlayerTagValue> = emptyMap()

    @Json(name = "deposit_acknowledgment")
    var depositAcknowledgment: Map<String, PlayerTagValue> = emptyMap()

    @Json(name = "rate_my_app_rating")
    var rateAppRating: Map<String, PlayerTagValue> = emptyMap()

    @Json(name = "rate_my_app_appstore_navigation")
    var rateAppRatingStoreNavigation: Map<String, PlayerTagValue> = emptyMap()

    @Json(name = "qualtrics")
    var qualtrics: Map<String, PlayerTagValue> = emptyMap()

    @Json(name = "tracking_activity_request_tag")
    var trackingActivityRequestTag: Map<String, PlayerTagValue> = emptyMap()
}
