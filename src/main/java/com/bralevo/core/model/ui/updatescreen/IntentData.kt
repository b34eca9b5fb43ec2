/*
 * Bundles the forced-update flag, the Google Play flag and an optional URL.
 */
package com.bralevo.core.model.ui.updatescreen

data class IntentData(
    val isForce: Boolean,
    val isGooglePlay: Boolean,
    val updateGoogleUrlFromJson: String?
)
