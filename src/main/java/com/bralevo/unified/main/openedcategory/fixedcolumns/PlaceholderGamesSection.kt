/*
 * Shows a list section of placeholder tiles that starts with no items. Each holder gets a
 * PlaceholderGameItemView built from a Style derived from gameItemStyle, using the current columns
 * and no click listener. On every bind the favourite and game-info icons are hidden after the
 * update. The tile type comes from the constructor, with TILE_15x10 as a fallback.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView.Type
import com.bralevo.unified.recycler.ArraySection
import com.bralevo.unified.recycler.ViewHolderWithData
import com.bralevo.unified.view.BaseGameItemView
import com.bralevo.unified.view.PlaceholderGameItemView

class PlaceholderGamesSection constructor(context: Context, val middleLayer: IMiddleLayer,
                                                   private val gameItemStyle: Style, private val transitionName: String, type: Type)
    : ArraySection<LobbyGameInfo, PlaceholderGamesSection.GameViewHolder>(context) {

    /**
     * The constructor argument is non-null, so TILE_15x10 in createViewHolder applies only if this
     * is later set to null.
     */
    private var type: Type? = type
    var columns = 1F
        private set
    var filterId: String = ""
    private val gameItemStyleToOperate: Style = Style(gameItemStyle)

    override fun createViewHolder(parent: ViewGroup): GameViewHolder {
        // columns is read at creation, so setColumnsCount affects only holders created afterwards.
        val gameItemView = PlaceholderGameItemView.newInstance(parent.context, parent, type ?: Type.TILE_15x10,
            gameItemStyleToOperate, middleLayer, columns, "", null)
        // No callback is attached, unlike the other game sections.
        return GameViewHolder(gameItemView)
    }

    fun setColumnsCount(columns: Float) {
        this.columns = columns
    }

    inner class GameViewHolder(val gameItemView: BaseGameItemView)
        : ViewHolderWithData<LobbyGameInfo>(gameItemView) {

        override fun bindItem(gameInfo: LobbyGameInfo, position: Int) {
            gameItemView.update(gameInfo, "${gameInfo.id}${GameViewHolder::class.java.simpleName}$transitionName", position)
            // Hidden after update on every bind, so the icons stay gone even when a recycled view
            // is rebound.
            gameItemView.iconFav?.visibility = View.GONE
            gameItemView.iconGameInfo?.visibility = View.GONE
        }
    }
}
