package com.bralevo.middle.model.config

import com.bralevo.middle.model.config.lobby.style.Style
import com.squareup.moshi.JsonClass

/**
 * The styles shared by the in-game menus ("Game_UI_Config"), looked up by key like any style.
 */
@JsonClass(generateAdapter = true)
class GameMenuCommon : Style() {
    /** The footer of the in-game menu. */
    val gameMenuFooter: Style?
        get() = getStyleByKey(GAME_MENU_FOOTER)

    /** The regulation session panel shown over a game. */
    val sessionPanel: Style?
        get() = getStyleByKey(SESSION_PANEL)

    companion object {
        const val GAME_MENU_FOOTER = "footer:game_menu_footer"
        const val SESSION_PANEL = "session_panel:session_panel"

        /** The config section holding these styles. */
        const val CONFIG_KEY = "Game_UI_Config"
    }
}
