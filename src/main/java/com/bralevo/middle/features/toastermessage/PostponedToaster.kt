package com.bralevo.middle.features.toastermessage

/**
 * A visible toaster (at [index] of the visible ones) whose display was put off, e.g. by a game round.
 */
data class PostponedToaster(val index: Int, val message: String)
