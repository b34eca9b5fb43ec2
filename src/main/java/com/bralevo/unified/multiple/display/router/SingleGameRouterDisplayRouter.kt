/*
 * Shows one game at a time by passing every display call to a SingleGameDisplayStrategy.
 * GameContract.View calls go through a delegate that fetches the strategy's current game fragment
 * on each call, so they reach whichever game is shown and are dropped while none is.
 */
package com.bralevo.unified.multiple.display.router

import android.content.res.Configuration
import android.view.MotionEvent
import androidx.fragment.app.FragmentManager
import com.bralevo.unified.commons.game.GameContract
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.multiple.MultipleGamesContract
import com.bralevo.unified.multiple.display.strategy.DisplayStrategyCompleteInterface
import com.bralevo.unified.multiple.display.strategy.GameContractViewProviderDelegate
import com.bralevo.unified.multiple.display.strategy.GameDisplay
import com.bralevo.unified.multiple.display.strategy.single.SingleGameDisplayStrategy

class SingleGameRouterDisplayRouter(
    private val supportFragmentManager: FragmentManager,
    private val gameViewId: Int,
    model: MultipleGamesContract.Model,
	private val gameDisplayStrategy: SingleGameDisplayStrategy =
		SingleGameDisplayStrategy(supportFragmentManager, gameViewId, model),
) : GameDisplay, DisplayStrategyCompleteInterface, GameContract.View by GameContractViewProviderDelegate({
	gameDisplayStrategy.getGameFragment()
}) {
	override fun onConfigurationChanged(newConfig: Configuration) {
		 gameDisplayStrategy.onConfigurationChanged(newConfig)
	}

	override fun displayGame(gameInfo: LobbyGameInfo) {
		gameDisplayStrategy.displayGame(gameInfo)
	}

	override fun getCurrentGameFragment(): GameContract.View? =
		gameDisplayStrategy.getGameFragment()

	override fun dispatchTouchEvent(event: MotionEvent): Boolean =
		false.also {
			gameDisplayStrategy.dispatchTouchEvent(event)
		}
}
