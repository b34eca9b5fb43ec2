/*
 * Declares the roles for manual game management. The presenter takes user actions: selection
 * changes, delete and remove-approval requests with the chosen games, cancel, the wifi-only switch
 * and the game limit value. The view shows the game list or an empty state, an approval dialog for
 * the chosen games, and a progress indicator.
 */
package com.bralevo.unified.gamemanagement.manual

import com.bralevo.unified.common.GoToMainNavigator
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.gamemanagement.BaseGameManagementView

interface GameManagementManualContract {

    interface Presenter : PresenterWithGameItem {

        fun gamesSelectionChanged(data: List<LobbyGameInfo>)

        fun deleteGamesClicked(selectedGames: List<LobbyGameInfo>)

        fun approveRemoveGamesClicked(selectedGames: List<LobbyGameInfo>)

        fun onCancelClicked()
        fun onWifiOnlyChanged(checked: Boolean)
        fun onGameLimitChanged(value: Int)
    }

    interface Navigator : GoToMainNavigator

    interface View : BaseGameManagementView {

        fun showNoGames()

        fun showGames(data: List<LobbyGameInfo>)

        fun showApproveDialog(selectedGames: List<LobbyGameInfo>)

        fun showProgress()

        fun hideProgress()
    }
}
