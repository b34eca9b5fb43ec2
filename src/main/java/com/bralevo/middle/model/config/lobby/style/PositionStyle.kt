package com.bralevo.middle.model.config.lobby.style

/**
 * Horizontal and vertical position of a styled view.
 */
interface PositionStyle {
    val horizontalPercent: Float?
    val horizontalPosition: String
    val verticalPercent: Float?
    val verticalPosition: String
}
