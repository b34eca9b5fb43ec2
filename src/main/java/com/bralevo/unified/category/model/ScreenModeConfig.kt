package com.bralevo.unified.category.model

import com.bralevo.unified.main.openedcategory.gametile.IGameItemView

/**
 * The tile pattern of a category grid for one screen mode (category_fragment_tiles_config.json):
 * the grid's columns and the tile types that repeat over the games.
 */
class ScreenModeConfig {
    var columnsCount: Int = 1
    var tiles: List<IGameItemView.Type>? = null

    /** A tile takes a grid row for each 10 of its height: 30x10 one row, 15x20 two. */
    fun rowsForTile(type: IGameItemView.Type): Int = (type.height + 9) / 10

    /** A tile takes a grid column for each 10 of its width: 30x10 three, 15x10 two. */
    fun columnsForTile(type: IGameItemView.Type): Int = ((type.width + 9) / 10).coerceAtMost(columnsCount)
}
