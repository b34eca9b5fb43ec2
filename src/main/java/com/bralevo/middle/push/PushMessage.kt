/*
 * Holds a push's optional text, sound, light and icon strings, with extra vibration off by
 * default.
 */
package com.bralevo.middle.push

data class PushMessage(
    val title: String?,
    val message: String?,
    val soundId: String?,
    val ledColor: String?,
    val iconUrl: String?,
    val extraVibration: Boolean = false,
)
