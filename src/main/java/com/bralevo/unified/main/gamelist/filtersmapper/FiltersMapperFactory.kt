/*
 * Picks the mapper from the games repository's filter mode: SORT_FILTERS gets the single-section
 * sort mapper, and any other mode gets the bar mapper.
 */
package com.bralevo.unified.main.gamelist.filtersmapper

import com.bralevo.middle.IMiddleLayer
import com.bralevo.middle.model.config.filters.FilterMode

object FiltersMapperFactory {

    fun create(middleLayer: IMiddleLayer): BaseFiltersMapper =
     if (middleLayer.gamesRepository.filterMode == FilterMode.SORT_FILTERS) {
         SortFiltersMapper(middleLayer)
     } else {
         FiltersBarMapper(middleLayer)
    }
}
