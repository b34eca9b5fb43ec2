package com.bralevo.middle.model.menu

import com.bralevo.middle.model.config.lobby.style.Style

/**
 * Gives the menu the common menu style of the lobby as parent, so every value the menu's own
 * style leaves out falls back to it. A menu that already has a parent keeps it.
 */
fun MenuStyle.applyCommonStyle(commonStyle: Style) {
    if (this !== commonStyle && parentStyle == null) setParentStyle(commonStyle)
}
