/*
 * Builds the sequence of tiles for a category screen. The stub factories ask TileInfoFactory for
 * the matching ScreenModeConfig and turn each of its tile types into a TileInfo with row and
 * column spans. TilesConfig then hands these out cyclically by position.
 */
package com.bralevo.unified.category

import android.content.Context
import com.bralevo.middle.model.config.lobby.style.Style
import com.bralevo.unified.R
import java.util.ArrayList

class TilesConfig private constructor(val columns: Int, list: List<TileInfo>) {
    val tiles: List<TileInfo>

    init {
        // Copying the list means later changes to the caller's list leave tiles untouched.
        tiles = ArrayList<TileInfo>(list)
    }

    fun getTileInfo(index: Int): TileInfo {
        // Indexes wrap around the list, so the pattern repeats: with 3 tiles, index 7 maps to 7 %
        // 3 = 1. An empty list makes the modulo throw ArithmeticException.
        return tiles[index % tiles.size]
    }

    companion object {

        fun stub(context: Context, tileStyle: Style, pageConfig: Style): TilesConfig {
            // Only the exact string "grid" marks a regular category; a null categoryStyle gives
            // false.
            val isRegularCategory = "grid" == pageConfig.categoryStyle

            return stub(context, tileStyle, isRegularCategory)
        }

        fun stub(context: Context, tileStyle: Style, isRegularCategory: Boolean): TilesConfig {
            context.resources.getInteger(R.integer.view_item_single_row)
            val tilesConfigProvider = TileInfoFactory.getTilesInfoProvider(context, tileStyle,
                    isRegularCategory)

            val columns = tilesConfigProvider.columnsCount

            val tiles = ArrayList<TileInfo>()
            // Tiles keep the order they have in the config, and a null tiles list throws here.
            for (type in tilesConfigProvider.tiles!!) {
                val rows = tilesConfigProvider.rowsForTile(type)
                val cols = tilesConfigProvider.columnsForTile(type)
                tiles.add(TileInfo(rows, cols, type))
            }

            return TilesConfig(columns, tiles)
        }
    }
}
