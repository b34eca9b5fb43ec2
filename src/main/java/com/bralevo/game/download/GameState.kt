package com.bralevo.game.download

/**
 * Where a downloadable game stands on this device, from not downloaded (Non) through download and
 * install to Installed, with the update, pause, removal and failure states in between.
 */
enum class GameState {
    Non,
    Downloading,
    Paused,
    Downloaded,
    Installing,
    Installed,
    CheckingUpdate,
    WaitingForUpdate,
    Updating,
    InstallingUpdate,
    Deleting,
    Failed
}
