/*
 * Read-only, nullable values for a chip's selected border colour, its border width, its button
 * state and its images for each state.
 */
package com.bralevo.middle.model.config.lobby.style

/**
 * Chip images and border.
 */
interface ChipStyle {
    val borderColorSelected: String?
    val borderWidth: String?
    val chipButtonEnabled: String?
    val chipImageActivated: String?
    val chipImageDefault: String?
    val chipImageDisabled: String?
    val chipImageEnabled: String?
    val chipImageSelected: String?
}
