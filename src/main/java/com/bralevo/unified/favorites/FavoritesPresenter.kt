/*
 * Presenter for the favorites screen. It keeps all of GamesWithExplanationPresenter's behaviour
 * and changes only where the game list comes from: the game layer's favorites.
 */
package com.bralevo.unified.favorites

import androidx.compose.runtime.internal.StabilityInferred
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.games.GamesWithExplanationContract
import com.bralevo.unified.games.GamesWithExplanationPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

@StabilityInferred(parameters = 1)
class FavoritesPresenter constructor(
    view: GamesWithExplanationContract.View,
    navigator: GamesWithExplanationContract.Navigator?,
    middleLayer: MiddleLayer,
    source: String,
    uiScope: CoroutineScope
) : GamesWithExplanationPresenter(view, navigator, middleLayer, source, uiScope) {

    /**
     * A getter, not a stored value, so each read calls getFavorites again and gets a new flow.
     */
    override val source: Flow<List<LobbyGameInfo>>
        get() = middleLayer.gameLayer.getFavorites()

}
