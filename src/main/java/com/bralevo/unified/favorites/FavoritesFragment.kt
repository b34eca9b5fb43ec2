/*
 * The favorites screen, built on GamesWithExplanationFragment. It supplies the screen and config
 * keys, the title and the column counts, and creates a FavoritesPresenter. getGamesSection builds
 * the game list section, with that presenter wrapped as the callback for item actions and
 * favorites-style tiles.
 */
package com.bralevo.unified.favorites

import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.common.GameItemCallbackWithPresenter
import com.bralevo.unified.common.PresenterWithGameItem
import com.bralevo.unified.commons.localization.I18N
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.games.GamesWithExplanationContract
import com.bralevo.unified.games.GamesWithExplanationFragment
import com.bralevo.unified.main.openedcategory.fixedcolumns.GamesSection
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.recycler.ArraySection

@StabilityInferred(parameters = 1)
class FavoritesFragment : GamesWithExplanationFragment(), GamesWithExplanationContract.View {

    override val screenName: String? get() = "my_favorites"

    override val configType: String get() = "screen_favorites:favorites_new"

    /**
     * The presenter gets this fragment as its view and lifecycleScope as its scope, so its
     * coroutines are cancelled when the fragment's lifecycle is destroyed.
     */
    override fun createPresenter(savedInstanceState: Bundle?): GamesWithExplanationContract.Presenter =
        FavoritesPresenter(this, navigator, middle, source, lifecycleScope)

    override val deviceListColumnCount: Int get() = resources.getInteger(R.integer.games_with_explanation_screen_list_view_columns)

    /**
     * Reads the same resource as deviceListColumnCount, so phones and tablets get the same column
     * count.
     */
    override val tabletListColumnCount: Int get() = resources.getInteger(R.integer.games_with_explanation_screen_list_view_columns)

    override fun getGamesSection(style: Style): ArraySection<LobbyGameInfo, GamesSection.GameViewHolder> {
        val section = GamesSection(
            context,
            middle,
            GameItemCallbackWithPresenter(presenter!! as PresenterWithGameItem),
            style,
            source,
            IGameItemView.Type.toGameItemViewType(middle.repository.configs.licenseeSettings.gameListConfig)
        )
        // Set after construction and overrides whatever item type the section had by default.
        section.gameItemType = IGameItemView.ViewType.READY_AND_FAVORITES
        return section
    }

    /**
     * The same tag goes to both the presenter and the section.
     */
    val source: String get() = "favorites_screen"

    override val title: String get() = I18N.get("LOBBY_MENU_FAVORITES")

    companion object {
        fun newInstance(): GamesWithExplanationFragment {
            return FavoritesFragment()
        }
    }

    override val orderedContentKey: String
        get() = "tab_element:favorites_new"
}
