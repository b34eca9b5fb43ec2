package com.bralevo.unified.category

import com.bralevo.middle.MiddleLayer
import com.bralevo.unified.common.BasePresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Shows a category's games under its name; the page's search button opens the search when the
 * header has none.
 */
class CategoryPresenter(
    view: CategoryContract.View,
    navigator: CategoryContract.Navigator?,
    middleLayer: MiddleLayer,
    private val categoryId: String,
    private val games: List<LobbyGameInfo>,
    uiScope: CoroutineScope
) : BasePresenterWithGameItem<CategoryContract.View, CategoryContract.Navigator>(
    view, navigator, middleLayer, SOURCE_CATEGORY, uiScope
), CategoryContract.Presenter {

    /** In onStart: the fragment finds its views after the presenter's onViewCreated. */
    override fun onStart() {
        super<BasePresenterWithGameItem>.onStart()
        view.setHeaderTitle(middleLayer.gamesRepository.getCategory(categoryId)?.name)
        if (view.isSearchShownInHeader()) view.hideSearch() else view.showSearch()
        view.showGames(games)
    }

    override fun onSearchClicked() {
        navigator?.showSearch(null)
    }

    override fun headerClicked() {
        view.scrollContentUp()
    }

    companion object {
        const val SOURCE_CATEGORY = "category"
    }
}
