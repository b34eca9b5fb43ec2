/*
 * Applies lobby common config styles to the lobby layout and, when it is present, to the lobby
 * menu style.
 */
package com.bralevo.middle.configmanager

import com.bralevo.middle.model.config.Configs
import com.bralevo.middle.model.menu.applyCommonStyle
import kotlinx.coroutines.joinAll

internal suspend fun Configs.applyLobbyStyles() {
    // Joined first so that the style lookups below read fully parsed config.
    ConfigJsonParser.lazyConfigParserJobs.joinAll()
    lobbyLayout.applySharedConfig(lobbyCommon.getConfigStyle("shared:shared_"))
    menuConfig.lobbyMenuStyle?.run {
            applyCommonStyle(
                lobbyCommon.requireConfigStyle(
                    "menu_style:android_side_navigation_bar"
                )
            )
    }
}
