/*
 * Resets state after a background logout and shows standard login when biometrics show on start;
 * any exception skips the remaining steps and is logged.
 */
package com.bralevo.unified

import com.bralevo.unified.navigation.strategy.selectMenuItemOnLogout
import com.bralevo.unified.utils.Logger

internal suspend fun MainActivity.handleLogoutInBackground() {
    runCatching {
        lastLaunchGameParams = null
        middleLayer.userService.resetUserLoggedOutInBackground()
        navigationStrategy.selectMenuItemOnLogout()
        if (middleLayer.biometricsLogin.isShowBiometricsOnStart()) {
            showStandardLogin()
        }
    }.onFailure(Logger::e)
}
