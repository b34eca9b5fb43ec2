/*
 * Declares the roles for a games screen with an explanation. The presenter has a settable active
 * flag, and the view can scroll its content up, show an empty-games state, or show a list of
 * games.
 */
package com.bralevo.unified.games

import com.bralevo.unified.common.GoToMainNavigator
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.ui.IView

interface GamesWithExplanationContract {

    interface Presenter : PresenterWithGameItem {

        var isActive: Boolean
    }

    interface Navigator : GoToMainNavigator

    interface View : IView {

        fun scrollContentUp()

        fun showNoGamesView()

        fun showGames(data: List<LobbyGameInfo>)
    }
}
