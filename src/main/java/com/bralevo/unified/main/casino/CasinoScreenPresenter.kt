/*
 * Drives the casino lobby: once the view is created it reads the categories from the games
 * repository and hands the view those that have games, passes "view all" taps on to the navigator,
 * and turns header taps into a scroll back to the top.
 */
package com.bralevo.unified.main.casino

import android.view.View
import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.common.BasePresenterWithGameItem
import com.bralevo.unified.main.AbstractCasinoScreenContract
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the lobby's categories, each with its games; categories without games are left out.
 */
class CasinoScreenPresenter(
    view: CasinoScreenContract.View,
    navigator: AbstractCasinoScreenContract.Navigator?,
    middleLayer: MiddleLayer,
    uiScope: CoroutineScope
) : BasePresenterWithGameItem<CasinoScreenContract.View, AbstractCasinoScreenContract.Navigator>(
    view, navigator, middleLayer, SOURCE_CASINO, uiScope
), CasinoScreenContract.Presenter {

    override fun onViewCreated() {
        super<BasePresenterWithGameItem>.onViewCreated()
        view.showCategories(categoriesWithGames())
    }

    /**
     * Keeps the repository's category order; for example, A with 3 games and B with none give a
     * single row, for A.
     */
    fun categoriesWithGames(): List<HorizontalGamesSectionData> {
        val games = middleLayer.gamesRepository
        return games.getCategories()
            .map { HorizontalGamesSectionData(it.id, games.getLobbyGames(it)) }
            .filter { it.games.isNotEmpty() }
    }

    override fun onViewAllClicked(category: HorizontalGamesSectionData, gameTileId: String) {
        // Without a navigator the tap does nothing.
        navigator?.goToGameSectionDetails(category, gameTileId)
    }

    override fun onClubSelectorDialog(anchor: View) {}

    override fun headerClicked() {
        view.scrollContentUp()
    }

    companion object {
        const val SOURCE_CASINO = "casino"
    }
}
