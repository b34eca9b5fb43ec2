package com.bralevo.unified.splashscreen.compose

import com.bralevo.game.GameManagementImpl
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/** Removes the selected games and goes on to the main screen, also on failure. */
suspend fun SplashScreenViewModel.removeGamesExecute(
    context: CoroutineContext,
    games: List<LobbyGameInfo>,
) {
    try {
        withContext(context) {
            (middleLayer.gameLayer.gameManagement as GameManagementImpl).removeGames(games)
        }
        // Navigation happens on both paths, so the flow goes on even when removal throws.
        navigateToMainScreen()
    } catch (e: Throwable) {
        navigateToMainScreen()
    }
}
