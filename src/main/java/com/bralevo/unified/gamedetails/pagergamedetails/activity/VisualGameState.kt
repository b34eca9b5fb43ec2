package com.bralevo.unified.gamedetails.pagergamedetails.activity

/**
 * What a game card shows for the game's download state and the login state; the flags say
 * whether the game can also be played for fun, the numbers are download progress in percent.
 */
sealed class VisualGameState {
    object Non : VisualGameState()
    object Failed : VisualGameState()
    object Deleting : VisualGameState()
    object Downloaded : VisualGameState()
    object Installing : VisualGameState()
    object InstallingUpdate : VisualGameState()
    object Paused : VisualGameState()
    data class Downloading(val progress: Int) : VisualGameState()
    data class Updating(val progress: Int) : VisualGameState()
    data class InstalledLoggedIn(val isDemoSupported: Boolean) : VisualGameState()
    data class InstalledLoggedOut(val isDemoSupported: Boolean) : VisualGameState()
    data class WaitingForUpdateLoggedIn(val isDemoSupported: Boolean) : VisualGameState()
    data class WaitingForUpdateLoggedOut(val isDemoSupported: Boolean) : VisualGameState()
    data class CheckingUpdate(val isDemoSupported: Boolean) : VisualGameState()
}
