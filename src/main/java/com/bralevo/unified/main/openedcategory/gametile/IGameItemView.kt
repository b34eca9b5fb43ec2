package com.bralevo.unified.main.openedcategory.gametile

import com.bralevo.unified.commons.model.GameIconType
import com.bralevo.unified.commons.model.GameListConfig
import com.bralevo.unified.commons.model.LobbyGameInfo

/**
 * A game tile: its size type, the kind of view that draws it and the callbacks its taps reach.
 */
interface IGameItemView {

    /**
     * The tile's size in tenths: width x height. weight is the part of the tile's width the icon
     * takes (the 30x10 list tile shows its text beside a square icon).
     */
    enum class Type(val width: Int, val height: Int, val weight: Float) {
        TILE_10x10(10, 10, 1f),
        TILE_15x10(15, 10, 1f),
        TILE_15x20(15, 20, 1f),
        TILE_30x10(30, 10, 1f / 3);

        /** Width over height: the icon's height is its width divided by this. */
        fun ratio(): Float = width.toFloat() / height

        companion object {
            /** The tile of the game lists: square icons are 10x10, rectangle (portrait) ones 15x20. */
            fun toGameItemViewType(gameListConfig: GameListConfig): Type =
                if (gameListConfig.gameIconType == GameIconType.RECTANGLE) TILE_15x20 else TILE_10x10
        }
    }

    /** Which view draws the tile. */
    enum class ViewType {
        BASE,
        NEW_2020,
        READY_AND_FAVORITES,
        RECENTLY_SEARCHED
    }

    /** The entries of a tile's three-dots menu. */
    enum class MenuAction {
        PLAY,
        GAME_INFO,
        FAVORITE
    }

    interface DeleteRecentlyCallback {
        fun onDeleteRecentlyClick(gameInfo: LobbyGameInfo) {}
    }

    interface ICallback : DeleteRecentlyCallback {
        fun onItemClicked(gameInfo: LobbyGameInfo, view: IGameItemView)
        fun selectClicked(gameItemView: IGameItemView, gameInfo: LobbyGameInfo, selected: Boolean)
        fun onIconGameInfoClicked(gameInfo: LobbyGameInfo, view: IGameItemView)
        fun onMenuClick(gameInfo: LobbyGameInfo, menuAction: MenuAction, view: IGameItemView)
        fun onFavouritesToggle(gameInfo: LobbyGameInfo, isFavourited: Boolean)
    }
}
