/*
 * Starts the bingo room by launching the intent that BingoActivity builds from the context and
 * launch parameters.
 */
package com.bralevo.unified.bingo.nextgen

import android.content.Context
import com.bralevo.unified.commons.game.BingoLobbyNextGenNavigator
import com.bralevo.unified.commons.game.LaunchGameParams
import javax.inject.Inject

class BingoLobbyNextGenNavigatorImpl @Inject constructor() : BingoLobbyNextGenNavigator {
    override fun launchNextGenBingoRoom(context: Context, params: LaunchGameParams) {
        context.startActivity(BingoActivity.createLobbyIntentForRoom(context, params))
    }
}
