/*
 * Shows a fixed list of games in which each position's tile size comes from tilesConfig, allowing
 * mixed tile sizes. Every holder is created as a TILE_10x10 GameItemView using gameItemStyle
 * directly. bindItem then looks up the tile type for the adapter position in tilesConfig and
 * passes it to update, so a tile's size is settled at bind time rather than at creation. The click
 * listener is attached once per holder. The transition name joins the game id, "GameViewHolder"
 * and transitionName.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns

import android.content.Context
import android.view.ViewGroup

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.category.TilesConfig
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView.ICallback
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView.Type
import com.bralevo.unified.recycler.ArraySection
import com.bralevo.unified.recycler.ViewHolderWithData
import com.bralevo.unified.view.BaseGameItemView
import com.bralevo.unified.view.GameItemView

/**
 * A sub-section that is used to show games in subsections which are laid out according to {@link com.bralevo.unified.category.TilesConfig}
 * which means mixed tiles sizes
 */
class GridGamesSection(context: Context, val middleLayer: IMiddleLayer, data: MutableList<LobbyGameInfo>,
                               private val listener: ICallback, private val gameItemStyle: Style, private val tilesConfig : TilesConfig, private val transitionName: String)
    : ArraySection<LobbyGameInfo, GridGamesSection.GameViewHolder>(context, data){

    override fun createViewHolder(parent: ViewGroup): GameViewHolder {
        // The type here is only the initial one; bindItem applies the real type for each position.
        val gameItemView = GameItemView.newInstance(parent.context, parent, Type.TILE_10x10, gameItemStyle, middleLayer)
        return GameViewHolder(gameItemView, listener)
    }

    inner class GameViewHolder(val gameItemView: BaseGameItemView, listener: ICallback)
        : ViewHolderWithData<LobbyGameInfo>(gameItemView) {

        init {
            gameItemView.setCallback(listener)
        }

        override fun bindItem(gameInfo: LobbyGameInfo, position: Int) {
            // tilesConfig must have an entry for every position bound.
            gameItemView.update(gameInfo, tilesConfig.getTileInfo(position).tileType, "${gameInfo.id}${GameViewHolder::class.java.simpleName}$transitionName")
        }
    }

}
