/*
 * Filters a collection of menu item wrappers down to the entries that should be shown, and emits
 * the result as a single list from a cold Flow. The predicates run in a chain: one for more-apps
 * entries on Google Play builds, one for chat, one for specific element ids, one that drops items
 * whose os is ios, and one for the inbox. Every check reads from middleLayer. Each predicate only
 * removes items and none depends on another's outcome, so their order does not change the result.
 */
package com.bralevo.unified.menu

import android.text.TextUtils
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.features.chat.ChatType
import com.bralevo.middle.model.menu.MenuItemOs
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.commons.UrlType
import com.bralevo.unified.commons.menu.ActionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class MenuFilters(val middleLayer: MiddleLayer) {
    /**
     * Nothing is computed until the flow is collected. Each collection re-runs every predicate
     * against the middle layer's current configuration and emits exactly one list, which keeps the
     * input's order.
     */
    fun filterMenuItems(list: Collection<MenuItemWrapperStyle>): Flow<List<MenuItemWrapperStyle>> = flow {
        emit(
            list.filter { item ->
                var isToDisplay = true
                if (middleLayer.lobby.isGooglePlayBuild()) {
                    // On Google Play builds, "more apps" entries need a cached Play URL to be shown
                    if (item.actionType == ActionType.OpenExternalAppsScreen ||
                        item.actionType == ActionType.OpenMoreApps
                    ) {
                        val link = middleLayer.getUrls.getUrlFromCache(UrlType.MORE_APPS_PLAY.id)
                        // TextUtils.isEmpty is true for both null and "", so a missing cached URL
                        // hides the entry.
                        isToDisplay = !TextUtils.isEmpty(link)
                    }
                }
                isToDisplay
            }.filter { item ->
                var isToDisplay = true
                val type = middleLayer.repository.configs.licenseeSettings.chat.type
                // The chat type is read again for every item. OpenChat entries are dropped only
                // when it is NONE.
                if (type == ChatType.NONE && item.actionType == ActionType.OpenChat) {
                    isToDisplay = false
                }
                isToDisplay
            }.filter { item ->
                var isToDisplay = true
                // Element ids not listed here keep isToDisplay true. The auto game-management
                // button needs the licensee flag as well as downloadable content.
                when (item.elementId) {
                    "touch_id_button", "fingerprint_id_button" ->
                        isToDisplay = middleLayer.biometricsLogin.isBiometricsToggleSettingAllowed()
                    "game_management_button" ->
                        isToDisplay = middleLayer.gamesRepository.hasDownloadableContent()
                    "game_management_auto_button" ->
                        isToDisplay = middleLayer.repository.configs.licenseeSettings.isAutomaticGameManagementEnabled &&
                            middleLayer.gamesRepository.hasDownloadableContent()
                    "game_management_manual_button" ->
                        isToDisplay = middleLayer.gamesRepository.hasDownloadableContent()
                    "wifi_only_button" ->
                        isToDisplay = middleLayer.gamesRepository.hasDownloadableContent()
                    "server_time_button" ->
                        isToDisplay = middleLayer.repository.configs.licenseeSettings.statusBar.isServerTimeEnabled
                }
                isToDisplay
            }.filter { item ->
                item.os != MenuItemOs.ios
            }.filter { item ->
                if (item.actionType == ActionType.OpenInbox) {
                    // Inbox entries follow inboxEnabled, and every other action type passes.
                    middleLayer.repository.configs.licenseeSettings.inboxEnabled
                } else {
                    true
                }
            }
        )
    }
}
