/*
 * Models a lobby section listing category ids read from "strings:ids"; categories returns them in
 * the order held by categories1.
 */
package com.bralevo.middle.model.config.lobby

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CategoriesSection(
    @Json(name = "strings:ids")
    val categories1: OrderedJSONObject<String>
) : Section() {

    val categories: List<String>
        get() = categories1.orderedContent
}
