/*
 * Exposes each side's padding twice: as nullable Ints named start and end, and as nullable Strings
 * named left and right.
 */
package com.bralevo.middle.model.config.lobby.style

/**
 * Paddings of a styled view.
 */
interface PaddingStyle {
    val paddingBottom: Int?
    val paddingEnd: Int?
    val paddingStart: Int?
    val paddingTop: Int?
    val padding_bottom: String?
    val padding_left: String?
    val padding_right: String?
    val padding_top: String?
}
