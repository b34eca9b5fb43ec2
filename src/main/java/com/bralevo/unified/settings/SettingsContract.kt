/*
 * Defines the navigation contract for the settings screen. Navigator joins the shared
 * ICommonNavigator with MenuActionHandler and gives many inherited actions empty bodies, so
 * implementers don't have to supply them. Two actions instead call ICommonNavigator's own bodies.
 */
package com.bralevo.unified.settings

import android.os.Bundle
import com.bralevo.middle.userservice.AfterLoginAction
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.commons.model.LobbyGameInfo

interface SettingsContract {

	interface Navigator : ICommonNavigator, MenuActionHandler {
		override fun goToBingoScreen() {}

		override fun processDeepLink(fromClosed: Boolean) {}

		/**
		 * Unlike the empty overrides around it, this one forwards to ICommonNavigator's body,
		 * keeping its behaviour.
		 */
		override fun reloadSportsPage(url: String) {
			super<ICommonNavigator>.reloadSportsPage(url)
		}

		override fun showGameDownloadScreen(
			gameInfo: LobbyGameInfo,
			gameSource: String,
			fromShortcut: Bundle?,
			isNative: Boolean,
		) {
			super<ICommonNavigator>.showGameDownloadScreen(gameInfo, gameSource, fromShortcut, isNative)
		}

		override fun showSearch() {}

		override fun showStandardLogin(afterLoginAction: AfterLoginAction?, fromAction: Boolean) {}

		override fun showAutoLogin(
			gameId: String?,
			clientId: String?,
			token: String?,
			errorChannelId: String?,
			fromGame: Bundle?
		) {}

		override fun launchApp(fromApp: Boolean) {}

		override fun navigateToForceUpdateScreen() {}
	}

	interface MenuActionHandler {
		fun showAboutScreen()
		/**
		 * Callers may leave out the last two arguments, which default to a null title with
		 * fullscreen allowed.
		 */
		fun showGameManagementScreen(
			navigateBack: Boolean,
			actionBarTitle: String? = null,
			isFullscreenAllowed: Boolean = true
		)
	}

}
