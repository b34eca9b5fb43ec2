package com.bralevo.middle.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Another app of the licensee offered in "more apps"; [isInstalled] is filled in on the device.
 */
@JsonClass(generateAdapter = true)
class AppInfo(
    @Json(name = "application_id") val applicationId: String,
    val title: String? = null,
    val description: String? = null,
    @Json(name = "google_play_link") val googlePlayLink: String? = null,
    @Json(name = "cover_image") val coverImage: String? = null,
    @Json(name = "cover_image_tab_land") val coverImageTabLand: String? = null,
    @Json(name = "icon_image") val iconImage: String? = null,
) {
    var isInstalled: Boolean = false
}
