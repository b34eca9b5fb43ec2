package com.bralevo.middle.model.config.lobby.style

/**
 * Sizes and spacings of a styled view.
 */
interface SizeStyle {
    val columnSpacing: Int?
    val genericSize: Int?
    val p_height: String?
    val p_width: String?
    val phoneHeight: Int?
    val rowSpacing: Int?
    val width: String?
}
