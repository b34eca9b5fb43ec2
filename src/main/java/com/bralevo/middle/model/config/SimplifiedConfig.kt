/*
 * Holds optional welcome-screen and tab-bar overlay configs under JSON keys welcome_screen and
 * tabbar_overlay; Moshi generates the adapter, and absent keys leave null.
 */
package com.bralevo.middle.model.config

import com.bralevo.middle.model.config.lobby.welcome.WelcomeConfig
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SimplifiedConfig(

    @Json(name = "welcome_screen")
    val welcomeConfig: WelcomeConfig? = null,

    @Json(name = "tabbar_overlay")
    val tabbarOverlayConfig: TabbarOverlayIconConfig? = null
)
