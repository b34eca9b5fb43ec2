/*
 * Turns a list of lobby config sections into calls on the screen's View. Each section is
 * dispatched first on its type and then on its styleId to one of the View's add methods, and a
 * footer is added at the end. buildSections is the entry point: it drops filter sections that
 * don't match the filter mode and passes the rest to addSection. It remembers the type of the last
 * accepted section so that a separator directly after another separator is skipped. Category,
 * style and game data are read from LobbyRepository and GameLayer, and category menus that show
 * icons take at most three games per category.
 */
package com.bralevo.unified.main

import com.bralevo.game.GameLayer
import com.bralevo.middle.lobby.LobbyRepository
import com.bralevo.middle.model.Category
import com.bralevo.middle.model.config.filters.FilterMode
import com.bralevo.middle.model.config.lobby.CategoriesSection
import com.bralevo.middle.model.config.lobby.GamesGridSection
import com.bralevo.middle.model.config.lobby.OpenedCategorySection
import com.bralevo.middle.model.config.lobby.PromotionsSection
import com.bralevo.middle.model.config.lobby.Section
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.categories.gameicons.CategoryRecord
import com.bralevo.unified.main.openedcategory.gametile.GameTileType

open class BaseSectionsBuilder<T : AbstractCasinoScreenContract.View>(
        private val lobbyRepository: LobbyRepository,
        private val gameLayer: GameLayer,
        private val filterMode: FilterMode
) {

    /**
     * Type of the most recent section that addSection accepted in the current build, and empty
     * between builds. Only the separator check reads it.
     */
    private var lastAddedSectionType: String = ""

    /**
     * Passed to addFooter at the end of buildSections and then reset to false, so a caller must
     * set it again before each build that should show the filters bar.
     */
    var withFiltersBar: Boolean = false

    private fun addCategoriesBadgesHorizontal(view: AbstractCasinoScreenContract.View, section: CategoriesSection) {
        view.addCategoriesSectionBadgesHorizontal(lobbyRepository.categories, section)
    }

    private fun addCategoriesBadgesVertical(view: AbstractCasinoScreenContract.View, section: CategoriesSection) {
        view.addCategoriesSectionBadgesVertical(lobbyRepository.categories, section)
    }

    private fun addCategoriesHorizontalScrollWithGameIcons(view: AbstractCasinoScreenContract.View, section: CategoriesSection) {
        // Pairs every repository category with up to three of its lobby games, whatever categories
        // the section itself lists.
        val categories = lobbyRepository.categories.map {
            CategoryRecord(it, games(it, 3))
        }

        view.addCategoriesSectionHorizontalScrollWithGameIcons(categories, section)
    }

    private fun addCategoriesWithGameIcons(view: AbstractCasinoScreenContract.View, section: CategoriesSection) {
        // Unlike the horizontal variant, this keeps only the categories ordered in the section's
        // categories1, in that order. Ids that GameLayer can't resolve are dropped.
        val categories = fromCategoryIds(section.categories1.orderedContent).map {
            CategoryRecord(it, games(it, 3))
        }

        view.addCategoriesSectionWithGameIcons(categories, section)
    }

    /**
     * Returns false for an unknown or null styleId, which makes addSection reject the section.
     * Three styleIds share the vertical badges layout.
     */
    protected fun AbstractCasinoScreenContract.View.addCategoriesMenu(categoriesSection: CategoriesSection): Boolean {
        when(categoriesSection.styleId) {
            "grid_game:categories_menu_layout_2_type_1" -> addCategoriesHorizontalScrollWithGameIcons(this, categoriesSection)
            "grid_game:categories_menu_layout_2_type_2" -> addCategoriesWithGameIcons(this, categoriesSection)
            "grid_game:categories_menu_badges_vertical_small",
            "grid_game:categories_menu_badges_vertical_big",
            "grid_game:categories_menu_layout_6" -> addCategoriesBadgesVertical(this, categoriesSection)
            "grid_game:categories_menu_layout_7" -> addCategoriesBadgesHorizontal(this, categoriesSection)
            "grid_game:categories_menu_layout_5" -> addCategoriesType5(this, categoriesSection)
            else -> return false
        }

        return true
    }

    private fun addCategoriesType5(view: AbstractCasinoScreenContract.View, section: CategoriesSection) {
        view.addCategoriesSectionType5(lobbyRepository.categories, section)
    }

    protected fun AbstractCasinoScreenContract.View.addGamesGrid(section: GamesGridSection) {
        // A null tileId throws here instead of rejecting the section.
        addGamesSection(section.tileId!!)
    }

    /**
     * Returns true even when no style is registered for the styleId and nothing is drawn, so the
     * section still counts as an added separator.
     */
    protected fun AbstractCasinoScreenContract.View.addLineSeparatorSection(section: Section): Boolean {
        lobbyRepository.styles.get(section.styleId)?.let {
            addLineSeparatorSection(it)
        }

        return true
    }

    protected fun AbstractCasinoScreenContract.View.addOpenedCategory(
            openedCategorySection: OpenedCategorySection, games: List<LobbyGameInfo>, category: Category): Boolean {
        // An empty game list rejects the section before any style is looked at.
        if (games.isEmpty()) {
            return false
        }

        // A styleId not matched here adds nothing but still returns true.
        when (openedCategorySection.styleId) {
            "grid_game:grid_layout_1",
            "grid_game:grid_layout_3" -> addOpenedCategoryHorizontalScrollSmall(openedCategorySection, category, games)
            "grid_game:grid_layout_3_with_ratio" -> addOpenedCategoryHorizontalScrollSmall(openedCategorySection, category, games, columnsHorizontalScrollSmallCropped())
            "grid_game:grid_layout_6" -> addOpenedCategoryHorizontalScrollBig(this, openedCategorySection, category, games)
            "grid_game:grid_layout_7_type_1" -> addOpenedCategoryLayout7(openedCategorySection, columnsLayout7Grid1(), category, games)
            "grid_game:grid_layout_7_type_2" -> addOpenedCategoryLayout7(openedCategorySection, columnsLayout7Grid2(), category, games)
            "grid_game:grid_layout_7_type_3" -> addOpenedCategoryWithBackground(this, openedCategorySection, category, games)
            "grid_game:grid_layout_5" -> addOpenedCategoryLayout5(openedCategorySection, category, games)
        }

        return true
    }

    private fun addOpenedCategoryHorizontalScrollBig(view: AbstractCasinoScreenContract.View, section: OpenedCategorySection,
                                                     category: Category, games: List<LobbyGameInfo>) {
        // For example, 12 games against a big-scroll capacity of 10 gives hasMore = true, and
        // exactly 10 gives false.
        val hasMore = games.size > view.gamesInHorizontalScrollBig()

        view.addOpenedCategoryHorizontalScrollBig(category, games, GameTileType.fromTileId(section.tileId), section, hasMore)
    }

    protected fun AbstractCasinoScreenContract.View.addOpenedCategoryHorizontalScrollSmall(section: OpenedCategorySection,
                                                         category: Category, games: List<LobbyGameInfo>, columns: Float = 0f) {
        val hasMore: Boolean = games.size > gamesInHorizontalScrollSmall()

        addOpenedCategoryHorizontalScrollSmall(category, games, GameTileType.fromTileId(section.tileId), section,
                hasMore, columns)
    }

    protected fun AbstractCasinoScreenContract.View.addOpenedCategoryLayout5(section: OpenedCategorySection, category: Category,
                                           games: List<LobbyGameInfo>) {
        addOpenedCategoryLayout5(category, games, GameTileType.fromTileId(section.tileId), section,
                gamesInGridLayout5())
    }

    protected fun AbstractCasinoScreenContract.View.addOpenedCategoryLayout7(section: OpenedCategorySection,
                                           columns: Float, category: Category, games: List<LobbyGameInfo>) {
        // Always uses GameTile7_1 and ignores the section's tileId. The caller picks the column
        // count for type 1 or type 2.
        addOpenedCategoryLayout7(category, games, GameTileType.GameTile7_1, section, columns)
    }

    private fun addOpenedCategoryWithBackground(view: AbstractCasinoScreenContract.View, style: OpenedCategorySection,
                                                category: Category, games: List<LobbyGameInfo>) {
        view.addOpenedWithBackground(category, games, GameTileType.fromTileId(style.tileId), style)
    }

    protected fun AbstractCasinoScreenContract.View.addPromotion(promotionsSection: PromotionsSection): Boolean {
        when(promotionsSection.styleId) {
            "promotion_banners:promotion_1",
            "promotion_banners:promotion_2",
            "promotion_banners:promotion_3",
            "promotion_banners:promotion_4" -> {

                // The styleId, a registered style for it and the elementId must all be non-null,
                // or this throws. addSection checks elementId before calling.
                addPromotionsSection(promotionsSection.styleId!!,
                        lobbyRepository.styles.get(promotionsSection.styleId!!)!!, promotionsSection.elementId!!)

                return true
            }

            else -> {
                return false
            }
        }
    }

    /**
     * Returns true only when the section is accepted, and buildSections then records its type.
     * Subclasses can override this to handle more types.
     */
    protected open fun addSection(section: Section, view: T): Boolean {

        when (section.type) {
            "menu" -> {
                // Each cast assumes the type string matches the section's class; a mismatch throws
                // ClassCastException.
                if (!view.addCategoriesMenu(section as CategoriesSection)) {
                    return false
                }
            }

            "games_grid" -> {
                view.addGamesGrid(section as GamesGridSection)
            }

            "promotion_grid" -> {
                // A null elementId rejects the section before addPromotion is reached.
                if (section.elementId == null || !view.addPromotion(section as PromotionsSection)) {
                    return false
                }
            }

            "view" -> {
                if (!view.addView(section)) {
                    return false
                }
            }
            "separator" -> {
                // Rejected sections never update lastAddedSectionType, so [separator, menu with
                // unknown style, separator] still draws one separator. An accepted vertical_bar
                // between them does update it, and then both separators are drawn.
                if (lastAddedSectionType == "separator") { // already added
                    return false
                }

                view.addLineSeparatorSection(section)
            }
            "vertical_bar" -> {
                // accepted without adding anything
            }
            "other_apps" -> view.addMoreAppsSection()
            "search" -> view.addNewSearchSection(section)
            "user_verification" -> {
                // Rejected when user verification is disabled in the licensee settings.
                if (!view.showUserVerification(section)) {
                    return false
                }
            }
            else -> return false
        }

        return true
    }

    protected fun AbstractCasinoScreenContract.View.showUserVerification(section: Section) : Boolean {
        return if (lobbyRepository.licenseeSettingsConfig.isUserVerificationEnabled) {
            showUserVerificationSection(section)

            true
        } else {
            false
        }
    }

    protected fun AbstractCasinoScreenContract.View.addView(section: Section): Boolean {
        // "style:search" needs a registered style under that id, or the lookup throws.
        when (section.styleId) {
            "style:search" -> {
                addSearchSection(section, lobbyRepository.styles.get(section.styleId)!!)
            }
            "more_apps:more_apps_" -> {
                addMoreAppsSection()
            }
            else -> return false
        }

        return true
    }

    fun buildSections(sections: List<Section>, view: T) {

        // A section for which isFilter() is true is kept only when its type equals
        // filterMode.value; every other section passes.
        sections.filter {
            if (it.isFilter()) {
                it.type == filterMode.value
            } else {
                true
            }
        }.forEach {
            // Only accepted sections become the last added type.
            if (addSection(it, view)) {
                lastAddedSectionType = it.type
            }
        }

        // The footer is added even when no section was accepted.
        view.addFooter(withFiltersBar)

        // Clearing both fields keeps one build's state from leaking into the next.
        lastAddedSectionType = ""
        withFiltersBar = false
    }

    /**
     * Keeps the order of the ids and silently skips any that GameLayer can't resolve.
     */
    private fun fromCategoryIds(ids: List<String>): List<Category> {
        val categories = ArrayList<Category>()
        for (id in ids) {
            gameLayer.getCategory(id)?.let {
                categories.add(it)
            }
        }

        return categories
    }

    private fun games(category: Category, max: Int): List<LobbyGameInfo> {
        return gameLayer.getLobbyGames(category).let {
            // For example, 5 games with max 3 gives the first three, and 2 games gives both.
            if (it.size > max) {
                it.subList(0, max)
            } else {
                it
            }
        }
    }
}
