package com.bralevo.unified.main.casino

import com.bralevo.unified.main.AbstractCasinoScreenContract
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData
import com.bralevo.unified.ui.IView

/**
 * The casino lobby page: a row of game tiles for each category.
 */
interface CasinoScreenContract {
    interface View : IView {
        fun showCategories(categories: List<HorizontalGamesSectionData>)
        fun scrollContentUp()
    }

    interface Presenter : AbstractCasinoScreenContract.Presenter {
        /** "View all" of a category: the section's page, all its games in gameTileId tiles, with "Sort by". */
        fun onViewAllClicked(category: HorizontalGamesSectionData, gameTileId: String)
    }
}
