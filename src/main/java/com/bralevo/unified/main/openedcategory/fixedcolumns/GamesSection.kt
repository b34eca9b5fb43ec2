/*
 * Supplies a list section of game tiles backed by LobbyGameInfo items. The tile view class is
 * chosen from gameItemType each time a view holder is created. Each game is bound with a
 * transition name built from its id. Because createViewHolder reads gameItemType, type, columns,
 * sectionId and gamePosition at creation time, they should be set before views are made; later
 * changes reach only newly created holders. setData diffs the incoming list against the current
 * items by id and hash code, swaps the contents in place and hands the diff result to
 * notifyDataSetChanged.
 */
package com.bralevo.unified.main.openedcategory.fixedcolumns

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView.ICallback
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView.Type
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView.ViewType
import com.bralevo.unified.recycler.ArraySection
import com.bralevo.unified.recycler.ViewHolderWithData
import com.bralevo.unified.view.BaseGameItemView
import com.bralevo.unified.view.FavoriteGameItemView
import com.bralevo.unified.view.GameItemView
import com.bralevo.unified.view.GameItemView2020

/**
 * A sub-section that is used to show games in subsections which are not laid out according to {@link com.bralevo.unified.category.TilesConfig}
 * typically a subsection contains consecutive tiles of the same size
 */

class GamesSection : ArraySection<LobbyGameInfo, GamesSection.GameViewHolder> {

    val middleLayer: IMiddleLayer
    private val listener: ICallback
    private val gameItemStyle: Style
    private val transitionName: String
    /**
     * Stays null with the first constructor, so createViewHolder falls back to TILE_10x10 or to
     * the type from the licensee game list config.
     */
    private var type: Type? = null
    /**
     * Style built from gameItemStyle in both constructors; this, not gameItemStyle, is what every
     * created tile receives.
     */
    private val gameItemStyleToOperate: Style
    /**
     * Read only by the GameItemView2020 branch of createViewHolder.
     */
    var gamePosition : Int? = null
    private var sectionId: String? = null

    /**
     * Starts with the given items and leaves type null.
     */
    constructor(context: Context, middleLayer: IMiddleLayer, data: MutableList<LobbyGameInfo>,
        listener: ICallback, gameItemStyle: Style, transitionName: String) : super(context, data) {
        this.middleLayer = middleLayer
        this.listener = listener
        this.gameItemStyle = gameItemStyle
        this.transitionName = transitionName
        gameItemStyleToOperate = Style(gameItemStyle)
    }

    /**
     * Starts with no items and fixes the tile type used by createViewHolder.
     */
    constructor(context: Context, middleLayer: IMiddleLayer, listener: ICallback, gameItemStyle: Style, transitionName: String, type: Type)
            : super(context) {
        this.middleLayer = middleLayer
        this.transitionName = transitionName
        this.listener = listener
        this.gameItemStyle = gameItemStyle
        this.type = type
        gameItemStyleToOperate = Style(gameItemStyle)
    }

    /**
     * Picks the tile view class in createViewHolder; any value other than BASE, RECENTLY_SEARCHED
     * and READY_AND_FAVORITES gets a GameItemView2020.
     */
    var gameItemType: ViewType = ViewType.BASE
    /**
     * Passed to every new tile except BASE tiles of type TILE_30x10, which take their column count
     * from an integer resource instead.
     */
    var columns = 1F
        private set
    var filterId: String = ""

    override fun createViewHolder(parent: ViewGroup): GameViewHolder {
        val gameItemView = when (gameItemType) {
            ViewType.BASE -> {
                 if (Type.TILE_30x10 == type){
                     GameItemView.newInstance(parent.context,
                         parent,
                         type?: Type.TILE_10x10,
                         gameItemStyleToOperate,
                         middleLayer,
                         parent.context.resources.getInteger(R.integer.games_with_explanation_screen_list_view_columns).toFloat(),
                         ""
                    )
                }else{
                     GameItemView.newInstance(parent.context, parent, type ?: Type.TILE_10x10, gameItemStyleToOperate, middleLayer, columns, "")
                 }
            }
            // Both types share FavoriteGameItemView; the final flag is true only for
            // RECENTLY_SEARCHED.
            ViewType.RECENTLY_SEARCHED,
            ViewType.READY_AND_FAVORITES -> {
                FavoriteGameItemView.newInstance(
                    parent.context, parent,
                    Type.toGameItemViewType(middleLayer.repository.configs.licenseeSettings.gameListConfig),
                    gameItemStyleToOperate, middleLayer, columns, "",
                    gameItemType == ViewType.RECENTLY_SEARCHED
                )
            }
            else -> {
                // A type given to the constructor wins over the config-derived type, and only this
                // branch passes sectionId and gamePosition to the tile.
                GameItemView2020.newInstance(parent.context, parent,
                type?: Type.toGameItemViewType(middleLayer.repository.configs.licenseeSettings.gameListConfig),
                gameItemStyleToOperate, middleLayer, columns, sectionId, gamePosition
            )}
        }

        return GameViewHolder(gameItemView, listener)
    }

    /**
     * Two entries are the same item when ids match, and unchanged when hash codes match, so
     * content change detection rests on LobbyGameInfo.hashCode.
     */
    class DiffUtilCallback(private val oldList: List<LobbyGameInfo>,
                           private val newList: List<LobbyGameInfo>) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition].hashCode() == newList[newItemPosition].hashCode()

    }

    /**
     * Linear scan that returns the first index whose id matches, or -1 when the id is absent or
     * the list is empty.
     */
    fun gameIndexById(id: String): Int {
        items.forEachIndexed { index, lobbyGameInfo ->
            if (lobbyGameInfo.id == id) return index
        }
        return -1
    }

    fun setColumnsCount(columns: Float) {
        this.columns = columns
    }

    fun setSectionId(sectionId: String) {
        this.sectionId = sectionId
    }

    override fun setData(newData: List<LobbyGameInfo>) {
        // The callback holds a reference to items itself, so the diff must be computed before
        // items is cleared; clearing first would diff against an empty list. Move detection is
        // enabled.
        DiffUtil.calculateDiff(DiffUtilCallback(items, newData), true).run {
            items.clear()
            items.addAll(newData)
            notifyDataSetChanged(this)
        }
    }

    /**
     * The listener is attached once when the holder is created, and bindItem only rebinds data.
     */
    inner class GameViewHolder(val gameItemView: BaseGameItemView, listener: ICallback)
        : ViewHolderWithData<LobbyGameInfo>(gameItemView) {

        init {
            gameItemView.setCallback(listener)
        }

        override fun bindItem(gameInfo: LobbyGameInfo, position: Int) {
            // Example: a game with id "42" in a section with transitionName "search" gets
            // "42GameViewHoldersearch", unique per game within one section.
            gameItemView.update(gameInfo, "${gameInfo.id}${GameViewHolder::class.java.simpleName}$transitionName", position)
        }
    }

    /**
     * Only the RECENTLY_SEARCHED type asks for a single line.
     */
    override fun singleLine(): Boolean {
        return gameItemType == ViewType.RECENTLY_SEARCHED
    }
}
