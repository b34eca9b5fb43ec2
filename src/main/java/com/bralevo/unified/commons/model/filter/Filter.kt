package com.bralevo.unified.commons.model.filter

import com.bralevo.unified.commons.model.OrderedJSONObject
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Who a configured item is shown to: the languages, countries, player tags, login state,
 * platforms, regulations and features it is allowed or blocked for. Each rule comes as a plain
 * key and as a "strings:" key; an absent rule does not restrict.
 */
@JsonClass(generateAdapter = true)
data class Filter(
    @Json(name = "allowed_languages")
    val allowed_languages: OrderedJSONObject<String>? = null,
    @Json(name = "strings:allowed_languages")
    val stringsAllowed_languages: OrderedJSONObject<String>? = null,
    @Json(name = "blocked_languages")
    val blocked_languages: OrderedJSONObject<String>? = null,
    @Json(name = "strings:blocked_languages")
    val stringsBlocked_languages: OrderedJSONObject<String>? = null,
    @Json(name = "allowed_countries")
    val allowed_countries: OrderedJSONObject<String>? = null,
    @Json(name = "strings:allowed_countries")
    val stringsAllowed_countries: OrderedJSONObject<String>? = null,
    @Json(name = "blocked_countries")
    val blocked_countries: OrderedJSONObject<String>? = null,
    @Json(name = "strings:blocked_countries")
    val stringsBlocked_countries: OrderedJSONObject<String>? = null,
    @Json(name = "allowed_user_ims_tags")
    val allowed_user_ims_tags: OrderedJSONObject<String>? = null,
    @Json(name = "strings:allowed_user_ims_tags")
    val stringAllowed_user_ims_tags: OrderedJSONObject<String>? = null,
    @Json(name = "allowed_user_state")
    val allowed_user_state: Visibility? = null,
    @Json(name = "string:allowed_user_state")
    val stringAllowed_user_state: Visibility? = null,
    @Json(name = "allowed_platforms")
    val allowed_platforms: OrderedJSONObject<String>? = null,
    @Json(name = "strings:allowed_platforms")
    val stringsAllowed_platforms: OrderedJSONObject<String>? = null,
    @Json(name = "blocked_platforms")
    val blocked_platforms: OrderedJSONObject<String>? = null,
    @Json(name = "strings:blocked_platforms")
    val stringsBlocked_platforms: OrderedJSONObject<String>? = null,
    @Json(name = "allowed_regulations")
    val allowed_regulations: OrderedJSONObject<String>? = null,
    @Json(name = "strings:allowed_regulations")
    val stringsAllowed_regulations: OrderedJSONObject<String>? = null,
    @Json(name = "blocked_regulations")
    val blocked_regulations: OrderedJSONObject<String>? = null,
    @Json(name = "strings:blocked_regulations")
    val stringsBlocked_regulations: OrderedJSONObject<String>? = null,
    @Json(name = "required_features")
    val required_features: OrderedJSONObject<String>? = null,
    @Json(name = "strings:required_features")
    val stringsRequired_features: OrderedJSONObject<String>? = null,
)
