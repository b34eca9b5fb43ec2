package com.bralevo.middle.model.config.lobby

import com.bralevo.middle.model.config.lobby.style.Style

/**
 * The lobby layout styles by their "type:name" key.
 */
class LobbyStyles(styles: Map<String, Style>) : HashMap<String, Style>(styles) {

    /** Gives every style without a parent the shared style as parent, so it falls back to it. */
    fun applySharedConfig(shared: Style?) {
        if (shared == null) return
        values.forEach { style -> if (style !== shared && style.parentStyle == null) style.setParentStyle(shared) }
    }

    companion object {
        /** The config section holding these styles. */
        const val CONFIG_KEY = "Lobby_Styles"
    }
}
