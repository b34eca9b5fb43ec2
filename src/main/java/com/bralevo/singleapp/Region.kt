package com.bralevo.singleapp

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One region the single app serves: which app it opens, its config and where players may be.
 */
@JsonClass(generateAdapter = true)
data class Region(
    @Json(name = "key") val key: String,
    @Json(name = "name") val name: String = "",
    @Json(name = "app_type") val appType: AppType = AppType.casino,
    @Json(name = "env_type") val envType: String = "",
    @Json(name = "jurisdiction") val jurisdiction: String = "",
    @Json(name = "load_php_url") val loadPhpUrl: String = "",
    @Json(name = "sports_config_identifier") val sportsConfigIdentifier: String = "",
    @Json(name = "sports_config_version") val sportsConfigVersion: String = "",
    @Json(name = "location_filter") val locationFilter: LocationFilter = LocationFilter(),
)
