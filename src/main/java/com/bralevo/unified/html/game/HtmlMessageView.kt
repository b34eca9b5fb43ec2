/*
 * Declares what the protocol handlers may call on a game screen: loading progress, readiness,
 * errors, menu, navigation, page changes and closing, added to the contract's view. The handlers
 * reach the screen only through these members and inherited ones such as isGameBusy and
 * forceCloseGame.
 */
package com.bralevo.unified.html.game

import com.bralevo.unified.commons.game.GameWrapper
import com.bralevo.unified.commons.game.LaunchGameParams
import com.bralevo.unified.commons.menu.Action
import com.bralevo.unified.html.model.GameError

/**
 * A game screen as the game's messages and its in-game menu drive it.
 */
interface HtmlMessageView : HtmlGameContract.View {
    val gameWrapper: GameWrapper
    /**
     * Read by UCIPHandler once it has answered an initialization; true makes it also send a sound
     * update with sound disabled.
     */
    val muteOnInitialization: Boolean

    fun onReload()
    fun onInitializationRequest(version: String, features: List<String>)
    fun onGameReady()
    fun onCloseGameCommand()
    fun onErrorReceived(gameError: GameError)
    fun setLoadingViewProgress(progress: Int)
    fun showDiscoveryDialogCommand()
    fun onShowMenuButton()
    fun onMenuItemClick(menuItem: Action, parameter: String?)
    fun openPage(urlType: String, params: String?, isExternal: Boolean)
    fun redirect(url: String)
    fun saveWindowId(windowSessionId: String?)
    fun playForReal()
    fun switchGame(params: LaunchGameParams)
    fun isScrollModeOn(): Boolean
}
