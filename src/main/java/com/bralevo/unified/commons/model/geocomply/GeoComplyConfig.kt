package com.bralevo.unified.commons.model.geocomply

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The geolocation check of the regulation config: time limit (seconds), recheck attempts after a
 * failed check, where it runs (sports page, failed ACL rules), the Bluetooth warning and extra
 * fields sent with each request.
 */
@JsonClass(generateAdapter = true)
data class GeoComplyConfig(
    @Json(name = "timeout_interval")
    val timeoutInterval: Long = 30,
    @Json(name = "recheck_attempts")
    val recheckAttempts: Int = 0,
    @Json(name = "check_on_sports_page")
    val isCheckOnSportsPage: Boolean = false,
    @Json(name = "acl_check_on_sports_page")
    val isACLCheckOnSportsPage: Boolean = false,
    @Json(name = "block_sports_page_if_check_failed")
    val blockSportsPageIfCheckFailed: Boolean = false,
    @Json(name = "show_bluetooth_warning")
    val showBluetoothWarining: Boolean = false,
    @Json(name = "custom_parameters")
    val geoComplyCustomParameters: Map<String, String>? = null
)
