package com.bralevo.middle.model.menu

import com.squareup.moshi.JsonClass

/**
 * The menu of HTML5 games ("game_ui_menu:game_menu_html5"), styled like the other menus.
 */
@JsonClass(generateAdapter = true)
class HtmlMenuStyle : MenuStyle()
