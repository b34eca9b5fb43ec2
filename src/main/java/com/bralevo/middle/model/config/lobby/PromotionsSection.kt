/*
 * Declares a lobby section identified by a promotion id and serialised by Moshi.
 */
package com.bralevo.middle.model.config.lobby

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PromotionsSection (
    @Json(name = "string:promotion_id")
    val promotionId: String,
) : Section()
