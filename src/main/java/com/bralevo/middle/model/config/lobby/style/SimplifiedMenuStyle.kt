package com.bralevo.middle.model.config.lobby.style

import com.bralevo.middle.model.menu.MenuStyle
import com.squareup.moshi.JsonClass

/**
 * Menu style of the simplified lobby, such as the club menu; its items are in menuContent.
 */
@JsonClass(generateAdapter = true)
class SimplifiedMenuStyle : MenuStyle()
