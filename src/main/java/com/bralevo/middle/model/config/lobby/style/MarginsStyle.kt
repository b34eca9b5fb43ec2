/*
 * Exposes each side's margin twice, once as a nullable Int and once as a nullable String, and
 * nothing here ties the two together.
 */
package com.bralevo.middle.model.config.lobby.style

/**
 * Margins of a styled view.
 */
interface MarginsStyle {
    val marginBottom: Int?
    val marginLeft: Int?
    val marginRight: Int?
    val marginTop: Int?
    val margin_bottom: String?
    val margin_left: String?
    val margin_right: String?
    val margin_top: String?
}
