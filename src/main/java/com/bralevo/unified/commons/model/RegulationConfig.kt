/*
 * Groups regulation settings read from JSON, each with a default so that a missing key still
 * yields a usable config.
 */
package com.bralevo.unified.commons.model

import com.bralevo.unified.commons.model.geocomply.GeoComplyConfig
import com.bralevo.unified.commons.model.regulation.panel.RegulationPanelConfig
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RegulationConfig(
    @Json(name = "type")
    val type: String = "COM",

    @Json(name = "geocheck")
    val valGeoCheckConfig: GeoComplyConfig? = GeoComplyConfig(),

    @Json(name = "window_session_player_tags")
    val playerTags: List<String?>? = null,


    @Json(name = "regulation_panel_config")
    val panelConfig: RegulationPanelConfig = RegulationPanelConfig(),


    @Json(name = "regulation_button")
    val regulationButton: RegulationButtonConfig = RegulationButtonConfig(),


    @Json(name = "age_verification_in_demo_mode_enabled")
    val ageVerificationInDemoModeEnabled: Boolean = false,
) {

    /**
     * Never null: when valGeoCheckConfig is null, a fresh default GeoComplyConfig is built on each
     * access.
     */
    val geoCheckConfig: GeoComplyConfig
        get() = valGeoCheckConfig ?: GeoComplyConfig()

    /**
     * True for any state except "AU" in any letter case; "au" gives false, and a null state gives
     * true.
     */
    fun isWatermarkOnLoadingScreenEnabled(state: String?): Boolean =
        !AUSTRALIA_COUNTRY_CODE.equals(state, ignoreCase = true)

    companion object {
        const val AUSTRALIA_COUNTRY_CODE = "AU"
    }
}
