/*
 * Shows a list of games as tiles in a recycler section. A shared SelectionManager and the
 * section's edit-mode flag decide how each tile is drawn. Every tile's clicks go to the one
 * callback passed in.
 */
package com.bralevo.unified.gamemanagement.manual

import android.content.Context
import android.view.ViewGroup
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView
import com.bralevo.unified.recycler.ArraySection
import com.bralevo.unified.recycler.ViewHolderWithData
import com.bralevo.unified.view.BaseGameItemView
import com.bralevo.unified.view.GameItemView

/**
 * The games list is copied into a new mutable list, so later changes to the caller's list do not
 * reach this section.
 */
class GameManagementSection(
    context: Context,
    games: List<LobbyGameInfo>,
    private val middleLayer: MiddleLayer,
    private val selectionManager: SelectionManager<LobbyGameInfo>,
    private val itemStyle: Style,
    private val listener: IGameItemView.ICallback
) : ArraySection<LobbyGameInfo, GameManagementSection.GameManagementViewHolder>(context, games.toMutableList()) {

    /**
     * Read only when a tile is bound, so changing it updates tiles already on screen only once
     * they are bound again.
     */
    var isEditMode: Boolean = false

    val games: List<LobbyGameInfo>
        get() = items

    override fun createViewHolder(parent: ViewGroup): GameManagementSection.GameManagementViewHolder {
        // Each tile is a TILE_10x10 game item with favorites clicks, the non-favorite icon,
        // jackpot and info icon turned off, and no bottom title padding.
        val gameItemView = GameItemView.newInstance(parent.context, parent, IGameItemView.Type.TILE_10x10, itemStyle, middleLayer).apply {
            setCallback(listener)
            setFavoritesClickable(false)
            hideNotFavoritesIcon = true
            setShowJackpot(false)
            setShowIconGameInfo(false)
            titleBottomPadding = R.dimen.phone_0dp
            resetTitlePadding()
        }
        return GameManagementViewHolder(gameItemView)
    }

    inner class GameManagementViewHolder(val gameItemView: BaseGameItemView) : ViewHolderWithData<LobbyGameInfo>(gameItemView) {

        override fun bindItem(data: LobbyGameInfo, adapterPosition: Int) {
            // The selected state is asked of the selection manager on every bind, so a tile shows
            // the current selection only once it is rebound.
            gameItemView.update(data, isEditMode, selectionManager.isSelected(data))
        }

    }
}
