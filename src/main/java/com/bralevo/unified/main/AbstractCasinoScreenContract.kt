/*
 * The contract for a lobby screen that is built from configured sections. The presenter's sections
 * builder calls the View's add methods one after another, and each call appends one section. As a
 * result, the section order on screen follows the call order. The View also reports sizing numbers
 * that the builder uses to cut and lay out game rows. The Navigator covers menu, club and
 * section-detail navigation.
 */
package com.bralevo.unified.main

import android.view.View as AndroidView
import com.bralevo.middle.model.Category
import com.bralevo.middle.model.config.lobby.CategoriesSection
import com.bralevo.middle.model.config.lobby.OpenedCategorySection
import com.bralevo.middle.model.config.lobby.Section
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.middle.model.menu.MenuItemWrapperStyle
import com.bralevo.unified.common.ICommonNavigator
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.header.HeaderContract
import com.bralevo.unified.main.categories.gameicons.CategoryRecord
import com.bralevo.unified.main.openedcategory.gametile.GameTileType
import com.bralevo.unified.main.openedcategory.horizontalscroll.HorizontalGamesSectionData
import com.bralevo.unified.ui.IView

/**
 * A lobby screen built from configured sections (category menus, opened categories, game grids,
 * promotions, search): the builders add each section to the View, in order.
 */
interface AbstractCasinoScreenContract {

    interface View : IView {
        /** Removes every section, before the screen's sections are built again. */
        fun clearSections()
        /**
         * The five category variants differ by layout; each receives the categories to show and
         * the configured section they belong to.
         */
        fun addCategoriesSectionBadgesHorizontal(categories: List<Category>, section: CategoriesSection)
        fun addCategoriesSectionBadgesVertical(categories: List<Category>, section: CategoriesSection)
        /**
         * These two take CategoryRecord, which already pairs a category with its games, instead of
         * plain categories.
         */
        fun addCategoriesSectionHorizontalScrollWithGameIcons(categories: List<CategoryRecord>, section: CategoriesSection)
        fun addCategoriesSectionWithGameIcons(categories: List<CategoryRecord>, section: CategoriesSection)
        fun addCategoriesSectionType5(categories: List<Category>, section: CategoriesSection)

        /** How many games a big horizontal row shows before "more". */
        fun gamesInHorizontalScrollBig(): Int
        /**
         * Counts and column widths below are fixed per screen; AbstractCasinoScreenFragment, for
         * example, returns 10 games for the small row and 5 for layout 5.
         */
        fun gamesInHorizontalScrollSmall(): Int
        fun gamesInGridLayout5(): Int
        /**
         * Columns are fractional: AbstractCasinoScreenFragment returns 2.5 here, so a row is sized
         * as two and a half tiles wide.
         */
        fun columnsHorizontalScrollSmallCropped(): Float
        fun columnsLayout7Grid1(): Float
        fun columnsLayout7Grid2(): Float

        /**
         * hasMore tells whether the category has games beyond the ones passed in.
         */
        fun addOpenedCategoryHorizontalScrollBig(
            category: Category, games: List<LobbyGameInfo>, tileType: GameTileType,
            section: OpenedCategorySection, hasMore: Boolean
        )

        fun addOpenedCategoryHorizontalScrollSmall(
            category: Category, games: List<LobbyGameInfo>, tileType: GameTileType,
            section: OpenedCategorySection, hasMore: Boolean, columns: Float
        )

        /**
         * gamesCount caps the games shown; AbstractCasinoScreenFragment keeps only the first
         * gamesCount games.
         */
        fun addOpenedCategoryLayout5(
            category: Category, games: List<LobbyGameInfo>, tileType: GameTileType,
            section: OpenedCategorySection, gamesCount: Int
        )

        fun addOpenedCategoryLayout7(
            category: Category, games: List<LobbyGameInfo>, tileType: GameTileType,
            section: OpenedCategorySection, columns: Float
        )

        fun addOpenedWithBackground(
            category: Category, games: List<LobbyGameInfo>, tileType: GameTileType, section: OpenedCategorySection
        )

        /** The games of the lobby's current category and filter, laid out as tileId tiles. */
        fun addGamesSection(tileId: String)
        /**
         * The style comes from the section config.
         */
        fun addLineSeparatorSection(style: Style)
        /**
         * styleId names the banner style, while elementId identifies the promotions element the
         * banners come from.
         */
        fun addPromotionsSection(styleId: String, style: Style, elementId: String)
        fun addPromotionsRecyclerSection(elementId: String, style: Style)
        fun addSearchSection(section: Section, style: Style)
        fun addNewSearchSection(section: Section)
        fun addMoreAppsSection()
        fun showUserVerificationSection(section: Section)
        /**
         * withFiltersBar tells whether the screen has a filters bar above its footer.
         */
        fun addFooter(withFiltersBar: Boolean)
    }

    interface Presenter : HeaderContract.Presenter, PresenterWithGameItem {
        /** The club selector's button was tapped; the dialog opens anchored to it. */
        fun onClubSelectorDialog(anchor: AndroidView)
    }

    /**
     * Lobby-specific menu actions, added to the common menu handler that the Navigator also
     * extends.
     */
    interface MenuActionHandler {
        fun openMembershipCardScreen()
    }

    interface Navigator : HeaderContract.Navigator, ICommonNavigator, MenuActionHandler,
        com.bralevo.unified.common.MenuActionHandler {
        /**
         * Handles a tap on a menu entry, with its wrapper style.
         */
        fun handleMenuItemClick(menuItem: MenuItemWrapperStyle)
        fun openCannotFindClubDialog()
        /**
         * Opens the full list of one horizontal row; gameTileId is the tile style to show its
         * games with.
         */
        fun goToGameSectionDetails(data: HorizontalGamesSectionData, gameTileId: String)
    }
}
