package com.bralevo.unified.bingo

import com.bralevo.middle.bingolobby.BingoGameDomain
import com.bralevo.middle.bingolobby.BingoTabModel
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.navigation.GameRunnerNavigator
import com.bralevo.unified.ui.IView

/**
 * The native bingo lobby: the bingo server's tabs and rooms, each room with the countdown to its
 * next game; a room opens its bingo game.
 */
interface BingoLobbyScreenContract {
    interface View : IView {
        fun showTabs(tabs: List<BingoTabModel>, selectedTab: BingoTabModel?)

        fun showRooms(rooms: List<BingoGameDomain>)
    }

    interface Presenter : BaseBingoPresenter {
        fun onTabSelected(tabId: Int)

        fun onRoomClicked(room: BingoGameDomain)

        /** Shows the countdown of the room's timer in [listener]. */
        fun startTimer(gameId: String, listener: TimerListener)
    }

    interface Navigator : HeaderContract.Navigator, GameRunnerNavigator
}
