/*
 * Declares read-only, nullable switch colour and image values, so an implementing style may leave
 * any of them unset.
 */
package com.bralevo.middle.model.config.lobby.style

/**
 * Switch colours and images.
 */
interface SwitchStyle {
    val switchBackgroundColor: String?
    val switchBackgroundUnselectedColor: String?
    val switchColor: String?
    val switchColorTint: String?
    val switchImageOff: String?
    val switchImageOn: String?
}
