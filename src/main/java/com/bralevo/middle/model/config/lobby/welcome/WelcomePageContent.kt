/*
 * Describes one entry of WelcomeConfig's tabs map: its name, its sections, whether its footer
 * shows and whether it is the default. Every field has a default, so any key may be omitted.
 */
package com.bralevo.middle.model.config.lobby.welcome

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WelcomePageContent(
    @Json(name = "footer_enabled") val footerEnabled: Boolean = true,
    @Json(name = "name") val name: String = "",
    @Json(name = "sections") val sections: List<WelcomePageSection> = emptyList(),
    @Json(name = "default") val default: Boolean = false,
)
