/*
 * Holds the regulation panel settings read from JSON: five nested sections and two flags. Each has
 * a default, so a missing key leaves that section at its default values or the flag off.
 */
package com.bralevo.unified.commons.model.regulation.panel

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegulationPanelConfig(
    @Json(name = "date") val date: RegulationPanelDateConfig = RegulationPanelDateConfig(),
    @Json(name = "time") val time: RegulationPanelTimeConfig = RegulationPanelTimeConfig(),
    @Json(name = "timer") val timer: RegulationPanelTimerConfig = RegulationPanelTimerConfig(),
    @Json(name = "regulation_logo") val regulationLogo: RegulationLogoConfig = RegulationLogoConfig(),
    @Json(name = "regulation_label") val regulationLabel: RegulationLabelConfig = RegulationLabelConfig(),
    @Json(name = "help_search_enabled") val helpSearchEnabled: Boolean = false,
    @Json(name = "net_position_enabled") val isNetPositionEnabled: Boolean = false
)
