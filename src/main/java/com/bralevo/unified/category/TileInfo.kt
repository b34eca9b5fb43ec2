package com.bralevo.unified.category

import com.bralevo.unified.main.openedcategory.gametile.IGameItemView

/** One tile of a category grid's pattern: its size in grid rows and columns, and its type. */
data class TileInfo(val rows: Int, val columns: Int, val tileType: IGameItemView.Type)
