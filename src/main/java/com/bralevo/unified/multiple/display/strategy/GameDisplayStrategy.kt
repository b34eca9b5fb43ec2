/*
 * Base for display strategies, sharing a factory that builds the game fragment matching a game's
 * integration type.
 */
package com.bralevo.unified.multiple.display.strategy

import androidx.fragment.app.Fragment
import com.bralevo.unified.commons.model.GameInfo
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.html.game.HtmlGameBingoFragment
import com.bralevo.unified.html.game.HtmlGameFragment

abstract class GameDisplayStrategy(protected val isRealMode: Boolean) : GameDisplay {
	protected fun createGameFragment(gameInfo: LobbyGameInfo, usePreview: Boolean, isSystemLogoutAllowed: Boolean): Fragment =
		if (gameInfo.integrationType == GameInfo.IntegrationType.BINGO) {
			HtmlGameBingoFragment.newInstance(gameInfo, isRealMode)
		} else {
			HtmlGameFragment.newInstance(gameInfo, isRealMode, usePreview, isSystemLogoutAllowed)
		}
}
