/*
 * Delegates every View call to the given view and adds the game wrapper, activity, busy manager,
 * current game code and a loaded flag read through the busy interface.
 */
package com.bralevo.unified.html.game

import androidx.fragment.app.FragmentActivity
import com.bralevo.gameplatform.context.IGameBusyInterface
import com.bralevo.unified.commons.busy.BusyManager
import com.bralevo.unified.commons.game.GameWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class HtmlGameContext(
    htmlGameContractView: HtmlGameContract.View,
    val gameWrapper: GameWrapper,
    val activity: FragmentActivity,
    override val gameBusyManager: BusyManager.GameBusyManager
) : HtmlGameContract.View by htmlGameContractView, IGameBusyInterface {

    /**
     * Starts false; gameLoadedFlow returns this same instance, so updates to its value reach
     * collectors.
     */
    var gameLoaded = MutableStateFlow(false)
    var gameCode = ""
    override val currentGameCode: String
        get() = gameCode

    override fun gameLoadedFlow(): Flow<Boolean> = gameLoaded
}
