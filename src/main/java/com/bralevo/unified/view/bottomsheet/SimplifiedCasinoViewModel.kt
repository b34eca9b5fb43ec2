package com.bralevo.unified.view.bottomsheet

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.bralevo.unified.LobbyApplication
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The games the simplified casino sheet shows over the sports pages: the lobby's games.
 */
class SimplifiedCasinoViewModel(application: Application) : AndroidViewModel(application) {

    val gameListStateFlow: StateFlow<List<LobbyGameInfo>> =
        MutableStateFlow((application as LobbyApplication).middleLayer.gamesRepository.getLobbyGames())
}
