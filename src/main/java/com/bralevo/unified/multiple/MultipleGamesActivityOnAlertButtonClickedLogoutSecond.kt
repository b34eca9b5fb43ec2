/*
 * Suspends on lobby logout, with the same body as the other logout helper.
 */
package com.bralevo.unified.multiple

internal suspend fun MultipleGamesActivity.onAlertButtonClickedLogoutSecond() {
    lobby.logout()
}
