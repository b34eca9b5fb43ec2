/*
 * Creates a GameScrollTutorialViewModel over the given lobby for any requested class, so only that
 * class should be requested.
 */
package com.bralevo.unified.multiple.tutorial.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bralevo.unified.commons.GamesLobbyInterface

class GameScrollTutorialViewModelFactory(private val lobby: GamesLobbyInterface) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GameScrollTutorialViewModel(lobby) as T
}
