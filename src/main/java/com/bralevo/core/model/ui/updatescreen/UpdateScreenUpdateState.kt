package com.bralevo.core.model.ui.updatescreen

/** Where the app update stands on the update screen. */
sealed class UpdateScreenUpdateState {
    /** Nothing to show yet (or the download ended without a result). */
    data class Idle(val isForce: Boolean) : UpdateScreenUpdateState()

    /** The required update: the player can only download it. */
    data class ForceUpdate(val isStarted: Boolean) : UpdateScreenUpdateState()

    /** An update is offered: the player may download it or go on. */
    data class OptionalUpdate(val isStarted: Boolean) : UpdateScreenUpdateState()

    /** The download runs; [progress] in percent. */
    data class Progress(val progress: Int, val isForce: Boolean) : UpdateScreenUpdateState()

    data class Error(val throwable: Throwable, val isForce: Boolean) : UpdateScreenUpdateState()
}
