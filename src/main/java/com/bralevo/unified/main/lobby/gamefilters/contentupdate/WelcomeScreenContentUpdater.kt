/*
 * A welcome screen updater that carries a content name. Its updateGameList has an empty body, so
 * game list updates leave the adapter untouched.
 */
package com.bralevo.unified.main.lobby.gamefilters.contentupdate

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.recycler.SectionableRecyclerAdapter

internal class WelcomeScreenContentUpdater(
    middle: MiddleLayer,
    adapter: SectionableRecyclerAdapter,
    val contentName: String
) : BaseGamesContentUpdater(middle, adapter) {

    override fun updateGameList(games: List<LobbyGameInfo>) {
    }
}
