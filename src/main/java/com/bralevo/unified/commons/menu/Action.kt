package com.bralevo.unified.commons.menu

/**
 * What a tap on a menu item or button starts. LobbyAction, the configured action, is one.
 */
interface Action {
    val actionType: ActionType?
}
