/*
 * Shows the ready-to-play games as a games-with-explanation screen. The fragment builds a
 * ReadyToPlayPresenter on its lifecycle scope. It also supplies the screen name, config key, title
 * and column counts that the base fragment reads. getGamesSection builds the list section, and
 * game tile callbacks go through that presenter.
 */
package com.bralevo.unified.readytoplay

import android.os.Bundle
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

class ReadyToPlayFragment : GamesWithExplanationFragment(),
    GamesWithExplanationContract.View {

    companion object {
        fun newInstance(): GamesWithExplanationFragment {
            return ReadyToPlayFragment()
        }
    }

    override fun createPresenter(savedState: Bundle?): GamesWithExplanationContract.Presenter {
        // lifecycleScope ties the presenter's coroutines to this fragment. The same fixed source
        // string is also passed to the games section.
        return ReadyToPlayPresenter(this, navigator, middle, source, lifecycleScope)
    }

    override val screenName: String?
        get() = "ready_to_play"
    val source: String
        get() = "my_games_screen"
    override val configType: String
        get() = "screen_my_games:my_games_new"

    override val title: String
        get() = I18N.get("LOBBY_MENU_READY_TO_PLAY")

    /**
     * Both this property and the device count read the same integer resource, so tablets and
     * phones use one column count.
     */
    override val tabletListColumnCount: Int
        get() = resources.getInteger(R.integer.games_with_explanation_screen_list_view_columns)

    override val deviceListColumnCount: Int
        get() = resources.getInteger(R.integer.games_with_explanation_screen_list_view_columns)

    override fun getGamesSection(
        categoryStyle: Style
    ): ArraySection<LobbyGameInfo, GamesSection.GameViewHolder> {
        // Needs the presenter to already exist and to implement PresenterWithGameItem. Otherwise
        // the !! or the cast throws.
        val gameItemCallback = GameItemCallbackWithPresenter(presenter!! as PresenterWithGameItem)
        val gameItemType =
            IGameItemView.Type.toGameItemViewType(middle.repository.configs.licenseeSettings.gameListConfig)
        return GamesSection(
            context,
            middle,
            gameItemCallback,
            categoryStyle,
            source,
            gameItemType
        ).apply {
            // After construction, sets the section's view type to the ready-and-favorites tile
            // layout.
            this.gameItemType = IGameItemView.ViewType.READY_AND_FAVORITES
            // Converts the column count to Float because setColumnsCount takes a Float.
            setColumnsCount(listColumnCount.toFloat())
        }
    }
}
