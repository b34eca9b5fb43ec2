/*
 * Copies bundled games from assets, then asks the game manager for removal suggestions, but only
 * on a default launch with auto-removal and automatic game management both enabled. It sets
 * showLoginOnStart, then shows the removal dialog when there are suggestions and the main screen
 * otherwise. Cancellation propagates, and any other failure still leads to the main screen.
 */
package com.bralevo.unified.splashscreen.compose

import android.content.Intent
import com.bralevo.game.GameManagementImpl
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.withContext

/** Verifies installed games and decides whether to show the removal dialog or the main screen. */
suspend fun SplashScreenViewModel.handleInitializationSuccessExecute(
    context: CoroutineContext,
) {
    try {
        val needRemoveGames: List<LobbyGameInfo> = withContext(context) {
            middleLayer.gameLayer.copyGamesFromAssets()
            val intentAction = intent.action
            // A null action counts as a default launch, the same as ACTION_MAIN. Any other action
            // skips the removal check.
            val isDefaultAction = intentAction == null || intentAction == Intent.ACTION_MAIN
            if (isDefaultAction && (middleLayer.gameLayer.gameManagement as GameManagementImpl).settings.autoRemovingStatus) {
                if (middleLayer.repository.configs.licenseeSettings.isAutomaticGameManagementEnabled) {
                    (middleLayer.gameLayer.gameManagement as GameManagementImpl).getSuggestedForRemovingGames()
                } else {
                    listOf()
                }
            } else {
                listOf()
            }
        }

        val isBioEnabled = middleLayer.biometricsLogin.isShowBiometricsOnStart
        val repository = middleLayer.repository
        // The run block is checked only when logged out, so a logged-in user never gets login on
        // start. For example, a logged-out user with showLoginOnStart false but biometrics on gets
        // true.
        val showLoginOnStart = !repository.userInfo.isLoggedIn && run {
            repository.configs.licenseeSettings.showLoginOnStart || isBioEnabled
        }
        this.showLoginOnStart = showLoginOnStart

        if (needRemoveGames.isNotEmpty()) {
            showRemovalDialog(needRemoveGames)
        } else {
            navigateToMainScreen()
        }
    } catch (e: Throwable) {
        // Rethrowing cancellation lets the coroutine stop instead of navigating.
        if (e is CancellationException) throw e
        // On other errors, continue to the main screen.
        navigateToMainScreen()
    }
}
