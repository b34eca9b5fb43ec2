/*
 * Base fragment for a game screen that holds its web view containers, game identifiers and lobby,
 * and adds an optional native menu button. addMenuButton reads the nativeMenu setting for the
 * game's technology and stops when the menu is disabled or has no position. Otherwise the lobby
 * creates the button, which is shown or hidden by the element list for the user's login state.
 * updateBusyStateMenu passes busy changes to the lobby for that button. Both methods need lobby
 * and gameInfo assigned first.
 */
package com.bralevo.unified.html.game.menu

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bralevo.gameplatform.component.GameContextProvider
import com.bralevo.unified.HtmlMenuFragmentInterface
import com.bralevo.unified.commons.GamesLobbyInterface
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.html.protocols.MessageManager

abstract class GameMenuFragment : Fragment(), GameContextProvider, HtmlMenuFragmentInterface {
    override val fragment: GameMenuFragment
        get() = this

    lateinit var webViewContainer: ViewGroup
    lateinit var popupWebViewContainer: ViewGroup
    lateinit var closePopupWebViewButton: View
    @JvmField
    var menuButton: ImageView? = null
    lateinit var gameInfo: LobbyGameInfo
    lateinit var gameId: String
    lateinit var messageManager: MessageManager

    lateinit var lobby: GamesLobbyInterface

    fun addMenuButton(baseContainer: ConstraintLayout) {
        gameInfo.let { gameInfo ->
            lobby.getGameTechnologySetting(gameInfo.gameTechnology).nativeMenu?.let {  tmpMenu ->
                if (!tmpMenu.enabled || tmpMenu.menuPosition.isNullOrEmpty()) {
                    // Leaving here keeps menuButton as it was, which is null if no button was
                    // created before.
                    return
                }
                menuButton = lobby.addGameMenuButton(
                    baseContainer,
                    lobby.isRealMode(),
                    this,
                    gameInfo
                )
                (if (lobby.getUserInfo().isLoggedIn) {
                    tmpMenu.elementsLoggedIn
                } else {
                    tmpMenu.elementsLoggedOut
                })?.let { tmpList ->
                    if (tmpList.isNotEmpty()) {
                        // A null element list skips this block, so the button keeps the visibility
                        // the lobby gave it.
                        menuButton?.visibility = View.VISIBLE
                    } else {
                        menuButton?.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun updateBusyStateMenu(isBusy: Boolean) {
        // Until addMenuButton creates a button this does nothing.
        menuButton?.let {
            lobby.updateBusyStateButton(it, isBusy, gameInfo)
        }
    }
}
