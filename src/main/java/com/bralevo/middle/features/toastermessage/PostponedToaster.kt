package com.bralevo.middle.features.toastermessage

/**
 * A toaster button's action put off while a game round or autoplay runs: the toaster's place in
 * the visible list, the action, and whether the toaster goes away once the action runs.
 */
data class PostponedToaster(val index: Int, val action: String, val removeOnAction: Boolean)
