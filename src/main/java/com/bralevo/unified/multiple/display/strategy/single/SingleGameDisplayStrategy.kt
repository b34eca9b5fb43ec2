package com.bralevo.unified.multiple.display.strategy.single

import android.content.res.Configuration
import android.view.MotionEvent
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.bralevo.unified.commons.game.GameContract
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.multiple.MultipleGamesContract
import com.bralevo.unified.multiple.display.strategy.GameDisplayStrategy

/**
 * Shows one game at a time in the container [gameViewId]; a new game replaces the one shown.
 */
class SingleGameDisplayStrategy(
    private val fragmentManager: FragmentManager,
    @IdRes private val gameViewId: Int,
    model: MultipleGamesContract.Model
) : GameDisplayStrategy(model.isRealMode) {

    fun getGameFragment(): GameContract.View? = fragmentManager.findFragmentById(gameViewId) as? GameContract.View

    override fun displayGame(launchGameParams: LobbyGameInfo) {
        fragmentManager.beginTransaction()
            .replace(gameViewId, createGameFragment(launchGameParams, false, false))
            .commit()
    }

    // The game fragment follows configuration changes itself.
    override fun onConfigurationChanged(newConfig: Configuration) = Unit

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean = false
}
