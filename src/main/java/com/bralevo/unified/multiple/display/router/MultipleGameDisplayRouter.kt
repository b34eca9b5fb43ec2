/*
 * Forwards the activity's display calls to a MultipleGameDisplayStrategy. By default that strategy
 * is built from the activity, the model, the lobby and a FragmentMatcher. GameContract.View calls
 * are delegated to the fragment the strategy reports as current. Touch events and configuration
 * changes go to the strategy. Login and reconnection are sent to each fragment in the strategy's
 * list.
 */
package com.bralevo.unified.multiple.display.router

import android.content.res.Configuration
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.game.GameContract
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.multiple.MultipleGamesContract
import com.bralevo.unified.multiple.display.strategy.DisplayStrategyCompleteInterface
import com.bralevo.unified.multiple.display.strategy.GameContractViewProviderDelegate
import com.bralevo.unified.multiple.display.strategy.GameDisplay
import com.bralevo.unified.multiple.display.strategy.multiple.MultipleGameDisplayStrategy
import com.bralevo.unified.multiple.display.strategy.multiple.matcher.FragmentMatcher

/**
 * Routes the screen to the pager of games: game calls reach the game on the current page, login
 * and reconnection reach every game.
 */
class MultipleGameDisplayRouter(
    fragmentActivity: FragmentActivity,
    model: MultipleGamesContract.Model,
    lobby: GamesLobbyInterface,
    private val gameDisplayStrategy: MultipleGameDisplayStrategy =
        MultipleGameDisplayStrategy(fragmentActivity, model, lobby, FragmentMatcher(fragmentActivity)),
) : GameDisplay, DisplayStrategyCompleteInterface, GameContract.View by GameContractViewProviderDelegate({
    /**
     * This lambda is passed to the delegate rather than a fragment captured at construction, so
     * each delegated View call can reach the page shown at that moment.
     */
    gameDisplayStrategy.currentFragment
}) {
    override fun onConfigurationChanged(newConfig: Configuration) {
        gameDisplayStrategy.onConfigurationChanged(newConfig)
    }

    override fun displayGame(gameInfo: LobbyGameInfo) {
        gameDisplayStrategy.displayGame(gameInfo)
    }

    override fun getCurrentGameFragment(): GameContract.View? = gameDisplayStrategy.currentFragment

    // Returns whatever the strategy answers about consuming the event.
    override fun dispatchTouchEvent(event: MotionEvent): Boolean = gameDisplayStrategy.dispatchTouchEvent(event)

    override fun onLoggedIn() {
        // Every game fragment the strategy holds is told, not only the one on screen, so the pages
        // off screen stay in step.
        gameDisplayStrategy.gameFragments.forEach { it.onLoggedIn() }
    }

    override fun onReconnected() {
        gameDisplayStrategy.gameFragments.forEach { it.onReconnected() }
    }
}
