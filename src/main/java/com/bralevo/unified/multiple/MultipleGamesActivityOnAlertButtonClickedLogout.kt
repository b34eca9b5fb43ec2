/*
 * Suspends until the lobby finishes logging out.
 */
package com.bralevo.unified.multiple

internal suspend fun MultipleGamesActivity.onAlertButtonClickedLogout() {
    lobby.logout()
}
