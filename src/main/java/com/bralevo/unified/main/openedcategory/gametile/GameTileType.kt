package com.bralevo.unified.main.openedcategory.gametile

/**
 * The tile a lobby section shows its games with, by the section's tile id
 * ("game_tile:<size>", e.g. "game_tile:15x20"); GameTile7_1 is the tile of the layout-7 grids.
 */
enum class GameTileType(val itemType: IGameItemView.Type) {
    GameTile10x10(IGameItemView.Type.TILE_10x10),
    GameTile15x10(IGameItemView.Type.TILE_15x10),
    GameTile15x20(IGameItemView.Type.TILE_15x20),
    GameTile30x10(IGameItemView.Type.TILE_30x10),
    GameTile7_1(IGameItemView.Type.TILE_15x10);

    companion object {
        /** The tile whose size the id ends with; an unknown or missing id gets the square tile. */
        fun fromTileId(tileId: String?): GameTileType {
            val size = tileId?.substringAfterLast(':')?.substringAfterLast('_')
            return entries.firstOrNull { it != GameTile7_1 && it.itemType.name.endsWith(size ?: "-") } ?: GameTile10x10
        }
    }
}
